/*
 * Shared base for the 1x2 and 1x4 widget providers. An update makes sure AppWidgetUpdateService is
 * running, and deleting widgets erases their saved settings. Removing the last widget stops the
 * service, which is one instance shared by both sizes. Subclasses call super.onUpdate first, then
 * redraw each widget with their own static updateAppWidget.
 */
package com.sollanix.WhitedogMemo.appwidget;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public abstract class AbstractAppWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so the check finds the update service
        // however many others run; the loop keeps going after a match, which only sets the flag
        // again.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(AppWidgetUpdateService.class.getName())) {
                isRunning = true;
            }
        }
        if (!isRunning) {
            context.startService(new Intent(context, AppWidgetUpdateService.class));
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Each removed widget's five saved values (memo position, mascot, balloon, interval,
            // tick count) are erased from the shared preferences file.
            AppWidgetConfigure.delete(context, appWidgetId);
        }
    }

    @Override
    public void onDisabled(Context context) {
        // The platform calls this when the last widget of this provider is removed. The service is
        // shared, so it is stopped only when no widget of either size remains.
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager.getAppWidgetIds(new ComponentName(context, AppWidget1x2Provider.class)).length == 0
                && manager.getAppWidgetIds(new ComponentName(context, AppWidget1x4Provider.class)).length == 0) {
            context.getApplicationContext().stopService(new Intent(context, AppWidgetUpdateService.class));
        }
    }

    /**
     * 何もしない。実際の更新処理は各サイズのProviderが同名のstaticメソッドで行う。
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
    }
}
