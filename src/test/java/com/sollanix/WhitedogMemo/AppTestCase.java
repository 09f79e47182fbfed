package com.sollanix.WhitedogMemo;

import android.content.Context;
import android.database.DatabaseUtils;

import com.sollanix.WhitedogMemo.entity.Memo;
import com.sollanix.WhitedogMemo.entity.Picture;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test gets a new application and database, so the process-wide EntityManager of the last
 * one is dropped after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Context context = RuntimeEnvironment.getApplication();

    @After
    public void dropEntityManager() {
        EntityManager.instance = null;
    }

    protected EntityManager em() {
        return EntityManager.getInstance(context);
    }

    /** Stores a memo as the editor does, with a picture when bin is given. */
    protected Memo saveMemo(String body, long createdAt, byte[] bin) {
        Memo memo = new Memo().setTitle(body).setBody(body).setCreatedAt(createdAt).setUpdatedAt(createdAt);
        if (bin != null) {
            memo.setPicture(new Picture().setMemo(memo).setBin(bin));
        }
        return em().save(memo);
    }

    protected long pictureRows() {
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "picture");
        } finally {
            helper.close();
        }
    }

    protected Memo seedMemo() {
        return em().find(Memo.class, 1L);
    }
}
