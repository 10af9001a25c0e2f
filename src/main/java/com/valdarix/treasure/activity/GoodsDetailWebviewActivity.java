/*
 * Shows the goods detail web page in a WebView. Once a page with the same scheme and host has
 * finished loading, it passes the stored login token, the goods id and the show type from the
 * launching intent into that page by calling a JavaScript function. All link navigation stays
 * inside this WebView.
 */
package com.valdarix.treasure.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.valdarix.treasure.R;
import com.valdarix.treasure.base.BaseActivity;

public class GoodsDetailWebviewActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView mWebview;

    /**
     * Only its scheme and host are used by isGoodsPage to decide which loaded pages receive the
     * parameters.
     */
    private static final String GOODS_DETAIL_URL = "https://www.shop.example/public/goods/#/goodsDetails";

    private int mGoodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏和导航栏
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
        mWebview.destroy();
        super.onDestroy();
    }

    private void initView () {

        // Requires the launching intent to carry extras; if the goodsId key is missing,
        // Bundle.getInt yields 0.
        mGoodsId = this.getIntent().getExtras().getInt("goodsId");

        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);

        mWebview.loadUrl(GOODS_DETAIL_URL);
        mWebview.setWebViewClient(new WebViewClient() {
            // Every link loads in this same WebView; returning true tells the WebView the URL has
            // been handled, so the system does not handle it elsewhere.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("TreasureAndroid", "shouldOverrideUrlLoading");
                mWebview.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("TreasureAndroid", "onPageFinished");

                // Pages on another host or scheme get no parameters. Path and fragment are
                // ignored, so any page on the same host qualifies, and each such page finish calls
                // the function again.
                if (!isGoodsPage(url)) {
                    return;
                }

                JSONObject params = new JSONObject();
                params.put("token", SPUtils.getInstance().getString("token"));
                params.put("goods_id", mGoodsId);
                params.put("showType", getIntent().getExtras().getString("showType"));

                // The object is serialized twice. The inner call gives JSON text and the outer
                // call wraps that text as a quoted JSON string, so the page function receives a
                // string: {"goods_id":5} is passed as "{\"goods_id\":5}".
                mWebview.loadUrl("javascript:toWebviewToken(" + JSONObject.toJSONString(params.toJSONString()) + ")");
            }
        });
    }

    /**
     * Returns false for a null URL and for a URL without a scheme or host, since
     * equalsIgnoreCase(null) is false. The comparison ignores case, so an upper-case host still
     * matches.
     */
    private boolean isGoodsPage(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(GOODS_DETAIL_URL);
        Uri uri = Uri.parse(url);
        return base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost().equalsIgnoreCase(uri.getHost());
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_goods_detail_webview;
    }

}
