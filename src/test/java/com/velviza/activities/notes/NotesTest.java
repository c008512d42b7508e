package com.velviza.activities.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.text.style.StyleSpan;
import android.webkit.WebView;
import android.widget.ListView;

import com.apptivorte.editor.RTEditText;
import com.velviza.apptivoapp.R;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Notes from the drawer: My Notes list, the rich-text editor, view, edit, delete and search. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    private static final String NOTE = "Call back Friday";

    @Before
    public void emptyService() {
        StandInServer.reset();
    }

    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void noteWithBoldTextIsSavedAsHtmlAndShownAgain() throws Exception {
        AppDriver app = myNotes();
        assertTrue(app.texts().contains("No notes found."));
        create(app);
        assertEquals("Note created successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(noteText(), noteText().contains("<b>Call</b> back Friday"));
        WebView shown = (WebView) app.shown(R.id.wv_value);
        assertTrue(shadowOf(shown).getLastLoadDataWithBaseURL().data.contains("<b>Call</b> back Friday"));
        app.current.onBackPressed();
        app.settle(3000);
        assertTrue(app.texts().toString(), app.texts().contains(NOTE));
    }

    @Test
    public void editedNoteKeepsItsBoldTextAndShowsTheChange() throws Exception {
        AppDriver app = myNotes();
        create(app);
        app.current.onBackPressed();
        app.settle(3000);
        assertTrue(app.tap(NOTE));
        assertTrue(app.menu("Edit"));
        RTEditText editor = (RTEditText) app.shown(R.id.et_value);
        StyleSpan[] bold = editor.getText().getSpans(0, 4, StyleSpan.class);
        assertTrue(bold.length == 1 && bold[0].getStyle() == Typeface.BOLD);
        editor.getText().append(" at 10");
        assertTrue(app.menu("Update"));
        assertEquals("Note updated successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(noteText(), noteText().contains("<b>Call</b> back Friday at 10"));
        assertTrue(app.texts().toString(), app.texts().contains(NOTE + " at 10") && !app.texts().contains(NOTE));
        WebView shown = (WebView) app.shown(R.id.wv_value);
        assertTrue(shadowOf(shown).getLastLoadDataWithBaseURL().data.contains("<b>Call</b> back Friday at 10"));
    }

    @Test
    public void deletedNoteLeavesTheList() throws Exception {
        AppDriver app = myNotes();
        create(app);
        app.current.onBackPressed();
        app.settle(3000);
        assertTrue(app.tap(NOTE));
        assertTrue(app.menu("Delete"));
        assertTrue(app.texts().contains("Are you sure you want to delete this note?"));
        assertTrue(app.tap("Yes"));
        assertTrue(StandInServer.records("notes").isEmpty());
        assertTrue(app.texts().toString(), app.texts().contains("No notes found."));
    }

    @Test
    public void searchFindsTheNoteByAWordOfItsText() throws Exception {
        AppDriver app = myNotes();
        create(app);
        app.current.onBackPressed();
        app.settle(3000);
        assertTrue(app.search("friday"));
        assertTrue(app.texts().contains("Notes Search Results"));
        assertTrue(app.texts().contains(NOTE));
        assertTrue(app.search("monday"));
        assertTrue(app.texts().toString(), app.texts().contains("No notes found."));
    }

    @Test
    public void searchResultsScrolledToTheEndAskForTheNextPage() throws Exception {
        AppDriver app = myNotes();
        for (int i = 1; i <= 30; i++) {
            AppDriver.service("dao/note?a=createNote", "noteData", "{\"noteText\":\"Friday call " + i + "\"}");
        }
        assertTrue(app.search("friday"));
        ListView list = (ListView) app.shown(R.id.lv_activities);
        list.setSelection(list.getCount() - 1);
        app.settle(3000);
        assertEquals("25", StandInServer.received("note:getNotesBySearchText").get("startIndex"));
    }

    @Test
    public void emptyNoteIsRefused() throws Exception {
        AppDriver app = myNotes();
        app.shown(R.id.fab_createaction).performClick();
        app.settle(3000);
        assertTrue(app.menu("Create"));
        assertTrue(app.texts().contains("Please enter note."));
        assertTrue(StandInServer.records("notes").isEmpty());
    }

    @Test
    public void sharedNotesListsOnlyTheNotesSharedWithTheUser() throws Exception {
        String sam = "\"assignedToObjectRefId\":\"1000\",\"assignedToObjectRefName\":\"Sam Ortiz\",\"assignedToObjectId\":\"8\"";
        StandInServer.save("notes", "{\"noteText\":\"Sam shared: bench plans\"," + sam + ",\"sharedWith\":[{\"objectId\":\"8\","
                + "\"objectRefId\":\"1001\",\"objectRefName\":\"Dana Reyes\",\"objectName\":\"Employee\"}]}");
        StandInServer.save("notes", "{\"noteText\":\"Sam private: my overtime hours\"," + sam + ",\"sharedWith\":[]}");
        AppDriver app = AppDriver.signedIn();
        app.openDrawer();
        assertTrue(app.tap("Notes"));
        assertTrue(app.tap("Shared Notes"));
        List<String> shared = app.texts();
        assertTrue(shared.toString(), shared.contains("Sam shared: bench plans") && !shared.contains("Sam private: my overtime hours"));
    }

    /** Signs in and opens Notes, My Notes from the drawer. */
    private static AppDriver myNotes() throws Exception {
        AppDriver app = AppDriver.signedIn();
        app.openDrawer();
        assertTrue(app.tap("Notes"));
        assertTrue(app.tap("My Notes"));
        return app;
    }

    /** Taps "+", types the note, bolds its first word with the editor's B button and saves it. */
    private static void create(AppDriver app) throws Exception {
        app.shown(R.id.fab_createaction).performClick();
        app.settle(3000);
        RTEditText editor = (RTEditText) app.shown(R.id.et_value);
        editor.requestFocus();
        editor.setText(NOTE);
        editor.setSelection(0, 4);
        assertTrue(app.tap("B"));
        assertTrue(app.menu("Create"));
    }

    private static String noteText() {
        return StandInServer.records("notes").get(0).get("noteText").getAsString();
    }
}
