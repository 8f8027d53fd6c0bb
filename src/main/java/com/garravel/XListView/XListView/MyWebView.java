/*
 * WebView preset for script-driven pages. JavaScript, script-opened windows, zoom, DOM storage, a
 * database and an 8 MB app cache are turned on, and password and form saving are turned off. All
 * settings are applied once, from the only constructor. That constructor takes attributes, so the
 * view can be inflated from a layout.
 */
package com.garravel.XListView.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class MyWebView extends WebView {

    /**
     * Kept so ini() can reach the app's private directories for the database and cache paths.
     */
    private Context context;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ini();
    }

    private void ini() {
        this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings wvsetting = this.getSettings();
        wvsetting.setCacheMode(WebSettings.LOAD_DEFAULT);//web代码访问资源的顺序  LOAD_NORMAL、LOAD_CACHE_ELSE_NETWORK（先读取缓存目录，然后网络） LOAD_CACHE_NORMAL（不会检查服务器是否更新）
        wvsetting.setJavaScriptEnabled(true);//设置JS
        wvsetting.setJavaScriptCanOpenWindowsAutomatically(true);//JS打开新窗口
        wvsetting.setSupportMultipleWindows(true);//多窗口
        wvsetting.setSupportZoom(true);//支持缩放
        wvsetting.setSavePassword(false);//是否保存密码
        wvsetting.setSaveFormData(false);//是否不保存数据
        wvsetting.setDomStorageEnabled(true);//dom缓存 get
        wvsetting.setDatabaseEnabled(true);//database缓存
        // getDir creates the private directory if it is absent. Going through the application
        // context ties the path to the app rather than to this view's activity.
        String dbPath = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        wvsetting.setDatabasePath(dbPath);

        wvsetting.setAppCacheEnabled(true);//设置缓存
        // 8 * 1024 * 1024 is 8,388,608 bytes.
        wvsetting.setAppCacheMaxSize(8 * 1024 * 1024);// 设置缓存大小 8M
        String appCaceDir = context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        wvsetting.setAppCachePath(appCaceDir);
        wvsetting.setRenderPriority(WebSettings.RenderPriority.HIGH);// 渲染优先级
        wvsetting.setBlockNetworkImage(false);
    }
}
