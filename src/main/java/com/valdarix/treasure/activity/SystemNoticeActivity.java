/*
 * Shows one system notice in a WebView page and passes the user's token and the notice id to that
 * page. The id is read from preferences when the screen is built. After each page finishes loading
 * on the notice page's scheme and host, the activity calls the page's toWebviewMessage script
 * function with both values as a JSON string. Links are followed inside the same WebView.
 */
package com.valdarix.treasure.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.valdarix.treasure.R;
import com.valdarix.treasure.base.BaseActivity;

public class SystemNoticeActivity extends BaseActivity {
    private static final String NOTICE_URL = "https://www.app-host.example/public/goods/#/messageDetails";

    @BindView(R.id.iv_back) ImageView mBackImage;
    @BindView(R.id.tv_notice_content)
    WebView mNoticeContent;

    private int mNoticeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorWhite)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(false)
                .init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Read only once, here, so the id in preferences must be set before this screen opens.
        mNoticeId = SPUtils.getInstance().getInt("noticeId");

        mNoticeContent.getSettings().setJavaScriptEnabled(true);
        mNoticeContent.getSettings().setUseWideViewPort(true);
        mNoticeContent.getSettings().setLoadWithOverviewMode(true);
        mNoticeContent.loadUrl(NOTICE_URL);
        mNoticeContent.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.d("TreasureAndroid", "shouldOverrideUrlLoading");
                mNoticeContent.loadUrl(url);//现在WebView内加载新页面
                return true;//返回true，代表事件已处理,事件流到此终止
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("TreasureAndroid", "onPageFinished");
                // The check runs for every finished page, so a link followed to another host never
                // receives the token.
                if (!isNoticePage(url)) {
                    return;
                }

                JSONObject params = new JSONObject();
                params.put("token", SPUtils.getInstance().getString("token"));
                params.put("id", mNoticeId);
                // The JSON is inserted between single quotes, so the page receives it as one
                // string argument and must parse it itself.
                mNoticeContent.loadUrl("javascript:toWebviewMessage('" + params.toJSONString() + "')");
            }
        });
    }

    /**
     * Compares only scheme and host, case-insensitively, ignoring path and fragment. For example,
     * an https page on the same host with another path matches, while the same host over http does
     * not. String.valueOf turns a missing scheme or host into the text null, which fails the
     * comparison instead of throwing.
     */
    private boolean isNoticePage(String url) {
        if (url == null) {
            return false;
        }
        Uri notice = Uri.parse(NOTICE_URL);
        Uri loaded = Uri.parse(url);
        return notice.getScheme().equalsIgnoreCase(String.valueOf(loaded.getScheme()))
                && notice.getHost().equalsIgnoreCase(String.valueOf(loaded.getHost()));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_system_notice;
    }
}
