/*
 * Holds a name, a modified name, an int image value and an object id, all set once in the
 * constructor and read through getters.
 */
package com.velviza.apptivoapp.data;

public class ActivityPopupItems {

	private String name;
	private String objectId;
	private String modifiedName;
	private int image;
	
	/**
	 * The argument order differs from the field order: the int comes third and objectId last.
	 */
	public ActivityPopupItems(String name, String modifiedName,int drawable, String objectId) {
		this.name = name;
		this.modifiedName = modifiedName;
		this.image = drawable;
		this.objectId = objectId;
	}
	
	/**
	 * @return the modifiedName
	 */
	public String getModifiedName() {
		return modifiedName;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the image
	 */
	public int getDrawable() {
		return image;
	}

	/**
	 * @return the objectId
	 */
	public String getObjectId() {
		return objectId;
	}

}
