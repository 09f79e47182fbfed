/*
 * Holds one memo's data and the column names used for the "memo" table. Setters return this, so
 * values can be chained when a memo is filled in. A memo may carry one optional Picture. It also
 * gives derived views: formatted timestamps, whether a picture is attached, and whether a password
 * locks the memo. The constructor starts a memo with no picture and not selected.
 */
package com.sollanix.WhitedogMemo.entity;

import java.text.SimpleDateFormat;

public class Memo extends Entity {
	public static final String TABLE_NAME = "memo";
	public static final String TITLE = "title";
	public static final String BODY = "body";
	public static final String PASSWORD = "password";
	public static final String CREATED_AT = "created_at";
	public static final String UPDATED_AT = "updated_at";
	
	private String title;
	private String body;
	private String password;
	private Long createdAt;
	private Long updatedAt;
	private Picture picture;
	boolean isSelected;
	
	public Memo() {
		super();
		picture = null;
		isSelected = false;
	}
	
	public String getTitle() {
		return title;
	}
	
	public Memo setTitle(String title) {
		this.title = title;
		return this;
	}
	
	public String getBody() {
		return body;
	}
	
	public Memo setBody(String body) {
		this.body = body;
		return this;
	}
	
	public String getPassword() {
		return password;
	}
	
	public Memo setPassword(String password) {
		this.password = password;
		return this;
	}
	
	public Long getCreatedAt() {
		return createdAt;
	}
	
	public Memo setCreatedAt(Long createdAt) {
		this.createdAt = createdAt;
		return this;
	}
	
	public Long getUpdatedAt() {
		return updatedAt;
	}
	
	public Memo setUpdatedAt(Long updatedAt) {
		this.updatedAt = updatedAt;
		return this;
	}
	
	public Picture getPicture() {
		return picture;
	}
	
	public Memo setPicture(Picture picture) {
		this.picture = picture;
		return this;
	}
	
	public String getFormattedCreatedAt() {
		// The Long is read as epoch milliseconds and shown to the minute in the default time zone,
		// so createdAt must be set before this is called.
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		return df.format(createdAt);
	}
	
	public String getFormattedUpdatedAt() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		return df.format(updatedAt);
	}
	
	public boolean isAttached() {
		return picture != null;
	}
	
	/**
	 * A null password and an empty one both count as unlocked, so only a password of one or more
	 * characters locks the memo.
	 */
	public boolean isLocked() {
		return (password != null && password.length() > 0);
	}
}
