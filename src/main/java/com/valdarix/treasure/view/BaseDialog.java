package com.valdarix.treasure.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shared base of the app's dialogs: inflates the layout of the subclass without a title bar and lets it
 * find its views. Showing twice, showing after the host has saved its state and dismissing a dialog
 * that is not shown are all ignored, because the screens do these from timers and repeated clicks.
 */
public abstract class BaseDialog extends DialogFragment {

    /** The dialog's layout resource. */
    protected abstract int getLayoutId();

    /** Finds the views in the freshly inflated root, applies the values kept so far and wires the buttons. */
    protected abstract void initView(View root);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // A dialog restored after its host was recreated has lost its listener; the host builds new ones.
        if (savedInstanceState != null) dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        initView(root);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            int w = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            window.setLayout(w * 17 / 20, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (isAdded() || manager.isStateSaved()) return;
        // Shown at once, so an immediate second show or a dismiss finds it added; while the manager is
        // busy with its own transactions, shown a moment later instead.
        try {
            showNow(manager, tag);
        } catch (IllegalStateException e) {
            super.show(manager, tag);
        }
    }

    @Override
    public void dismiss() {
        if (isAdded()) dismissAllowingStateLoss();
    }

    /** Runs the action when the view with this id is clicked. */
    protected static void onClick(View root, int id, final Runnable action) {
        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
    }
}
