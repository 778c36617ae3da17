/*
 * Loads a properties file bundled in the app's assets.
 */
package com.xd.properties;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {

    /**
     * Loads the named file from the app's assets; a missing file gives empty properties.
     */
    public static Properties loadProperties(Context context, String fileName) {
        Properties properties = new Properties();
        // try-with-resources closes the asset stream whether or not loading succeeds.
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(in);
        } catch (IOException e) {
            // Any IOException, from a missing or unreadable file, is only logged; keys read before
            // the failure stay in the returned properties.
            Log.e("PropertiesUtils", "cannot load " + fileName, e);
        }
        return properties;
    }
}
