package com.sollanix.WhitedogMemo.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollanix.WhitedogMemo.AppTestCase;
import com.sollanix.WhitedogMemo.MemoEditorActivity;
import com.sollanix.WhitedogMemo.MemoViewActivity;
import com.sollanix.WhitedogMemo.R;
import com.sollanix.WhitedogMemo.entity.Memo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

public class AppWidgetTest extends AppTestCase {
    private final AppWidgetManager manager = AppWidgetManager.getInstance(context);
    private final ShadowAppWidgetManager widgets = shadowOf(manager);

    private String content(int widgetId) {
        View view = widgets.getViewFor(widgetId);
        return ((TextView) view.findViewById(R.id.content)).getText() + " "
            + ((TextView) view.findViewById(R.id.numOfMemo)).getText();
    }

    private Intent tap(int widgetId) {
        widgets.getViewFor(widgetId).findViewById(R.id.container).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf((Application) context).getNextStartedActivity();
    }

    @Test
    public void widgetShowsTheNextMemoAndATapOpensIt() {
        Memo memo = saveMemo("with a picture", System.currentTimeMillis() + 60000L, new byte[] {1});
        int id = widgets.createWidget(AppWidget1x4Provider.class, R.layout.appwidget_1x4);
        assertTrue(content(id).endsWith(" 1/2"));
        assertEquals(View.INVISIBLE, widgets.getViewFor(id).findViewById(R.id.attached).getVisibility());

        AppWidgetConfigure.saveInterval(context, id, 1);
        AppWidget1x4Provider.updateAppWidget(context, manager, id);
        assertEquals("with a picture 2/2", content(id));
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.attached).getVisibility());

        Intent opened = tap(id);
        assertEquals(MemoViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals((long) memo.getId(), opened.getLongExtra("id", 0));
    }

    @Test
    public void widgetWithoutMemosOpensTheEditor() {
        em().delete(Memo.class, 1L);
        int id = widgets.createWidget(AppWidget1x2Provider.class, R.layout.appwidget_1x2);
        assertEquals(context.getString(R.string.appwidget_nothing_memo) + " ", content(id));
        assertEquals(MemoEditorActivity.class.getName(), tap(id).getComponent().getClassName());
    }

    @Test
    public void configureOkSavesRedrawsAndReturnsTheWidgetId() {
        int id = widgets.createWidget(AppWidget1x4Provider.class, R.layout.appwidget_1x4);
        AppWidget1x4Configure configure = Robolectric.buildActivity(AppWidget1x4Configure.class,
            new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        configure.findViewById(R.id.mascotView03).performClick();
        configure.findViewById(R.id.balloonView02).performClick();
        configure.findViewById(R.id.updateIntervalAdd).performClick();
        configure.findViewById(R.id.updateIntervalAdd).performClick();
        configure.findViewById(R.id.updateIntervalSubstract).performClick();
        assertEquals(View.VISIBLE, configure.findViewById(R.id.mascotSelected03).getVisibility());
        assertEquals(View.INVISIBLE, configure.findViewById(R.id.mascotSelected01).getVisibility());
        assertEquals("1 min", ((TextView) configure.findViewById(R.id.updateIntervalValue)).getText().toString());
        configure.findViewById(R.id.ok).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertEquals(id, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(1, AppWidgetConfigure.loadInterval(context, id));
        View view = widgets.getViewFor(id);
        assertEquals(R.drawable.cat_img03_1_1,
            shadowOf(((ImageView) view.findViewById(R.id.mascot)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.balloon_img02_1_3,
            shadowOf(((ImageView) view.findViewById(R.id.balloon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void configureCancelOrNoWidgetIdReturnsCanceled() {
        AppWidget1x2Configure configure = Robolectric.buildActivity(AppWidget1x2Configure.class,
            new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5)).setup().get();
        configure.findViewById(R.id.cancel).performClick();
        assertTrue(configure.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(configure).getResultCode());

        configure = Robolectric.setupActivity(AppWidget1x2Configure.class);
        assertTrue(configure.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(configure).getResultCode());
    }

    @Test
    public void serviceTicksRotateWidgetsByTheirInterval() {
        saveMemo("second", System.currentTimeMillis() + 60000L, null);
        int rotating = widgets.createWidget(AppWidget1x2Provider.class, R.layout.appwidget_1x2);
        int still = widgets.createWidget(AppWidget1x4Provider.class, R.layout.appwidget_1x4);
        Intent started = shadowOf((Application) context).getNextStartedService();
        assertEquals(AppWidgetUpdateService.class.getName(), started.getComponent().getClassName());
        AppWidgetConfigure.saveInterval(context, rotating, 2);

        Robolectric.setupService(AppWidgetUpdateService.class);
        String[] expected = {"1/2", "1/2", "2/2", "2/2", "1/2"};
        for (String numOfMemo : expected) {
            context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            ShadowLooper.idleMainLooper();
            assertTrue(content(rotating).endsWith(" " + numOfMemo));
            assertTrue(content(still).endsWith(" 1/2"));
        }
    }

    @Test
    public void removalClearsSettingsAndTheLastStopsTheService() {
        AppWidgetConfigure.saveInterval(context, 7, 3);
        AppWidgetConfigure.saveMascotId(context, 7, AppWidgetConfigure.MASCOT_04);
        AppWidgetConfigure.saveElapseTime(context, 7, 2);
        AppWidget1x2Provider provider = new AppWidget1x2Provider();
        provider.onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        assertEquals(AppWidgetConfigure.INVALID_INTERVAL, AppWidgetConfigure.loadInterval(context, 7));
        assertEquals(AppWidgetConfigure.DEFAULT_MASCOT_ID, AppWidgetConfigure.loadMascotId(context, 7));
        assertEquals(AppWidgetConfigure.DEFAULT_ELAPSE_TIME, AppWidgetConfigure.loadElapseTime(context, 7));

        provider.onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        Intent stopped = shadowOf((Application) context).getNextStoppedService();
        assertEquals(AppWidgetUpdateService.class.getName(), stopped.getComponent().getClassName());

        // The service is shared: a remaining widget of the other size keeps it running.
        widgets.createWidget(AppWidget1x4Provider.class, R.layout.appwidget_1x4);
        provider.onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertNull(shadowOf((Application) context).getNextStoppedService());
    }
}
