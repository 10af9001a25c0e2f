package com.valdarix.treasure.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Activity 基类: sets the screen's layout and binds its views before the subclass goes on.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        ButterKnife.bind(this);
    }

    public abstract int getLayoutResource();

    public void toast(String msg) {
        ToastUtils.showShort(msg);
    }
}
