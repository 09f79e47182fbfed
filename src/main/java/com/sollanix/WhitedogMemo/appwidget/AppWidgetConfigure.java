/*
 * Configuration activity shared by both widget sizes. It reads the widget id from the launching
 * intent and lets the user pick a mascot, a balloon and an update interval from 0 to 10. On OK it
 * stores them and has the subclass redraw the widget. Its static helpers keep every per-widget
 * value in one private preferences file, under keys made from a prefix plus the widget id; the
 * providers, the receiver and widget deletion use them too. Backing out or cancelling leaves the
 * result as RESULT_CANCELED.
 */
package com.sollanix.WhitedogMemo.appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollanix.WhitedogMemo.R;

import java.util.HashMap;
import java.util.Map;

/**
 * ウィジットの設定を行うActivityのベースとなるクラス
 * <p>
 * 設定画面のレイアウトと選択処理は共通で、設定結果のウィジットへの反映のみ
 * 各サブクラスで実装する。
 * </p>
 */
public abstract class AppWidgetConfigure extends Activity {
    /**
     * Fallbacks when nothing is stored; mascot and balloon 1 are keys in the providers' image
     * tables, so an unconfigured widget still gets images.
     */
    protected static final int DEFAULT_MASCOT_ID = 1;
    protected static final int DEFAULT_BALLOON_ID = 1;
    /**
     * An interval of 0 turns rotation off: the receiver skips the widget and loadMemoNumber always
     * returns 0.
     */
    protected static final int INVALID_INTERVAL = 0;
    protected static final int DEFAULT_ELAPSE_TIME = 0;
    /**
     * Position 0 means nothing shown yet; providers add 1 before fetching, so the first memo shown
     * is 1.
     */
    protected static final long INVALID_MEMO_NUMBER = 0;
    /**
     * Upper bound for the plus button; the minus button stops at 0.
     */
    protected static final int MAX_INTERVAL = 10;
    public static final int MASCOT_01 = 1;
    public static final int MASCOT_02 = 2;
    public static final int MASCOT_03 = 3;
    public static final int MASCOT_04 = 4;
    public static final int MASCOT_05 = 5;
    public static final int BALLOON_01 = 1;
    public static final int BALLOON_02 = 2;
    public static final int BALLOON_03 = 3;
    protected static final String PREFS_NAME = "com.oblelio.alicesmemo.appwidget";
    /**
     * Key prefixes; the widget id is appended, e.g. PREF_INTERVAL with widget 42 gives
     * "interval_42".
     */
    protected static final String PREF_MEMO_NUMBER = "memo_number_";
    protected static final String PREF_MASCOT_ID = "mascot_id_";
    protected static final String PREF_BALLOON_ID = "balloon_id_";
    protected static final String PREF_INTERVAL = "interval_";
    protected static final String PREF_ELAPSE_TIME = "elapse_time_";
    /**
     * Set from the launching intent; without extras it keeps Java's default 0, which equals
     * AppWidgetManager.INVALID_APPWIDGET_ID and ends the activity.
     */
    protected int mAppWidgetId;
    /**
     * The screen starts from these values rather than saved ones, so pressing OK at once stores
     * mascot 1, balloon 1 and interval 0.
     */
    protected int mMascotId = MASCOT_01;
    protected int mBalloonId = BALLOON_01;
    protected int mInterval = INVALID_INTERVAL;

    /**
     * Maps a clickable image view to the value stored for it; mascot and balloon views share one
     * map because their view ids differ even where the values overlap.
     */
    protected Map<Integer, Integer> mLayoutIdToSettingValueTable = new HashMap<Integer, Integer>() {
        {
            //マスコット用
            put(R.id.mascotView01, MASCOT_01);
            put(R.id.mascotView02, MASCOT_02);
            put(R.id.mascotView03, MASCOT_03);
            put(R.id.mascotView04, MASCOT_04);
            put(R.id.mascotView05, MASCOT_05);
            //吹き出し用
            put(R.id.balloonView01, BALLOON_01);
            put(R.id.balloonView02, BALLOON_02);
            put(R.id.balloonView03, BALLOON_03);
        }
    };

