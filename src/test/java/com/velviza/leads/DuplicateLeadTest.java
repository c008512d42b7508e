package com.velviza.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A second lead of the same name and e-mail, on a phone screen: the duplicate panel shows the matching lead alone. */
@RunWith(RobolectricTestRunner.class)
public class DuplicateLeadTest {

    @Before
    public void freshStart() {
        StandInServer.reset();
    }

    @After
    public void restore() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void duplicatePanelShowsTheMatchingLeadsRow() throws Exception {
        StandInServer.save("leads", "{\"firstName\":\"Saoirse\",\"lastName\":\"Quinlan\","
                + "\"emailAddresses\":[{\"emailAddress\":\"saoirse@quinlan-wool.test\",\"id\":\"emailAddress_attr\"}]}");
        // A lead of the same name whose address only contains the sent one is no duplicate.
        StandInServer.save("leads", "{\"firstName\":\"Saoirse\",\"lastName\":\"Quinlan\","
                + "\"emailAddresses\":[{\"emailAddress\":\"saoirse@quinlan-wool.test.uk\",\"id\":\"emailAddress_attr\"}]}");
        AppDriver app = LeadsTest.open();
        app.newRecord("First Name", "Saoirse", "Last Name", "Quinlan", "Email", "saoirse@quinlan-wool.test");
        app.menu("Create");
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().contains("Ignore and create"));
        // The panel's list lays out the matching lead's row, within the list's height.
        ListView list = (ListView) app.shown(R.id.list_item);
        assertEquals(1, list.getCount());
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        List<TextView> texts = new ArrayList<>();
        AppDriver.all(row, TextView.class, texts);
        int[] at = new int[2];
        int[] listAt = new int[2];
        list.getLocationInWindow(listAt);
        boolean seen = false;
        for (TextView text : texts) {
            text.getLocationInWindow(at);
            seen |= text.isShown() && "saoirse@quinlan-wool.test".contentEquals(text.getText()) && text.getHeight() > 0
                    && at[1] + text.getHeight() <= listAt[1] + list.getHeight();
        }
        assertTrue(seen);
    }
}
