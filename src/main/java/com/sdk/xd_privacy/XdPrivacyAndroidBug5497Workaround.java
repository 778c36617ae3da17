/*
 * assistActivity hooks resizeChild to the layout passes of the content view's first child. That
 * child must already exist, so call it after setContentView; otherwise getChildAt gives null and
 * the constructor throws. resizeChild measures the window's visible frame, and only when its
 * height has changed since the last pass does it reset the child's height and request layout. The
 * listener keeps the instance alive, so nothing needs to be returned.
 */
package com.sdk.xd_privacy;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * With the soft keyboard up, the content's child takes the height of the visible frame, so the
 * keyboard does not cover it; when the keyboard goes, the child fills the content again.
 */
public class XdPrivacyAndroidBug5497Workaround {
    private final View child;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new XdPrivacyAndroidBug5497Workaround(activity);
    }

    private XdPrivacyAndroidBug5497Workaround(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    private void resizeChild() {
        Rect frame = new Rect();
        child.getWindowVisibleDisplayFrame(frame);
        int usableHeight = frame.height();
        // requestLayout brings another layout pass, and skipping an unchanged height ends that
        // chain instead of resizing on every pass.
        if (usableHeight != usableHeightPrevious) {
            int fullHeight = child.getRootView().getHeight();
            // The keyboard is taken to be up when it hides more than a quarter of the window.
            boolean keyboardUp = fullHeight - usableHeight > fullHeight / 4;
            // With a 2000-pixel root and 1100 visible, 900 > 500 gives the child height 1100; with
            // 1950 visible, 50 ≤ 500 gives MATCH_PARENT.
            child.getLayoutParams().height = keyboardUp ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
            child.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
