/*
 * Keeps the three tab fragments in one container and shows one at a time, and passes EventBus
 * events to an MqttManager and back. onCreate adds every fragment hidden, wires each tab view to
 * selectTab and shows tab 0. It then starts the Zego SDK for the stored user, registers on the
 * EventBus and starts the MqttManager with a main-looper handler. Events 2, 3 and 4 become an MQTT
 * command, subscribe or unsubscribe on "result/<message>", and event 17 switches tab. onDestroy
 * undoes the registration and releases the manager.
 */
package com.valdarix.treasure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.valdarix.treasure.base.BaseActivity;
import com.valdarix.treasure.base.MqttManager;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.fragment.HomeFragment;
import com.valdarix.treasure.fragment.PersonFragment;
import com.valdarix.treasure.fragment.ShopFragment;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.Banner;
import com.valdarix.treasure.model.EventBusMessage;
import com.valdarix.treasure.view.AdvDialog;
import com.valdarix.treasure.zego.ZGBaseHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页: the Home, Shop and Person tabs, and the link between the game screens and the machines
 * (EventBus 2/3/4 out to MQTT, what arrives back as event 5). After a login it shows the ad
 * banners (AdvDialog, through ImageAdapter).
 */
public class MainActivity extends BaseActivity {
    /**
     * mFragments and mTabIds are parallel by index: the view mTabIds[i] selects mFragments[i].
     */
    private final Fragment[] mFragments = {new HomeFragment(), new ShopFragment(), new PersonFragment()};
    private final int[] mTabIds = {R.id.tab_home, R.id.tab_shop, R.id.tab_person};
    /**
     * Starting at -1, so the first selectTab(0) passes the same-tab check.
     */
    private int mCurrentTab = -1;
    private MqttManager mMqttManager;

    /**
     * Built on the main looper, so the event 5 post below happens on the UI thread; only messages
     * with what 99 carry the "payload" string that is read.
     */
    private final Handler mMqttHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only a machine's result (it names the dug "ball") is for the game screens.
            String payload = msg.what == 99 ? msg.getData().getString("payload") : null;
            // A plain text match on the quoted key: a payload holding "ball" in quotes passes, and
            // any other payload is dropped.
            if (payload != null && payload.contains("\"ball\"")) {
                EventBus.getDefault().post(EventBusMessage.getInstance(5, payload));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity sets the content view and binds views here, so the findViewById calls below
        // need this to run first.
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorWhite)
                .fitsSystemWindows(false)
                .init();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            final int index = i;
            // All three fragments go into one transaction, each hidden, so none shows before a tab
            // is chosen.
            transaction.add(R.id.main_container, mFragments[i]).hide(mFragments[i]);
            findViewById(mTabIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        // Committed at once, so the fragments are attached before selectTab's own transaction
        // shows one.
        transaction.commitNow();
        selectTab(0);
        // Cleared at start so a flag left from an earlier run cannot switch the tab on the next
        // onNewIntent.
        SPUtils.getInstance().put("back2dig", false);

        // The live room SDK, for the logged-in user.
        ZGBaseHelper.sharedInstance().initZegoSDK(this, SPUtils.getInstance().getString("id"),
                SPUtils.getInstance().getString("user_nicename"));
        // From here on, events 2, 3, 4 and 17 reach onEventMessage.
        EventBus.getDefault().register(this);
        mMqttManager = new MqttManager();
        mMqttManager.init(this, mMqttHandler);

        // A start after login, not a return from a screen above: show the ad banners once.
        if (SPUtils.getInstance().getBoolean("is_login", true)) {
            showAdvDialog();
        }
        SPUtils.getInstance().put("is_login", true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Home tab is shown again only when the flag was set, and the flag is cleared so it
        // acts once.
        if (SPUtils.getInstance().getBoolean("back2dig")) {
            SPUtils.getInstance().put("back2dig", false);
            selectTab(0);
        }
        SPUtils.getInstance().put("is_login", true);
    }

    /**
     * Shows the fragment at index, hides the rest and marks only its tab view selected; the same
     * index returns early, and an index outside 0..2 hides every fragment.
     */
    public void selectTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
            ((TextView) findViewById(mTabIds[i])).setSelected(i == index);
        }
        // The state-loss variant lets an event switch tabs even after the activity's state has
        // been saved.
        transaction.commitNowAllowingStateLoss();
        mCurrentTab = index;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * Asks for term 2 banners with the stored token, maps each entry of "data" to a Banner, and
     * shows AdvDialog only when at least one came back.
     */
    private void showAdvDialog() {
        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));
        params.put("term", 2);
        Api.getBanner(this, params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject obj) {
                JSONArray data = obj.getJSONArray("data");
                ArrayList<Banner> banners = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    Banner banner = new Banner();
                    banner.setType(item.getString("type"));
                    banner.setPicture(item.getString("pic"));
                    banner.setTitle(item.getString("title"));
                    banner.setLink(item.getString("jump"));
                    banners.add(banner);
                }
                // The answer arrives later on the main thread, so a closing activity gets no
                // dialog.
                if (!banners.isEmpty() && !isFinishing()) {
                    AdvDialog dialog = new AdvDialog();
                    dialog.setBanners(banners);
                    dialog.show(getSupportFragmentManager(), "Adv");
                }
            }

            // A failed request shows nothing.
            @Override
            public void requestFailure(int code, String message) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage eventBusMessage) {
        String message = eventBusMessage.getMessage();
        switch (eventBusMessage.getEvent()) {
            case 2:
                // Event 2 carries JSON such as {"id":"m1","action":1}; a missing action becomes 0.
                JSONObject command = JSONObject.parseObject(message);
                mMqttManager.sendCommand(command.getString("id"), command.getIntValue("action"));
                break;
            case 3:
                // Message "m1" gives the topic "result/m1"; event 4 leaves the same topic.
                mMqttManager.subscribe("result/" + message);
                break;
            case 4:
                mMqttManager.unsubscribe("result/" + message);
                break;
            case 17:
                // The message must be a tab index as text, like "1" for Shop; other text throws
                // NumberFormatException.
                selectTab(Integer.parseInt(message));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mMqttManager.release();
        super.onDestroy();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_main;
    }
}
