/*
 * Shows the signed-in user's profile summary and a menu of account actions. Each resume sends the
 * saved token to the user-index request and copies the returned data into a fresh UserInfo. It
 * then posts to a Handler, which fills the name, id, avatar, coin and oil texts and shows or hides
 * the invite-code row. initView, run from onViewCreated, wires every menu row and builds the
 * dialogs and the spinner that loadData later shows, so it must run before the first onResume. The
 * dialogs bind an invite code and reload, share a page to WeChat, or wipe preferences and return
 * to login.
 */
package com.valdarix.treasure.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.valdarix.treasure.R;
import com.valdarix.treasure.activity.AddressManagerActivity;
import com.valdarix.treasure.activity.LoginActivity;
import com.valdarix.treasure.activity.MyCardActivity;
import com.valdarix.treasure.activity.MyGoodsActivity;
import com.valdarix.treasure.activity.NoticeManagerActivity;
import com.valdarix.treasure.activity.OilHistoryActivity;
import com.valdarix.treasure.activity.RechargeActivity;
import com.valdarix.treasure.base.BaseFragment;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.UserInfo;
import com.valdarix.treasure.view.ExitAccountDialog;
import com.valdarix.treasure.view.InviteCodeDialog;
import com.valdarix.treasure.view.InviteFriendDialog;
import com.valdarix.treasure.view.QrcodeDialog;

import java.util.HashMap;

public class PersonFragment extends BaseFragment {
    @BindView(R.id.layout_my_coin)
    RelativeLayout mMyCoinLayout;
    @BindView(R.id.layout_my_treasure_library)
    RelativeLayout mMyTreasureLibraryLayout;
    @BindView(R.id.layout_my_oil)
    RelativeLayout mMyOilLayout;
    @BindView(R.id.layout_my_card)
    RelativeLayout mMyCardLayout;
    @BindView(R.id.layout_invite_friend)
    RelativeLayout mInviteFriendLayout;
    @BindView(R.id.layout_input_invite_code)
    RelativeLayout mInputInviteCodeLayout;
    @BindView(R.id.layout_address_manager)
    RelativeLayout mAddressManagerLayout;
    @BindView(R.id.layout_contact_service)
    RelativeLayout mContactServiceLayout;
    @BindView(R.id.layout_system_notice)
    RelativeLayout mSystemNoticeLayout;
    @BindView(R.id.layout_exit_account)
    RelativeLayout mExitAccountLayout;
    @BindView(R.id.tv_coin)
    TextView mCoinText;
    @BindView(R.id.tv_oil)
    TextView mOilText;
    @BindView(R.id.tv_user_name)
    TextView mUserNameText;
    @BindView(R.id.tv_user_id)
    TextView mUserIdText;
    @BindView(R.id.iv_user_head)
    ImageView mUserHeadImage;
    @BindView(R.id.view_invite_code)
    View mInviteCodeLine;

    /**
     * Built once in initView and reused for every click; the invite-friend dialog also gets the
     * invite code and reward figures again on each refresh.
     */
    private InviteCodeDialog mInviteCodeDialog;
    private InviteFriendDialog mInviteFriendDialog;
    private QrcodeDialog mQrcodeDialog;
    private ExitAccountDialog mExitDialog;

    /**
     * mUserInfo is replaced on every successful load and read only by mUiHandler. mScore keeps
     * data.score apart so the oil row can pass it on, and it stays 0 until the first load
     * succeeds.
     */
    private UserInfo mUserInfo;
    private int mScore;

