/*
 * Small helpers for strings and URLs. getUrlWithParams reflects over LoginDTO's declared instance
 * fields, so a field added there becomes a query parameter with no change here.
 */
package com.xd;

import android.net.Uri;

import com.xdgame.module.login.dto.LoginDTO;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class XUtils {

    public static boolean isEmpty(String s) {
        // Only null and the empty string count as empty; a single space does not.
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * Appends each non-null value of the DTO to the URL as a query parameter named after its field.
     */
    public static String getUrlWithParams(String url, LoginDTO dto) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        try {
            // getDeclaredFields returns fields in no fixed order, so the order of the parameters
            // in the URL may vary.
            for (Field field : LoginDTO.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // The fields are private, so access must be opened before reading them.
                field.setAccessible(true);
                Object value = field.get(dto);
                // A field never set, such as a missing timestamp, adds no parameter at all.
                if (value != null) {
                    builder.appendQueryParameter(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return builder.build().toString();
    }
}
