package com.velviza.activities.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.apptivorte.editor.RTEditText;
import com.velviza.apptivoapp.R;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A note's page shows the note's new text after an edit made from it. */
@RunWith(RobolectricTestRunner.class)
public class NotePageTest {
    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void notePageShowsTheEditedText() throws Exception {
        StandInServer.reset();
        AppDriver app = AppDriver.signedIn();
        app.openDrawer();
        app.tap("Notes");
        app.tap("My Notes");
        app.shown(R.id.fab_createaction).performClick();
        app.settle(3000);
        ((RTEditText) app.shown(R.id.et_value)).setText("Order paper");
        app.menu("Create");
        app.current.onBackPressed();
        app.settle(3000);
        assertTrue(app.tap("Order paper"));
        app.menu("Edit");
        ((RTEditText) app.shown(R.id.et_value)).setText("Order ink");
        app.menu("Update");
        assertEquals("Note updated successfully.", ShadowToast.getTextOfLatestToast());
        String shown = shadowOf((WebView) app.shown(R.id.wv_value)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("Order ink"));
        assertTrue(app.texts().toString(), app.texts().contains("Order ink") && !app.texts().contains("Order paper"));
    }
}
