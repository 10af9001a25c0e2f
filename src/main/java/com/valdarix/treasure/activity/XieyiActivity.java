/*
 * Opens one of two agreement pages in a WebView, picked by the status string extra of the starting
 * intent. Status 1 and status 2 each map to their own page. Links inside the page keep loading in
 * the same WebView, and the back icon closes the screen.
 */
package com.valdarix.treasure.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.valdarix.treasure.R;
import com.valdarix.treasure.base.BaseActivity;

public class XieyiActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.xieyi_back)
    ImageView mBackButton;
    private String status;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorWhite)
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
    private void initView(){
        status = getIntent().getStringExtra("status");
        // The values are compared as strings, so the extra has to be put as the String "1" or "2";
        // an int extra is not read by getStringExtra.
        if (status.equals("1")){
            url= "https://www.app-host.example/public/goods/#/privacyAgreementWajiang";
        }else if(status.equals("2")){
            url = "http://app-host.example/public/goods/#/yszcWajiang";
        }
        // JavaScript is enabled, and the page is laid out to its wide viewport and zoomed out to
        // fit the screen width.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);

        mWebview.loadUrl(url);
        mWebview.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.d("TreasureAndroid", "shouldOverrideUrlLoading");
                mWebview.loadUrl(url);//现在WebView内加载新页面
                return true;//返回true，代表事件已处理,事件流到此终止
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_xieyi;
    }

}
