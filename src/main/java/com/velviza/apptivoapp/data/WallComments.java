/*
 * Holds one comment on a wall entry. It records who posted it (reference id, name and picture
 * link), the message, the creation and current dates as strings, a likes count and a liked flag.
 * It also keeps the ids of the comment and of the wall entry it belongs to. It only stores values,
 * and every accessor reads or writes one field.
 */
package com.velviza.apptivoapp.data;

public class WallComments {
	String postingObjectRefId;
	String postingObjectRefName;
	String creationDate;
	String postingPictureLink;
	String message;
	String currentDate;
	/**
	 * likesCount is a String while likes is a boolean. The class never keeps the two in step, so
	 * each must be set on its own.
	 */
	String likesCount;
	boolean likes;

	public String getLikesCount() {
		return likesCount;
	}

	public void setLikesCount(String likesCount) {
		this.likesCount = likesCount;
	}

	public boolean isLikes() {
		return likes;
	}

	public void setLikes(boolean likes) {
		this.likes = likes;
	}

	/**
	 * These two are declared after the first accessors but are ordinary fields like the others.
	 * All fields in this class have package access, so classes in this package can change them
	 * without the setters.
	 */
	String wallEntryCommentId;
	String wallEntryId;

	public String getWallEntryCommentId() {
		return wallEntryCommentId;
	}

	public void setWallEntryCommentId(String wallEntryCommentId) {
		this.wallEntryCommentId = wallEntryCommentId;
	}

	public String getWallEntryId() {
		return wallEntryId;
	}

	public void setWallEntryId(String wallEntryId) {
		this.wallEntryId = wallEntryId;
	}

	public String getPostingObjectRefName() {
		return postingObjectRefName;
	}

	public void setPostingObjectRefName(String postingObjectRefName) {
		this.postingObjectRefName = postingObjectRefName;
	}

	public String getPostingPictureLink() {
		return postingPictureLink;
	}

	public void setPostingPictureLink(String postingPictureLink) {
		this.postingPictureLink = postingPictureLink;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public String getPostingObjectRefId() {
		return postingObjectRefId;
	}

	public void setPostingObjectRefId(String postingObjectRefId) {
		this.postingObjectRefId = postingObjectRefId;
	}

}
