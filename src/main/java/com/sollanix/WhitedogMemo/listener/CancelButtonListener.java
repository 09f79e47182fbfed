/*
 * Closes the current screen on click. The stored Context must be an Activity, because onClick
 * casts it to one.
 */
package com.sollanix.WhitedogMemo.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class CancelButtonListener extends BaseListener implements View.OnClickListener {
	
	public CancelButtonListener(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		((Activity) this.context).finish();
	}

}
