/*
 * Holds the Context that click-handling subclasses use to change screens.
 */
package com.sollanix.WhitedogMemo.listener;

import android.content.Context;

public abstract class BaseListener {
	protected Context context;
	
	public BaseListener(Context context) {
		this.context = context;
	}
}
