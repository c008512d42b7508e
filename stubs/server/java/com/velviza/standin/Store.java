/*
 * Stand-in for the CRM service the app talks to (test code, not part of the app): the records it
 * keeps, one map per family (contacts, customers, leads, opportunities, activities, notes, emails,
 * newsfeed, documents, tags ...), with the list, search and paging rules the app's calls use.
 */
package com.velviza.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.function.Predicate;

final class Store {
    private final Map<String, Map<Long, JsonObject>> families = new LinkedHashMap<>();
    /**
     * Record ids start far above the employee ids (data/users.json's, and sign-up's after them): the
     * app tells an associated record from an employee by id alone. A new store starts them again.
     */
    private static final long ID_BASE = 1_000_000;
    private long nextId = ID_BASE;

    /** The firm of the call being answered: "" for the default firm (and for tests' own calls), else "firmId:". */
    static final ThreadLocal<String> FIRM = ThreadLocal.withInitial(() -> "");

    private Map<Long, JsonObject> family(String name) {
        return families.computeIfAbsent(FIRM.get() + name, k -> new LinkedHashMap<>());
    }

    /** Saves a new record (a fresh id under idKey and "id") or merges into the one with that id. */
    synchronized JsonObject save(String family, String idKey, JsonObject data) {
        long id = data.has(idKey) ? idOf(data.get(idKey)) : 0;
        JsonObject rec = id > 0 ? family(family).get(id) : null;
        if (rec == null) {
            id = ++nextId;
            rec = new JsonObject();
            rec.addProperty("isDeleted", "N");
            family(family).put(id, rec);
        }
        for (Entry<String, JsonElement> e : data.entrySet()) {
            // An update keeps the record's creationDate.
            if (!"creationDate".equals(e.getKey()) || !rec.has("creationDate")) {
                rec.add(e.getKey(), e.getValue());
            }
        }
        rec.addProperty(idKey, String.valueOf(id));
        rec.addProperty("id", String.valueOf(id));
        return rec;
    }

    synchronized JsonObject get(String family, long id) {
        return family(family).get(id);
    }

    synchronized boolean remove(String family, long id) {
        return family(family).remove(id) != null;
    }

