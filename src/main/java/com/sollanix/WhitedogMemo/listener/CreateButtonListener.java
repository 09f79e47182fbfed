/*
 * Opens the memo editor on click by starting MemoEditorActivity from the stored Context, which is
 * kept by BaseListener.
 */
package com.sollanix.WhitedogMemo.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sollanix.WhitedogMemo.MemoEditorActivity;

public class CreateButtonListener extends BaseListener implements View.OnClickListener  {
	
	public CreateButtonListener(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
        // The intent names only the target class and carries no extras.
        Intent newIntent = new Intent(this.context, MemoEditorActivity.class);
        this.context.startActivity(newIntent);
	}

}
