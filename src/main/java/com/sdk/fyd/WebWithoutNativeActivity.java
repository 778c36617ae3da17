package com.sdk.fyd;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fyd.mi.R;
import com.sdk.xd_privacy.XdPrivacyAndroidBug5497Workaround;
import com.sdk.xd_privacy.common.DisplayUtil;
import com.smarx.notchlib.NotchScreenManager;
import com.xd.XUtils;
import com.xd.android.XAndroidManager;
import com.xd.android.XAndroidUtils;
import com.xd.properties.PropertiesUtils;
import com.xdgame.module.login.dto.LoginDTO;

import java.util.List;
import java.util.Properties;

/**
 * The webView field must be set in onCreate before go() runs, because the runnables posted from
 * both methods read it.
 */
public class WebWithoutNativeActivity extends AppCompatActivity {
    private LinearLayout linearLayout;
    private WebView webView;

    @Override
    public Resources getResources() {
        // Each resource lookup is passed through DisplayUtil with the current static fontScale, so
        // sizes follow the value last set by setFontScale.
        return DisplayUtil.getResources(this, super.getResources(), fontScale);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before super receives it, so everything the activity
        // inflates from then on already sees the scaled configuration.
        super.attachBaseContext(DisplayUtil.attachBaseContext(newBase, fontScale));
    }

    /**
     * Static, so all instances share it and the value outlives recreate(); the new instance reads
     * it again in attachBaseContext.
     */
    static float fontScale = 1.0f;

    /**
     * Stores the scale first, then recreates the activity, because the scale only takes effect
     * when the new instance attaches its base context.
     */
    public void setFontScale(float scale) {
        fontScale = scale;
        DisplayUtil.recreate(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("WebViewActivity","onCreate!");
        // Registers this activity with XAndroidManager before any other setup, so helpers that
        // look up the current activity find this one.
        XAndroidManager.getIns().setCurrActivity(this);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        super.onCreate(savedInstanceState);
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
            getSupportActionBar().setTitle("");
        }
        setContentView(R.layout.activity_privacy_webview);
        XdPrivacyAndroidBug5497Workaround.assistActivity(this);
        // Must come after setContentView, because the view is looked up in the layout that call
        // attached.
        webView = findViewById(R.id.privacy_webView);
        linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_privacy_webview, null);
        {
            // JavaScript and mixed content are set in a posted runnable; go() later posts its own
            // runnable that enables JavaScript again along with the other settings.
            XAndroidManager.getIns().execute(new Runnable() {
                @Override
                public void run() {
                    webView.getSettings().setJavaScriptEnabled(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // On API 21 and up, an https page may then load http subresources.
                        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                    }
                }
            });
        }

        //跳转网页

