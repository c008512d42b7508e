/*
 * Keeps an email signature string in one shared instance created on first request. Any caller can
 * set it, but only code in this package can read it.
 */
package com.velviza.activities.email;

public class EmailConstants {

    private static EmailConstants emailConstants;

    public static EmailConstants getEmailConstants() {
        if (emailConstants == null)
            emailConstants = new EmailConstants();
        return emailConstants;
    }

    private String emailSignature;

    String getEmailSignature() {
        return emailSignature;
    }

    public void setEmailSignature(String emailSignature) {
        this.emailSignature = emailSignature;
    }
}
