/*
 * Reads and writes memos and their pictures in the database opened by DatabaseHelper, mapping rows
 * to Memo and Picture objects. One shared instance is built lazily from the application context.
 * save chooses insert or update by isNew, and the memo paths also save the attached picture inside
 * the memo's own transaction. retrieveMemos lists memos newest first, while retrieveMemo counts
 * positions oldest first.
 */
package com.sollanix.WhitedogMemo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sollanix.WhitedogMemo.entity.Memo;
import com.sollanix.WhitedogMemo.entity.Picture;

import java.util.ArrayList;
import java.util.List;

public class EntityManager {
    private DatabaseHelper dbh;
    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * built instance.
     */
    protected static volatile EntityManager instance;

    private EntityManager(Context context) {
        // The application context is used, so the helper does not hold the caller's activity.
        dbh = new DatabaseHelper(context.getApplicationContext());
    }

    public static EntityManager getInstance(Context context) {
        if ( instance == null ) {
            synchronized ( EntityManager.class ) {
                if ( instance == null ) {
                    instance = new EntityManager(context);
                }
            }
        }

        return instance;
    }

    public List<Memo> retrieveMemos() {
        final SQLiteDatabase db = dbh.getReadableDatabase();
        List<Memo> memos = new ArrayList<Memo>();
        // The LEFT JOIN yields one row per memo-picture pair, so a memo with several picture rows
        // appears once per row. Memos without a picture still appear. The body is not loaded here.
        final String sql = new StringBuilder()
            .append("SELECT memo._id,memo.title,memo.password,memo.updated_at,picture._id FROM memo")
            .append(" LEFT JOIN picture ON memo._id = picture.memo_id")
            .append(" ORDER BY memo.created_at DESC,memo._id DESC")
            .toString();

        Cursor c = db.rawQuery(sql, null);
        try {
            for ( boolean valid = c.moveToFirst(); valid; valid = c.moveToNext() ) {
                final Memo memo = new Memo();
                final Picture picture = new Picture();
                memo.setTitle(c.getString(1))
                    .setPassword(c.getString(2))
                    .setUpdatedAt(c.getLong(3))
                    .setId(c.getLong(0));

                // A memo with no picture has NULL in column 4, which reads as 0, so 0 means
                // nothing is attached.
                if ( c.getLong(4) != 0 ) {
                    picture.setId(c.getLong(4));
                    memo.setPicture(picture);
                }

                memos.add(memo);
            }
        } finally {
            c.close();
        }

        return memos;
    }

    public Memo save(final Memo memo) {
        return memo.isNew() ? insert(memo) : update(memo);
    }

    public Picture save(final Picture picture) {
        return picture.isNew() ? insert(picture) : update(picture);
    }

