package com.velviza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.velviza.apptivoapp.BusinessRegistration;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.Register;
import com.velviza.apptivoapp.SignIn;
import com.velviza.apptivoapp.WarningMessage;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-up from the sign-in screen: plan, personal information, business; the new firm meets the plan gate. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Test
    public void newUserGetsAFirmAndSignsInUpToThePlanGate() throws Exception {
        AppDriver app = register("rae@new-firm.test", "Secret#77");
        assertEquals(BusinessRegistration.class, app.follow(1, 15000).getClass());
        app.settle(3000);
        ((EditText) app.current.findViewById(R.id.business_name_string)).setText("Lind Works");
        ((Spinner) app.current.findViewById(R.id.location_spinner)).setSelection(1);
        app.settle(3000);
        ((Spinner) app.current.findViewById(R.id.select_time_zone_spinner)).setSelection(1);
        app.settle(3000);
        assertTrue(app.texts().toString(), app.texts().contains("United States"));
        app.current.findViewById(R.id.done_action).performClick();
        // The new firm is unpaid: sign-in goes on to the plan warning, not home.
        assertEquals(WarningMessage.class, app.follow(4, 60000).getClass());
        assertTrue(app.texts().toString(), app.texts().contains("Upgrade for Mobile Access"));
        // The session is the new user's; the service holds the new firm.
        String content = AppDriver.service("commonservlet?a=getInitCommonContent");
        assertTrue(content, content.contains("\"firmName\":\"Lind Works\""));
        assertTrue(StandInServer.records("users").toString().contains("\"emailId\":\"rae@new-firm.test\""));
    }

    @Test
    public void weakPasswordIsRefusedAndAnExistingEmailSignsInWithProceedAfterAWrongOne() throws Exception {
        AppDriver app = register("lee@new-firm.test", "lowercase1");
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().contains(
                "The Password should contain atleast one Upper case, Lower case and atleast one digit or symbol."));
        assertEquals(Register.class, app.current.getClass());

        app.tap("OK");
        ((EditText) app.current.findViewById(R.id.email_string)).setText("dana@demo-firm.test");
        ((EditText) app.current.findViewById(R.id.password_string)).setText("Demo#2024");
        Button action = (Button) app.current.findViewById(R.id.signup_action);
        action.performClick();
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().contains(
                "You already have an account in Velviza. Please enter your existing password to continue."));
        assertEquals("Proceed", action.getText().toString());
        app.tap("OK");
        // A wrong password gives the hint; once it is closed, Proceed takes taps again.
        ((EditText) app.current.findViewById(R.id.password_string)).setText("Wrong#2024");
        app.tap("Proceed");
        assertTrue(app.texts().toString(), app.texts().contains("The email or password you entered is incorrect."));
        app.tap("OK");
        ((EditText) app.current.findViewById(R.id.password_string)).setText("Demo#2024");
        assertTrue(app.tap("Proceed"));
        assertEquals(WarningMessage.class, app.follow(4, 60000).getClass());
    }

    /** From the sign-in screen: "sign up", the premium plan, then the personal form filled and sent. */
    private static AppDriver register(String email, String password) throws Exception {
        AppDriver app = AppDriver.launch();
        assertEquals(SignIn.class, app.follow(3, 30000).getClass());
        app.current.findViewById(R.id.tv_signup).performClick();
        app.follow(1, 5000);
        assertTrue(app.texts().toString(), app.texts().contains("Premium"));
        app.current.findViewById(R.id.premium_text_layout).performClick();
        assertEquals(Register.class, app.follow(1, 5000).getClass());
        ((EditText) app.current.findViewById(R.id.first_name_string)).setText("Rae");
        ((EditText) app.current.findViewById(R.id.last_name_string)).setText("Lind");
        ((EditText) app.current.findViewById(R.id.email_string)).setText(email);
        ((EditText) app.current.findViewById(R.id.password_string)).setText(password);
        ((EditText) app.current.findViewById(R.id.confirm_password_string)).setText(password);
        app.current.findViewById(R.id.signup_action).performClick();
        return app;
    }
}
