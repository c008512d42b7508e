package com.velviza.activities.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;
import com.velviza.token.Email;
import com.velviza.token.TokenCompleteTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;

/** Emails from the drawer: the Inbox/Drafts/Sent tabs, an e-mail's view, compose and send, drafts, reply and forward, attachments. */
@RunWith(RobolectricTestRunner.class)
public class EmailTest {
    private static final String TO = "pat@example.test";
    private static final String SUBJECT = "Quarterly review";

    @Before
    public void emptyService() {
        StandInServer.reset();
    }

    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void typedAddressBecomesATokenAndTheSentMailIsListedAndOpens() throws Exception {
        AppDriver app = compose();
        TokenCompleteTextView<?> to = typeTo(app, TO + ",");
        List<?> tokens = to.getObjects();
        assertEquals(1, tokens.size());
        assertEquals(TO, ((Email) tokens.get(0)).getEmail());
        assertTrue(app.type("Subject", SUBJECT));
        send(app, "<p>Hello <b>Pat</b></p>");
        assertEquals("Email sent successfully.", ShadowToast.getTextOfLatestToast());
        JsonObject mail = StandInServer.records("emails").get(0);
        assertEquals("Sent", mail.get("status").getAsString());
        assertEquals(TO, mail.getAsJsonArray("toAddress").get(0).getAsJsonObject().get("emailAddress").getAsString());
        assertEquals("<p>Hello <b>Pat</b></p>", mail.get("message").getAsString());
        List<String> sent = app.texts();
        assertTrue(sent.toString(), sent.contains(SUBJECT) && sent.contains(TO) && sent.contains("Hello Pat"));
        assertTrue(app.tap(SUBJECT));
        TextView message = (TextView) app.shown(R.id.tv_email_message);
        assertEquals("Hello Pat", message.getText().toString().trim());
        StyleSpan[] bold = ((Spanned) message.getText()).getSpans(6, 9, StyleSpan.class);
        assertTrue(bold.length == 1 && bold[0].getStyle() == Typeface.BOLD);
        assertEquals(TO, ((TextView) app.shown(R.id.tv_email_to)).getText().toString());
    }

    @Test
    public void searchListsTheSentMailWithTheWordAndNotTheOther() throws Exception {
        AppDriver app = compose();
        typeTo(app, "ola.berg@lindqvist-bakery.test,");
        assertTrue(app.type("Subject", "Sourdough starter pricing"));
        send(app, "<p>Starter price list</p>");
        newMail(app);
        typeTo(app, TO + ",");
        assertTrue(app.type("Subject", SUBJECT));
        send(app, "<p>Agenda</p>");
        assertTrue(app.search("sourdough"));
        List<String> found = app.texts();
        assertTrue(found.toString(), found.contains("Emails Search Results") && found.contains("Sourdough starter pricing")
                && !found.contains(SUBJECT));
    }

    /** The mail is sent for the customer, its view names the customer, and a link added with its Add association shows on reopening it. */
    @Test
    public void mailFromACustomerIsSentForItAndItsViewNamesIt() throws Exception {
        StandInServer.save("customers", "{\"customerName\":\"Acme Corp\"}");
        StandInServer.save("contacts", "{\"firstName\":\"Ottilie\",\"lastName\":\"Varnham\",\"fullName\":\"Ottilie Varnham\"}");
        AppDriver app = AppDriver.signedIn();
        sendEmailFrom(app, "Customers", "Acme Corp");
        typeTo(app, TO + ",");
        assertTrue(app.type("Subject", SUBJECT));
        send(app, "<p>Hello Acme</p>");
        assertEquals("Email sent successfully.", ShadowToast.getTextOfLatestToast());
        JsonObject mail = StandInServer.records("emails").get(0);
        assertEquals("Acme Corp", mail.getAsJsonArray("associations").get(0).getAsJsonObject().get("objectRefName").getAsString());
        assertTrue(app.choose("Emails"));
        assertTrue(app.tap(SUBJECT));
        assertEquals("Acme Corp", ((TextView) app.shown(R.id.tv_email_associations)).getText().toString());
        assertTrue(app.tap("Add association"));
        assertTrue(app.tap("Contacts"));
        assertTrue(app.tap("Ottilie Varnham"));
        app.current.onBackPressed();
        app.settle(3000);
        assertTrue(app.tap(SUBJECT));
        assertEquals("Acme Corp, Ottilie Varnham", ((TextView) app.shown(R.id.tv_email_associations)).getText().toString());
    }

