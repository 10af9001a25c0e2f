/*
 * Shows a web page inside the app under a title bar, with both the title and the address taken
 * from the "title" and "url" Intent extras. The extras Bundle must exist, because getExtras is
 * used without a null check. The WebView runs JavaScript and scales wide pages to fit the screen.
 * Its client keeps every followed link inside this same view instead of handing it to another app.
 */
package com.valdarix.treasure.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.valdarix.treasure.R;
import com.valdarix.treasure.base.BaseActivity;

public class BannerWebviewActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mBackImage;

    @BindView(R.id.tv_title)
    TextView mTitleText;

    @BindView(R.id.webview)
    WebView mWebview;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_banner_webview;
    }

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
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        String title = getIntent().getExtras().getString("title");
        String url = getIntent().getExtras().getString("url");
        Log.d("TreasureAndroid", "title: " + title);
        Log.d("TreasureAndroid", "url: " + url);
        mTitleText.setText(title);

        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.loadUrl(url);
        // The client is attached after the first loadUrl has started. Returning true after loading
        // the new url here stops the WebView from also handling it itself, so each link loads
        // once, in place.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前 WebView 中打开所有链接
                mWebview.loadUrl(url);
                return true;
            }
        });
    }
}
