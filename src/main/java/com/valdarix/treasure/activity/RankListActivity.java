/*
 * Shows a ranking screen with three rank tabs and four time-period tabs, and fetches the chosen
 * ranking from the server when the screen resumes and after every tab click. Two int fields hold
 * the selection: mRankType (1–3) and mTimeType (1–4). The click listener updates them, restyles
 * the tabs and calls getRankList. Its success callback refills the list shared with the adapter
 * and fills in the user's own summary row. One spinner dialog, created in initView, is shown for
 * each request and dismissed in both callbacks and in onDestroy, so initView must run before the
 * first onResume fetch.
 */
package com.valdarix.treasure.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.valdarix.treasure.R;
import com.valdarix.treasure.adapter.RankAdapter;
import com.valdarix.treasure.base.BaseActivity;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.RankInfo;
import com.valdarix.treasure.model.Reward;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class RankListActivity extends BaseActivity {
    private RankAdapter mAdapter;
    /**
     * The adapter is given this same list object, and the success callback clears and refills it
     * in place rather than assigning a new list, so the adapter's data and this field stay the
     * same object.
     */
    private ArrayList<RankInfo> mItemList = new ArrayList<>();

    /**
     * The bound view fields are not private because RankListActivity_ViewBinding assigns them
     * directly from the same package.
     */
    @BindView(R.id.iv_back)
    ImageView mBackImage;

    @BindView(R.id.tv_performance_rank)
    TextView mPerformanceRankText;
    @BindView(R.id.tv_rick_rank)
    TextView mRichRankText;
    @BindView(R.id.tv_invite_rank)
    TextView mInviteRankText;
    @BindView(R.id.tv_date)
    TextView mDateText;
    @BindView(R.id.tv_daily_rank)
    TextView mDailyRankText;
    @BindView(R.id.tv_weekly_rank)
    TextView mWeeklyRankText;
    @BindView(R.id.tv_monthly_rank)
    TextView mMonthlyRankText;
    @BindView(R.id.tv_totally_rank)
    TextView mTotallyRankText;
    @BindView(R.id.iv_user)
    CircleImageView mUserImage;
    @BindView(R.id.tv_nice_name)
    TextView mNiceNameText;
    @BindView(R.id.tv_digs_desc)
    TextView mDigsDescText;
    @BindView(R.id.tv_digs_time)
    TextView mDigsTimeText;
    @BindView(R.id.tv_encourage_text)
    TextView mEncourageText;
    @BindView(R.id.list_view)
    RecyclerView mListView;
    @BindView(R.id.tv_rank_name)
    TextView mRankName;

    /**
     * Created once in initView and reused for every request, so getRankList and onDestroy both
     * depend on initView having run.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Set by the click handler: 1 for the performance tab, 2 for the rich tab, 3 for the invite
     * tab; it also picks the summary labels in the success callback.
     */
    private int mRankType = 1;
    /**
     * Set by the click handler: 1 daily, 2 weekly, 3 monthly, 4 total; it only changes the summary
     * label when mRankType is 1.
     */
    private int mTimeType = 1;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_rank_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorPrimary)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(false)
                .init();

        // Called here rather than in onResume so the listeners, adapter and dialog are created
        // once, before onResume's first getRankList call needs the dialog.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so returning to the screen refetches. It
        // requests the chosen rank and time tabs (at first rank type 1, time type 1).
        getRankList(mRankType, mTimeType);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity goes away, so no dialog window is left attached
        // to a destroyed activity.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    private void initView() {
        // Each tab gets its own listener instance, but they all behave alike, because onClick
        // branches on the clicked view's id.
        mPerformanceRankText.setOnClickListener(new ButtonClickListener());
        mRichRankText.setOnClickListener(new ButtonClickListener());
        mInviteRankText.setOnClickListener(new ButtonClickListener());
        mDailyRankText.setOnClickListener(new ButtonClickListener());
        mWeeklyRankText.setOnClickListener(new ButtonClickListener());
        mMonthlyRankText.setOnClickListener(new ButtonClickListener());
        mTotallyRankText.setOnClickListener(new ButtonClickListener());
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter = new RankAdapter(this, mItemList);
        // Starts the adapter on rank type 1 to match the initial mRankType; the click handler
        // pushes later rank changes to it.
        mAdapter.setRankType(mRankType);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        mListView.setLayoutManager(manager);
        mListView.setAdapter(mAdapter);

        // The header starts with the performance tab's text, which matches mRankType = 1 before
        // any click.
        mRankName.setText(mPerformanceRankText.getText());

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Rank clicks reset only the rank tabs and time clicks reset only the time tabs, so
            // one tab of each group stays selected. The selected tab is made non-clickable, so
            // tapping it again does not refetch, and the clear methods make every tab in the group
            // clickable again.
            switch (view.getId()) {
                case R.id.tv_performance_rank:
                    clearRankTabs();
                    mRankName.setText(mPerformanceRankText.getText());
                    mPerformanceRankText.setTextColor(ContextCompat.getColor(RankListActivity.this, R.color.my_goods_title_text_select_color));
                    mPerformanceRankText.setClickable(false);
                    mRankType = 1;
                    // The adapter learns the new rank type right away, while mItemList still holds
                    // the previous entries until the response arrives and replaces them.
                    mAdapter.setRankType(mRankType);
                    break;
                case R.id.tv_rick_rank:
                    clearRankTabs();
                    mRankName.setText(mRichRankText.getText());
                    mRichRankText.setTextColor(ContextCompat.getColor(RankListActivity.this, R.color.my_goods_title_text_select_color));
                    mRichRankText.setClickable(false);
                    mRankType = 2;
                    mAdapter.setRankType(mRankType);
                    break;
                case R.id.tv_invite_rank:
                    clearRankTabs();
                    mRankName.setText(mInviteRankText.getText());
                    mInviteRankText.setTextColor(ContextCompat.getColor(RankListActivity.this, R.color.my_goods_title_text_select_color));
                    mInviteRankText.setClickable(false);
                    mRankType = 3;
                    mAdapter.setRankType(mRankType);
                    break;
                case R.id.tv_daily_rank:
                    clearTimeTabs();
                    // clearTimeTabs runs first so that the tab selectedTv highlights is the only
                    // highlighted time tab.
                    selectedTv(mDailyRankText);
                    mTimeType = 1;
                    break;
                case R.id.tv_weekly_rank:
                    clearTimeTabs();
                    selectedTv(mWeeklyRankText);
                    mTimeType = 2;
                    break;
                case R.id.tv_monthly_rank:
                    clearTimeTabs();
                    selectedTv(mMonthlyRankText);
                    mTimeType = 3;
                    break;
                case R.id.tv_totally_rank:
                    clearTimeTabs();
                    selectedTv(mTotallyRankText);
                    mTimeType = 4;
                    break;
                default:
                    break;
            }
            // Every click, including the default branch, ends in a reload of the chosen rank
            // and time tabs.
            getRankList(mRankType, mTimeType);
        }
    }

    /**
     * The request sends the arguments, but the success callback picks its labels from the fields
     * mRankType and mTimeType. Both callers pass those fields, so the two agree.
     */
    private void getRankList(int type, int timeType) {
        mProgressDialog.show();
        JSONObject params = new JSONObject();
        // The token is read from the utility library's default SharedPreferences under the key
        // "token" and sent with every rank request.
        params.put("token", SPUtils.getInstance().getString("token"));
        params.put("rank_type", type);
        params.put("time_type", timeType);
        Api.getRankDetail(this, params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int status, JSONObject jsonObject) {
                // The list is cleared before parsing, so each response replaces the earlier
                // entries instead of adding to them.
                mItemList.clear();
                mProgressDialog.dismiss();
                Log.d("TreasureAndroid", "rankList: " + jsonObject.toJSONString());
                String date = jsonObject.getString("date");
                String num = jsonObject.getJSONObject("user").getString("num");
                String niceName = jsonObject.getJSONObject("user").getString("name");
                String disNum = jsonObject.getJSONObject("user").getString("dis_num");
                int isRank = jsonObject.getJSONObject("user").getInteger("is_rank");

                JSONArray array = jsonObject.getJSONArray("data");

                // The reward object is filled from the response's "reward" object, but only its
                // ten placement strings are used below.
                Reward reward = new Reward();
                reward.setId(jsonObject.getJSONObject("reward").getIntValue("id"));
                reward.setTermType(jsonObject.getJSONObject("reward").getIntValue("term_type"));
                reward.setTimeType(jsonObject.getJSONObject("reward").getIntValue("time_type"));
                reward.setActiveDate(jsonObject.getJSONObject("reward").getString("active_date"));
                reward.setNo1(jsonObject.getJSONObject("reward").getString("no1"));
                reward.setNo2(jsonObject.getJSONObject("reward").getString("no2"));
                reward.setNo3(jsonObject.getJSONObject("reward").getString("no3"));
                reward.setNo4(jsonObject.getJSONObject("reward").getString("no4"));
                reward.setNo5(jsonObject.getJSONObject("reward").getString("no5"));
                reward.setNo6(jsonObject.getJSONObject("reward").getString("no6"));
                reward.setNo7(jsonObject.getJSONObject("reward").getString("no7"));
                reward.setNo8(jsonObject.getJSONObject("reward").getString("no8"));
                reward.setNo9(jsonObject.getJSONObject("reward").getString("no9"));
                reward.setNo10(jsonObject.getJSONObject("reward").getString("no10"));
                reward.setAddTime(jsonObject.getJSONObject("reward").getString("addtime"));

                // Index 0 holds no1, so the data entry at position i gets the reward for place
                // i+1. For example, the third entry (i = 2) gets no3.
                String[] rewardList = new String[]{reward.getNo1(), reward.getNo2(), reward.getNo3(),
                        reward.getNo4(), reward.getNo5(), reward.getNo6(), reward.getNo7(), reward.getNo8(),
                        reward.getNo9(), reward.getNo10()};

                // The reward slot follows the position in the response, not the position in the
                // shown list. If entry 1 lacks an avatar and is skipped, entry 2 still gets no3
                // but is shown second.
                for (int i = 0; i < array.size(); i++) {
                    RankInfo info = new RankInfo();
                    info.setReward(rewardList[i]);
                    info.setUid(array.getJSONObject(i).getString("uid"));
                    info.setNum(array.getJSONObject(i).getString("num"));
                    info.setIsFake(array.getJSONObject(i).getIntValue("is_fake"));

                    // Only entries carrying both a name and an avatar are listed
                    if (array.getJSONObject(i).containsKey("name")) {
                        info.setName(array.getJSONObject(i).getString("name"));

                        if (array.getJSONObject(i).containsKey("avatar")) {
                            info.setAvatar(array.getJSONObject(i).getString("avatar"));
                            mItemList.add(info);
                        }
                    }
                }

                String avatar = jsonObject.getJSONObject("user").getString("avatar");

                mDateText.setText(date);
                mNiceNameText.setText(niceName);

                // Glide loads the user's avatar URL into the circular image asynchronously, bound
                // to this activity.
                Glide.with(RankListActivity.this).load(avatar).into(mUserImage);
                // notifyDataSetChanged runs only after the list is fully rebuilt, so the
                // RecyclerView redraws once with the complete ranking.
                mAdapter.notifyDataSetChanged();

                // For rank type 1 the four time types differ only in the prefix label. For
                // example, weekly with num "12" and dis_num "3" shows "本周挖到", "12次" and "上榜还需3次".
                // Rank types 2 and 3 ignore the time type, and rank type 2 empties mDigsTimeText.
                if (mRankType == 1 && mTimeType == 1) {
                    mDigsDescText.setText("今日挖到");
                    mDigsTimeText.setText(num + "次");
                    mEncourageText.setText("上榜还需" + disNum + "次");
                } else if (mRankType == 1 && mTimeType == 2) {
                    mDigsDescText.setText("本周挖到");
                    mDigsTimeText.setText(num + "次");
                    mEncourageText.setText("上榜还需" + disNum + "次");
                } else if (mRankType == 1 && mTimeType == 3) {
                    mDigsDescText.setText("本月挖到");
                    mDigsTimeText.setText(num + "次");
                    mEncourageText.setText("上榜还需" + disNum + "次");
                } else if (mRankType == 1 && mTimeType == 4) {
                    mDigsDescText.setText("总共挖到");
                    mDigsTimeText.setText(num + "次");
                    mEncourageText.setText("上榜还需" + disNum + "次");
                } else if (mRankType == 2) {
                    mEncourageText.setText("上榜还需" + disNum + "豪气值");
                    mDigsDescText.setText(num + "豪气值");
                    mDigsTimeText.setText("");
                } else if (mRankType == 3) {
                    mEncourageText.setText("上榜还需邀请" + disNum + "人");
                    mDigsDescText.setText("邀请了: ");
                    mDigsTimeText.setText(num + "人");
                }
                // This check runs after the label chain, so for a ranked user "已上榜" replaces
                // whatever encouragement text that chain set.
                if (isRank == 1) {
                    mEncourageText.setText("已上榜");
                }
            }

            @Override
            public void requestFailure(int status, String msg) {
                // On failure the server message is toasted, and the list and labels keep whatever
                // the previous successful load showed.
                ToastUtils.showShort(msg);
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Turns all three rank tabs white and clickable; the click handler then highlights the chosen
     * tab and disables it.
     */
    private void clearRankTabs() {
        mPerformanceRankText.setTextColor(ContextCompat.getColor(this, R.color.white));
        mRichRankText.setTextColor(ContextCompat.getColor(this, R.color.white));
        mInviteRankText.setTextColor(ContextCompat.getColor(this, R.color.white));

        mPerformanceRankText.setClickable(true);
        mRichRankText.setClickable(true);
        mInviteRankText.setClickable(true);
    }

    /**
     * Restores all four time tabs through unSelectedTv before the caller highlights one.
     */
    private void clearTimeTabs() {
        unSelectedTv(mDailyRankText);
        unSelectedTv(mWeeklyRankText);
        unSelectedTv(mMonthlyRankText);
        unSelectedTv(mTotallyRankText);
    }

    /**
     * Highlights a time tab and makes it non-clickable, so clicking the current period does not
     * reload.
     */
    private void selectedTv(TextView textView) {
        textView.setBackgroundResource(R.drawable.bg_rank_select);
        textView.setTextColor(Color.parseColor("#FCF02F"));
        textView.setClickable(false);
    }

    /**
     * The exact reverse of selectedTv: it restores the plain background and text color and makes
     * the tab clickable again.
     */
    private void unSelectedTv(TextView textView) {
        textView.setBackgroundResource(R.drawable.bg_rank);
        textView.setTextColor(Color.parseColor("#FFFCC5"));
        textView.setClickable(true);
    }
}
