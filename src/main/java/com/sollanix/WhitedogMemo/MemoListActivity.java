package com.sollanix.WhitedogMemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sollanix.WhitedogMemo.entity.Memo;
import com.sollanix.WhitedogMemo.listener.CreateButtonListener;

/**
 * The launcher screen: every memo, newest first. A tap on a row opens the memo in MemoViewActivity.
 */
public class MemoListActivity extends Activity {
    private ArrayAdapter<Memo> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memo_list);

        findViewById(R.id.create).setOnClickListener(new CreateButtonListener(this));

        mAdapter = new MemoAdapter(this);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MemoListActivity.this, MemoViewActivity.class);
                intent.putExtra("id", mAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each return, so memos saved or deleted meanwhile show at once.
        mAdapter.clear();
        for (Memo memo : EntityManager.getInstance(this).retrieveMemos()) {
            mAdapter.add(memo);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.memo_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.feedback) {
            new FeedbackDialog(this).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One row a memo: its title, when it was last updated, and a mark when it has a picture.
     */
    private static class MemoAdapter extends ArrayAdapter<Memo> {
        MemoAdapter(Context context) {
            super(context, R.layout.memo_list_row);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = LayoutInflater.from(getContext()).inflate(R.layout.memo_list_row, parent, false);
            }
            Memo memo = getItem(position);
            ((TextView) row.findViewById(R.id.title)).setText(memo.getTitle());
            ((TextView) row.findViewById(R.id.updatedAt)).setText(memo.getFormattedUpdatedAt());
            row.findViewById(R.id.attached).setVisibility(memo.isAttached() ? View.VISIBLE : View.INVISIBLE);
            return row;
        }
    }
}
