package com.sollanix.WhitedogMemo.entity;

/**
 * Base of every row object: the _id of its table, null until the row is stored.
 */
public abstract class Entity {
	private Long id;
	
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	/**
	 * True while no id is set; EntityManager.save inserts such an entity and updates any other.
	 */
	public boolean isNew() {
		return id == null;
	}
}
