/*
 * Base for the app's fragments: it inflates the layout a subclass names, binds that subclass's
 * ButterKnife fields to it, and offers short toast and snackbar helpers.
 */
package com.valdarix.treasure.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.SnackbarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valdarix.treasure.R;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment {
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutResource(), container, false);
        // This runs before onViewCreated, so subclasses can already use their @BindView fields
        // there.
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    public abstract int getLayoutResource();

    public void toast(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Uses getView(), so call it only while the fragment's view exists.
     */
    public void showSnake(String msg) {
        SnackbarUtils.with(getView())
                .setBgColor(getResources().getColor(R.color.colorPrimary))
                .setMessage(msg)
                .show();
    }
}
