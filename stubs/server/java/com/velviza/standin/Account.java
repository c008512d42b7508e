/*
 * Stand-in for the CRM service the app talks to (test code, not part of the app): sign-up (an
 * admin account, then a firm of the CRM bundle for it, kept as users of the store that sign in
 * like the data file's user), the sign-up form's look-ups and the password reset, from the data
 * file (data/users.json: countries, time zones, the firm's employees).
 */
package com.velviza.standin;

import static com.velviza.standin.Api.obj;
import static com.velviza.standin.Api.on;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class Account {
    private static final Store S = StandInServer.STORE;
    private static final JsonObject DATA = StandInServer.data("users.json");

    private Account() {
    }

    static void routes() {
        on("signup:createAdminAccount", r -> {
            JsonObject admin = r.json("adminAccount");
            if (admin == null || Api.findUser(Store.str(admin, "adminEmail")) != null) {
                return Api.error("90", "General Error");
            }
            JsonObject user = obj("emailId", Store.str(admin, "adminEmail"));
            user.addProperty("password", Store.str(admin, "adminPassword"));
            user.addProperty("firstName", Store.str(admin, "adminFirstName"));
            user.addProperty("lastName", Store.str(admin, "adminLastName"));
            // The admin of a new firm holds every privilege of the bundle.
            user.add("privileges", DATA.getAsJsonObject("user").get("privileges").deepCopy());
            // The employee id is one no other user holds: above every data file user's and sign-up user's.
            long employeeId = Store.idOf(DATA.getAsJsonObject("user").get("employeeId"));
            for (JsonElement u : DATA.getAsJsonArray("multiFirmUsers")) {
                employeeId = Math.max(employeeId, Store.idOf(u.getAsJsonObject().get("employeeId")));
            }
            for (JsonObject u : S.find("users", false, x -> true)) {
                employeeId = Math.max(employeeId, Store.idOf(u.get("employeeId")));
            }
            user.addProperty("employeeId", String.valueOf(employeeId + 1));
            JsonObject saved = S.save("users", "userId", user);
            return obj("userId", Store.str(saved, "userId"));
        });
        on("signup:getLocations", r -> countries());
        // The caller's address is loopback, which maps to no country: the form keeps "Please Choose".
        on("signup:getIpToCountry", r -> new JsonPrimitive(""));
        on("signup:getTimezonesByCoutryId", r -> {
            JsonElement zones = DATA.getAsJsonObject("timezones").get(String.valueOf(r.get("countryId")));
            return zones == null ? new JsonArray() : zones;
        });
        on("signup:useUnAssignedFirm", r -> {
            JsonObject details = r.json("firmDetails");
            JsonObject user = details == null ? null : S.get("users", Store.idOf(details.get("userId")));
            JsonObject country = find(countries(), "countryId", Store.str(details, "location"));
            JsonArray zones = DATA.getAsJsonObject("timezones").getAsJsonArray(Store.str(details, "location"));
            JsonObject zone = zones == null ? null : find(zones, "timezoneId", Store.str(details, "timezone"));
            if (user == null || user.has("firm") || country == null || zone == null) {
                return Api.error("90", "General Error");
            }
            // A firm of the CRM bundle (1006): the apps and activities of the data file's firm.
            JsonObject bundle = DATA.getAsJsonObject("user").getAsJsonObject("firm");
            JsonObject firm = S.save("firms", "firmId", obj("firmName", Store.str(details, "businessName")));
            firm.addProperty("planCode", String.valueOf(r.get("planCode")));
            firm.addProperty("countryCode", Store.str(country, "countryCode"));
            firm.addProperty("currencyCode", Store.str(country, "currencyCode"));
            firm.addProperty("datePattern", Store.str(country, "dateFormat"));
            firm.addProperty("timezoneShortCode", Store.str(zone, "shortCode"));
            firm.add("apps", bundle.get("apps").deepCopy());
            firm.add("activities", bundle.get("activities").deepCopy());
            user.add("firm", firm);
            return obj("objectRefId", Store.str(firm, "firmId"));
        });
        on("loginservlet:forgotPassword", r -> {
            String email = r.get("emailId");
            JsonObject person = Api.findUser(email);
            if (person == null) {
                person = find(DATA.getAsJsonArray("employees"), "emailId", String.valueOf(email));
            }
            if (person == null) {
                return obj("results", "failure");
            }
            return "N".equals(Store.str(person, "allowPasswordReset")) ? obj("103", "restricted") : obj("results", "success");
        });
    }

    private static JsonArray countries() {
        return DATA.getAsJsonObject("address").getAsJsonObject("appComAddressFormat").getAsJsonArray("countryList");
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (Store.str(e.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
