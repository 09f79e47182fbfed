/*
 * Configuration screen for the 1x4 widget; after the base class saves the choices on OK, it
 * redraws that widget with the 1x4 layout.
 */
package com.sollanix.WhitedogMemo.appwidget;

import android.appwidget.AppWidgetManager;

/**
 * 1x4ウィジットの設定を行うActivity
 */
public class AppWidget1x4Configure extends AppWidgetConfigure {

    @Override
    protected void updateProvider() {
        AppWidget1x4Provider.updateAppWidget(this, AppWidgetManager.getInstance(this), mAppWidgetId);
    }
}
