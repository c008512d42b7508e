/*
 * Holds one wall entry as a mutable record of text fields, a liked flag and a like count. Each
 * setter stores its argument as given, including null, and each getter returns the stored value,
 * with no conversion or check in between. There is no constructor, so every String starts as null,
 * likes starts false and likesCount starts at 0. Readers must therefore treat null as unset for
 * any text field.
 */
package com.velviza.apptivoapp.data;

public class WallContents {
  /**
   * Package-private like every field below, so classes in this package can read or write the
   * fields directly. The accessors add no behaviour, so both routes see the same value.
   */
  String postingPictureLink;
  String message;
  /**
   * Dates here and in creationDate and lastUpdateDate are kept as raw text with no parsing or
   * format check. Sorting or comparing entries by date therefore needs the text parsed first.
   */
  String datePosted;
  /**
   * The numbered id, ref id and ref name fields are independent slots. Nothing ties a slot's id to
   * its ref id or ref name, so a writer filling one slot must set each part itself.
   */
  String objectId2;
  String objectId3;
  String objectId4;
  String objectId5;
  String objectRefId2;
  String objectRefId3;
  String objectRefId4;
  String objectRefId5;
  String objectRefName2;
  String objectRefName3;
  String objectRefName4;
  String objectRefName5;
  /**
   * Held as text, unlike likesCount, so any arithmetic needs a parse such as Long.parseLong. That
   * parse throws NumberFormatException on null or non-numeric text.
   */
  String numComments;
  String creationDate;
  String lastUpdateDate;
  String appIcon;
  String objectId;
  String objectRefId;
  String objectRefName;
  String objectName;
  String objectName3;
  String postingObjectId;
  String postingObjectRefId;
  String postingObjectName;
  String activityType;
  String appCode;
  String commDirectory;
  String commType;
  /**
   * The isValid flags are Strings, not booleans, so callers compare text and must handle the
   * default null.
   */
  String isValid2;
  String isValid3;
  String isValid;
  String actionType;
  String wallEntryId;
  String postingObjectRefName;
  /**
   * Read through isLikes rather than getLikes, following the JavaBeans naming for boolean
   * properties, so bean-style tools see a property named likes.
   */
  boolean likes;
  /**
   * A primitive long, so it starts at 0 and can never be null. It is not linked to likes, so
   * changing the flag leaves the count unchanged.
   */
  long likesCount;
  
