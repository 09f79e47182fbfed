/*
 * Draws the 1x2 widget. Each redraw advances the widget's saved memo position by one, wrapping
 * after the last memo, and shows that memo's body with an "n/total" counter over the mascot and
 * balloon images chosen on the configuration screen. Tapping opens the shown memo, or the editor
 * when there is none. Position and image choices live in AppWidgetConfigure's preferences, so the
 * platform's onUpdate, the periodic receiver and the configuration screen all step the same
 * counter.
 */
package com.sollanix.WhitedogMemo.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.sollanix.WhitedogMemo.EntityManager;
import com.sollanix.WhitedogMemo.MemoEditorActivity;
import com.sollanix.WhitedogMemo.MemoViewActivity;
import com.sollanix.WhitedogMemo.R;
import com.sollanix.WhitedogMemo.entity.Memo;

import java.util.HashMap;
import java.util.Map;

/**
 * 1x2のウィジット用プロバイダー
 */
public class AppWidget1x2Provider extends AbstractAppWidgetProvider {
    /**
     * Maps a stored mascot setting (1 to 5) to its drawable; loadMascotId must return one of these
     * keys, since a missing key gives null, which cannot be unboxed for setImageViewResource.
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
     * Balloon setting (1 to 3) to the drawables sized for this layout.
     */
    private static Map<Integer, Integer> sBalloonImageConvertTable = new HashMap<Integer, Integer>() {
        {
            put(AppWidgetConfigure.BALLOON_01, R.drawable.balloon_img01_1_2);
            put(AppWidgetConfigure.BALLOON_02, R.drawable.balloon_img02_1_2);
            put(AppWidgetConfigure.BALLOON_03, R.drawable.balloon_img03_1_2);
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
        // Example: with 3 memos, a saved 3 wraps to 0 and memo 1 is shown; a saved 1 shows memo 2.
        // With interval 0, loadMemoNumber returns 0, so such a widget always shows memo 1.
        if (number >= numOfMemo) {
            number = 0;
        }
        number += 1;

        Memo memo = em.retrieveMemo(number);
        // With no memo at this position (for instance none exist, so 0 >= 0 wraps and memo 1 is
        // asked for), the position is reset to 0 so the next redraw starts again from 1.
        if (memo == null) {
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
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The widget id as request code keeps one PendingIntent per widget, and
        // FLAG_UPDATE_CURRENT swaps in the new memo id extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.container, pendingIntent);

        AppWidgetConfigure.saveMemoNumber(context, appWidgetId, number);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    protected static RemoteViews createViews(Context context, int appWidgetId){
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_1x2);
        views.setImageViewResource(R.id.mascot, sMascotImageConvertTable.get(AppWidgetConfigure.loadMascotId(context, appWidgetId)));
        views.setImageViewResource(R.id.balloon, sBalloonImageConvertTable.get(AppWidgetConfigure.loadBalloonId(context, appWidgetId)));
        return views;
    }
}
