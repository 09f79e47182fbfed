package com.sollanix.WhitedogMemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sollanix.WhitedogMemo.entity.Memo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MemoEditorActivityTest extends AppTestCase {
    private void takePhoto(MemoEditorActivity editor, byte[] jpeg) {
        editor.findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", jpeg));
    }

    @Test
    public void photoFromTheCameraIsStoredWithTheNewMemo() {
        MemoEditorActivity editor = Robolectric.setupActivity(MemoEditorActivity.class);
        ((TextView) editor.findViewById(R.id.body)).setText("short");
        takePhoto(editor, new byte[] {1, 2, 3});
        editor.findViewById(R.id.save).performClick();

        Memo saved = em().find(Memo.class, 2L);
        assertEquals("short", saved.getTitle());
        assertArrayEquals(new byte[] {1, 2, 3}, saved.getPicture().getBin());
    }

    @Test
    public void editFromTheViewUpdatesBodyAndPictureAndKeepsCreatedAt() {
        Memo memo = saveMemo("before", 1000L, new byte[] {1});
        MemoViewActivity view = (MemoViewActivity) Robolectric.buildActivity(MemoViewActivity.class,
            new Intent().putExtra("id", memo.getId())).setup().get();
        view.findViewById(R.id.edit).performClick();

        MemoEditorActivity editor = Robolectric.buildActivity(MemoEditorActivity.class,
            shadowOf(view).getNextStartedActivity()).setup().get();
        TextView body = (TextView) editor.findViewById(R.id.body);
        assertEquals("before", body.getText().toString());
        body.setText("after");
        takePhoto(editor, new byte[] {2});
        editor.findViewById(R.id.save).performClick();

        Memo saved = em().find(Memo.class, memo.getId());
        assertEquals("after", saved.getBody());
        assertEquals(1000L, (long) saved.getCreatedAt());
        assertTrue(saved.getUpdatedAt() > 1000L);
        assertArrayEquals(new byte[] {2}, saved.getPicture().getBin());
        assertEquals(1, pictureRows());
    }

    @Test
    public void cancelLeavesWithoutSaving() {
        Memo seed = seedMemo();
        MemoEditorActivity editor = Robolectric.buildActivity(MemoEditorActivity.class,
            new Intent().putExtra("id", seed.getId())).setup().get();
        ((TextView) editor.findViewById(R.id.body)).setText("changed");
        editor.findViewById(R.id.cancel).performClick();

        assertTrue(editor.isFinishing());
        assertEquals(seed.getBody(), em().find(Memo.class, seed.getId()).getBody());
        assertEquals(1, em().count(Memo.class, false));
    }
}
