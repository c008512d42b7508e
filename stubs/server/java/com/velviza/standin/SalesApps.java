/*
 * Stand-in for the CRM service the app talks to (test code, not part of the app): the calls of
 * the Leads and Opportunities apps beyond the ones every object app answers alike (Api.appRoute):
 * the lists' group filters, lead conversion, new lead statuses and sources, and items of interest,
 * answered from the records the store holds, the conversion mappings of data/config/leads.json and
 * the items of data/items.json.
 */
package com.velviza.standin;

import static com.velviza.standin.Api.on;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;

final class SalesApps {
    private static final Store S = StandInServer.STORE;
    /**
     * List parameter of a grouped view ("By Status" ...) -> the record field it filters on (the
     * contacts' "By Status" sends statusId, "By Category" of customers categoryId).
     */
    private static final Map<String, String> FILTERS = Map.of("statusCode", "leadStatus", "sourceCode", "leadSource",
            "rankCode", "leadRank", "salesStageId", "salesStageId", "typeId", "opportunityTypeId",
            "categoryId", "customerCategoryId", "statusId", "contactStatusId");
    /** Advanced search list of picked ids (multiSelectData) -> the record field that must hold one. */
    private static final Map<String, String> MULTI = Map.of("categoryIds", "customerCategoryId",
            "contactStatusIds", "contactStatusId", "statusIds", "statusId", "leadStatuses", "leadStatus",
            "leadSources", "leadSource", "salesStageIds", "salesStageId", "leadSourceIds", "leadSourceTypeId",
            "priorityIds", "priorityId");
    /** The firm's other employees (data/users.json): their ids and whom each reports to. */
    private static final JsonArray EMPLOYEES = StandInServer.data("users.json").getAsJsonArray("employees");

    private SalesApps() {
    }