        go();
    }

    void go() {
        //组装参数 LoginDTO loginDTO
        LoginDTO loginDTO = new LoginDTO();
        // The timestamp is in whole seconds, for example 5500 ms becomes "5".
        loginDTO.setBaseValue(this).setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));

        // The $appid and $channelId placeholders are filled in later; a URL taken from h5_uri gets
        // the same replacement, so it has to use the same placeholder text to receive them.
        String baseUrl = "https://h5.sample.example/h5/agame/$appid/$channelId";
        String h5Url;
        {
            Properties properties = PropertiesUtils.loadProperties(this, "xdConfig.properties");
            String appId = properties.getProperty("app_id");
            String channelId = properties.getProperty("channel_id");
            {
                // A non-empty channel ID from XAndroidUtils takes priority; otherwise the
                // channel_id property stays in use.
                String realChannelId=XAndroidUtils.getChannelId(this);
                if(XUtils.isEmpty(realChannelId))
                    Log.e("WebViewActivity","use defaultChannelId!");
                else
                    channelId=realChannelId;

                Log.e("WebViewActivity","channelId:"+channelId);
            }
            try {
                // baseUrl is set from h5_uri before h5_debug is read, so if h5_debug is missing
                // and equals throws, the empty catch absorbs it and the override still holds.
                String h5_uri=properties.getProperty("h5_uri");
                String h5_debug=properties.getProperty("h5_debug");
                if(XUtils.isNotEmpty(h5_uri))
                    baseUrl=h5_uri;

                if(h5_debug.equals("true")) {
                    XAndroidUtils.showTips(this,"webview开启Debug！");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Remote debugging of web contents is switched on only when h5_debug is
                        // exactly "true" and the API level is 19 or higher.
                        WebView.setWebContentsDebuggingEnabled(true);
                    }
                }
             } catch (Exception e) {
         }
            // String.replace works on literal text, so the "$" needs no escaping: with appId "100"
            // and channelId "7", ".../agame/$appid/$channelId" becomes ".../agame/100/7". This
            // line is outside the try, so appId and channelId must be non-null here, since replace
            // throws NullPointerException on a null replacement.
            h5Url=XUtils.getUrlWithParams(baseUrl.replace("$appid", appId).replace("$channelId", channelId), loginDTO);
        }


        //加载
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书无效时不继续加载
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 不需要做处理。
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 不需要做处理。
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 不需要做处理。
            }

            // Returning true keeps the WebView from loading the URL itself; returning false lets
            // it load normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // The two payment tags are matched as substrings anywhere in the URL and checked
                // in order, so a URL that contains the first tag never reaches the later checks;
                // the two xdgame tags must match the whole URL exactly.
                String weixinTag = new String("we") + "i" + "x" + "i" + "n";
                String alipayTag = "a" + "l" + "i" + "p" + "a" + "y" + "s" + ":" + "/" + "/" + "p" + "l" + "a" + "t" + "f" + "o" + "r" + "m" + "a" + "p" + "i" + "/" + "s" + "t";
                String callBackTag = "xdgame://CallBack";
                String closeTag = "xdgame://Close";
                if (url.contains(weixinTag)) {
                    // 判断手机是否安装微信
                    if (WebWithoutNativeActivity.isWAvailable(WebWithoutNativeActivity.this)) {
                        Intent weixinIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(weixinIntent);
                        return true;
                    } else {
                        // Returns true here too, so the WebView does not try to load the app
                        // scheme when that app is missing.
                        XAndroidUtils.showTips(WebWithoutNativeActivity.this, "未安装微信,请安装后再试!");
                        return true;
                    }
                } else if (url.contains(alipayTag)) {
                    //打开支付宝
                    if (checkAInstalled(WebWithoutNativeActivity.this)) {
                        // When nothing resolves the tag URI, the method returns false and the
                        // WebView attempts the URL itself.
                        Intent aIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(aIntent);
                        return true;
                    } else {
                        //应用未安装
                        return false;
                    }
                } else if (url.equals(callBackTag)) {
                    // finish is posted to the UI thread; the CallBack and Close URLs both just
                    // close the activity and differ only in which tag matched.
                    WebWithoutNativeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //finish界面
                            WebWithoutNativeActivity.this.finish();
                        }
                    });
                    return true;
                } else if (url.equals(closeTag)) {
                    WebWithoutNativeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WebWithoutNativeActivity.this.finish();
                        }
                    });
                    return true;
                }
                return false;
            }
        };
        // The URL and client are built first on the calling thread; this runnable only applies
        // them, so setWebViewClient runs before loadUrl and the first page already goes through
        // the client.
        XAndroidManager.getIns().execute(new Runnable() {
            @Override
            public void run() {
                webView.setWebViewClient(webViewClient);

                // 设置WebView支持JavaScript脚本
                webView.getSettings().setJavaScriptEnabled(true);
                // 设置可以访问localStorage
                webView.getSettings().setDomStorageEnabled(true);
                //支持多窗口
                webView.getSettings().setSupportMultipleWindows(true);
                //设置缓存内容大小
                webView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
                //开启地理定位
                webView.getSettings().setGeolocationEnabled(true);
                //插件按需加载
                webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
                // Cached content is used whenever it exists, even if stale, and the network is
                // used only when nothing is cached.
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                // 设置可以访问localStorage
                webView.getSettings().setDomStorageEnabled(true);
                //设置缓存路径
                String appPath = getFilesDir().getAbsolutePath() + "/webCache";
                // The geolocation database, the web database and the app cache all share one
                // directory under the app's files directory.
                webView.getSettings().setGeolocationDatabasePath(appPath);
                webView.getSettings().setDatabasePath(appPath);
                webView.getSettings().setAppCachePath(appPath);
                webView.getSettings().setAppCacheEnabled(true);
                webView.loadUrl(h5Url);
            }
        });
        XdPrivacyAndroidBug5497Workaround.assistActivity(this);
    }

    /**
     * Reports whether any activity resolves a VIEW intent for the tag URI; it checks for a
     * handler, not for a particular package name.
     */
    boolean checkAInstalled(Context context) {
        String alipayTag = "a" + "l" + "i" + "p" + "a" + "y" + "s" + ":" + "/" + "/" + "p" + "l" + "a" + "t" + "f" + "o" + "r" + "m" + "a" + "p" + "i" + "/" + "s" + "t";
        Uri uri = Uri.parse(alipayTag);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = intent.resolveActivity(packageManager);
        if (componentName != null) {

            return true;
        }

        //没找到该activity
        return false;
    }

    /**
     * 判断手机是否安装了微信
     */
    public static boolean isWAvailable(Context context) {
        // Unlike checkAInstalled, this walks the installed-package list and needs an exact
        // package-name match; a null list or no match gives false.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        String weixinTag = "c" + "o" + "m" + "." + "t" + "e" + "n" + "c" + "e" + "n" + "t" + "." + "m" + "m";
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(weixinTag)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This and the lifecycle overrides after it only delegate to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 点击返回按钮
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
