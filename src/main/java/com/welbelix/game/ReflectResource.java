/*
 * Inflates layouts named at run time from one package's Resources; getInstance builds a new holder
 * on each call.
 */
package com.welbelix.game;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Finds resources by name through Resources.getIdentifier, so that no R class is needed.
 */
public class ReflectResource {
    private final Resources resources;
    private final String packageName;

    private ReflectResource(Resources resources, String packageName) {
        this.resources = resources;
        this.packageName = packageName;
    }

    public static ReflectResource getInstance(Resources resources, String packageName) {
        return new ReflectResource(resources, packageName);
    }

    public View getResApkLayoutView(Context context, String layoutName) {
        // getIdentifier answers 0 for an unknown name, so a wrong name fails at inflation.
        int id = resources.getIdentifier(layoutName, "layout", packageName);
        // With a null root, the layout root's own layout attributes are dropped, so the caller
        // gives layout params when adding the view.
        return LayoutInflater.from(context).inflate(id, null);
    }
}
