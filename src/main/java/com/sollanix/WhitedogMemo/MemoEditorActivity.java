package com.sollanix.WhitedogMemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sollanix.WhitedogMemo.entity.Memo;
import com.sollanix.WhitedogMemo.entity.Picture;
import com.sollanix.WhitedogMemo.listener.CancelButtonListener;

/**
 * Writes a new memo, or edits the one whose id comes in the "id" extra. A photo from
 * CameraActivity becomes the memo's picture and is stored with it on save.
 */
public class MemoEditorActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;
    private Memo mMemo;
    private EditText mBody;
    private ImageView mPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memo_editor);
        mBody = (EditText) findViewById(R.id.body);
        mPicture = (ImageView) findViewById(R.id.picture);

        if (getIntent().hasExtra("id")) {
            mMemo = EntityManager.getInstance(this).find(Memo.class, getIntent().getLongExtra("id", 0));
            mBody.setText(mMemo.getBody());
        } else {
            mMemo = new Memo();
        }
        showPicture();

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save();
                finish();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new CancelButtonListener(this));
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(new Intent(MemoEditorActivity.this, CameraActivity.class), REQUEST_CAMERA);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // A memo that has a picture keeps its row; only the bytes change.
            Picture picture = mMemo.isAttached() ? mMemo.getPicture() : new Picture();
            mMemo.setPicture(picture.setMemo(mMemo).setBin(data.getByteArrayExtra("data")));
            showPicture();
        }
    }

    private void showPicture() {
        if (mMemo.isAttached()) {
            mPicture.setImageBitmap(mMemo.getPicture().getBinBitmap());
        }
    }

    /**
     * The title is the body's first title_length characters, or the whole body when shorter.
     * created_at is set once, for a new memo.
     */
    private void save() {
        final String body = mBody.getText().toString();
        final int titleLength = getResources().getInteger(R.integer.title_length);
        final long now = System.currentTimeMillis();

        mMemo.setTitle(body.length() > titleLength ? body.substring(0, titleLength) : body)
            .setBody(body)
            .setUpdatedAt(now);
        if (mMemo.isNew()) {
            mMemo.setCreatedAt(now);
        }
        EntityManager.getInstance(this).save(mMemo);
    }
}
