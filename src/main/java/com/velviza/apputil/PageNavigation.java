/*
 * Opens the app's screens from any Context. Each static method builds an explicit Intent for one
 * activity class, copies its arguments into extras under fixed string keys, sets flags where
 * needed, and calls startActivity at once. No state is kept between calls, so the methods may run
 * in any order, and the target activity sees only the extras put here.
 */
package com.velviza.apputil;

import android.content.Context;
import android.content.Intent;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.BusinessRegistration;
import com.velviza.apptivoapp.ForgetPassword;
import com.velviza.apptivoapp.Payment;
import com.velviza.apptivoapp.PlanSelection;
import com.velviza.apptivoapp.Register;
import com.velviza.apptivoapp.SelectFirm;
import com.velviza.apptivoapp.SignIn;
import com.velviza.apptivoapp.SplashActivity;
import com.velviza.apptivoapp.UpgradeMembership;
import com.velviza.apptivoapp.WarningMessage;

public class PageNavigation {

    /**
     * setFlags replaces any flags already on the Intent, so a caller wanting several behaviours
     * must pass them combined, for example FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK.
     */
    public static void showSignIn(Context context, int flags) {
        Intent intent = new Intent(context, SignIn.class);
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    /**
     * The credentials and token travel as plain String extras, and isFromResponseUI is stored
     * under the key "isFromLogin", not under its own name.
     */
    public static void showFirmSelection(Context context, String firmList, String userName, String password, String accessToken, String isFromResponseUI) {
        Intent intent = new Intent(context, SelectFirm.class);
        intent.putExtra("FirmList", firmList);
        intent.putExtra("UserName", userName);
        intent.putExtra("Password", password);
        intent.putExtra("accessToken", accessToken);
        intent.putExtra("isFromLogin", isFromResponseUI);
        context.startActivity(intent);
    }

    public static void showPlanSelection(Context context) {
        Intent intent = new Intent(context, PlanSelection.class);
        context.startActivity(intent);
    }

    /**
     * planData goes under the key "planCode", the same key showBusinessRegistration uses for its
     * planCode argument.
     */
    public static void showRegistration(Context context, String planData) {
        Intent intent = new Intent(context, Register.class);
        intent.putExtra("planCode", planData);
        context.startActivity(intent);
    }

    public static void showForgetPassword(Context context, String emailId) {
        Intent intent = new Intent(context, ForgetPassword.class);
        intent.putExtra("EmailId", emailId);
        context.startActivity(intent);
    }

    public static void showBusinessRegistration(Context context, String userId,
                                                String regEmailId,
                                                String regFirstName,
                                                String regLastName,
                                                String regPassword,
                                                String planCode) {
        Intent intent = new Intent(context, BusinessRegistration.class);
        intent.putExtra("userId", userId);
        intent.putExtra("regEmailId", regEmailId);
        intent.putExtra("regFirstName", regFirstName);
        intent.putExtra("regLastName", regLastName);
        intent.putExtra("regPassword", regPassword);
        intent.putExtra("planCode", planCode);
        context.startActivity(intent);
    }

    /**
     * Uses the "accessFeatures" key, the same one showUpgradeMembership writes its features under.
     */
    public static void showWarningMessage(Context context, String features) {
        Intent intent = new Intent(context, WarningMessage.class);
        intent.putExtra("accessFeatures", features);
        context.startActivity(intent);
    }

    public static void showUpgradeMembership(Context context, String features, String planName, String planCode, int numberOfUsers) {
        Intent intent = new Intent(context, UpgradeMembership.class);
        intent.putExtra("accessFeatures", features);
        intent.putExtra("currentPlanName", planName);
        intent.putExtra("currentPlanCode", planCode);
        // numberOfUsers is stored as an int extra, so it must be read back with an int getter.
        intent.putExtra("currentPlanNumUsers", numberOfUsers);
        context.startActivity(intent);
    }

    public static void showPayment(Context context, String planData) {
        Intent intent = new Intent(context, Payment.class);
        intent.putExtra("planData", planData);
        context.startActivity(intent);
    }

    public static void showSplash(Context context, boolean isFromUpgrade, boolean isFromBundle) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("isFromUpgrade", isFromUpgrade);
        // isFromBundle goes under "isFromLogin" as a boolean, while showFirmSelection puts a
        // String under that same key.
        intent.putExtra("isFromLogin", isFromBundle);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such as
        // an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showHome(Context context) {
        Intent intent = new Intent(context, VelvizaHomePage.class);
        // FLAG_ACTIVITY_SINGLE_TOP makes Android reuse the home activity when it is already on
        // top, delivering this Intent to it instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
