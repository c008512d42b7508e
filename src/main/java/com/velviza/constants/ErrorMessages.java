/*
 * Holds user-facing error texts as public static final String constants, grouped loosely by kind:
 * connection and server failures, records that cannot be found, sections removed by an admin,
 * session expiry, and upload or submission failures. The class has no state or logic of its own,
 * so each field is read directly by name.
 */
package com.velviza.constants;

/**
 * Each field is a compile-time constant, so Java copies its text into every class that references
 * it. After changing a message, recompile those classes too, or they keep showing the old wording.
 */
public class ErrorMessages {

    public static final String CONNECTION_TIME_SERVICE_UNAVAILABLE = "Its taking too long while connecting to Velviza. Try again?";

    public static final String OPPORTUNITY_NOT_AVAILABLE = "This opportunity is not available.";

    public static final String CUSTOMER_NOT_AVAILABLE = "This customer is not available.";

    public static final String LEAD_NOT_AVAILABLE = "This lead is not available.";

    public static final String CONTACT_NOT_AVAILABLE = "This contact is not available.";

    public static final String CASE_NOT_AVAILABLE = "This case is not available.";

    public static final String REQUESTED_PAGE_NOT_FOUND = "Unable to find the requested data.";

    /**
     * Unlike SOMETHING_WENT_WRONG_TRY_AGAIN, this text ends with a trailing space and has no
     * prompt to retry.
     */
    public static final String SOMETHING_WENT_WRONG_SERVER = "Something went wrong on the server. ";

    public static final String SOMETHING_WENT_WRONG = "Something went wrong, Please try again.";
    
    public static final String SOMETHING_WENT_WRONG_TRY_AGAIN = "Something went wrong on the server. Try again?";

    public static final String SERVICE_UNAVAILABLE_PLEASE_TRY_AGAIN = "Service is temporarily unavailable. Try again after some time.";

    public static final String NO_CONNECTION = "Unable to connect. Try again after enabling the network connection. ";
    
    public static final String SETTINGS_MESSAGE = "The settings have been updated on the web, and we have tried our best to fill in the appropriate fields. Please check again and submit.";
    
    /**
     * These four messages share one wording and differ only in the section name, so an edit to one
     * usually belongs in all four.
     */
    public static final String SECTION_REMOVED_CUSTOMERS = "Looks like this section has been removed from your Customers by your admin. Please contact your admin if you believe this was done in error.";
    
	public static final String SECTION_REMOVED_LEADS = "Looks like this section has been removed from your Leads by your admin. Please contact your admin if you believe this was done in error.";
    
    public static final String SECTION_REMOVED_OPPORTUNITIES = "Looks like this section has been removed from your Opportunities by your admin. Please contact your admin if you believe this was done in error.";
    
    public static final String SECTION_REMOVED_CONTACTS = "Looks like this section has been removed from your Contacts by your admin. Please contact your admin if you believe this was done in error.";

	public static final String SESSION_EXPIRED = "Velviza session expired. Login to continue";

	/**
	 * Uses generic wording with no record type, unlike the entity-specific "not available" texts
	 * around it.
	 */
	public static final String CUSTOM_NOT_AVAILABLE = "Record Not available";

	public static final String ESTIMATE_NOT_AVAILABLE = "This Estimate is not available";

	public static final String PROJECT_NOT_AVAILABLE = "This Project is not available";

	public static final String SOMETHING_WENT_WRONG_ON_UPLOAD_DOCUMENT = "Something went wrong while uploading.";

	public static final String PO_NOT_AVAILABLE = "This Purchase Order is not available";

	public static final String SUPPLIER_NOT_AVAILABLE = "This Supplier is not available";
	
	public static final String EXPENSE_REPORT_NOT_AVAILABLE = "This expense report is not available.";
	
	/**
	 * Unlike the lookup failure above, this refuses a submission because criteria are unmet,
	 * without saying which ones.
	 */
	public static final String EXPENSE_REPORT_NOT_SUBMITTED = "This Expense Report cannot be submitted as it doesn't match required criteria.";
}
