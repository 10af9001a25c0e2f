/*
 * Builds the home screen: a pull-to-refresh list of game channels, a list header holding an
 * auto-turning banner and five ranking avatars, a balance label, and a ticker that slides one
 * user-and-doll entry across the screen at a time. onViewCreated wires the listeners and the
 * header, then fires the rank and ticker requests. onResume shows the stored balance and starts a
 * refresh, whose listener reloads the banner, channels and user data through initData. Network
 * callbacks clear and refill the same list instances that were handed to the adapter and the
 * banner at setup, then notify them. The ticker loops through mUiHandler: each finished animation
 * posts message 0 for the next entry, and an empty queue schedules another fetch 5000 ms later.
 */
package com.valdarix.treasure.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.valdarix.treasure.R;
import com.valdarix.treasure.activity.BannerWebviewActivity;
import com.valdarix.treasure.activity.GameLandscapeActivity;
import com.valdarix.treasure.activity.RankListActivity;
import com.valdarix.treasure.activity.RechargeActivity;
import com.valdarix.treasure.adapter.BannerItemViewHolder;
import com.valdarix.treasure.adapter.GameRecyclerListAdapter;
import com.valdarix.treasure.base.BaseFragment;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.Banner;
import com.valdarix.treasure.model.DanmuInfo;
import com.valdarix.treasure.model.EventBusMessage;
import com.valdarix.treasure.model.Game;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.text_point)
    TextView mBalanceText;
    @BindView(R.id.layout_user_coin)
    RelativeLayout mUserCoinLayout;

    @BindView(R.id.layout_danmu)
    RelativeLayout mDanmuLayout;
    @BindView(R.id.tv_danmu_name)
    TextView mDanmuName;
    @BindView(R.id.tv_danmu_gift)
    TextView mDanmuGift;
    @BindView(R.id.iv_danmu_head)
    CircleImageView mDanmuHead;

    private GameRecyclerListAdapter mGameAdapter;
    /**
     * This instance is given to the adapter in onViewCreated, so callbacks refill it in place and
     * never reassign it.
     */
    private ArrayList<Game> mGameList = new ArrayList<>();
    /**
     * This instance is passed to setPages in initBanner, and banner clicks index into it by page
     * position.
     */
    private ArrayList<Banner> mBannerList = new ArrayList<>();
    private ConvenientBanner mConvenientBanner;
    private String mCurTermId = "1";
    private ImageView mBannerDefaultImage;

    /**
     * These header views are looked up only in initBanner, so they stay null until it runs;
     * getRankList depends on that order.
     */
    private RelativeLayout mRankLayout;
    private CircleImageView mRankingHeadImage1;
    private CircleImageView mRankingHeadImage2;
    private CircleImageView mRankingHeadImage3;
    private CircleImageView mRankingHeadImage4;
    private CircleImageView mRankingHeadImage5;

    /**
     * Queue for the ticker: getDanmu replaces its contents with a fresh batch, and message 0
     * consumes it from index 0.
     */
    private ArrayList<DanmuInfo> mDanmuList = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroyView, so each created view registers exactly
        // once.
        EventBus.getDefault().register(this);

        // The adapter must exist before initGameList attaches it and before initBanner adds the
        // header to it.
        mGameAdapter = new GameRecyclerListAdapter(getContext(), mGameList);
        mUserCoinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(RechargeActivity.class);
            }
        });

        initGameList();

        initBanner();

        // Runs after initBanner because it fills the ranking avatars that initBanner finds in the
        // header.
        getRankList();

        getDanmu();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TreasureAndroid","+onResume+");

        // Shows the value getPersonData last saved, so the label has a number before the refresh
        // answers.
        String balance = SPUtils.getInstance().getString("balance");
        mBalanceText.setText(balance);

        // Triggers the refresh listener set in initGameList, so every return to this screen
        // reloads the banner, channels and balance.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("TreasureAndroid","+Home onDestroyView+");
        EventBus.getDefault().unregister(this);
        // Stops the danmu chain and its pending polls; the next view starts it again.
        mUiHandler.removeCallbacksAndMessages(null);
    }

    // what 0: show the next danmu (or poll again later), what 1: refresh the balance text
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message 0 shows the head of the queue; the animation's end posts another 0,
            // giving one entry per 5000 ms animation. For example, three queued entries play for
            // about 15 s, then the empty queue waits 5 s and fetches a new batch.
            if (msg.what == 0) {
                if (mDanmuList.size()>0) {
                    DanmuInfo danmuInfo = mDanmuList.get(0);
                    runDanmu(danmuInfo);
                    mDanmuList.remove(danmuInfo);
                } else {
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getDanmu();
                        }
                    },5000);
                }
            } else if (msg.what == 1) {
                // Reads the field set by getPersonData; the empty string turns the int into text.
                mBalanceText.setText(""+balance);
            }
        }
    };

    private void getDanmu() {
        JSONObject jo = new JSONObject();
        // The request carries only the saved login token.
        jo.put("token", SPUtils.getInstance().getString("token"));
        Api.getDanmu(getContext(), jo, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject jsonObject) {
                // An answer that arrives after the view is gone starts no new chain.
                if (getView() == null) {
                    return;
                }
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // A new batch replaces any leftover entries rather than adding to them.
                mDanmuList.clear();
                for (int i=0;i<jsonArray.size();i++) {
                    DanmuInfo danmuInfo = new DanmuInfo();
                    danmuInfo.setId(jsonArray.getJSONObject(i).getIntValue("id"));
                    danmuInfo.setUid(jsonArray.getJSONObject(i).getIntValue("uid"));
                    danmuInfo.setDollId(jsonArray.getJSONObject(i).getString("doll_id"));
                    danmuInfo.setNicename(jsonArray.getJSONObject(i).getString("nicename"));
                    danmuInfo.setAvatar(jsonArray.getJSONObject(i).getString("avatar"));
                    danmuInfo.setDollName(jsonArray.getJSONObject(i).getString("doll_name"));
                    danmuInfo.setDollImg(jsonArray.getJSONObject(i).getString("doll_img"));

                    mDanmuList.add(danmuInfo);
                }

                // Starts the display chain, or polls again in 5 s when the server returned
                // nothing.
                if (mDanmuList.size()>0) {
                    mUiHandler.sendEmptyMessage(0);
                } else {
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getDanmu();
                        }
                    },5000);
                }
            }

            @Override
            public void requestFailure(int code, String errorMessage) {
                // Only a toast is shown here; no new fetch is scheduled from this path.
                ToastUtils.showShort(errorMessage);
            }
        });
    }

    private void getRankList() {
        JSONObject jsonObject = new JSONObject();
        // Asks for five entries, one per avatar slot in the header.
        jsonObject.put("limit_num", 5);
        Api.getRankList(getContext(), jsonObject, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject jsonObject) {
                // Glide needs the context, which is gone with the view.
                if (getView() == null) {
                    return;
                }
                JSONArray array = jsonObject.getJSONArray("data");

                JSONObject data1 = null;
                JSONObject data2 = null;
                JSONObject data3 = null;
                JSONObject data4 = null;
                JSONObject data5 = null;
                // Positions the server did not return stay null, and the checks below give those
                // slots the app logo. For example, a three-entry answer fills slots 1 to 3 and
                // puts the logo in slots 4 and 5.
                if (array.size()>0) {
                    data1 = array.getJSONObject(0);
                }
                if (array.size()>1) {
                    data2 = array.getJSONObject(1);
                }
                if (array.size()>2) {
                    data3 = array.getJSONObject(2);
                }
                if (array.size()>3) {
                    data4 = array.getJSONObject(3);
                }
                if (array.size()>4) {
                    data5 = array.getJSONObject(4);
                }
                // An entry with no avatar also falls back to the logo.
                if (data1 != null && data1.getString("avatar")!=null) {
                    Glide.with(getContext()).load(data1.getString("avatar")).into(mRankingHeadImage1);
                } else {
                    mRankingHeadImage1.setImageResource(R.mipmap.app_logo);
                }
                if (data2 != null && data2.getString("avatar")!=null) {
                    Glide.with(getContext()).load(data2.getString("avatar")).into(mRankingHeadImage2);
                } else {
                    mRankingHeadImage2.setImageResource(R.mipmap.app_logo);
                }
                if (data3 != null && data3.getString("avatar")!=null) {
                    Glide.with(getContext()).load(data3.getString("avatar")).into(mRankingHeadImage3);
                } else {
                    mRankingHeadImage3.setImageResource(R.mipmap.app_logo);
                }
                if (data4 != null && data4.getString("avatar")!=null) {
                    Glide.with(getContext()).load(data4.getString("avatar")).into(mRankingHeadImage4);
                } else {
                    mRankingHeadImage4.setImageResource(R.mipmap.app_logo);
                }
                if (data5 != null && data5.getString("avatar")!=null) {
                    Glide.with(getContext()).load(data5.getString("avatar")).into(mRankingHeadImage5);
                } else {
                    mRankingHeadImage5.setImageResource(R.mipmap.app_logo);
                }
            }

            @Override
            public void requestFailure(int code, String errorMessage) {

            }
        });
    }

    /**
     * Called from the refresh listener; the three requests run independently, and only the channel
     * list callback ends the refresh indicator.
     */
    private void initData() {
        Log.d("TreasureAndroid","initData");
        getBannerData();
        getGameChannelList();
        getPersonData();
    }

    /**
     * Written by the getPersonData callback and read when mUiHandler handles message 1.
     */
    private int balance = 0;
    private void getPersonData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", SPUtils.getInstance().getString("token"));
        Api.getUserIndex(getContext(), jsonObject, new OnRequestDataListener() {

            @Override
            public void requestSuccess(int code, JSONObject jsonObject) {
                Log.d("TreasureAndroid","getUserIndex: "+jsonObject.toJSONString());
                JSONObject data = jsonObject.getJSONObject("data");

                balance = data.getIntValue("balance");
                // Saved as a string so onResume can show it before the next request returns.
                SPUtils.getInstance().put("balance", String.valueOf(data.getIntValue("balance")));

                // The label itself is updated by mUiHandler's message 1, which reads the balance
                // field set above.
                mUiHandler.sendEmptyMessage(1);
            }

            @Override
            public void requestFailure(int code, String errorMessage) {
                ToastUtils.showShort(errorMessage);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage eventBusMessage) {

    }

    private void runDanmu(DanmuInfo info) {
        // Fills the ticker with the entry's avatar, nickname and doll name before the slide
        // starts.
        Glide.with(getContext()).load(info.getAvatar()).into(mDanmuHead);
        mDanmuName.setText(info.getNicename());
        mDanmuGift.setText(info.getDollName());

        int screenWidth = ScreenUtils.getScreenWidth();

        // Offsets are in pixels relative to the layout's own position: on a 1080 px wide screen it
        // starts 1080 px to the right, off screen, and ends at -810.
        TranslateAnimation translateAnimation = new TranslateAnimation(screenWidth,-screenWidth*3/4,0,0);
        translateAnimation.setDuration(5000);
        translateAnimation.setFillEnabled(true);//使其可以控制动画结束时的状态
        translateAnimation.setFillAfter(true);//动画结束后保持当前的位置（即不返回到动画开始前的位置）
        mDanmuLayout.startAnimation(translateAnimation);
        // The listener is attached in the same main-thread pass as startAnimation, before any
        // frame has run the animation.
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Ending one slide asks for the next entry, which keeps the ticker chain going.
                mUiHandler.sendEmptyMessage(0);
            }
        });
    }

    private void getGameChannelList() {
        // The channel request is sent with an empty body.
        JSONObject jsonObject = new JSONObject();

        Api.getChannelList(getContext(), jsonObject, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject jsonObject) {
                // Both refresh and load-more clear the list first, so it always holds only the
                // latest answer and never appends to it.
                mGameList.clear();
                // Ends whichever indicator started this call; either one can be active.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh();
                }
                if (mRefreshLayout.isLoading()) {
                    mRefreshLayout.finishLoadmore();
                }

                JSONArray data = jsonObject.getJSONArray("data");

                for (int i = 0; i < data.size(); i++) {
                    Game game = new Game();
                    JSONObject gameInfo = data.getJSONObject(i);
                    game.setGameUrl(gameInfo.getString("thumb"));
                    game.setGameName(gameInfo.getString("name"));
                    game.setGameId(gameInfo.getString("term_id"));
                    game.setObNum(gameInfo.getIntValue("ob_num"));//当前观众人数
                    game.setRoomId(gameInfo.getString("room_id"));
                    game.setStatus(gameInfo.getString("k_status"));
                    game.setFreeNum(gameInfo.getIntValue("free_num"));

                    mGameList.add(game);
                }
                // The adapter reads mGameList, so it only needs a notify after the refill.
                mGameAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailure(int code, String errorMessage) {
                // A failed load empties the list instead of keeping stale rows.
                mGameList.clear();
                mGameAdapter.notifyDataSetChanged();

                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh();
                }
                if (mRefreshLayout.isLoading()) {
                    mRefreshLayout.finishLoadmore();
                }
            }
        });
    }

    private void getBannerData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", SPUtils.getInstance().getString("token"));
        // The banner request always asks for term 1 with the saved token.
        jsonObject.put("term", 1);
        Api.getBanner(getContext(), jsonObject, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject jsonObject) {
                mBannerList.clear();
                Log.d("TreasureAndroid", "banner: " + jsonObject.toJSONString());
                JSONArray data = jsonObject.getJSONArray("data");
                for (int i = 0; i < data.size(); i++) {
                    JSONObject bannerObject = data.getJSONObject(i);
                    Banner banner = new Banner();
                    banner.setType(bannerObject.getString("type"));
                    banner.setPicture(bannerObject.getString("pic"));
                    banner.setTitle(bannerObject.getString("title"));
                    banner.setLink(bannerObject.getString("jump"));

                    mBannerList.add(banner);
                }
                // The banner pages come from mBannerList, so a notify after the refill shows the
                // new data.
                mConvenientBanner.notifyDataSetChanged();

                // The placeholder is hidden after any successful answer, even one with no banners;
                // after a failure it stays visible.
                mBannerDefaultImage.setVisibility(View.INVISIBLE);
            }

            @Override
            public void requestFailure(int code, String errorMessage) {
                toast(errorMessage);
            }
        });
    }

    private void initGameList() {
        // Vertical list that does not reverse its layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mGameAdapter);
        mGameAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(View view, int position) {
                // Sends an analytics event before opening the channel.
                MobclickAgent.onEvent(getContext(), "miningareasList");

                Bundle bundle = new Bundle();
                // The channel's term_id is passed on as termId to the game screen.
                bundle.putString("termId", mGameList.get(position).getGameId());
                ActivityUtils.startActivity(bundle, GameLandscapeActivity.class);
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();

                // After starting the reloads, posts a type 1 event to other subscribers with no
                // payload.
                EventBus.getDefault().post(EventBusMessage.getInstance(1, null));
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more fetches the same channel list again, and its callback replaces the
                // rows.
                getGameChannelList();
            }
        });
    }

    private void initBanner() {
        // Inflated with no parent, then added to the adapter as its header below.
        LinearLayout headLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_home_banner, null);
        mConvenientBanner = headLayout.findViewById(R.id.convenientBanner);
        mBannerDefaultImage = headLayout.findViewById(R.id.iv_banner_default);
        mRankingHeadImage1 = headLayout.findViewById(R.id.ranking_1);
        mRankingHeadImage2 = headLayout.findViewById(R.id.ranking_2);
        mRankingHeadImage3 = headLayout.findViewById(R.id.ranking_3);
        mRankingHeadImage4 = headLayout.findViewById(R.id.ranking_4);
        mRankingHeadImage5 = headLayout.findViewById(R.id.ranking_5);
        mRankLayout = headLayout.findViewById(R.id.layout_rank);
        mConvenientBanner.setPointViewVisible(true);
        // The first drawable marks unselected pages and the second marks the current page; dots
        // sit at the right.
        mConvenientBanner.setPageIndicator(new int[]{R.drawable.indicator_shape_off, R.drawable.indicator_shape_on})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

        mConvenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerItemViewHolder();
            }
        }, mBannerList);
        // Pages turn automatically every 5000 ms.
        mConvenientBanner.startTurning(5000);

        // Requires mGameAdapter, which onViewCreated creates before calling this method.
        mGameAdapter.addHeaderView(headLayout);

        mConvenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MobclickAgent.onEvent(getContext(), "bannerButton");

                Banner banner = mBannerList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("title", banner.getTitle());
                bundle.putString("url", banner.getLink());
                // Integer.valueOf throws NumberFormatException if the server type is not numeric.
                int type = Integer.valueOf(banner.getType());
                switch (type) {
                    // Type 1 is an in-app jump: "shop" posts event 17 with "1", "recharge" opens
                    // top-up, and any other link does nothing.
                    case 1:
                        if (banner.getLink().equals("shop")) {
                            EventBus.getDefault().post(EventBusMessage.getInstance(17, "1"));
                        } else if (banner.getLink().equals("recharge")){
                            ActivityUtils.startActivity(RechargeActivity.class);
                        }
                        break;
                    // Type 2 opens the web view with the banner's title and link; any other type
                    // is ignored.
                    case 2:
                        ActivityUtils.startActivity(bundle, BannerWebviewActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });

        // Tapping the ranking strip opens the full rank list.
        mRankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(RankListActivity.class);
            }
        });
    }

}
