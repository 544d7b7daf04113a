/*
 * Shows an HTML page bundled in the app's assets in a WebView, with a back button that closes the
 * screen. initLayout prepares WebView drawing and returns the layout. initView finds the views,
 * builds and logs a server URL, and calls initWebView. initWebView starts the asset load and then
 * sets JavaScript, file and content access, zoom and overview-mode layout. onDestroy tears the
 * WebView down after the base class cleanup.
 */
package com.ixnetix.maomaoclient.activity;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.LogUtil;

public class WebViewYinsiFuwuActivity extends BaseActivity {

    private WebView myWebView;
    private String url;

    @Override
    protected int initLayout() {
        // enableSlowWholeDocumentDraw exists only from Lollipop on and must be called before any
        // WebView is created. It runs here, before the layout holding the WebView is returned, and
        // makes the WebView draw the whole document rather than only the visible part.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        return R.layout.activity_webview2;
    }

    @Override
    protected void initView() {
        LinearLayout llBack = findViewById(R.id.ll_back);
        myWebView = findViewById(R.id.wv);
        url = MyApp.getServer() + "/yinsizhengce/yinsizhengcejun.html";
        LogUtil.e("web-URL", url);

        initWebView();

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 初始化webView，加载本地隐私政策页面
     */
    private void initWebView() {
        myWebView.loadUrl("file:///android_asset/yinsizhengcejun.html");
        //激活WebView使能及触摸
        myWebView.setEnabled(true);
        WebSettings webSettings = myWebView.getSettings();
        //开启应用缓存
        webSettings.setAppCacheEnabled(true);
        //允许访问ContentProvider内容
        webSettings.setAllowContentAccess(true);
        //使能javascript，默认是关闭
        webSettings.setJavaScriptEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //设置可以支持缩放，默认是false
        webSettings.setSupportZoom(true);
        //设置出现缩放工具 是否使用WebView内置的缩放组件，默认false
        webSettings.setBuiltInZoomControls(true);
        //设置为使用webview推荐的窗口 默认是false
        webSettings.setUseWideViewPort(true);
        //不使用内置缩放组件
        webSettings.setBuiltInZoomControls(false);
        //设置webView布局方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置webView自适应屏幕
        webSettings.setLoadWithOverviewMode(true);

        //覆盖WebView默认通过第三方或者系统浏览器打开网页的行为，使得网页可以在WebView中打开
        myWebView.setWebViewClient(new WebViewClient());

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    /*
     * 页面销毁时清理WebView绘图缓存，并销毁WebView
     */
    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, then the WebView is released; myWebView must not be used
        // after these two calls.
        super.onDestroy();
        myWebView.destroyDrawingCache();
        myWebView.destroy();
    }
}
