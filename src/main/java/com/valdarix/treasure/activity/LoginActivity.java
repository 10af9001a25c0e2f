/*
 * Wechat authorization feeds a login request. A tap shows a loading dialog and asks the platform
 * to authorize. The completion callback then collects the profile, token and an optional code
 * typed by the user into a shared parameter object, and a Handler message sends that object to the
 * server. On success, the session fields are saved, MainActivity starts and this screen finishes;
 * the two agreement texts are underlined and open the same page with different status extras.
 */
package com.valdarix.treasure.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.applog.GameReportHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.hss01248.dialog.StyledDialog;
import com.umeng.analytics.MobclickAgent;
import com.valdarix.treasure.MainActivity;
import com.valdarix.treasure.R;
import com.valdarix.treasure.base.BaseActivity;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRequestDataListener;

import java.util.HashMap;

/**
 * 登录: logs in through the Wechat platform, sends the returned profile to the server, and stores
 * the session fields under SPUtils keys.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.iv_login)
    ImageView mLogin;
    @BindView(R.id.edit_code)
    EditText mCodeEditText;
    @BindView(R.id.tv_xieyi)
    TextView mXieyiText;
    @BindView(R.id.tv_yinsi)
    TextView mYinsiText;

    /**
     * Wechat platform handle, fetched once in onCreate and read both by loginWechat and by the
     * completion callback.
     */
    private Platform mPlatform;
    /**
     * Only the latest loading dialog is kept; loginWechat closes any previous one before replacing
     * it.
     */
    private Dialog mLoadingDialog;

    /**
     * Written by the platform completion callback and read by mUiHandler. Each completion replaces
     * it, so a login request sends the values from the most recent authorization.
     */
    private JSONObject mParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPlatform = ShareSDK.getPlatform(Wechat.NAME);

        //透明状态栏和导航栏
        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorPrimaryDark)
                .statusBarColor(R.color.colorPrimaryDark)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(false)
                .init();

        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(LoginActivity.this, "wechatLoad");
                loginWechat();
            }
        });

        // Leaves the first seven characters plain and underlines the rest; the text needs at least
        // seven characters, or setSpan throws.
        SpannableString xieyiString = new SpannableString(mXieyiText.getText());
        xieyiString.setSpan(new UnderlineSpan(), 7, mXieyiText.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mXieyiText.setText(xieyiString);
        mXieyiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(LoginActivity.this,XieyiActivity.class);
                // The two agreement links open the same activity and differ only in this status
                // extra, "1" here and "2" for the second link.
                intent.putExtra("status", "1");
                ActivityUtils.startActivity(intent);
            }
        });

        SpannableString yinsiString = new SpannableString(mYinsiText.getText());
        yinsiString.setSpan(new UnderlineSpan(), 0, mYinsiText.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mYinsiText.setText(yinsiString);
        mYinsiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(LoginActivity.this,XieyiActivity.class);
                intent.putExtra("status", "2");
                ActivityUtils.startActivity(intent);
            }
        });

        // Changes the default ToastUtils maker, so later ToastUtils.showShort calls, including the
        // failure messages below, use a dark gray background.
        ToastUtils.getDefaultMaker().setBgColor(Color.DKGRAY);
    }

    private void loginWechat() {
        // Set on every tap, so the listener is in place before authorize reports back.
        mPlatform.setPlatformActionListener(mPlatformListener);
        // The loading dialog is shown before authorize is requested, so a callback never finds it
        // unset, and one left by an earlier tap is closed first. Each platform callback is
        // expected to dismiss it.
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
        mLoadingDialog = StyledDialog.buildLoading().setActivity(this).show();
        mPlatform.authorize();// 获取用户资料
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it handles
     * messages on the main thread's looper. The login request therefore starts on the main thread,
     * whatever thread delivered the platform callback. The message content is ignored; any message
     * sends the current mParams.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Api.doLogin(LoginActivity.this, mParams, new OnRequestDataListener() {
                @Override
                public void requestSuccess(int statusCode, JSONObject result) {
                    Log.d("TreasureAndroid", "login: success");
                    // getString yields null for an absent key, while is_new is read with
                    // getIntValue, which gives 0 when absent.
                    JSONObject data = result.getJSONObject("data");
                    SPUtils.getInstance().put("token", data.getString("token"));
                    SPUtils.getInstance().put("balance", data.getString("balance"));
                    SPUtils.getInstance().put("id", data.getString("id"));
                    SPUtils.getInstance().put("avatar", data.getString("avatar"));
                    SPUtils.getInstance().put("user_nicename", data.getString("user_nicename"));
                    SPUtils.getInstance().put("signaling_key", data.getString("signaling_key"));
                    SPUtils.getInstance().put("sex", data.getString("sex"));
                    SPUtils.getInstance().put("is_new", data.getIntValue("is_new"));

                    // Starts MainActivity before finishing, so the login screen leaves the back
                    // stack once the main screen is up.
                    GameReportHelper.onEventRegister("wechat", true);
                    ActivityUtils.startActivity(MainActivity.class);
                    finish();
                }

                @Override
                public void requestFailure(int statusCode, String responseString) {
                    // Shows the server's response text. The loading dialog was already closed in
                    // onComplete, so no other cleanup is needed here.
                    ToastUtils.showShort(responseString);
                }
            });
        }
    };

    private PlatformActionListener mPlatformListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            // Profile values are read from the platform's local store, which authorization has
            // filled.
            PlatformDb db = platform.getDb();

            String userName = db.getUserName();
            JSON.parseObject(db.exportData());
            String userIcon = db.getUserIcon();              //获取用户头像
            String userId = db.getUserId();                   //获取用户ID
            String token = db.getToken();
            // Converts the long expiry to its decimal text, so 7200 becomes "7200".
            String expiresTime = "" + db.getExpiresTime();

            // Read from the exported JSON; getString gives null when the key is absent, and null
            // is then sent as the unionid value.
            String unionid = JSONObject.parseObject(mPlatform.getDb().exportData()).getString("unionid");// 在授权过程中可以获取到用户的unionID
            mParams = new JSONObject();
            Log.d("TreasureAndroid", "unionid: " + unionid);
            mParams.put("unionid",unionid);
            mParams.put("nickname", userName);
            mParams.put("headimgurl", userIcon);
            mParams.put("sex", db.getUserGender());
            mParams.put("access_token", token);
            mParams.put("expires_in", expiresTime);
            mParams.put("openid", userId);
            // Trimmed, so a code made only of spaces counts as empty and the key is left out of
            // the request.
            String code = mCodeEditText.getText().toString().trim();
            if (!code.isEmpty()) {
                mParams.put("code", code);
            }
            // The dialog closes before the message is posted, so the server request runs without a
            // loading indicator.
            mLoadingDialog.dismiss();
            mUiHandler.sendEmptyMessage(0);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // The null check covers an error reported before any dialog was created.
            if (mLoadingDialog != null) mLoadingDialog.dismiss();
            ToastUtils.showShort("微信授权失败");
        }

        @Override
        public void onCancel(Platform platform, int action) {
          mLoadingDialog.dismiss();
        }
    };

    @Override
    public int getLayoutResource() {
        return R.layout.activity_login;
    }

}
