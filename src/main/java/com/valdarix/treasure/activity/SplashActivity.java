/*
 * Shows a launch image and, after a fixed delay, routes the user to the main screen or the login
 * screen. A stored token triggers an auto-login request. A 200 result opens the main screen, any
 * other code clears all stored preferences and opens login, and a failed request opens login with
 * preferences untouched. Without a token, login opens directly. The launch image is fetched in
 * parallel and does not hold up the routing.
 */
package com.valdarix.treasure.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.valdarix.treasure.MainActivity;
import com.valdarix.treasure.R;
import com.valdarix.treasure.base.BaseActivity;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRequestDataListener;

public class SplashActivity extends BaseActivity {
    /**
     * Delay in milliseconds before routing starts; the auto-login request, if one is made, adds
     * its own time on top.
     */
    private static final int SPLASH_TIMEOUT = 2000; // 2 seconds
    @BindView(R.id.launch_screen)
    ImageView mLaunchScreen;
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorPrimaryDark)
                .statusBarColor(R.color.colorPrimaryDark)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(false)
                .init();

        ToastUtils.getDefaultMaker().setBgColor(Color.DKGRAY);

        initTask();
        getLaunchScreen();

        initData();
    }

    private void getLaunchScreen() {
        // The response's info field is the image address. A failure is ignored, so the view keeps
        // whatever the layout gives it.
        Api.getLaunchScreen(SplashActivity.this, new JSONObject(), new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject obj) {
                String launchScreenUrl = obj.getString("info");
                // Loaded with the application context, so the request is not tied to this
                // activity's lifecycle.
                Glide.with(getApplicationContext())
                        .load(launchScreenUrl)
                        .into(mLaunchScreen);
            }

            @Override
            public void requestFailure(int code, String message) {

            }
        });
    }

    private void initTask() {
        // The Handler is created on the main thread, so the runnable and the navigation it
        // triggers run there. onDestroy drops it when the screen is left before the delay.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the presence of the key is checked here; whether the token is still valid
                // is left to the auto-login call.
                if (SPUtils.getInstance().contains("token")) {
                    // Auto login
                    JSONObject params = new JSONObject();
                    params.put("token", SPUtils.getInstance().getString("token"));
                    Api.autoLogin(SplashActivity.this, params, new OnRequestDataListener() {
                        @Override
                        public void requestSuccess(int code, JSONObject obj) {
                            if (code == 200) {
                                // Navigate to main activity
                                ActivityUtils.startActivity(MainActivity.class);
                                finish();
                            } else {
                                ToastUtils.showShort(obj.getString("descrp") + ", 登录失败");
                                // Navigate to login activity for re-login
                                SPUtils.getInstance().clear();
                                ActivityUtils.startActivity(LoginActivity.class);
                                finish();
                            }
                        }

                        @Override
                        public void requestFailure(int code, String message) {
                            ToastUtils.showShort("登录异常: " + message);
                            // Navigate to login activity for re-login
                            ActivityUtils.startActivity(LoginActivity.class);
                            finish();
                        }
                    });
                } else {
                    // Navigate to login activity
                    ActivityUtils.startActivity(LoginActivity.class);
                    finish();
                }
            }
        }, SPLASH_TIMEOUT);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_splash;
    }

    private void initData() {

    }

}
