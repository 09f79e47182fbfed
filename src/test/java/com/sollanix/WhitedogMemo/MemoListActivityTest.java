package com.sollanix.WhitedogMemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sollanix.WhitedogMemo.entity.Memo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class MemoListActivityTest extends AppTestCase {
    private ListView rows(MemoListActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        shadowOf(list).populateItems();
        return list;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherOpensOnTheSeedMemo() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MemoListActivity activity = (MemoListActivity) Robolectric.buildActivity(MemoListActivity.class, launch).setup().get();

        ListView list = rows(activity);
        assertEquals(1, list.getChildCount());
        String title = text(list.getChildAt(0), R.id.title);
        System.out.println("MemoListActivity shows: " + title);
        assertEquals(context.getString(R.string.content_pre_text).substring(0, 20), title);
    }

    @Test
    public void listShowsNewestFirstWithPictureMarkAndOpensTheTappedMemo() {
        Memo older = saveMemo("older", 1000L, new byte[] {1});
        saveMemo("newer", System.currentTimeMillis() + 60000L, null);
        MemoListActivity activity = Robolectric.setupActivity(MemoListActivity.class);

        ListView list = rows(activity);
        assertEquals(3, list.getChildCount());
        assertEquals("newer", text(list.getChildAt(0), R.id.title));
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.attached).getVisibility());
        assertEquals("older", text(list.getChildAt(2), R.id.title));
        assertEquals(older.getFormattedUpdatedAt(), text(list.getChildAt(2), R.id.updatedAt));
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.attached).getVisibility());

        shadowOf(list).performItemClick(2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemoViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals((long) older.getId(), started.getLongExtra("id", 0));
    }

    @Test
    public void newMemoButtonOpensAnEmptyEditorAndTheListShowsTheSavedMemo() {
        ActivityController<MemoListActivity> list = Robolectric.buildActivity(MemoListActivity.class).setup();
        list.get().findViewById(R.id.create).performClick();
        Intent started = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(MemoEditorActivity.class.getName(), started.getComponent().getClassName());
        assertNull(started.getExtras());

        MemoEditorActivity editor = Robolectric.buildActivity(MemoEditorActivity.class, started).setup().get();
        ((TextView) editor.findViewById(R.id.body)).setText("a memo written today, longer than a title");
        editor.findViewById(R.id.save).performClick();

        list.pause().resume();
        assertEquals("a memo written today", text(rows(list.get()).getChildAt(0), R.id.title));
    }

    @Test
    public void feedbackMenuAsksThenOpensTheMailChooser() {
        MemoListActivity activity = Robolectric.setupActivity(MemoListActivity.class);
        shadowOf(activity).clickMenuItem(R.id.feedback);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity).clickMenuItem(R.id.feedback);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:feedback@example.com?subject=Feedback on Whitedog Memo"), mail.getData());
    }
}