    @Test
    public void searchResultsScrolledToTheEndOfflineLoadTheNextPageOnceBackOnline() throws Exception {
        for (int i = 1; i <= 30; i++) {
            StandInServer.save("emails", "{\"status\":\"Sent\",\"subject\":\"Friday call " + i + "\"}");
        }
        AppDriver app = AppDriver.signedIn();
        app.openDrawer();
        assertTrue(app.tap("Emails"));
        assertTrue(app.search("friday"));
        ListView list = (ListView) app.shown(R.id.lv_emailList);
        ConnectivityManager connectivity = (ConnectivityManager) app.current.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        list.setSelection(list.getCount() - 1);
        app.settle(3000);
        network.setActiveNetworkInfo(online);
        list.setSelection(0);
        list.setSelection(list.getCount() - 1);
        app.settle(3000);
        assertEquals("25", StandInServer.received("emails:searchEmails").get("startIndex"));
    }

    @Test
    public void aRecordsEmailsPageAndItsSearchListItsOwnMailsOnly() throws Exception {
        StandInServer.save("contacts", "{\"firstName\":\"Morwenna\",\"lastName\":\"Tregear\"}");
        StandInServer.save("customers", "{\"customerName\":\"Penhallow Slate Quarry\"}");
        AppDriver app = AppDriver.signedIn();
        String[][] sentFrom = {{"Contacts", "Tregear", "Heather slate samples"}, {"Customers", "Penhallow Slate Quarry", "Slate roofing quote"}};
        for (String[] record : sentFrom) {
            sendEmailFrom(app, record[0], record[1]);
            typeTo(app, TO + ",");
            assertTrue(app.type("Subject", record[2]));
            send(app, "<p>Slate</p>");
        }
        assertTrue(app.choose("Emails"));
        List<String> page = app.texts();
        assertTrue(page.toString(), page.contains("Slate roofing quote") && !page.contains("Heather slate samples"));
        assertTrue(app.search("slate"));
        List<String> found = app.texts();
        assertTrue(found.toString(), found.contains("Slate roofing quote") && !found.contains("Heather slate samples"));
    }

    @Test
    public void templatePickedInAMailFromACustomerHasTheCustomersName() throws Exception {
        StandInServer.save("customers", "{\"customerName\":\"Acme Corp\"}");
        AppDriver app = AppDriver.signedIn();
        sendEmailFrom(app, "Customers", "Acme Corp");
        Spinner templates = (Spinner) app.shown(R.id.sp_template);
        for (int i = 0; i < templates.getCount(); i++) {
            if ("Account check-in".equals(((DropDown) templates.getItemAtPosition(i)).getName())) {
                templates.setSelection(i);
            }
        }
        app.settle(3000);
        assertEquals("Checking in with Acme Corp", ((EditText) app.shown(R.id.et_subject)).getText().toString());
    }

    @Test
    public void backOnAHalfWrittenMailSavesItAsADraft() throws Exception {
        AppDriver app = compose();
        typeTo(app, TO + ",");
        assertTrue(app.type("Subject", SUBJECT));
        app.current.onBackPressed();
        app.settle(3000);
        assertTrue(app.texts().toString(), app.texts().contains("Do you wish to save as draft?"));
        assertTrue(app.tap("Yes"));
        ShadowWebView editor = shadowOf((WebView) app.shown(R.id.wv_message));
        editor.getLastEvaluatedJavascriptCallback().onReceiveValue("\"%3Cp%3EDraft%3C%2Fp%3E\"");
        app.settle(3000);
        assertEquals("Draft", StandInServer.records("emails").get(0).get("status").getAsString());
        assertTrue(app.tap("Drafts"));
        assertTrue(app.texts().toString(), app.texts().contains(SUBJECT));
    }

