package com.sollanix.WhitedogMemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollanix.WhitedogMemo.entity.Memo;
import com.sollanix.WhitedogMemo.listener.HomeButtonListener;

/**
 * Shows the memo whose id comes in the "id" extra, and leads on to editing or deleting it.
 */
public class MemoViewActivity extends Activity {
    private Long mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memo_view);
        mId = getIntent().getLongExtra("id", 0);

        findViewById(R.id.home).setOnClickListener(new HomeButtonListener(this));
        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MemoViewActivity.this, MemoEditorActivity.class);
                intent.putExtra("id", mId);
                startActivity(intent);
            }
        });
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EntityManager.getInstance(MemoViewActivity.this).delete(Memo.class, mId);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each return, so an edit shows at once.
        Memo memo = EntityManager.getInstance(this).find(Memo.class, mId);
        if (memo == null) {
            // A widget may still point at a memo that was deleted since.
            finish();
            return;
        }
        ((TextView) findViewById(R.id.body)).setText(memo.getBody());
        ((TextView) findViewById(R.id.createdAt)).setText(memo.getFormattedCreatedAt());
        ((TextView) findViewById(R.id.updatedAt)).setText(memo.getFormattedUpdatedAt());

        ImageView picture = (ImageView) findViewById(R.id.picture);
        if (memo.isAttached()) {
            picture.setImageBitmap(memo.getPicture().getBinBitmap());
            picture.setVisibility(View.VISIBLE);
        } else {
            picture.setVisibility(View.GONE);
        }
    }
}
