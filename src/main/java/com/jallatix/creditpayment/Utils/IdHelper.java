/*
 * Looks up resource ids by name in the app's own package through Resources.getIdentifier. Each
 * public helper only fixes the resource type (layout, id, drawable, attr, string, style, anim). A
 * name with no match gives 0, which callers must check before they use the id.
 */
package com.jallatix.creditpayment.Utils;

import android.content.Context;

/**
 * Resource ids looked up by name (0 when there is none).
 */
public class IdHelper {
    private IdHelper() {
    }

    private static int id(Context context, String name, String type) {
        // The app's package name scopes the search, so framework resources in the android package
        // are not found through these helpers.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String layoutName) {
        return id(context, layoutName, "layout");
    }

    public static int getViewID(Context context, String idName) {
        return id(context, idName, "id");
    }

    public static int getDrawable(Context context, String drawableName) {
        return id(context, drawableName, "drawable");
    }

    public static int getAttr(Context context, String attrName) {
        return id(context, attrName, "attr");
    }

    public static int getString(Context context, String stringName) {
        return id(context, stringName, "string");
    }

    public static int getStyle(Context context, String styleName) {
        return id(context, styleName, "style");
    }

    public static int getAnim(Context context, String animName) {
        return id(context, animName, "anim");
    }
}
