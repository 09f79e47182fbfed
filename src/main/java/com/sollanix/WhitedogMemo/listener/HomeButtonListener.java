/*
 * Goes to the memo list on click by starting MemoListActivity from the stored Context.
 */
package com.sollanix.WhitedogMemo.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sollanix.WhitedogMemo.MemoListActivity;

public class HomeButtonListener extends BaseListener implements View.OnClickListener  {
	
	public HomeButtonListener(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
        // No extras or flags are set, so whether an existing list screen is reused depends on its
        // launch mode.
        Intent newIntent = new Intent(this.context, MemoListActivity.class);
        context.startActivity(newIntent);
	}

}
