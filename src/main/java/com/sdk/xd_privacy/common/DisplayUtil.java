/*
 * Applies a font scale in three ways. attachBaseContext derives a context with the scale for an
 * activity being created, getResources writes the scale into an existing Resources in place, and
 * recreate restarts the activity so a new base context is built.
 */
package com.sdk.xd_privacy.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class DisplayUtil {

    /**
     * Gives the resources with that font scale in their configuration.
     */
    public static Resources getResources(Context context, Resources resources, float fontScale) {
        // Comparing first leaves the Resources untouched when the scale already matches.
        if (resources.getConfiguration().fontScale != fontScale) {
            Configuration config = new Configuration(resources.getConfiguration());
            config.fontScale = fontScale;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Gives a context made with that font scale, for attachBaseContext.
     */
    public static Context attachBaseContext(Context context, float fontScale) {
        // Copying leaves the context's own configuration as it was, so only the returned context
        // sees the new scale.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.fontScale = fontScale;
        return context.createConfigurationContext(config);
    }

    public static void recreate(Activity activity) {
        activity.recreate();
    }
}
