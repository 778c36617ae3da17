/*
 * Robolectric tests of WebWithoutNativeActivity. Each test starts the activity through start and
 * checks the result through shadows of the window, the WebView, the package manager and toasts.
 * startWithConfig swaps the asset config for given text and checks whether WebView debugging was
 * turned on. The activity registers with the XAndroidManager singleton and keeps its font scale in
 * a static field, so that state outlives a single test.
 */
package com.sdk.fyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.fyd.mi.R;
import com.xd.android.XAndroidManager;
import com.xd.properties.PropertiesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class WebWithoutNativeActivityTest {

    private static WebWithoutNativeActivity start() {
        WebWithoutNativeActivity activity = Robolectric.buildActivity(WebWithoutNativeActivity.class).setup().get();
        // Idling runs the work the activity posted to the main looper during setup; under
        // Robolectric's paused looper that work would still be waiting when the test checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ShadowWebView webView(WebWithoutNativeActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.privacy_webView));
    }

    /** The URL the page was told to load, without its query. */
    private static String page(WebWithoutNativeActivity activity) {
        // Clearing the query leaves only scheme, host and path, so the check doesn't depend on the
        // timestamp and other login values appended as parameters.
        return Uri.parse(webView(activity).getLastLoadedUrl()).buildUpon().clearQuery().build().toString();
    }

    /** Starts the activity with xdConfig.properties read as the given lines. */
    private static WebWithoutNativeActivity startWithConfig(String config, boolean debugging) throws Exception {
        Properties properties = new Properties();
        properties.load(new java.io.StringReader(config));
        // Both static mocks keep real behaviour except where stubbed or verified, and both close
        // with this block, so they cover only this one start. any() makes every loadProperties
        // call return the given properties, whatever file it names.
        try (MockedStatic<PropertiesUtils> utils = mockStatic(PropertiesUtils.class, CALLS_REAL_METHODS);
             MockedStatic<WebView> webViews = mockStatic(WebView.class, CALLS_REAL_METHODS)) {
            utils.when(() -> PropertiesUtils.loadProperties(any(), any())).thenReturn(properties);
            WebWithoutNativeActivity activity = start();
            // This check must run while the mock is open: exactly one call enabling debugging when
            // debugging is expected, and none otherwise.
            webViews.verify(() -> WebView.setWebContentsDebuggingEnabled(true), debugging ? times(1) : never());
            return activity;
        }
    }

    @After
    public void resetFontScale() {
        // setFontScaleRecreatesTheActivityWithThatScale leaves this static at 1.5, which would
        // otherwise carry into later tests in the same sandbox.
        WebWithoutNativeActivity.fontScale = 1.0f;
    }

    @Test
    public void opensFullScreenIntoTheNotchWithItsLayout() {
        WebWithoutNativeActivity activity = start();
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                attributes.layoutInDisplayCutoutMode);
        assertEquals("", activity.getSupportActionBar().getTitle());
        assertTrue(activity.findViewById(R.id.privacy_webView).getParent() instanceof LinearLayout);
        // BaseSDK.getActivity reads this registration, so channel SDKs depend on the activity
        // recording itself during setup.
        assertSame(activity, XAndroidManager.getIns().getCurrActivity());
    }

    @Test
    public void loadsThePageWithTheConfigAndTheLoginValues() {
        // The time is taken in seconds before start, and the timestamp parameter must fall between
        // it and the time after loading, so the timestamp is epoch seconds.
        long before = System.currentTimeMillis() / 1000;
        WebWithoutNativeActivity activity = start();
        Uri url = Uri.parse(webView(activity).getLastLoadedUrl());
        // With no override, the two segments after agame hold the app id and channel id, here
        // 10001 and 1; the h5_debug case below shows this order with 5 and 6.
        assertEquals("https://h5.sample.example/h5/agame/10001/1", page(activity));
        assertEquals("com.fyd.mi", url.getQueryParameter("packageName"));
        assertEquals("1.0", url.getQueryParameter("versionName"));
        long timestamp = Long.parseLong(url.getQueryParameter("timestamp"));
        assertTrue(timestamp >= before && timestamp <= System.currentTimeMillis() / 1000);
        WebView view = activity.findViewById(R.id.privacy_webView);
        assertEquals(activity.getFilesDir() + "/webCache", view.getSettings().getDatabasePath());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void channelIdOfTheAppOverridesTheConfig() {
        Bundle metaData = new Bundle();
        // The value is stored as an int, and XAndroidUtils.getChannelId converts it with toString,
        // so 77 replaces 1 as the last path segment.
        metaData.putInt("channel_id", 77);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.fyd.mi").applicationInfo.metaData = metaData;
        assertEquals("https://h5.sample.example/h5/agame/10001/77", page(start()));
    }

    @Test
    public void h5UriReplacesTheTemplateAndH5DebugTurnsOnDebugging() throws Exception {
        // h5_uri replaces the whole template, and $appid inside it becomes app_id, 5; channel_id 6
        // appears nowhere because this template has no place for it.
        WebWithoutNativeActivity activity = startWithConfig("app_id=5\nchannel_id=6\nh5_uri=https://h5.test/$appid\n", false);
        assertEquals("https://h5.test/5", page(activity));
        assertNull(ShadowToast.getLatestToast());

        // Without h5_uri, the default template takes 5 and 6, and h5_debug=true both enables
        // debugging, which startWithConfig verifies, and shows a toast.
        activity = startWithConfig("app_id=5\nchannel_id=6\nh5_debug=true\n", true);
        assertEquals("https://h5.sample.example/h5/agame/5/6", page(activity));
        assertEquals("webview开启Debug！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksOpenTheirAppsOrAreLeftToTheWebView() {
        WebWithoutNativeActivity activity = start();
        WebView view = activity.findViewById(R.id.privacy_webView);
        WebViewClient client = webView(activity).getWebViewClient();
        String wechat = "w" + "e" + "i" + "x" + "i" + "n" + "://pay?id=1";
        String alipay = "a" + "l" + "i" + "p" + "a" + "y" + "s" + ":" + "/" + "/" + "p" + "l" + "a" + "t" + "f" + "o"
                + "r" + "m" + "a" + "p" + "i" + "/" + "s" + "t" + "artApp?id=1";

        // The wechat link is claimed whether or not its app is installed; with none installed, a
        // not-installed toast appears and nothing starts.
        assertTrue(client.shouldOverrideUrlLoading(view, wechat));
        assertEquals("未安装微信,请安装后再试!", ShadowToast.getTextOfLatestToast());
        // The alipay link is claimed only when some activity resolves it; until then it goes back
        // to the WebView.
        assertFalse(client.shouldOverrideUrlLoading(view, alipay));
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo wechatApp = new PackageInfo();
        wechatApp.packageName = "c" + "o" + "m" + "." + "t" + "e" + "n" + "c" + "e" + "n" + "t" + "." + "m" + "m";
        // Installing the package is enough for the wechat link, which then opens through an intent
        // carrying the full URL.
        shadowOf(activity.getPackageManager()).installPackage(wechatApp);
        assertTrue(client.shouldOverrideUrlLoading(view, wechat));
        assertEquals(Uri.parse(wechat), shadowOf(activity).getNextStartedActivity().getData());

        ResolveInfo alipayApp = new ResolveInfo();
        alipayApp.activityInfo = new android.content.pm.ActivityInfo();
        alipayApp.activityInfo.packageName = "pay.app";
        alipayApp.activityInfo.name = "pay.app.Main";
        // The handler is registered for a VIEW intent whose data is the URL up to artApp; once
        // that resolves, the link is claimed and the started intent still carries the full URL.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(alipay.substring(0, alipay.indexOf("artApp")))), alipayApp);
        assertTrue(client.shouldOverrideUrlLoading(view, alipay));
        assertEquals(Uri.parse(alipay), shadowOf(activity).getNextStartedActivity().getData());

        // Ordinary https links stay with the WebView, and none of the links above closed the
        // activity.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://h5.test/next"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void callBackAndCloseCloseTheActivity() {
        WebWithoutNativeActivity activity = start();
        // A null view is enough here, so handling these xdgame links doesn't touch the WebView;
        // both CallBack and Close finish the activity.
        assertTrue(webView(activity).getWebViewClient().shouldOverrideUrlLoading(null, "xdgame://CallBack"));
        assertTrue(activity.isFinishing());

        activity = start();
        assertTrue(webView(activity).getWebViewClient().shouldOverrideUrlLoading(null, "xdgame://Close"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setFontScaleRecreatesTheActivityWithThatScale() {
        WebWithoutNativeActivity activity = start();
        // Idling lets the recreation run. The new instance is found through XAndroidManager, where
        // it registered itself, and its resources must carry exactly 1.5.
        activity.setFontScale(1.5f);
        shadowOf(Looper.getMainLooper()).idle();
        WebWithoutNativeActivity recreated = (WebWithoutNativeActivity) XAndroidManager.getIns().getCurrActivity();
        assertNotSame(activity, recreated);
        assertEquals(1.5f, recreated.getResources().getConfiguration().fontScale, 0f);
    }

    @Test
    public void keyboardShrinksTheContentToTheVisibleFrameAndItGrowsBack() {
        WebWithoutNativeActivity activity = start();
        View child = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The root view's height is the full window height that resizeChild measures the visible
        // frame against.
        int fullHeight = child.getRootView().getHeight();
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());

        // The test relies on the visible frame following the display height. With half of it
        // hidden, more than a quarter is hidden, so the child takes the visible height. The layout
        // pass is dispatched by hand, since changing the display starts none.
        display.setHeight(fullHeight / 2);
        child.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(fullHeight / 2, child.getLayoutParams().height);

        // At full height nothing is hidden, so the child returns to MATCH_PARENT. Each step must
        // change the visible height, or resizeChild does nothing.
        display.setHeight(fullHeight);
        child.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, child.getLayoutParams().height);
    }
}
