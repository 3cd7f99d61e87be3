/*
 * Keeps one Typeface per asset file name in a static map shared by every caller, creating it from
 * the assets on first request and returning that same instance afterwards.
 */
package jn.app.countryallinone.Service;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads typefaces from the assets folder by file name, once each.
 */
public class FontManager {

    private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

    /**
     * Synchronized, so two callers asking for a new name at once cannot both create it and store
     * different instances.
     */
    public static synchronized Typeface get(String name, Context context) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), name);
            cache.put(name, typeface);
        }
        return typeface;
    }
}
