package com.velviza.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.AppComCountry;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A customer's address from the create form to the view page and the edit form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AddressTest {
    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void customerAddressIsSavedShownAndEditedInItsCountrysFormat() throws Exception {
        StandInServer.reset();
        AppDriver app = CustomersTest.open(AppDriver.signedIn());
        app.newRecord("Customer Name", "Acme Corp");
        assertTrue(app.type("Address Line 1", "12 Elm Street"));
        app.type("City", "Springfield");
        app.type("Zip Code", "62704");
        // The firm's country (United States) is picked: its states are offered.
        Spinner state = (Spinner) app.tagged("state~address_section_attr_id~container").findViewById(R.id.sp_value);
        state.setSelection(1);
        app.menu("Create");
        app.settle(5000);

        JsonObject address = StandInServer.records("customers").get(0).getAsJsonArray("addresses").get(0).getAsJsonObject();
        assertEquals("12 Elm Street", address.get("addressLine1").getAsString());
        assertEquals("IL", address.get("stateCode").getAsString());
        assertEquals("United States", address.get("countryName").getAsString());
        String shown = app.texts().toString();
        assertTrue(shown, shown.contains("12 Elm Street") && shown.contains("Springfield, IL 62704"));

        app.menu("Edit");
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().contains("12 Elm Street"));
        // In the United Kingdom the state is a text field.
        Spinner country = (Spinner) app.tagged("country");
        for (int i = 0; i < country.getCount(); i++) {
            if ("United Kingdom".equals(((AppComCountry) country.getItemAtPosition(i)).getCountryName())) {
                country.setSelection(i);
            }
        }
        app.settle(3000);
        assertTrue(app.type("State", "Kent"));
        app.type("Address Line 1", "3 Mill Lane");
        app.menu("Update");
        app.settle(5000);
        address = StandInServer.records("customers").get(0).getAsJsonArray("addresses").get(0).getAsJsonObject();
        assertEquals("3 Mill Lane", address.get("addressLine1").getAsString());
        assertEquals("Kent", address.get("state").getAsString());
        assertEquals("United Kingdom", address.get("countryName").getAsString());
        assertTrue(app.texts().toString(), app.texts().toString().contains("3 Mill Lane"));
    }
}
