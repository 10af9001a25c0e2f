package com.valdarix.treasure.view;

import android.view.View;
import android.widget.TextView;

import com.valdarix.treasure.R;

/**
 * Shown when a game ends: the seconds left before the game screen leaves by itself, which the screen
 * sets every second, and the buttons close / play again / play five minutes. Not cancelable, since the
 * screen's countdown dismisses it. Each button only calls the listener; the caller dismisses.
 */
public class GameOverDialog extends BaseDialog {

    /** The countdown every showing starts from, as the game screens do. */
    private static final int START_SECONDS = 10;

    /** Button callbacks. */
    public interface OnDialogClickListener {
        void onClose();

        void onPlayAgain();

        void onPlayLong();
    }

    private OnDialogClickListener mListener;
    private int mTimeRemaining = START_SECONDS;
    private TextView mTimeText;

    public GameOverDialog() {
        setCancelable(false);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    /** Sets the seconds left; shown at once if the view exists. */
    public void setTimeRemaining(int seconds) {
        mTimeRemaining = seconds;
        if (mTimeText != null) mTimeText.setText(getString(R.string.dialog_game_over_time, seconds));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_game_over;
    }

    @Override
    protected void initView(View root) {
        mTimeText = root.findViewById(R.id.tv_dialog_time);
        setTimeRemaining(mTimeRemaining);
        onClick(root, R.id.btn_dialog_close, () -> { if (mListener != null) mListener.onClose(); });
        onClick(root, R.id.btn_dialog_again, () -> { if (mListener != null) mListener.onPlayAgain(); });
        onClick(root, R.id.btn_dialog_long, () -> { if (mListener != null) mListener.onPlayLong(); });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTimeText = null;
        // The screens reset their countdown to 10 before showing again but set it only after a second.
        mTimeRemaining = START_SECONDS;
    }
}
