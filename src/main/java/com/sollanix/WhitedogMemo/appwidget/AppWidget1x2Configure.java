/*
 * Configuration screen for the 1x2 widget; after the base class saves the choices on OK, it
 * redraws that widget with the 1x2 layout.
 */
package com.sollanix.WhitedogMemo.appwidget;

import android.appwidget.AppWidgetManager;

/**
 * 1x2ウィジットの設定を行うActivity
 */
public class AppWidget1x2Configure extends AppWidgetConfigure {

    @Override
    protected void updateProvider() {
        AppWidget1x2Provider.updateAppWidget(this, AppWidgetManager.getInstance(this), mAppWidgetId);
    }
}
