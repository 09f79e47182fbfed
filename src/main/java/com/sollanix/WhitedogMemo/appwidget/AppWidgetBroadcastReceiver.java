/*
 * Counts broadcasts per widget and redraws a widget of either size, moving it to the next memo,
 * once more broadcasts have arrived than its configured interval. Each widget's tick count is kept
 * in AppWidgetConfigure's preferences and reset to 1 after a redraw. Widgets with interval 0 are
 * skipped and their count is left untouched.
 */
package com.sollanix.WhitedogMemo.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * ブロードキャストを受け取り、経過時間に応じてウィジットを更新するReceiver
 */
public class AppWidgetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        //1x2ウィジット
        for (int appWidgetId : appWidgetManager.getAppWidgetIds(new ComponentName(context, AppWidget1x2Provider.class))) {
            int interval = AppWidgetConfigure.loadInterval(context, appWidgetId);
            //更新間隔が0のウィジットは更新しない
            if (interval != AppWidgetConfigure.INVALID_INTERVAL) {
                int elapseTime = AppWidgetConfigure.loadElapseTime(context, appWidgetId);
                ++elapseTime;
                // Example: interval 3 and a fresh count of 0 give 1, 2, 3 on three broadcasts;
                // then 4 exceeds 3 and triggers a redraw with the count back at 1, so later
                // redraws come every third broadcast.
                if (interval < elapseTime) {
                    elapseTime = 1;
                    AppWidget1x2Provider.updateAppWidget(context, appWidgetManager, appWidgetId);
                }
                AppWidgetConfigure.saveElapseTime(context, appWidgetId, elapseTime);
            }
        }

        //1x4ウィジット
        for (int appWidgetId : appWidgetManager.getAppWidgetIds(new ComponentName(context, AppWidget1x4Provider.class))) {
            int interval = AppWidgetConfigure.loadInterval(context, appWidgetId);
            //更新間隔が0のウィジットは更新しない
            if (interval != AppWidgetConfigure.INVALID_INTERVAL) {
                int elapseTime = AppWidgetConfigure.loadElapseTime(context, appWidgetId);
                ++elapseTime;
                if (interval < elapseTime) {
                    elapseTime = 1;
                    AppWidget1x4Provider.updateAppWidget(context, appWidgetManager, appWidgetId);
                }
                AppWidgetConfigure.saveElapseTime(context, appWidgetId, elapseTime);
            }
        }
    }
}
