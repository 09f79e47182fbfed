/*
 * Holds the image bytes stored in the "picture" table with the memo that owns them, and turns
 * those bytes into a Bitmap on request.
 */
package com.sollanix.WhitedogMemo.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Picture extends Entity {
	public static final String TABLE_NAME = "picture";
	public static final String BIN = "bin";
	public static final String MEMO_ID = "memo_id";
	
	private byte[] bin;
	private Memo memo;


	public Picture() {
		super();
	}
	
	
	public Memo getMemo() {
		return memo;
	}
	
	public Picture setMemo(Memo memo) {
		this.memo = memo;
		return this;
	}
	
	public byte[] getBin() {
		return bin;
	}
	
	public Picture setBin(byte[] bin) {
		this.bin = bin;
		return this;
	}
	
	public Bitmap getBinBitmap() {
		// Decodes on every call. bin must be non-null, and BitmapFactory returns null when the
		// bytes are not a readable image.
		return BitmapFactory.decodeByteArray(bin, 0, bin.length);
	}
}
