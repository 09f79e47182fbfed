/*
 * Draws the 1x4 widget the same way as the 1x2 one, stepping the widget's saved memo position by
 * one per redraw with wrap-around. It uses its own layout and wider balloon images, and shows an
 * indicator when the memo has attachments. Tapping opens the shown memo in the viewer, or the
 * editor when no memo is found. Position and image choices are read from and written back to
 * AppWidgetConfigure's preferences.
 */
package com.sollanix.WhitedogMemo.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.sollanix.WhitedogMemo.EntityManager;
import com.sollanix.WhitedogMemo.MemoEditorActivity;
import com.sollanix.WhitedogMemo.MemoViewActivity;
import com.sollanix.WhitedogMemo.R;
import com.sollanix.WhitedogMemo.entity.Memo;

import java.util.HashMap;
import java.util.Map;

/**
 * 1x4のウィジット用プロバイダー
 */
public class AppWidget1x4Provider extends AbstractAppWidgetProvider {
    /**
     * Same mascot drawables as the 1x2 widget; the stored id must be one of keys 1 to 5, since a
     * missing key yields null that cannot be unboxed.
     */
    private static Map<Integer, Integer> sMascotImageConvertTable = new HashMap<Integer, Integer>() {
        {
            put(AppWidgetConfigure.MASCOT_01, R.drawable.cat_img01_1_1);
            put(AppWidgetConfigure.MASCOT_02, R.drawable.cat_img02_1_1);
            put(AppWidgetConfigure.MASCOT_03, R.drawable.cat_img03_1_1);
            put(AppWidgetConfigure.MASCOT_04, R.drawable.cat_img04_1_1);
            put(AppWidgetConfigure.MASCOT_05, R.drawable.cat_img05_1_1);
        }
    };

    /**
     * Balloon drawables sized for the 1x4 layout.
     */
    private static Map<Integer, Integer> sBalloonImageConvertTable = new HashMap<Integer, Integer>() {
        {
            put(AppWidgetConfigure.BALLOON_01, R.drawable.balloon_img01_1_3);
            put(AppWidgetConfigure.BALLOON_02, R.drawable.balloon_img02_1_3);
            put(AppWidgetConfigure.BALLOON_03, R.drawable.balloon_img03_1_3);
        }
    };

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        EntityManager em = EntityManager.getInstance(context);
        RemoteViews views = createViews(context, appWidgetId);
        Intent intent = new Intent();

        int numOfMemo = em.count(Memo.class, true);
        long number = AppWidgetConfigure.loadMemoNumber(context, appWidgetId);
        // Example: with 4 memos, a saved position of 4 wraps to 0, so memo 1 is shown as "1/4"; a
        // saved 2 shows "3/4".
        if (number >= numOfMemo) {
            number = 0;
        }
        number += 1;

        Memo memo = em.retrieveMemo(number);
        if (memo == null) {
            // Reset to 0 so the next redraw asks for memo 1 again; the tap then opens the editor.
            number = 0;
            views.setTextViewText(R.id.content, context.getString(R.string.appwidget_nothing_memo));
            views.setTextViewText(R.id.numOfMemo, "");
            intent.setClass(context, MemoEditorActivity.class);
        } else {
            views.setTextViewText(R.id.content, memo.getBody());
            String numOfMemoString = String.format("%d/%d", number, numOfMemo);
            views.setTextViewText(R.id.numOfMemo, numOfMemoString);
            intent.setClass(context, MemoViewActivity.class);
            intent.putExtra("id", memo.getId());
            //添付ファイルが存在している場合、添付ファイルのインジケーターを表示する
            if (memo.isAttached()) {
                // INVISIBLE rather than GONE keeps the indicator's space, so the layout does not
                // shift between memos with and without attachments.
                views.setViewVisibility(R.id.attached, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.attached, View.INVISIBLE);
            }
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The widget id as request code gives each widget its own PendingIntent;
        // FLAG_UPDATE_CURRENT replaces the memo id extra on it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.container, pendingIntent);

        // The saved position is what the next redraw advances from.
        AppWidgetConfigure.saveMemoNumber(context, appWidgetId, number);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    protected static RemoteViews createViews(Context context, int appWidgetId){
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_1x4);
        views.setImageViewResource(R.id.mascot, sMascotImageConvertTable.get(AppWidgetConfigure.loadMascotId(context, appWidgetId)));
        views.setImageViewResource(R.id.balloon, sBalloonImageConvertTable.get(AppWidgetConfigure.loadBalloonId(context, appWidgetId)));
        return views;
    }
}