    /** A mail received from lee@client.test, sent to the user and sam@client.test. */
    private static void saveReceivedRenewalTerms() {
        JsonObject received = StandInServer.save("emails", "{\"status\":\"Received\",\"subject\":\"Renewal terms\","
                + "\"message\":\"<p>See the terms.</p>\",\"fromList\":[{\"emailId\":\"lee@client.test\"}],"
                + "\"toList\":[{\"emailId\":\"dana@demo-firm.test\"},{\"emailId\":\"sam@client.test\"}],"
                + "\"associations\":[{\"objectId\":\"8\",\"objectRefId\":\"1001\",\"objectRefName\":\"Dana Reyes\",\"objectName\":\"Employee\"}]}");
        received.addProperty("serviceEmailId", received.get("id").getAsString());
    }

    @Test
    public void receivedMailIsRepliedToRepliedToAllAndForwarded() throws Exception {
        saveReceivedRenewalTerms();
        AppDriver app = AppDriver.signedIn();
        app.openDrawer();
        assertTrue(app.tap("Emails"));
        String[][] expected = {{"Reply", "lee@client.test", "Re: Renewal terms"},
                {"Reply All", "lee@client.test", "Re: Renewal terms"}, {"Forward", TO, "Fwd: Renewal terms"}};
        for (int i = 0; i < expected.length; i++) {
            assertTrue(app.tap("Renewal terms"));
            assertTrue(app.menuTitles().toString(), app.menu(expected[i][0]));
            loadEditorPage(app);
            if ("Forward".equals(expected[i][0])) {
                typeTo(app, TO + ",");
            }
            send(app, "<p>Noted</p>");
            JsonObject mail = StandInServer.records("emails").get(i + 1);
            assertEquals("[{\"emailAddress\":\"" + expected[i][1] + "\"}]", mail.get("toAddress").toString());
            assertEquals(expected[i][2], mail.get("subject").getAsString());
            assertEquals(i == 1, mail.get("ccAddress").toString().contains("sam@client.test"));
        }
    }

    @Test
    public void replyAllWithAutoCopyKeepsTheOtherRecipientsBesideTheUser() throws Exception {
        saveReceivedRenewalTerms();
        AppDriver app = AppDriver.signedIn();
        DefaultConstants.getDefaultConstantsInstance().setIsAutoCopyEmailAddress("Y");
        app.openDrawer();
        assertTrue(app.tap("Emails"));
        assertTrue(app.tap("Renewal terms"));
        assertTrue(app.menu("Reply All"));
        loadEditorPage(app);
        send(app, "<p>Noted</p>");
        String cc = StandInServer.records("emails").get(1).get("ccAddress").toString();
        assertTrue(cc, cc.contains("sam@client.test") && cc.contains("dana@demo-firm.test"));
    }

    @Test
    public void receivedMailIsInTheInboxAndOpensMarkedRead() throws Exception {
        JsonObject mail = StandInServer.save("emails", "{\"status\":\"Received\",\"subject\":\"Renewal terms\","
                + "\"message\":\"<p>See the <i>new</i> terms.</p>\",\"fromList\":[{\"emailId\":\"lee@client.test\"}],"
                + "\"toList\":[{\"emailId\":\"dana@demo-firm.test\",\"objectRefId\":\"1001\",\"readStatus\":\"Unread\"}]}");
        mail.addProperty("serviceEmailId", mail.get("id").getAsString());
        AppDriver app = AppDriver.signedIn();
        app.openDrawer();
        assertTrue(app.tap("Emails"));
        List<String> inbox = app.texts();
        assertTrue(inbox.toString(), inbox.contains("Renewal terms") && inbox.contains("lee@client.test"));
        assertTrue(app.tap("Renewal terms"));
        assertEquals("See the new terms.", ((TextView) app.shown(R.id.tv_email_message)).getText().toString().trim());
        assertEquals("lee@client.test", ((TextView) app.shown(R.id.tv_email_from)).getText().toString());
        assertEquals("Read", mail.getAsJsonArray("toList").get(0).getAsJsonObject().get("readStatus").getAsString());
    }

