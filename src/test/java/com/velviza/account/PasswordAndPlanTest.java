package com.velviza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import com.velviza.apptivoapp.ForgetPassword;
import com.velviza.apptivoapp.Payment;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.SignIn;
import com.velviza.apptivoapp.UpgradeMembership;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.WarningMessage;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Forgot password from the sign-in screen, the plan warning (a trial's end, the upgrade; the firm stays unpaid) and the payment form. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndPlanTest {

    @Test
    public void forgotPasswordSendsMailOrSaysWhyNot() throws Exception {
        AppDriver app = AppDriver.launch();
        assertEquals(SignIn.class, app.follow(3, 30000).getClass());
        ((EditText) app.current.findViewById(R.id.et_signin_email)).setText("dana@demo-firm.test");
        app.current.findViewById(R.id.tv_forgot_password).performClick();
        assertEquals(ForgetPassword.class, app.follow(1, 5000).getClass());
        // The e-mail typed on the sign-in screen comes along.
        assertTrue(app.texts().toString(), app.texts().contains("dana@demo-firm.test"));
        String[][] cases = {
                {"dana@demo-firm.test", "We've sent an email to you allowing you to change your password. If you don't receive an email, please check your spam folder."},
                {"nobody@demo-firm.test", "Invalid Email ID"},
                {"sam@demo-firm.test", "The employee with this email Id has no access to reset the password. Please ask your administrator to enable allow password reset."}};
        for (String[] c : cases) {
            ((EditText) app.current.findViewById(R.id.user_email_id)).setText(c[0]);
            app.current.findViewById(R.id.send_password).performClick();
            app.settle(5000);
            assertTrue(c[0] + ": " + app.texts(), app.texts().contains(c[1]));
            app.tap("OK");
        }
    }

    @After
    public void noTrial() {
        StandInServer.setTrialDaysLeft(null);
    }

    @Test
    public void trialEndingWarningLetsTheUserUpgradeLater() throws Exception {
        StandInServer.setTrialDaysLeft(3);
        AppDriver app = AppDriver.launch();
        app.follow(3, 30000);
        app.signIn("dana@demo-firm.test", "Demo#2024");
        assertEquals(WarningMessage.class, app.follow(4, 60000).getClass());
        assertTrue(app.texts().toString(), app.texts().contains("Time flies. Your trial is almost getting over."));
        assertTrue(app.texts().toString(), app.texts().contains("3"));
        app.tap("Upgrade later");
        assertEquals(VelvizaHomePage.class, app.follow(4, 60000).getClass());
    }

    @Test
    public void paymentAddressFormFollowsTheCountry() throws Exception {
        AppDriver app = openPayment();
        // The firm's stored address, in the format of the United States.
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("200 Market Street", "Zip Code")));
        ((Spinner) app.tagged("Country")).setSelection(2);
        app.settle(5000);
        // The United Kingdom's lines.
        List<String> uk = app.texts();
        assertTrue(uk.toString(), (uk.contains("[Postcode]") || uk.contains("Postcode")) && (uk.contains("[District]") || uk.contains("District")));
        assertFalse(app.texts().toString(), app.texts().contains("Zip Code"));
        assertTrue(StandInServer.received("commonservlet:changeAddressCountry").get("address").endsWith("\"75\"]"));
    }

    @Test
    public void paymentIsRefusedAndTheAppStaysBehindThePlanGate() throws Exception {
        AppDriver app = openPayment();
        EditText card = (EditText) app.current.findViewById(R.id.card_number);
        ((EditText) app.current.findViewById(R.id.security_code)).setText("123");
        ((EditText) app.current.findViewById(R.id.first_name)).setText("Dana");
        ((EditText) app.current.findViewById(R.id.last_name)).setText("Reyes");

        // A number that fails the card check is refused before any payment.
        card.requestFocus();
        card.setText("4111111111111112");
        app.current.findViewById(R.id.make_payment_action).performClick();
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().contains("Invalid card number."));
        app.tap("OK");

        // A valid card: the service refuses the upgrade, and nothing lets the app past the gate.
        card.requestFocus();
        card.setText("4111111111111111");
        app.current.findViewById(R.id.make_payment_action).performClick();
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().contains("Upgrade failed. Please try again later."));
        assertEquals("PLAN_10", StandInServer.received("appsservlet:upgradeFirm").get("planCode"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(Payment.class, app.current.getClass());
    }

    /** Signs in up to the plan warning, then "Upgrade now" twice: the payment form. */
    private static AppDriver openPayment() throws Exception {
        AppDriver app = AppDriver.launch();
        app.follow(3, 30000);
        app.signIn("dana@demo-firm.test", "Demo#2024");
        assertEquals(WarningMessage.class, app.follow(4, 60000).getClass());
        app.tap("Upgrade now");
        assertEquals(UpgradeMembership.class, app.follow(1, 5000).getClass());
        assertTrue(app.texts().toString(), app.texts().contains("Free"));
        app.tap("Upgrade now");
        assertEquals(Payment.class, app.follow(1, 5000).getClass());
        app.settle(3000);
        return app;
    }
}
