/*
 * On first open, creates the memo and picture tables and seeds one memo whose body is the
 * content_pre_text string. The database name and version come from resources, and onUpgrade leaves
 * existing data unchanged.
 */
package com.sollanix.WhitedogMemo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public final class DatabaseHelper extends SQLiteOpenHelper {
    private Context mContext;

    public DatabaseHelper(final Context context) {
        super(context, context.getString(R.string.database_name),
            null, context.getResources().getInteger(R.integer.database_version));
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = null;

        sql = new StringBuilder()
            .append("CREATE TABLE memo (")
            .append("_id INTEGER PRIMARY KEY,")
            .append("title TEXT,")
            .append("body TEXT,")
            .append("password TEXT,")
            .append("created_at INTEGER,")
            .append("updated_at INTEGER")
            .append(");")
            .toString();
        db.execSQL(sql);

        sql = new StringBuilder()
            .append("CREATE TABLE picture (")
            .append("_id INTEGER PRIMARY KEY,")
            .append("memo_id INTEGER,")
            .append("bin BLOB,")
            .append("FOREIGN KEY (memo_id) REFERENCES memo(_id)")
            .append(");")
            .toString();
        db.execSQL(sql);

        final SQLiteStatement stmt = db.compileStatement(
            "INSERT INTO memo(title, body, password, created_at, updated_at) VALUES (?, ?, ?, ?, ?)");
        // The seeded title is the first title_length characters of that text. If the text is
        // shorter, substring throws and the title stays empty. Example: a length of 10 with a
        // 25-character text gives its first 10 characters, while a 6-character text gives "".
        final String preText = mContext.getString(R.string.content_pre_text);
        String title = "";

        try {
            title = preText.substring(0, mContext.getResources().getInteger(R.integer.title_length));
        } catch (final StringIndexOutOfBoundsException e) {
        }
        stmt.bindString(1, title);
        stmt.bindString(2, preText);
        // A NULL password counts the memo as unlocked in EntityManager.count with onlyUnlocked
        // set.
        stmt.bindNull(3);
        stmt.bindLong(4, System.currentTimeMillis());
        stmt.bindLong(5, System.currentTimeMillis());
        stmt.executeInsert();

        // Serves the ORDER BY created_at queries in EntityManager.
        sql = "CREATE INDEX idx_memo_created_at ON memo(created_at)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