    @Test
    public void attachedFileIsSentWithTheMailAndListedUnderItsDocuments() throws Exception {
        AppDriver app = compose();
        File file = new File(Environment.getExternalStorageDirectory(), "agenda.txt");
        Files.write(file.toPath(), "1. Renewal".getBytes("UTF-8"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = app.current;
        assertTrue(app.menu("Attach"));
        assertTrue(app.next());
        Activity picker = app.current;
        assertTrue(app.tap("agenda.txt"));
        assertTrue(picker.isFinishing());
        app.current = home;
        shadowOf(home).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        app.settle(3000);
        assertTrue(app.texts().toString(), app.texts().contains("agenda.txt"));
        typeTo(app, TO + ",");
        assertTrue(app.type("Subject", SUBJECT));
        send(app, "<p>Agenda attached</p>");
        assertEquals("agenda.txt", StandInServer.records("emails").get(0).getAsJsonArray("documents").get(0)
                .getAsJsonObject().get("documentName").getAsString());
        assertTrue(app.tap(SUBJECT));
        assertTrue(app.choose("Documents"));
        assertTrue(app.texts().toString(), app.texts().contains("agenda.txt"));
    }

    @Test
    public void mailWithoutSubjectIsNotSent() throws Exception {
        AppDriver app = compose();
        typeTo(app, TO + ",");
        send(app, "<p>Hello</p>");
        assertTrue(app.texts().contains("Please enter a value for subject."));
        assertTrue(StandInServer.records("emails").isEmpty());
    }

    @Test
    public void serviceRefusalOfTheFreePlanIsShown() throws Exception {
        AppDriver app = compose();
        typeTo(app, TO + ",");
        assertTrue(app.type("Subject", SUBJECT));
        StandInServer.setPaidPlan(false);
        send(app, "<p>Hello</p>");
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.startsWith("In free and trial accounts")));
        assertTrue(StandInServer.records("emails").isEmpty());
    }

    /** Signs in, opens Emails from the drawer and taps "+"; the message editor's page has loaded. */
    private static AppDriver compose() throws Exception {
        AppDriver app = AppDriver.signedIn();
        app.openDrawer();
        assertTrue(app.tap("Emails"));
        newMail(app);
        return app;
    }

    /** Taps "+" on the mail list; the message editor's page has loaded. */
    private static void newMail(AppDriver app) throws InterruptedException {
        app.shown(R.id.fab_createaction).performClick();
        app.settle(3000);
        loadEditorPage(app);
    }

    /** Drawer → the app → Show All → the record → menu Send Email; the message editor's page has loaded. */
    private static void sendEmailFrom(AppDriver app, String appName, String record) throws InterruptedException {
        app.openDrawer();
        assertTrue(app.tap(appName));
        assertTrue(app.tap("Show All"));
        assertTrue(app.tap(record));
        assertTrue(app.menuTitles().toString(), app.menu("Send Email"));
        loadEditorPage(app);
    }

    /** The editor page finishes loading: the host calls the page's client, as the WebView does. */
    private static void loadEditorPage(AppDriver app) throws InterruptedException {
        WebView editor = (WebView) app.shown(R.id.wv_message);
        shadowOf(editor).getWebViewClient().onPageFinished(editor, shadowOf(editor).getLastLoadedUrl());
        app.settle(3000);
    }

    /** Types into the To field key by key. */
    private static TokenCompleteTextView<?> typeTo(AppDriver app, String text) {
        EditText to = (EditText) app.shown(R.id.et_to).findViewById(R.id.searchView);
        to.requestFocus();
        for (char c : text.toCharArray()) {
            to.getText().append(c);
        }
        return (TokenCompleteTextView<?>) to;
    }

    /**
     * Taps Send; the app then asks the editor page for the message (getTvalue()), which answers
     * with the HTML written in it, URL-encoded as the page's encodeURIComponent does.
     */
    private static void send(AppDriver app, String html) throws Exception {
        assertTrue(app.menu("Send"));
        ShadowWebView editor = shadowOf((WebView) app.shown(R.id.wv_message));
        assertEquals("javascript:getTvalue();", editor.getLastEvaluatedJavascript());
        editor.getLastEvaluatedJavascriptCallback().onReceiveValue(
                "\"" + URLEncoder.encode(html, "UTF-8").replace("+", "%20") + "\"");
        app.settle(3000);
    }
}
