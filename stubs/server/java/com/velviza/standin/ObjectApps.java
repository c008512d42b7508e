/*
 * Stand-in for the CRM service the app talks to (test code, not part of the app): the calls of
 * the Customers and Contacts apps beyond the ones every object app answers alike (Api.appRoute),
 * answered from the records the store holds.
 */
package com.velviza.standin;

import static com.velviza.standin.Api.on;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class ObjectApps {
    private static final Store S = StandInServer.STORE;

    private ObjectApps() {
    }

    static void routes() {
        // Before a customer save: "null" when no other customer holds the name (or number);
        // otherwise the code the create screen looks for (32501 name, 32509 number, 32510 both).
        on("customers:configurationCustomerDetails", r -> {
            String own = String.valueOf(r.get("accountId"));
            boolean name = taken(r, "customerName", own);
            boolean number = taken(r, "customerNumber", own);
            return name && number ? Api.error("32510", "Customer number and name exist")
                    : number ? Api.error("32509", "Customer number exists")
                    : name ? Api.error("32501", "Customer name exists") : JsonNull.INSTANCE;
        });
        master("customers:createOrUpdateCustomersCategory", "category", "categories", "customerCategoryId", "customerCategory");
        master("customers:createStatus", "idxStatus", "customerStatusList", "statusId", "idxStatus");
        master("contacts:createStatus", "idxStatus", "contactStatusList", "statusId", "idxStatus");
        on("customers:getConfigData", r -> config("customers", "categories", "customerStatusList"));
        on("contacts:getConfigData", r -> config("contacts", "contactStatusList"));
        // 360 view: a contact belongs to the customer whose id it holds as accountId.
        on("customers:getCustomerContacts", r -> Store.page(S.find("contacts", false,
                x -> String.valueOf(Api.idParam(r)).equals(Store.str(x, "accountId"))), r, "countOfRecords"));
        on("contacts:getContactCustomers", r -> {
            String account = Store.str(S.get("contacts", Api.idParam(r)), "accountId");
            return Store.page(S.find("customers", false, x -> account.equals(Store.str(x, "customerId"))), r, "countOfRecords");
        });
        // Price lists of the category form: none are kept here.
        on("customers:getAllPriceLists", r -> new JsonArray());
    }

    /**
     * "Add new" of a dropdown (CommonOptionAddNew): keeps the sent item (JSON in the named
     * parameter) under the family "<app>/<list>" with a fresh id under idKey and answers it
     * wrapped in reply; later configurations list it (config()).
     */
    private static void master(String route, String param, String list, String idKey, String reply) {
        on(route, r -> {
            JsonObject item = r.json(param);
            if (item == null) {
                return Api.error("90", "General Error");
            }
            return Api.obj(reply, S.save(r.family + "/" + list, idKey, item));
        });
    }

    /** The app's form configuration with the dropdown items added since (master()). */
    private static JsonObject config(String family, String... lists) {
        JsonObject config = Api.config(family);
        for (String list : lists) {
            JsonArray items = config.has(list) ? config.getAsJsonArray(list) : new JsonArray();
            S.find(family + "/" + list, false, x -> true).forEach(items::add);
            config.add(list, items);
        }
        return config;
    }

    /** True when another live customer holds the sent value of the field (ignoring case). */
    private static boolean taken(Req r, String field, String ownId) {
        String value = r.get(field);
        return value != null && !S.find("customers", false, c -> value.equalsIgnoreCase(Store.str(c, field).trim())
                && !ownId.equals(Store.str(c, "customerId"))).isEmpty();
    }
}
