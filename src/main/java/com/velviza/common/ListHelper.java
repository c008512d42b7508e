/*
 * A plain holder for one list cell's display settings: a color resource id, a click flag, a key,
 * an attribute type and a tag.
 */
package com.velviza.common;

public class ListHelper {

	private int color;
	private boolean hasClick;
	private String key;
	private String attributeType;
	private String tag;

	public ListHelper() {
		// Defaults to the platform's black color resource id, which is a resource id and not a
		// color value.
		this.color = android.R.color.black;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public boolean isHasClick() {
		return hasClick;
	}

	public void setHasClick(boolean hasClick) {
		this.hasClick = hasClick;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getAttributeType() {
		return attributeType;
	}

	public void setAttributeType(String attributeType) {
		this.attributeType = attributeType;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