    static void routes() {
        on("customers:getCustomerJSONForConversion", r -> convert(r, "customers", "Customer"));
        on("contacts:getContactJSONForConversion", r -> convert(r, "contacts", "Contact"));
        on("opportunities:getOpportunityJSONForConversion", r -> convert(r, "opportunities", "Opportunity"));
        // The stages an opportunity may move to: the enabled ones of the form, in its order.
        on("opportunities:getSalesStagesbyOpportunityId", r -> {
            JsonArray stages = new JsonArray();
            Api.config("opportunities").getAsJsonArray("salesStages").forEach(st -> {
                if (!"N".equals(Store.str(st.getAsJsonObject(), "isEnabled"))) {
                    stages.add(st);
                }
            });
            JsonObject out = new JsonObject();
            out.add("salesStages", stages);
            out.addProperty("canUpdateSalesStage", true);
            return out;
        });
        // Add-new of a lead status or source (CommonOptionAddNew): kept enabled, with a code made
        // from its name, and listed by the lead and opportunity configurations from then on.
        on("leads:createLeadStatus", r -> added(r, "leadStatus", "leadStatuses", "lookupCode", "meaning"));
        on("appsettings:createLeadSource", r -> added(r, "leadSource", "leadSources", "code", "name"));
        on("leads:getConfigData", r -> withAdded(Api.config("leads"), "leadStatuses", "leadSources"));
        on("opportunities:getConfigData", r -> Charts.withCalendar(withAdded(Api.config("opportunities"), "leadSources")));
        // Items of interest: a lead is linked to items of data/items.json ("leads/items"); an
        // opportunity holds its items (each item once) in its own "items".
        on("leads:searchItemsByItemName", SalesApps::searchItems);
        on("opportunities:searchItemsByItemName", SalesApps::searchItems);
        on("leads:getProductLeadAssociations", r -> {
            JsonArray out = new JsonArray();
            leadItems(r, null).forEach(out::add);
            return out;
        });
        on("leads:createProductLeadAssociation", r -> {
            JsonArray ids = r.json("selectedItems").getAsJsonArray("id");
            JsonArray quantities = r.json("quantity").getAsJsonArray("id");
            int added = 0;
            for (int i = 0; i < ids.size(); i++) {
                JsonObject item = item(ids.get(i).getAsString());
                if (item != null && leadItems(r, ids.get(i).getAsString()).isEmpty()) {
                    item.addProperty("leadId", r.get("leadId"));
                    item.add("quantity", quantities.get(i));
                    S.save("leads/items", "id", item);
                    added++;
                }
            }
            JsonObject out = Api.obj("result", added == 0 ? "yes" : "no");
            out.addProperty("newlyAddedCount", added);
            return out;
        });
        on("leads:deleteLeadAssociationsbyId", r -> {
            leadItems(r, r.get("itemId")).forEach(x -> S.remove("leads/items", Store.idOf(x.get("id"))));
            return Api.obj("result", "yes");
        });
        Api.Handler byId = Api.appRoute("getById");
        on("opportunities:getById", r -> {
            JsonObject rec = (JsonObject) byId.handle(r);
            if (rec.size() > 0 && !rec.has("items")) {
                rec.add("items", new JsonArray());
            }
            return rec;
        });
        on("opportunities:addItemToOpportunity", r -> dealItems(r, (items, sent) -> sent.getAsJsonArray().forEach(e -> {
            // The item of data/items.json (its code, categories ...) with what the app sent over it.
            JsonObject firm = item(Store.str(e.getAsJsonObject(), "itemId"));
            JsonObject item = firm == null ? new JsonObject() : firm;
            e.getAsJsonObject().entrySet().forEach(f -> item.add(f.getKey(), f.getValue()));
            item.addProperty("id", Store.str(item, "itemId"));
            items.add(item);
        })));
        on("opportunities:updateOpportunityItem", r -> dealItems(r, (items, sent) -> items.forEach(e -> {
            if (Store.str(e.getAsJsonObject(), "itemId").equals(Store.str(sent.getAsJsonObject(), "itemId"))) {
                sent.getAsJsonObject().entrySet().forEach(f -> e.getAsJsonObject().add(f.getKey(), f.getValue()));
            }
        })));
        on("opportunities:deleteItemAssociationByOpportunitiesId", r -> dealItems(r, (items, sent) -> {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (Store.str(items.get(i).getAsJsonObject(), "itemId").equals(r.get("itemId"))) {
                    items.remove(i);
                }
            }
        }));
        // A record made in a conversion keeps the id of the lead it came from (the 360 view links
        // them): the customer and opportunity steps send it as fromObjectRefId, the contact step
        // as objectRefId.
        Api.Handler save = Api.appRoute("save");
        for (String family : new String[]{"customers", "contacts", "opportunities"}) {
            on(family + ":save", r -> {
                JsonObject out = (JsonObject) save.handle(r);
                String lead = r.get("fromObjectRefId") != null ? r.get("fromObjectRefId") : r.get("objectRefId");
                if ("Y".equals(r.get("isLeadConvert")) && lead != null) {
                    out.getAsJsonObject(Api.APPS.get(family)[0]).addProperty("leadId", lead);
                }
                return out;
            });
        }
    }

    /** Keeps the sent item (JSON in the parameter param) as "leads/<list>" and answers it under param. */
    private static Object added(Req r, String param, String list, String codeKey, String nameKey) {
        JsonObject item = r.json(param);
        if (item == null || Store.str(item, nameKey).isEmpty()) {
            return Api.error("90", "General Error");
        }
        item.addProperty(codeKey, Store.str(item, nameKey).trim().toUpperCase(Locale.ROOT).replaceAll("\\W+", "_"));
        item.addProperty("isEnabled", "Y");
        item.addProperty("isActive", "Y");
        return Api.obj(param, S.save("leads/" + list, "id", item));
    }

    /** The configuration with the items added since (added()) at the end of the named lists. */
    private static JsonObject withAdded(JsonObject config, String... lists) {
        for (String list : lists) {
            S.find("leads/" + list, false, x -> true).forEach(config.getAsJsonArray(list)::add);
        }
        return config;
    }

    /** The items of data/items.json whose text holds the search text, a page as the item pickers read it. */
    private static Object searchItems(Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : StandInServer.data("items.json").getAsJsonArray("items")) {
            if (r.get("searchText") == null || Store.containsText(item, r.get("searchText"))) {
                found.add(item.getAsJsonObject());
            }
        }
        return Store.aaPage(found, r);
    }

    /** A copy of the item of data/items.json with that id, or null. */
    private static JsonObject item(String itemId) {
        for (JsonElement item : StandInServer.data("items.json").getAsJsonArray("items")) {
            if (itemId.equals(Store.str(item.getAsJsonObject(), "itemId"))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The items linked to the call's lead (only the one item when itemId is given). */
    private static List<JsonObject> leadItems(Req r, String itemId) {
        return S.find("leads/items", false, x -> Store.str(x, "leadId").equals(r.get("leadId"))
                && (itemId == null || itemId.equals(Store.str(x, "itemId"))));
    }

    /**
     * Changes the items of the call's opportunity by the sent idxOpportunityItem and answers the opportunity, its
     * dates (kept as the app sent them, MM/dd/yyyy with a time after it or not) in the service's "yyyy-MM-dd
     * HH:mm:ss", which the app reads from this answer before it sends the opportunity back in its update.
     */
    private static Object dealItems(Req r, BiConsumer<JsonArray, JsonElement> change) {
        JsonObject deal = Api.record("opportunities", r.get("opportunityId"));
        if (deal == null) {
            return Api.error("90", "General Error");
        }
        if (!deal.has("items")) {
            deal.add("items", new JsonArray());
        }
        String sent = r.get("idxOpportunityItem");
        change.accept(deal.getAsJsonArray("items"), sent == null ? null : JsonParser.parseString(sent));
        JsonObject out = deal.deepCopy();
        for (String key : new String[]{"closeDate", "creationDate", "lastUpdateDate"}) {
            try {
                out.addProperty(key, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(
                        new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US).parse(Store.str(deal, key) + " 00:00:00")));
            } catch (ParseException e) {
                // no date
            }
        }
        return out;
    }

    /**
     * True when the record passes every group filter the list call sends (empty ones pass); an
     * "Unresponded" flag set to true passes only records not marked responded, "My" ones only the
     * user's own, "Employee" ones only those of the employees who report to the user, "Team" ones
     * both.
     */
    static boolean filtered(Req r, JsonObject rec) {
        for (Map.Entry<String, String> f : FILTERS.entrySet()) {
            String asked = r.get(f.getKey());
            if (asked != null && !asked.equals(Store.str(rec, f.getValue()))) {
                return false;
            }
        }
        String me = Store.str(r.user, "employeeId");
        String owner = Store.str(rec, "assignedToObjectRefId");
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            if (p.getKey().startsWith("isUnresponded") && "true".equals(p.getValue()) && ("Y".equals(Store.str(rec, "isResponded"))
                    || p.getKey().startsWith("isUnrespondedMy") && !me.equals(owner)
                    || p.getKey().startsWith("isUnrespondedEmployee") && !me.equals(manager(owner))
                    || p.getKey().startsWith("isUnrespondedTeam") && !me.equals(owner) && !me.equals(manager(owner)))) {
                return false;
            }
        }
        return true;
    }

    /** The employee id that the firm's employee with that id reports to (data/users.json), or "". */
    private static String manager(String employeeId) {
        for (JsonElement e : EMPLOYEES) {
            if (employeeId.equals(Store.str(e.getAsJsonObject(), "employeeId"))) {
                return Store.str(e.getAsJsonObject(), "reportsTo");
            }
        }
        return "";
    }

    /** True when the record holds one of the picked ids of each non-empty list (multiSelectData). */
    static boolean multiSelected(JsonObject picked, JsonObject rec) {
        for (Map.Entry<String, String> m : MULTI.entrySet()) {
            JsonElement ids = picked == null ? null : picked.get(m.getKey());
            if (ids != null && ids.isJsonArray() && ids.getAsJsonArray().size() > 0
                    && !ids.getAsJsonArray().contains(new JsonPrimitive(held(rec, m.getValue())))) {
                return false;
            }
        }
        return true;
    }

    /** The record's value of the field; a task holds its priority by name, so its priorityId is that priority's id. */
    private static String held(JsonObject rec, String field) {
        if (!"priorityId".equals(field)) {
            return Store.str(rec, field);
        }
        for (JsonElement p : Api.config("activities").getAsJsonArray("priorities")) {
            if (Store.str(rec, "priorityName").equals(Store.str(p.getAsJsonObject(), "meaning"))) {
                return Store.str(p.getAsJsonObject(), "lookupId");
            }
        }
        return "";
    }

    /**
     * Advanced search criteria without the follow-up date field's tag, which the form sends as
     * isFollowupCompleted ("followUpDateFrom"); only a Y/N flag there is a criterion.
     */
    static JsonObject criteria(JsonObject searchData) {
        if (searchData != null && !Store.str(searchData, "isFollowupCompleted").matches("Y|N|")) {
            searchData.remove("isFollowupCompleted");
        }
        return searchData;
    }

    /**
     * The lead as a record of the target app: for each mapped pair of attribute ids (resolved to
     * fields through both forms) the lead's field value, its custom attribute entry and its e-mail
     * and phone entries under the target's names; and the lead's id.
     */
    private static Object convert(Req r, String target, String code) {
        JsonObject lead = Api.record(Api.app(r.get("fromObjectId")), r.get("fromObjectRefId"));
        if (lead == null) {
            return Api.error("90", "General Error");
        }
        JsonObject out = new JsonObject();
        out.addProperty("leadId", Store.str(lead, "leadId"));
        Map<String, String> sourceTags = tags(Api.config("leads"));
        Map<String, String> targetTags = tags(Api.config(target));
        Map<String, String> targetInputs = inputs(Api.config(target));
        for (JsonElement c : StandInServer.data("config/leads.json").getAsJsonArray("conversions")) {
            JsonObject conversion = c.getAsJsonObject();
            if (!code.equals(Store.str(conversion, "code")) || Store.str(conversion, "mappings").isEmpty()) {
                continue;
            }
            for (Map.Entry<String, JsonElement> m : JsonParser.parseString(Store.str(conversion, "mappings")).getAsJsonObject().entrySet()) {
                String fromId = m.getKey();
                String toId = m.getValue().getAsString();
                String from = sourceTags.get(fromId);
                String to = targetTags.get(toId);
                if (from == null || to == null) {
                    continue;
                }
                if (lead.has(from)) {
                    out.add(to, lead.get(from));
                }
                for (String list : new String[]{"customAttributes", "emailAddresses", "phoneNumbers"}) {
                    String idKey = "customAttributes".equals(list) ? "customAttributeId" : "id";
                    for (JsonElement e : lead.has(list) ? lead.getAsJsonArray(list) : new JsonArray()) {
                        JsonObject entry = e.getAsJsonObject().deepCopy();
                        if (fromId.equals(Store.str(entry, idKey))) {
                            // An e-mail or phone entry takes its input's id, as the target's form saves it.
                            entry.addProperty(idKey, "customAttributes".equals(list) ? toId : targetInputs.getOrDefault(toId, toId));
                            if ("customAttributes".equals(list)) {
                                entry.addProperty("customAttributeName", to);
                            }
                            if (!out.has(list)) {
                                out.add(list, new JsonArray());
                            }
                            out.getAsJsonArray(list).add(entry);
                        }
                    }
                }
            }
        }
        return out;
    }

    /** attributeId -> the tagId of its e-mail or phone input over a form's webLayout. */
    private static Map<String, String> inputs(JsonObject config) {
        Map<String, String> out = new HashMap<>();
        JsonObject layout = JsonParser.parseString(Store.str(config, "webLayout")).getAsJsonObject();
        for (JsonElement section : layout.getAsJsonArray("sections")) {
            for (JsonElement a : section.getAsJsonObject().getAsJsonArray("attributes")) {
                JsonArray right = a.getAsJsonObject().getAsJsonArray("right");
                for (JsonElement part : right == null ? new JsonArray() : right) {
                    if (Store.str(part.getAsJsonObject(), "tag").matches("email|phone")) {
                        out.put(Store.str(a.getAsJsonObject(), "attributeId"), Store.str(part.getAsJsonObject(), "tagId"));
                    }
                }
            }
        }
        return out;
    }

    /** attributeId -> tagName over a form's webLayout. */
    private static Map<String, String> tags(JsonObject config) {
        Map<String, String> out = new HashMap<>();
        JsonObject layout = JsonParser.parseString(Store.str(config, "webLayout")).getAsJsonObject();
        for (JsonElement section : layout.getAsJsonArray("sections")) {
            for (JsonElement a : section.getAsJsonObject().getAsJsonArray("attributes")) {
                out.put(Store.str(a.getAsJsonObject(), "attributeId"), Store.str(a.getAsJsonObject(), "tagName"));
            }
        }
        return out;
    }
}
