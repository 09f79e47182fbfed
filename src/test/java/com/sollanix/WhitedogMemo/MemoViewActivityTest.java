package com.sollanix.WhitedogMemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sollanix.WhitedogMemo.entity.Memo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MemoViewActivityTest extends AppTestCase {
    private MemoViewActivity open(Memo memo) {
        return (MemoViewActivity) Robolectric.buildActivity(MemoViewActivity.class,
            new Intent().putExtra("id", memo.getId())).setup().get();
    }

    private String text(MemoViewActivity view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void viewShowsTheMemoAndHomeGoesToTheList() {
        Memo memo = saveMemo("body text", 1000L, new byte[] {1});
        MemoViewActivity view = open(memo);

        assertEquals("body text", text(view, R.id.body));
        assertEquals(memo.getFormattedCreatedAt(), text(view, R.id.createdAt));
        assertEquals(memo.getFormattedUpdatedAt(), text(view, R.id.updatedAt));
        assertEquals(View.VISIBLE, view.findViewById(R.id.picture).getVisibility());
        assertEquals(View.GONE, open(seedMemo()).findViewById(R.id.picture).getVisibility());

        view.findViewById(R.id.home).performClick();
        assertEquals(MemoListActivity.class.getName(),
            shadowOf(view).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteRemovesTheMemoAndItsPicture() {
        Memo memo = saveMemo("to delete", 1000L, new byte[] {1});
        MemoViewActivity view = open(memo);
        view.findViewById(R.id.delete).performClick();

        assertTrue(view.isFinishing());
        assertNull(em().find(Memo.class, memo.getId()));
        assertEquals(0, pictureRows());
        assertEquals(1, em().retrieveMemos().size());
    }
}
