package com.velviza.apputil;

/**
 * Interface defining a callback method for deleting contact information.
 */
public interface OnContactDelete {

    /** This method is used to delete contact information.
     *
     * @param objectName String
     * @param objectRefId String
     * @param contactId String
     * @param addressId String
     * @param firstName String
     * @param emailId String
     * @param phoneNumber String
     */
    void deleteContactInfo(String objectName, String objectRefId, String contactId,
                           String addressId, String firstName, String emailId, String phoneNumber);
}