    /** The family's records that pass the filter, in creation order (deleted ones only if asked). */
    synchronized List<JsonObject> find(String family, boolean deleted, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : family(family).values()) {
            if ("Y".equals(str(rec, "isDeleted")) == deleted && filter.test(rec)) {
                out.add(rec);
            }
        }
        return out;
    }

    synchronized void clear() {
        families.clear();
        nextId = ID_BASE;
    }

    /** A page of records as the app's list calls read it: {"data":[..],"countOfRecords":n}. */
    static JsonObject page(List<JsonObject> recs, Req req, String countKey) {
        String column = req.get("sortColumn");
        if (column != null && !column.startsWith("_")) {
            String key = column.replace(".sortable", "");
            Comparator<JsonObject> order = "creationDate".equals(key) || "lastUpdateDate".equals(key)
                    ? Comparator.comparingLong(r -> idOf(r.get("id")))
                    : (a, b) -> compareValues(str(a, key), str(b, key));
            recs.sort("desc".equalsIgnoreCase(req.get("sortDir")) ? order.reversed() : order);
        }
        int start = Math.max(0, req.num("startIndex", 0));
        int count = req.num("numRecords", req.num("numOfResults", 50));
        JsonArray data = new JsonArray();
        for (int i = start; i < recs.size() && i < start + count; i++) {
            data.add(recs.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.addProperty(countKey, recs.size());
        return out;
    }

    /** A page of records as the app's table calls (iDisplayStart, iDisplayLength) read it: {"aaData":[..],"iTotalRecords":n}. */
    static JsonObject aaPage(List<JsonObject> recs, Req req) {
        JsonArray data = new JsonArray();
        recs.stream().skip(req.num("iDisplayStart", 0)).limit(req.num("iDisplayLength", 50)).forEach(data::add);
        JsonObject out = new JsonObject();
        out.add("aaData", data);
        out.addProperty("iTotalRecords", recs.size());
        return out;
    }

    /** Numbers by value (an amount "7300" before "12900.00"), other text ignoring case. */
    private static int compareValues(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.toLowerCase(Locale.ROOT).compareTo(b.toLowerCase(Locale.ROOT));
        }
    }

    /** True when any plain value in the record (nested ones too) contains the text, ignoring case. */
    static boolean containsText(JsonElement el, String text) {
        if (el == null || el.isJsonNull()) {
            return false;
        }
        if (el.isJsonPrimitive()) {
            return el.getAsString().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
        }
        Iterable<JsonElement> children = el.isJsonArray() ? el.getAsJsonArray()
                : el.getAsJsonObject().entrySet().stream().map(Entry::getValue)::iterator;
        for (JsonElement child : children) {
            if (containsText(child, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Advanced search: every plain, non-empty criterion must be contained in the record's field (or,
     * one end of a range, bound it: see within); a list of objects (e.g. phoneNumbers
     * [{"phoneNumber":..,"phoneType":..,"id":..}]) gives
     * alternatives, one of whose typed values (not its ids, names or types) must be in the record's
     * entries under the same name.
     */
    static boolean matches(JsonObject rec, JsonObject criteria) {
        if (criteria == null) {
            return true;
        }
        for (Entry<String, JsonElement> c : criteria.entrySet()) {
            JsonElement v = c.getValue();
            // An assignee sent with its id is matched by the id (the name beside it may be a label, "My Customers").
            if ("assigneeObjectRefName".equals(c.getKey()) && criteria.has("assigneeObjectRefId")) {
                continue;
            }
            // The assignee criteria (assigneeObjectRefId ...) ask for the record's owner (assignedToObjectRefId ...).
            String key = c.getKey().replaceFirst("^assignee", "assignedTo");
            if (v.isJsonPrimitive() && !v.getAsString().isEmpty()) {
                Boolean within = within(rec, criteria, key, v.getAsString());
                if (within != null ? !within : !containsText(rec.get(key), v.getAsString())) {
                    return false;
                }
            }
            if (v.isJsonArray() && v.getAsJsonArray().size() > 0 && v.getAsJsonArray().get(0).isJsonObject()) {
                boolean asked = false;
                boolean any = false;
                for (JsonElement alt : v.getAsJsonArray()) {
                    // A custom e-mail or phone field's value comes again in emailAddresses or phoneNumbers.
                    if (str(alt.getAsJsonObject(), "customAttributeType").matches("email|phone")) {
                        continue;
                    }
                    for (Entry<String, JsonElement> typed : alt.getAsJsonObject().entrySet()) {
                        String name = typed.getKey();
                        if (!name.equals("id") && !name.endsWith("Id") && !name.endsWith("Name") && !name.contains("Type")
                                && typed.getValue().isJsonPrimitive() && !typed.getValue().getAsString().isEmpty()) {
                            asked = true;
                            any |= containsText(values(rec.get(c.getKey()), name), typed.getValue().getAsString());
                        }
                    }
                }
                if (asked && !any) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A range's end, compared by value (null when the criterion is none, plain text included): "XTo"
     * beside "X" or "XFrom" is X's upper bound; "XFrom", or "X" beside "XTo", its lower bound. A value
     * in Minutes or Seconds (its "XTypeName") counts as hours, the search form's unit.
     */
    private static Boolean within(JsonObject rec, JsonObject criteria, String name, String sent) {
        String base = name.replaceFirst("(From|To)$", "");
        boolean upper = name.endsWith("To") && (criteria.has(base) || criteria.has(base + "From"));
        String field = upper || name.endsWith("From") ? base : name;
        Double bound = value(sent);
        Double own = value(str(rec, field));
        if (bound == null || !(upper || name.endsWith("From") || criteria.has(name + "To"))) {
            return null;
        }
        String unit = str(rec, field + "TypeName");
        own = own != null && unit.matches("Minutes|Seconds") ? Double.valueOf(own / ("Minutes".equals(unit) ? 60 : 3600)) : own;
        return own != null && (upper ? own <= bound : own >= bound);
    }

    /**
     * The criteria with each range that the request names beside them (its "XFrom" parameter, e.g.
     * amountFrom beside searchData's "amount") sent as a range: "X" as "XFrom", a To alone with an
     * empty "XFrom".
     */
    static JsonObject ranges(JsonObject criteria, Req r) {
        for (String param : r.params.keySet()) {
            String base = param.replaceFirst("From$", "");
            if (criteria != null && !base.equals(param) && !criteria.has(param) && (criteria.has(base) || criteria.has(base + "To"))) {
                criteria.add(param, criteria.has(base) ? criteria.remove(base) : new JsonPrimitive(""));
            }
        }
        return criteria;
    }

    /** A number, or a date (MM/dd/yyyy or yyyy-MM-dd, any time after it) as its day; null for other text. */
    private static Double value(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            String day = text.matches("\\d\\d/\\d\\d/\\d{4}.*") ? text.substring(6, 10) + text.substring(0, 2) + text.substring(3, 5)
                    : text.matches("\\d{4}-\\d\\d-\\d\\d.*") ? text.substring(0, 10).replace("-", "") : null;
            return day == null ? null : Double.valueOf(day);
        }
    }

    /** The values under the name in a list of objects (e.g. each entry's "emailAddress"). */
    static JsonArray values(JsonElement list, String name) {
        JsonArray out = new JsonArray();
        if (list != null && list.isJsonArray()) {
            for (JsonElement entry : list.getAsJsonArray()) {
                if (entry.isJsonObject() && entry.getAsJsonObject().has(name)) {
                    out.add(entry.getAsJsonObject().get(name));
                }
            }
        }
        return out;
    }

    static String str(JsonObject rec, String key) {
        JsonElement el = rec == null ? null : rec.get(key);
        return el == null || el.isJsonNull() ? "" : el.isJsonPrimitive() ? el.getAsString() : el.toString();
    }

    static long idOf(JsonElement el) {
        try {
            return el == null || el.isJsonNull() ? 0 : Long.parseLong(el.getAsString().trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