    /**
     * Each mascot image view to the mark that shows it as chosen; the keys are also the views that
     * get the click listener in onCreate.
     */
    protected Map<Integer, Integer> mMascotSelectedMarkTable = new HashMap<Integer, Integer>() {
        {
            put(R.id.mascotView01, R.id.mascotSelected01);
            put(R.id.mascotView02, R.id.mascotSelected02);
            put(R.id.mascotView03, R.id.mascotSelected03);
            put(R.id.mascotView04, R.id.mascotSelected04);
            put(R.id.mascotView05, R.id.mascotSelected05);
        }
    };
    protected Map<Integer, Integer> mBalloonSelectedMarkTable = new HashMap<Integer, Integer>() {
        {
            put(R.id.balloonView01, R.id.balloonSelected01);
            put(R.id.balloonView02, R.id.balloonSelected02);
            put(R.id.balloonView03, R.id.balloonSelected03);
        }
    };

    protected View.OnClickListener mMascotOnClickListener = new View.OnClickListener() {

        // Every mark is hidden before the clicked one is shown, so exactly one mascot mark stays
        // visible.
        public void onClick(View v) {
            //一旦すべてのマスコットの印を消す
            for (int id : mMascotSelectedMarkTable.values()) {
                findViewById(id).setVisibility(View.INVISIBLE);
            }
            //（選択された）マスコット画像に応じた印を表示する
            findViewById(mMascotSelectedMarkTable.get(v.getId())).setVisibility(View.VISIBLE);
            //選択された画像のIDから内部の画像Indexへ変換する
            mMascotId = mLayoutIdToSettingValueTable.get(v.getId());
        }
    };

