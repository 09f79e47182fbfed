package com.sollanix.WhitedogMemo.appwidget;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Runs while widgets exist and hands the system's minute tick to AppWidgetBroadcastReceiver, which
 * counts the update intervals in minutes.
 */
public class AppWidgetUpdateService extends Service {
    private AppWidgetBroadcastReceiver mReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // ACTION_TIME_TICK reaches only receivers registered at run time, not ones in the manifest.
        mReceiver = new AppWidgetBroadcastReceiver();
        registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