    /**
     * Created in initView and shown by each loadData call; both the success and the failure path
     * dismiss it.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds mProgressDialog among other things, which loadData in onResume needs; the
        // fragment lifecycle calls onViewCreated before onResume.
        initView();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_person;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the summary each time the fragment comes back into
        // view, not only on first display.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("TreasureAndroid", "+Person onDestroyView+");
        // Closes the spinner if a request is still pending when the view is torn down.
        mProgressDialog.dismiss();
    }

    /**
     * Fetches the user summary with the stored token. On success it builds a new UserInfo from the
     * data object and posts message 0 to mUiHandler. On failure it only toasts the server's
     * description, and the previous UserInfo, if any, stays in place.
     */
    private void loadData() {
        mProgressDialog.show();
        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));
        Api.getUserIndex(getContext(), params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject object) {
                mProgressDialog.dismiss();

                Log.d("TreasureAndroid", "getUserIndex: " + object.toJSONString());
                JSONObject json = object.getJSONObject("data");
                mUserInfo = new UserInfo();
                // getIntValue yields 0 for a missing key, so an absent is_show or score reads as
                // 0.
                mScore = json.getIntValue("score");
                mUserInfo.setScore(mScore);
                mUserInfo.setBalance(json.getIntValue("balance"));
                mUserInfo.setUserNicename(json.getString("user_nicename"));
                mUserInfo.setId(json.getString("id"));
                mUserInfo.setAvatar(json.getString("avatar"));
                mUserInfo.setInviteCode(json.getString("invite_code"));
                mUserInfo.setIsShow(json.getIntValue("is_show"));
                mUserInfo.setRewardNum(json.getString("invite_reward"));
                mUserInfo.setLimitRewardNum(json.getString("invite_limit"));

                // Kept as text under the balance key of the default preferences, so a balance of
                // 120 is stored as "120".
                SPUtils.getInstance().put("balance", "" + mUserInfo.getBalance());

                // The views are not touched here; drawing happens when mUiHandler handles the
                // message on its own looper.
                mUiHandler.sendEmptyMessage(0);
            }

            @Override
            public void requestFailure(int code, String descrp) {
                ToastUtils.showShort(descrp);
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. Any message redraws everything from mUserInfo, because the what
     * value is never checked.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A summary that arrives after the view is gone has nothing to draw.
            if (getView() == null) {
                return;
            }

            mUserNameText.setText(mUserInfo.getUserNicename());
            // The "" prefix means a null id shows as the text "null" instead of failing.
            mUserIdText.setText("" + mUserInfo.getId());
            Glide.with(getContext()).load(mUserInfo.getAvatar()).into(mUserHeadImage);

            mCoinText.setText("" + mUserInfo.getBalance());
            // A score of 350 is shown as "350ml".
            mOilText.setText(mUserInfo.getScore() + "ml");     // 油量单位用ml

            // is_show 1 shows the row and its divider line, and 2 hides both. Any other value,
            // including 0 from a missing key, keeps whatever visibility they already had.
            if (1 == mUserInfo.getIsShow()) {
                mInputInviteCodeLayout.setVisibility(View.VISIBLE);
                mInviteCodeLine.setVisibility(View.VISIBLE);
            } else if (2 == mUserInfo.getIsShow()) {
                mInputInviteCodeLayout.setVisibility(View.GONE);
                mInviteCodeLine.setVisibility(View.GONE);
            }

            // Passes the latest code and reward figures to the share dialog on each load.
            mInviteFriendDialog.setInviteCode(mUserInfo.getInviteCode(), mUserInfo.getRewardNum(), mUserInfo.getLimitRewardNum());
        }
    };

    private void initView() {
        // Each row gets its own LayoutClickListener instance; the class keeps no state and
        // dispatches on the clicked view's id.
        mMyCoinLayout.setOnClickListener(new LayoutClickListener());
        mMyTreasureLibraryLayout.setOnClickListener(new LayoutClickListener());
        mMyOilLayout.setOnClickListener(new LayoutClickListener());
        mMyCardLayout.setOnClickListener(new LayoutClickListener());
        mInviteFriendLayout.setOnClickListener(new LayoutClickListener());
        mInputInviteCodeLayout.setOnClickListener(new LayoutClickListener());
        mAddressManagerLayout.setOnClickListener(new LayoutClickListener());
        mContactServiceLayout.setOnClickListener(new LayoutClickListener());
        mSystemNoticeLayout.setOnClickListener(new LayoutClickListener());
        mExitAccountLayout.setOnClickListener(new LayoutClickListener());

        // 邀请码
        mInviteCodeDialog = new InviteCodeDialog();
        mInviteCodeDialog.setOnDialogClickListener(new InviteCodeDialog.OnDialogClickListener() {
            @Override
            public void onSubmit() {
                // An empty code only shows a toast and leaves the dialog open. A non-empty code
                // closes the dialog and then sends the bind request with that code.
                if (mInviteCodeDialog.getInviteCode().isEmpty()) {
                    ToastUtils.showShort("邀请码不能为空！！");
                } else {
                    MobclickAgent.onEvent(getContext(), "invitationCodeSubmitButton");

                    mInviteCodeDialog.dismiss();

                    JSONObject params = new JSONObject();
                    params.put("token", SPUtils.getInstance().getString("token"));
                    params.put("code", mInviteCodeDialog.getInviteCode());
                    Api.bindInviteCode(getContext(), params, new OnRequestDataListener() {
                        @Override
                        public void requestSuccess(int code, JSONObject object) {
                            ToastUtils.showShort(object.getString("descrp"));
                            // Reloads so the summary, including the is_show row visibility,
                            // follows the new binding, while the view (and its window) is there.
                            if (getView() != null) {
                                loadData();
                            }
                        }

                        @Override
                        public void requestFailure(int code, String descrp) {
                            ToastUtils.showShort(descrp);
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                mInviteCodeDialog.dismiss();
            }
        });

        // 邀请好友
        mInviteFriendDialog = new InviteFriendDialog();
        // Both share choices send the same title and page; only the target platform differs.
        mInviteFriendDialog.setOnDialogClickListener(new InviteFriendDialog.OnDialogClickListener() {
            @Override
            public void onShareWechat() {
                String title = "抢福利喽！快来挖个锤子把宝贝都挖回家！";
                String url = "https://treasure-app.example/public/goods/#/inviteShare";
                wechatShare(false, title, url);
            }

            @Override
            public void onShareFriendsList() {
                String title = "抢福利喽！快来挖个锤子把宝贝都挖回家！";
                String url = "https://treasure-app.example/public/goods/#/inviteShare";
                wechatShare(true, title, url);
            }
        });

        // 二维码客服
        mQrcodeDialog = new QrcodeDialog(false);

        // 退出登录
        mExitDialog = new ExitAccountDialog();
        mExitDialog.setOnDialogClickListener(new ExitAccountDialog.OnDialogClickListener() {
            @Override
            public void onSubmit() {
                MobclickAgent.onEvent(getContext(), "sureButtonByLogout");

                mExitDialog.dismiss();

                // Clearing the default preferences drops the token and the cached balance.
                // Finishing the host activity after starting LoginActivity takes this screen off
                // the back stack.
                SPUtils.getInstance().clear();
                ActivityUtils.startActivity(LoginActivity.class);

                getActivity().finish();
            }

            @Override
            public void onCancel() {
                mExitDialog.dismiss();
            }
        });

        // Built from getContext() here; loadData and onDestroyView both expect it to exist.
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");

        // Changes the background of ToastUtils' shared default maker, so it affects toasts shown
        // after this point.
        ToastUtils.getDefaultMaker().setBgColor(Color.DKGRAY);
    }

    /**
     * Maps each menu row id to its target. Six rows start activities, with the oil row sending
     * mScore in a Bundle, and four show dialogs; an id with no case does nothing.
     */
    private class LayoutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_my_coin:
                    ActivityUtils.startActivity(RechargeActivity.class);
                    break;
                case R.id.layout_my_treasure_library:
                    ActivityUtils.startActivity(MyGoodsActivity.class);
                    break;
                case R.id.layout_my_oil:
                    Bundle bundle = new Bundle();
                    // Sends the last loaded score, or 0 if no load has succeeded yet.
                    bundle.putInt("score", mScore);
                    ActivityUtils.startActivity(bundle, OilHistoryActivity.class);
                    break;
                case R.id.layout_my_card:
                    ActivityUtils.startActivity(MyCardActivity.class);
                    break;
                case R.id.layout_invite_friend:
                    MobclickAgent.onEvent(getContext(), "shareWithFriends");

                    mInviteFriendDialog.show(getFragmentManager(), "Invite Friend");
                    break;
                case R.id.layout_input_invite_code:
                    mInviteCodeDialog.show(getFragmentManager(), "Invite Code");
                    break;
                case R.id.layout_address_manager:
                    ActivityUtils.startActivity(AddressManagerActivity.class);
                    break;
                case R.id.layout_contact_service:
                    mQrcodeDialog.show(getFragmentManager(), "Qrcode");
                    break;
                case R.id.layout_system_notice:
                    ActivityUtils.startActivity(NoticeManagerActivity.class);
                    break;
                case R.id.layout_exit_account:
                    mExitDialog.show(getFragmentManager(), "Exit Account");
                    break;
            }
        }
    }

    /**
     * Shares a web-page card with the given title and url: true sends it to WechatMoments, false
     * to the Wechat chat platform. The listener only logs completion, error or cancel, so the user
     * sees no result message.
     */
    private void wechatShare(boolean isFriendsList, String title, String url) {
        Platform platform = null;
        if (isFriendsList) {
            platform = ShareSDK.getPlatform(WechatMoments.NAME);
        } else {
            platform = ShareSDK.getPlatform(Wechat.NAME);
        }

        Platform.ShareParams shareParams = null;
        if (isFriendsList) {
            // 好友列表
            shareParams = new Platform.ShareParams();
        } else {
            // 微信
            shareParams = new Platform.ShareParams();
        }
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setUrl(url);
        shareParams.setTitle(title);
        // Every share uses the same fixed logo image as the card thumbnail.
        shareParams.setImageUrl("https://treasure-app.example/public/images/xcx-ttwb/logo.png");
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("TreasureAndroid", "onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("TreasureAndroid", "onError: " + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("TreasureAndroid", "onCancel");
            }
        });
        platform.share(shareParams);
    }
}