  public long getLikesCount() {
    return likesCount;
  }
  /**
   * Stores the value as given: nothing rejects a negative count or keeps it in step with setLikes.
   */
  public void setLikesCount(long likesCount) {
    this.likesCount = likesCount;
  }
  public String getIsValid2() {
    return isValid2;
  }
  public void setIsValid2(String isValid2) {
    this.isValid2 = isValid2;
  }
  public String getIsValid() {
    return isValid;
  }
  public void setIsValid(String isValid) {
    this.isValid = isValid;
  }
  public boolean isLikes() {
    return likes;
  }
  public void setLikes(boolean likes) {
    this.likes = likes;
  }
  public String getActionType() {
    return actionType;
  }
  public void setActionType(String actionType) {
    this.actionType = actionType;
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
  public String getDatePosted() {
    return datePosted;
  }
  public void setDatePosted(String datePosted) {
    this.datePosted = datePosted;
  }
  public String getNumComments() {
    return numComments;
  }
  /**
   * Accepts any text, including null or non-numeric values, because no check runs here.
   */
  public void setNumComments(String numComments) {
    this.numComments = numComments;
  }
  public String getCreationDate() {
    return creationDate;
  }
  public void setCreationDate(String creationDate) {
    this.creationDate = creationDate;
  }
  public String getLastUpdateDate() {
    return lastUpdateDate;
  }
  public void setLastUpdateDate(String lastUpdateDate) {
    this.lastUpdateDate = lastUpdateDate;
  }
  public String getAppIcon() {
    return appIcon;
  }
  public void setAppIcon(String appIcon) {
    this.appIcon = appIcon;
  }
  public String getPostingObjectRefId() {
    return postingObjectRefId;
  }
  public void setPostingObjectRefId(String postingObjectRefId) {
    this.postingObjectRefId = postingObjectRefId;
  }
  public String getPostingObjectName() {
    return postingObjectName;
  }
  public void setPostingObjectName(String postingObjectName) {
    this.postingObjectName = postingObjectName;
  }
  public String getObjectId() {
    return objectId;
  }
  public void setObjectId(String objectId) {
    this.objectId = objectId;
  }
  public String getObjectId2() {
    return objectId2;
  }
  public void setObjectId2(String objectId2) {
    this.objectId2 = objectId2;
  }
  public String getObjectId3() {
    return objectId3;
  }
  public void setObjectId3(String objectId3) {
    this.objectId3 = objectId3;
  }
  public String getObjectId4() {
    return objectId4;
  }
  public void setObjectId4(String objectId4) {
    this.objectId4 = objectId4;
  }
  public String getObjectId5() {
    return objectId5;
  }
  public void setObjectId5(String objectId5) {
    this.objectId5 = objectId5;
  }
  public String getObjectRefId() {
    return objectRefId;
  }
  public void setObjectRefId(String objectRefId) {
    this.objectRefId = objectRefId;
  }
  public String getObjectRefId2() {
    return objectRefId2;
  }
  public void setObjectRefId2(String objectRefId2) {
    this.objectRefId2 = objectRefId2;
  }
  public String getObjectRefId3() {
    return objectRefId3;
  }
  public void setObjectRefId3(String objectRefId3) {
    this.objectRefId3 = objectRefId3;
  }
  public String getObjectRefId4() {
    return objectRefId4;
  }
  public void setObjectRefId4(String objectRefId4) {
    this.objectRefId4 = objectRefId4;
  }
  public String getObjectRefId5() {
    return objectRefId5;
  }
  public void setObjectRefId5(String objectRefId5) {
    this.objectRefId5 = objectRefId5;
  }
  public String getObjectRefName() {
    return objectRefName;
  }
  public void setObjectRefName(String objectRefName) {
    this.objectRefName = objectRefName;
  }
  public String getObjectRefName2() {
    return objectRefName2;
  }
  public void setObjectRefName2(String objectRefName2) {
    this.objectRefName2 = objectRefName2;
  }
  public String getObjectRefName3() {
    return objectRefName3;
  }
  public void setObjectRefName3(String objectRefName3) {
    this.objectRefName3 = objectRefName3;
  }
  public String getObjectRefName4() {
    return objectRefName4;
  }
  public void setObjectRefName4(String objectRefName4) {
    this.objectRefName4 = objectRefName4;
  }
  public String getObjectRefName5() {
    return objectRefName5;
  }
  public void setObjectRefName5(String objectRefName5) {
    this.objectRefName5 = objectRefName5;
  }
  public String getObjectName() {
    return objectName;
  }
  public void setObjectName(String objectName) {
    this.objectName = objectName;
  }
  public String getObjectName3() {
    return objectName3;
  }
  public void setObjectName3(String objectName3) {
    this.objectName3 = objectName3;
  }
  public String getIsValid3() {
    return isValid3;
  }
  public void setIsValid3(String isValid3) {
    this.isValid3 = isValid3;
  }
  public String getAppCode() {
    return appCode;
  }
  public void setAppCode(String appCode) {
    this.appCode = appCode;
  }
  public String getCommDirectory() {
    return commDirectory;
  }
  public void setCommDirectory(String commDirectory) {
    this.commDirectory = commDirectory;
  }
  public String getCommType() {
    return commType;
  }
  public void setCommType(String commType) {
    this.commType = commType;
  }
  public String getPostingObjectId() {
    return postingObjectId;
  }
  public void setPostingObjectId(String postingObjectId) {
    this.postingObjectId = postingObjectId;
  }
  public String getActivityType() {
    return activityType;
  }
  public void setActivityType(String activityType) {
    this.activityType = activityType;
  }

}
