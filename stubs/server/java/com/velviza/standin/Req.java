/*
 * Stand-in for the CRM service the app talks to (test code, not part of the app): one request,
 * its query string and form body merged (a repeated name keeps its last value).
 */
package com.velviza.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

final class Req {
    /** The last path segment ("contacts" for dao/v6/contacts), singular app names made plural. */
    final String family;
    /** The "a" parameter. */
    final String action;
    final Map<String, String> params;
    /** The signed-in user of the request's session, or null. */
    final JsonObject user;

    Req(String family, String action, Map<String, String> params, JsonObject user) {
        this.family = family;
        this.action = action;
        this.params = params;
        this.user = user;
    }

    /** The value, or null when it is absent, empty or the text "null". */
    String get(String name) {
        String v = params.get(name);
        return v == null || v.isEmpty() || "null".equals(v) ? null : v;
    }

    int num(String name, int def) {
        try {
            return Integer.parseInt(get(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The parameter parsed as a JSON object, or null. */
    JsonObject json(String name) {
        try {
            JsonElement el = JsonParser.parseString(get(name));
            return el.isJsonObject() ? el.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The record the app sends: the first "...Data" or "...Details" parameter holding a JSON object. */
    JsonObject payload() {
        for (String name : params.keySet()) {
            if ((name.endsWith("Data") || name.endsWith("Details")) && json(name) != null) {
                return json(name);
            }
        }
        return new JsonObject();
    }
}
