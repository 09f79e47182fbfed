/*
 * Stand-in for the Flurry analytics SDK, which the package registry here does not serve. It keeps
 * the two calls CameraActivity makes and sends nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;

/**
 * Both session calls have empty bodies, so unlike real Flurry, no analytics session ever opens or
 * closes.
 */
public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }
}