    private Memo insert(final Memo memo) {
        final SQLiteDatabase db = dbh.getWritableDatabase();
        // Password is not written, so a new memo starts with a NULL password.
        final String sql = "INSERT INTO memo (title,body,created_at,updated_at) VALUES (?, ?, ?, ?)";

        db.beginTransaction();
        try {
            final SQLiteStatement stmt = db.compileStatement(sql);
            stmt.bindString(1, memo.getTitle());
            stmt.bindString(2, memo.getBody());
            stmt.bindLong(3, memo.getCreatedAt());
            stmt.bindLong(4, memo.getUpdatedAt());
            // The id is set before the picture insert, which binds picture.getMemo().getId() as
            // memo_id.
            memo.setId(stmt.executeInsert());
            stmt.close();
            if ( memo.isAttached() ) {
                // This call opens a nested transaction that commits only with the outer one, so
                // the memo row and picture row are kept or rolled back together.
                insert(memo.getPicture());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return memo;
    }

    private Picture insert(final Picture picture) {
        final SQLiteDatabase db = dbh.getWritableDatabase();
        final String sql = "INSERT INTO picture (bin,memo_id) VALUES (?, ?)";

        db.beginTransaction();
        try {
            final SQLiteStatement stmt = db.compileStatement(sql);
            stmt.bindBlob(1, picture.getBin());
            stmt.bindLong(2, picture.getMemo().getId());
            picture.setId(stmt.executeInsert());
            stmt.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return picture;
    }

    private Memo update(final Memo memo) {
        SQLiteDatabase db = dbh.getWritableDatabase();
        db.beginTransaction();
        try {
            final ContentValues values = new ContentValues();
            values.put("title", memo.getTitle());
            values.put("body", memo.getBody());
            // created_at and password are left as stored.
            values.put("updated_at", memo.getUpdatedAt());
            db.update("memo", values, "_id=?", new String[]{memo.getId().toString()});
            if ( memo.isAttached() ) {
                // save inserts a new picture and updates one that is already stored.
                save(memo.getPicture());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return memo;
    }

    private Picture update(final Picture picture) {
        SQLiteDatabase db = dbh.getWritableDatabase();
        db.beginTransaction();
        try {
            final ContentValues values = new ContentValues();
            // Only the blob changes; memo_id stays as first inserted.
            values.put("bin", picture.getBin());
            db.update("picture", values, "_id=?", new String[]{picture.getId().toString()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return picture;
    }

    public Memo find(final Class<Memo> type, final Long memoId) {
        return find(type, memoId, true);
    }

    /**
     * Returns null when no memo has that id. Column 7 exists only when includePictureBin is true,
     * so the bin is read under the same flag. Passing false skips the blob when only the picture
     * id is needed, as in delete.
     */
    public Memo find(final Class<Memo> type, final Long memoId, final boolean includePictureBin) {
        SQLiteDatabase db = dbh.getReadableDatabase();
        Memo memo = null;
        String sql = "SELECT memo._id,memo.title,memo.body,memo.password,memo.created_at,memo.updated_at,picture._id";
        if ( includePictureBin ) {
            sql += ",picture.bin";
        }
        sql += " FROM memo";
        sql += " LEFT JOIN picture ON memo._id = picture.memo_id";
        sql += " WHERE memo._id = ?";
        Cursor c = db.rawQuery(sql, new String[]{memoId.toString()});
        try {
            if ( c.moveToFirst() ) {
                memo = new Memo();
                memo.setTitle(c.getString(1))
                    .setBody(c.getString(2))
                    .setPassword(c.getString(3))
                    .setCreatedAt(c.getLong(4))
                    .setUpdatedAt(c.getLong(5))
                    .setId(c.getLong(0));
                if ( c.getLong(6) != 0 ) {
                    final Picture picture = new Picture();
                    picture.setId(c.getLong(6));
                    if ( includePictureBin ) {
                        picture.setBin(c.getBlob(7));
                    }
                    memo.setPicture(picture);
                }
            }
        } finally {
            c.close();
        }

        return memo;
    }

    public void delete(final Class<Memo> type, final Long memoId) {
        SQLiteDatabase db = dbh.getWritableDatabase();
        db.beginTransaction();
        try {
            // Loaded without the blob only to learn the attached picture id.
            final Memo memo = find(type, memoId, false);
            if ( memo.isAttached() ) {
                db.delete("picture", "_id=?", new String[]{memo.getPicture().getId().toString()});
            }
            db.delete("memo", "_id=?", new String[]{memoId.toString()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * position is 1-based over memos ordered oldest first, and values below 1 are treated as 1.
     * Example: position 3 gives OFFSET 2, the third-oldest memo; a position past the end returns
     * null.
     */
    public Memo retrieveMemo(long position) {
        if ( position < 1 ) {
            position = 1;
        }

        final SQLiteDatabase db = dbh.getReadableDatabase();
        Memo memo = null;
        final String sql = new StringBuilder()
            .append("SELECT memo._id,memo.title,memo.body,memo.password,memo.updated_at,picture._id FROM memo")
            .append(" LEFT JOIN picture ON memo._id = picture.memo_id")
            .append(" ORDER BY memo.created_at ASC,memo._id ASC")
            .append(" LIMIT 1 OFFSET ")
            .append(String.valueOf(position - 1))
            .toString();

        Cursor c = db.rawQuery(sql, null);
        try {
            if ( c.moveToFirst() ) {
                memo = new Memo();
                final Picture picture = new Picture();

                memo.setTitle(c.getString(1))
                    .setBody(c.getString(2))
                    .setPassword(c.getString(3))
                    .setUpdatedAt(c.getLong(4))
                    .setId(c.getLong(0));
                if ( c.getLong(5) != 0 ) {
                    picture.setId(c.getLong(5));
                    memo.setPicture(picture);
                }
            }
        } finally {
            c.close();
        }

        return memo;
    }

    /**
     * Counts all memos, or with onlyUnlocked only those whose password is NULL, using the cursor's
     * row count.
     */
    public int count(final Class<Memo> type, final boolean onlyUnlocked) {
        final SQLiteDatabase db = dbh.getReadableDatabase();
        String sql = "SELECT _id FROM memo";
        if ( onlyUnlocked ) {
            sql += " WHERE password IS NULL";
        }

        final Cursor c = db.rawQuery(sql, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }
}
