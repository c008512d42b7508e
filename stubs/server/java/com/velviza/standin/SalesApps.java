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
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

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
            "contactStatusIds", "contactStatusId", "statusIds", "statusId");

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
        // A record made in a conversion keeps the id of the lead it came from (the 360 view links them).
        Api.Handler save = Api.appRoute("save");
        on("opportunities:save", r -> {
            if ("Y".equals(r.get("isLeadConvert")) && r.get("fromObjectRefId") != null) {
                JsonObject data = r.payload();
                data.addProperty("leadId", r.get("fromObjectRefId"));
                r.params.put("opportunityData", data.toString());
            }
            return save.handle(r);
        });
    }

    /**
     * True when the record passes every group filter the list call sends (empty ones pass); an
     * "Unresponded" flag set to true passes only records not marked responded, "My" ones only the
     * user's own.
     */
    static boolean filtered(Req r, JsonObject rec) {
        for (Map.Entry<String, String> f : FILTERS.entrySet()) {
            String asked = r.get(f.getKey());
            if (asked != null && !asked.equals(Store.str(rec, f.getValue()))) {
                return false;
            }
        }
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            if (p.getKey().startsWith("isUnresponded") && "true".equals(p.getValue()) && ("Y".equals(Store.str(rec, "isResponded"))
                    || p.getKey().startsWith("isUnrespondedMy") && !Store.str(r.user, "employeeId").equals(Store.str(rec, "assignedToObjectRefId")))) {
                return false;
            }
        }
        return true;
    }

    /** True when the record holds one of the picked ids of each non-empty list (multiSelectData). */
    static boolean multiSelected(JsonObject picked, JsonObject rec) {
        for (Map.Entry<String, String> m : MULTI.entrySet()) {
            JsonElement ids = picked == null ? null : picked.get(m.getKey());
            if (ids != null && ids.isJsonArray() && ids.getAsJsonArray().size() > 0
                    && !ids.getAsJsonArray().contains(new JsonPrimitive(Store.str(rec, m.getValue())))) {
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
