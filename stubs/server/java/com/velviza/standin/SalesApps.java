/*
 * Stand-in for the CRM service the app talks to (test code, not part of the app): the calls of
 * the Leads and Opportunities apps beyond the ones every object app answers alike (Api.appRoute):
 * the lists' group filters and lead conversion, answered from the records the store holds and the
 * conversion mappings of data/config/leads.json.
 */
package com.velviza.standin;

import static com.velviza.standin.Api.on;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class SalesApps {
    private static final Store S = StandInServer.STORE;
    /** List parameter of a grouped view ("By Status" ...) -> the record field it filters on. */
    private static final Map<String, String> FILTERS = Map.of("statusCode", "leadStatus", "sourceCode", "leadSource",
            "rankCode", "leadRank", "salesStageId", "salesStageId", "typeId", "opportunityTypeId");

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

    /** True when the record passes every group filter the list call sends (empty ones pass). */
    static boolean filtered(Req r, JsonObject rec) {
        for (Map.Entry<String, String> f : FILTERS.entrySet()) {
            String asked = r.get(f.getKey());
            if (asked != null && !asked.equals(Store.str(rec, f.getValue()))) {
                return false;
            }
        }
        return true;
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
                            entry.addProperty(idKey, toId);
                            entry.addProperty("customAttributes".equals(list) ? "customAttributeName" : "attributeId",
                                    "customAttributes".equals(list) ? to : toId);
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