    protected View.OnClickListener mBalloonOnClickListener = new View.OnClickListener() {

        // Same steps as the mascot listener, for the three balloon views.
        public void onClick(View v) {
            //一旦すべての吹き出しの印を消す
            for (int id : mBalloonSelectedMarkTable.values()) {
                findViewById(id).setVisibility(View.INVISIBLE);
            }
            //（選択された）吹き出し画像に応じた印を表示する
            findViewById(mBalloonSelectedMarkTable.get(v.getId())).setVisibility(View.VISIBLE);
            //選択された画像のIDから内部の画像Indexへ変換する
            mBalloonId = mLayoutIdToSettingValueTable.get(v.getId());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that finishing by any path other than OK reports cancellation to the widget
        // host.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.appwidget_configure);

        //対象となるWidgetのIDを取得する
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        //対象となるWidgetのIDが取得できなかった場合終了する
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

        //キャンセルボタン
        Button cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        //OKボタン
        Button okButton = (Button) findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Context context = getApplicationContext();
                //各設定をSharedPreferenceに保存する
                AppWidgetConfigure.saveMascotId(context, mAppWidgetId, mMascotId);
                AppWidgetConfigure.saveBalloonId(context, mAppWidgetId, mBalloonId);
                AppWidgetConfigure.saveInterval(context, mAppWidgetId, mInterval);
                //現在のWidgetを更新する
                updateProvider();
                //設定が終わったことを伝える
                Intent resultValue = new Intent();
                // The host needs the widget id back with RESULT_OK to accept the configured
                // widget.
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                setResult(RESULT_OK, resultValue);
                finish();
            }
        });
        //更新間隔の設定テキスト
        final TextView updateIntervalValue = (TextView) findViewById(R.id.updateIntervalValue);
        updateIntervalValue.setText(getString(R.string.appwidget_choose_update_interval_unit_format, mInterval));

        //更新間隔引くボタン
        ImageButton updateIntervalSubstract = (ImageButton) findViewById(R.id.updateIntervalSubstract);
        updateIntervalSubstract.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Keeps the interval within 0 to MAX_INTERVAL; the prefix decrement makes the
                // label show the new value, e.g. 2 after pressing at 3, while at 0 the press does
                // nothing.
                if (mInterval > 0) {
                    updateIntervalValue.setText(getString(R.string.appwidget_choose_update_interval_unit_format, --mInterval));
                }
            }
        });

        //更新間隔足すボタン
        ImageButton updateIntervalAdd = (ImageButton) findViewById(R.id.updateIntervalAdd);
        updateIntervalAdd.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // At 10 the press is ignored; otherwise the label shows the incremented value.
                if (mInterval < MAX_INTERVAL) {
                    updateIntervalValue.setText(getString(R.string.appwidget_choose_update_interval_unit_format, ++mInterval));
                }
            }
        });

        //マスコット設定画像のクリックイベントリスナー設定
        for (int id : mMascotSelectedMarkTable.keySet()) {
            findViewById(id).setOnClickListener(mMascotOnClickListener);
        }

        //吹き出し設定画像のクリックイベントリスナー設定
        for (int id : mBalloonSelectedMarkTable.keySet()) {
            findViewById(id).setOnClickListener(mBalloonOnClickListener);
        }
    }

    /**
     * All widgets of both sizes share this one private file; values are told apart only by the
     * widget id in the key.
     */
    protected static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    //　Widgetが削除された場合に、該当するWidgetの保存しているパラメータを削除する
    static void delete(Context context, int appWidgetId) {
        // Erases all five keys for the widget in one edit; commit writes them synchronously.
        SharedPreferences.Editor prefs = getPrefs(context).edit();
        prefs.remove(PREF_MEMO_NUMBER + appWidgetId);
        prefs.remove(PREF_MASCOT_ID + appWidgetId);
        prefs.remove(PREF_BALLOON_ID + appWidgetId);
        prefs.remove(PREF_INTERVAL + appWidgetId);
        prefs.remove(PREF_ELAPSE_TIME + appWidgetId);
        prefs.commit();
    }

    // Memoの表示順序
    static void saveMemoNumber(Context context, int appWidgetId, long number) {
        // Position of the memo last shown, read back by the providers on the next redraw.
        SharedPreferences.Editor prefs = getPrefs(context).edit();
        prefs.putLong(PREF_MEMO_NUMBER + appWidgetId, number);
        prefs.commit();
    }

    static long loadMemoNumber(Context context, int appWidgetId) {
        SharedPreferences prefs = getPrefs(context);
        // The local named interval holds the widget's update interval; when it is 0 the stored
        // position is ignored and 0 returned, so a non-rotating widget shows memo 1 on every
        // redraw.
        long interval = AppWidgetConfigure.loadInterval(context, appWidgetId);
        //更新間隔が0の場合は保存された表示順序を使わない
        if (interval != AppWidgetConfigure.INVALID_INTERVAL) {
            return prefs.getLong(PREF_MEMO_NUMBER + appWidgetId, INVALID_MEMO_NUMBER);
        } else {
            return INVALID_MEMO_NUMBER;
        }
    }

    // マスコットの画像Index
    static void saveMascotId(Context context, int appWidgetId, int mascotId) {
        SharedPreferences.Editor prefs = getPrefs(context).edit();
        prefs.putInt(PREF_MASCOT_ID + appWidgetId, mascotId);
        prefs.commit();
    }

    static int loadMascotId(Context context, int appWidgetId) {
        SharedPreferences prefs = getPrefs(context);
        // Defaults to 1 for a widget whose settings were never saved.
        return prefs.getInt(PREF_MASCOT_ID + appWidgetId, DEFAULT_MASCOT_ID);
    }

    // 吹き出しの画像Index
    static void saveBalloonId(Context context, int appWidgetId, int balloonId) {
        SharedPreferences.Editor prefs = getPrefs(context).edit();
        prefs.putInt(PREF_BALLOON_ID + appWidgetId, balloonId);
        prefs.commit();
    }

    static int loadBalloonId(Context context, int appWidgetId) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(PREF_BALLOON_ID + appWidgetId, DEFAULT_BALLOON_ID);
    }

    // 間隔設定
    static void saveInterval(Context context, int appWidgetId, int interval) {
        SharedPreferences.Editor prefs = getPrefs(context).edit();
        prefs.putInt(PREF_INTERVAL + appWidgetId, interval);
        prefs.commit();
    }

    static int loadInterval(Context context, int appWidgetId) {
        SharedPreferences prefs = getPrefs(context);
        // Unset means 0, so a widget whose configuration was never confirmed does not rotate.
        return prefs.getInt(PREF_INTERVAL + appWidgetId, INVALID_INTERVAL);
    }

    // 経過時間
    static void saveElapseTime(Context context, int appWidgetId, int elapseTime) {
        SharedPreferences.Editor prefs = getPrefs(context).edit();
        prefs.putInt(PREF_ELAPSE_TIME + appWidgetId, elapseTime);
        prefs.commit();
    }

    static int loadElapseTime(Context context, int appWidgetId) {
        SharedPreferences prefs = getPrefs(context);
        // Unset means 0, so the receiver's first increment gives a count of 1.
        return prefs.getInt(PREF_ELAPSE_TIME + appWidgetId, DEFAULT_ELAPSE_TIME);
    }

    /**
     * 各AppWidgetConfigureの子クラスごとにProviderのメソッドを呼び出し、Widgetの更新処理をする
     */
    protected abstract void updateProvider();
}
