package com.valdarix.treasure.view;

import android.view.View;
import android.widget.TextView;

import com.valdarix.treasure.R;

/**
 * Shows the user's invite code, the reward per invited friend and the reward limit, and offers sharing
 * the invitation to a WeChat chat or to WeChat Moments. A share button calls the listener, then closes
 * the dialog (the caller never dismisses it).
 */
public class InviteFriendDialog extends BaseDialog {

    /** Share button callbacks. */
    public interface OnDialogClickListener {
        void onShareWechat();

        void onShareFriendsList();
    }

    private OnDialogClickListener mListener;
    private String mInviteCode = "";
    private String mRewardNum = "";
    private String mLimitRewardNum = "";
    private View mRoot;

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    /** Sets the figures shown; kept until the view exists, shown at once when it does. */
    public void setInviteCode(String inviteCode, String rewardNum, String limitRewardNum) {
        mInviteCode = inviteCode == null ? "" : inviteCode;
        mRewardNum = rewardNum == null ? "" : rewardNum;
        mLimitRewardNum = limitRewardNum == null ? "" : limitRewardNum;
        if (mRoot == null) return;
        ((TextView) mRoot.findViewById(R.id.tv_dialog_code)).setText(getString(R.string.dialog_invite_friend_code, mInviteCode));
        ((TextView) mRoot.findViewById(R.id.tv_dialog_reward)).setText(getString(R.string.dialog_invite_friend_reward, mRewardNum));
        ((TextView) mRoot.findViewById(R.id.tv_dialog_limit)).setText(getString(R.string.dialog_invite_friend_limit, mLimitRewardNum));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invite_friend;
    }

    @Override
    protected void initView(View root) {
        mRoot = root;
        setInviteCode(mInviteCode, mRewardNum, mLimitRewardNum);
        onClick(root, R.id.btn_dialog_wechat, () -> {
            if (mListener != null) mListener.onShareWechat();
            dismiss();
        });
        onClick(root, R.id.btn_dialog_moments, () -> {
            if (mListener != null) mListener.onShareFriendsList();
            dismiss();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRoot = null;
    }
}
