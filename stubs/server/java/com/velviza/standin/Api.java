/*
 * Stand-in for the CRM service the app talks to (test code, not part of the app): the router
 * table. Each call ("family:action", family = last path segment, action = "a") is answered from
 * what the store holds, the data files (user, firm, forms) and the plan, which stays the free
 * plan unless a test calls StandInServer.setPaidPlan(true).
 */
package com.velviza.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Api {
    interface Handler {
        Object handle(Req r);
    }

    /** The four object apps: family -> {singular name, id key, object id}. */
    static final Map<String, String[]> APPS = new LinkedHashMap<>();
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Store S = StandInServer.STORE;
    private static final JsonObject USERS = StandInServer.data("users.json");
    private static final JsonObject STORE_PAGE = StandInServer.data("store.json");
    private static final Pattern VERB = Pattern.compile("^(addOrUpdate|createOrUpdate|create|add|save|update|delete|getAll|get)(.*)$");

    static {
        APPS.put("contacts", new String[]{"contact", "contactId", "2"});
        APPS.put("customers", new String[]{"customer", "customerId", "3"});
        APPS.put("leads", new String[]{"lead", "leadId", "4"});
        APPS.put("opportunities", new String[]{"opportunity", "opportunityId", "11"});

        // Sign-in and session (the users of data/users.json, one of them in two firms, and sign-up's).
        on("loginservlet:login", Api::login);
        on("logout:", r -> {
            StandInServer.SESSIONS.remove(String.valueOf(r.get("sessionKey")));
            return obj("status", "success");
        });
        on("signup:isExistingUser", r -> obj("isOldUser", findUser(r.get("userEmailId") == null ? null
                : r.get("userEmailId").replace("'", "")) != null ? "Y" : "N"));

        // Start-up content, user, plan and billing.
        on("commonservlet:getInitCommonContent", Api::initContent);
        on("commonservlet:getUserData", r -> userData(r.user));
        on("commonservlet:getAddress", r -> USERS.get("address"));
        on("commonservlet:changeAddressCountry", Api::changeAddressCountry);
        on("commonservlet:getAllStatesByCountryId", r -> {
            JsonArray states = new JsonArray();
            JsonArray levels = USERS.getAsJsonObject("addressFormats").getAsJsonArray(String.valueOf(r.get("countryId")));
            for (JsonElement level : levels == null ? new JsonArray() : levels) {
                for (JsonElement state : level.getAsJsonObject().has("provinceStateList") ? level.getAsJsonObject().getAsJsonArray("provinceStateList") : new JsonArray()) {
                    JsonObject out = state.getAsJsonObject().deepCopy();
                    out.add("appComCountry", obj("countryId", r.get("countryId")));
                    states.add(out);
                }
            }
            return obj("responseObject", states);
        });
        on("appsservlet:getFirmPricingPlanDetails", r -> {
            JsonObject plan = plan(StandInServer.isPaidPlan() ? "PLAN_25" : "PLAN_0");
            plan.addProperty("numUsers", 1);
            plan.addProperty("noOfRemainingDays", StandInServer.trialDaysLeft() != null ? StandInServer.trialDaysLeft() : StandInServer.isPaidPlan() ? 365 : 0);
            return plan;
        });
        on("appsservlet:getAllPricePlansFromVelviza", r -> obj("planList", USERS.get("plans")));
        on("appsservlet:upgradeFirm", r -> {
            JsonObject out = obj("isUpgradeSuccess", "N");
            out.addProperty("upgradeStatus", "failed");
            out.addProperty("planCode", StandInServer.isPaidPlan() ? "PLAN_25" : "PLAN_0");
            return out;
        });
        on("appsservlet:getYearMonthAddress", r -> {
            JsonObject out = USERS.get("address").getAsJsonObject().deepCopy();
            JsonArray months = new JsonArray();
            JsonArray years = new JsonArray();
            int year = Calendar.getInstance().get(Calendar.YEAR);
            for (int i = 1; i <= 12; i++) {
                months.add(String.format(Locale.ROOT, "%02d", i));
                years.add(String.valueOf(year + i - 1));
            }
            out.add("months", months);
            out.add("years", years);
            return out;
        });
        // The app store's page of an app (.../store/apps/details?id=<package>), which ForceUpdate
        // reads: the version published, from data/store.json unless a test set another.
        on("details:", r -> {
            String version = StandInServer.storeVersion() != null ? StandInServer.storeVersion()
                    : Store.str(STORE_PAGE.getAsJsonObject("versions"), String.valueOf(r.get("id")));
            return ("<html><body><div itemprop=\"softwareVersion\"> " + version
                    + " </div></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
        on("invoicepayment:checkCreditcardValidation", r -> obj("result", luhn(r.get("cardNumber")) ? "Y" : "N"));

        // Forms of the activity types, notes, e-mails and activities.
        on("appsettings:getConfigData", r -> config(Map.of("30", "task", "412", "event", "413", "calllog", "414", "followup")
                .getOrDefault(r.get("objectId"), "task")));
        on("note:getConfigData", r -> config("note"));
        on("emails:getConfigData", r -> config("email"));
        on("activitiesservlet:getAllConfigData", r -> {
            JsonObject out = config("activities");
            JsonArray employees = new JsonArray();
            employees.add(employee(r.user));
            out.add("allEmployees", employees);
            return out;
        });

        // Tags, employees, record access.
        on("commonservlet:getAllTaglist", r -> {
            JsonArray out = new JsonArray();
            S.find("tags", false, t -> true).forEach(out::add);
            return out;
        });
        on("appsettings:addOrUpdateTag", r -> {
            JsonObject tag = params(r);
            tag.addProperty("name", r.get("labelName"));
            return obj("label", S.save("tags", "labelId", tag));
        });
        on("employee:getEmployeesBySearchTextForEmployeesApp", r -> Store.aaPage(employees(r.user, r.get("searchText")), r));
        // The pickers' search (query, serachType Employee or Team): those employees or teams under "data".
        on("employee:getAllEmployeesOrTeamsBySearchText", r -> {
            JsonArray data = new JsonArray();
            ("Team".equals(r.get("serachType")) ? teams(r.user, r.get("query")) : employees(r.user, r.get("query"))).forEach(data::add);
            return obj("data", data);
        });
        // The user's subordinates (data/users.json's employees under the user by reportsTo), as a bare array.
        on("commonservlet:getAllSubordinateEmployees", r -> subordinates(Store.str(r.user, "employeeId"), new JsonArray()));
        // A bare true/false: the 360 view compares the body with "true". Answered from the user as
        // the app reads it (getUserData): a super user may do all, others what their map holds.
        on("customers:getAccessToAppLinkAction", r -> {
            JsonObject data = r.user == null ? null : userData(r.user);
            return new JsonPrimitive(data != null && ("true".equals(Store.str(data, "isSuperUser"))
                    || data.getAsJsonObject("userPrivilegeMap").has(String.valueOf(r.get("actionString")))));
        });
        on("appsettings:hasAccessToExtentedApp", r -> new JsonPrimitive(String.valueOf(r.user != null && r.user.getAsJsonObject("firm")
                .getAsJsonArray("apps").toString().contains("\"appId\":" + r.get("appId") + ","))));
        on("appsservlet:getAllAppsByUser", r -> {
            JsonArray apps = new JsonArray();
            r.user.getAsJsonObject("firm").getAsJsonArray("apps").forEach(a -> {
                JsonObject app = a.getAsJsonObject().deepCopy();
                app.add("objectId", app.get("appId"));
                apps.add(app);
            });
            return apps;
        });
        // My Work Queue: the user's own records of each app, paged as these calls ask.
        Map.of("displayResellerDetails", "customers", "displayContactsDetails", "contacts",
                "displayLeadDetails", "leads", "displayOpportunityDetails", "opportunities").forEach((action, family) ->
                on("commonservlet:" + action, r -> Store.aaPage(S.find(family, false,
                        x -> Store.str(r.user, "employeeId").equals(Store.str(x, "assignedToObjectRefId"))), r)));
        on("commonservlet:hasAccessToObject", r -> new JsonPrimitive(
                record(app(r.get("objectId")), r.get("objectRefId")) != null ? "Y" : "N"));
        on("appsettings:setRespondedType", r -> {
            JsonObject rec = record(app(r.get("objectId")), r.get("objectRefId"));
            if (rec != null) {
                rec.addProperty("isResponded", "Y");
            }
            return rec == null ? error("90", "General Error") : rec;
        });
        on("appsettings:getAllByCustomView", r -> Store.page(S.find(app(r.get("objectId")), false, x -> true), r, "countOfRecords"));
        on("search:search", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (String family : APPS.keySet()) {
                found.addAll(S.find(family, false, x -> r.get("searchText") == null || Store.containsText(x, r.get("searchText"))));
            }
            return Store.page(found, r, "countOfRecords");
        });

        Account.routes();
        ObjectApps.routes();
        SalesApps.routes();
        Activities.routes();
        Charts.routes();
    }

    private Api() {
    }

    static void on(String key, Handler handler) {
        ROUTES.put(key, handler);
    }

    /** "contact" -> "contacts" and so on, so the old singular paths reach the same app. */
    static String family(String segment) {
        for (Entry<String, String[]> app : APPS.entrySet()) {
            if (app.getValue()[0].equals(segment)) {
                return app.getKey();
            }
        }
        return segment;
    }

    static Object answer(Req r) {
        Handler h = ROUTES.get(r.family + ":" + r.action);
        if (h == null && APPS.containsKey(r.family)) {
            h = appRoute(r.action);
        }
        return h != null ? h.handle(r) : generic(r);
    }

    /** The calls that every object app answers the same way. */
    static Handler appRoute(String action) {
        switch (action) {
            case "getConfigData":
                return r -> "opportunities".equals(r.family) ? Charts.withCalendar(config(r.family)) : config(r.family);
            case "getById":
            case "getCustomerByCustomerId":
                return r -> {
                    JsonObject rec = record(r.family, idParam(r));
                    // Leads come wrapped in "lead", the other apps bare; an unknown id gives {}.
                    return rec == null ? new JsonObject() : "leads".equals(r.family) ? obj("lead", rec) : rec;
                };
            case "save":
            case "update":
                return r -> {
                    JsonObject data = r.payload();
                    String idKey = APPS.get(r.family)[1];
                    if ("update".equals(r.action) && !data.has(idKey)) {
                        data.addProperty(idKey, String.valueOf(idParam(r)));
                    }
                    JsonObject rec = S.save(r.family, idKey, owned(data, r.user));
                    names(rec);
                    return obj(APPS.get(r.family)[0], rec);
                };
            case "delete":
            case "restore":
            case "deleteForever":
                return r -> {
                    int n = 0;
                    for (long id : ids(r)) {
                        JsonObject rec = S.get(r.family, id);
                        if (rec != null) {
                            n++;
                            if ("deleteForever".equals(r.action)) {
                                S.remove(r.family, id);
                            } else {
                                rec.addProperty("isDeleted", "delete".equals(r.action) ? "Y" : "N");
                            }
                        }
                    }
                    return obj("numSuccess", n);
                };
            case "updateFollowUpStatus":
                return r -> {
                    JsonObject rec = record(r.family, idParam(r));
                    if (rec != null) {
                        params(r).entrySet().forEach(e -> rec.add(e.getKey(), e.getValue()));
                        // The call marks the record's follow-up done.
                        rec.addProperty("isFollowupCompleted", "Y");
                    }
                    return rec == null ? new JsonObject() : rec;
                };
            default:
                if (action.startsWith("getAll") && (action.contains("Search") || action.startsWith("getAllDuplicate")
                        || action.equals("getAll"))) {
                    return Api::appList;
                }
                if (action.matches("(get|add).+") && !action.contains("Chart") && !action.contains("Pipe")) {
                    return Api::related;
                }
                return null;
        }
    }

    /** Lists: all, text search, advanced search (searchData, multiSelectData), duplicates of the sent record (not itself: an edit sends its "id"). */
    private static Object appList(Req r) {
        String text = r.get("searchText");
        JsonObject sent = r.action.startsWith("getAllDuplicate") ? r.payload() : null;
        JsonObject criteria = sent != null ? null : Store.ranges(SalesApps.criteria(r.json("searchData")), r);
        boolean trash = "TRASH".equalsIgnoreCase(r.get("currentTab"));
        return Store.page(S.find(r.family, trash, x -> (text == null || Store.containsText(x, text))
                && Store.matches(x, criteria) && (sent == null || duplicateRule(sent, x) && !Store.str(x, "id").equals(Store.str(sent, "id")))
                && SalesApps.multiSelected(r.json("multiSelectData"), x)
                && Charts.drillDown(r, x) && SalesApps.filtered(r, x)), r, "countOfRecords");
    }

    /**
     * The firm's duplication rule: a record with the same first and last name (case aside) that holds one of the
     * sent e-mail addresses (the whole address, case aside). Customers have no such names (their name is checked
     * before, 32501), so the e-mail alone decides for them.
     */
    private static boolean duplicateRule(JsonObject sent, JsonObject rec) {
        for (String field : new String[]{"firstName", "lastName"}) {
            if (!Store.str(sent, field).equalsIgnoreCase(Store.str(rec, field))) {
                return false;
            }
        }
        JsonArray mails = Store.values(sent.get("emailAddresses"), "emailAddress");
        // With no address sent, the names alone decide; a record sent without them (a customer) matches none.
        if (mails.size() == 0) {
            return !(Store.str(sent, "firstName") + Store.str(sent, "lastName")).isEmpty();
        }
        for (JsonElement mail : mails) {
            for (JsonElement held : Store.values(rec.get("emailAddresses"), "emailAddress")) {
                if (mail.getAsString().equalsIgnoreCase(held.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 360 lists and links, e.g. contacts?a=getContactCustomers (customers linked to a contact) or
     * customers?a=addContact (links contacts to a customer). Records are linked when one holds the
     * other's id field.
     */
    private static Object related(Req r) {
        String[] source = APPS.get(r.family);
        // The action without its verb and the source's own name: "getContactCustomers" -> "customers".
        String rest = r.action.replaceFirst("^(get|add)", "").toLowerCase(Locale.ROOT).replace(source[0], "");
        String target = null;
        for (Entry<String, String[]> app : APPS.entrySet()) {
            if (!app.getKey().equals(r.family) && (rest.contains(app.getValue()[0]) || rest.contains(app.getKey()))) {
                target = app.getKey();
            }
        }
        if (target == null) {
            return generic(r);
        }
        String[] t = APPS.get(target);
        long id = idParam(r);
        JsonObject src = S.get(r.family, id);
        if (r.action.startsWith("add")) {
            for (long targetId : ids(r)) {
                JsonObject rec = S.get(target, targetId);
                if (rec != null && targetId != id) {
                    rec.addProperty(source[1], String.valueOf(id));
                }
            }
            return obj("status", "success");
        }
        return Store.page(S.find(target, false, x -> String.valueOf(id).equals(Store.str(x, source[1]))
                || (src != null && Store.str(src, t[1]).equals(Store.str(x, t[1])))), r, "countOfRecords");
    }

    /**
     * Calls without their own route: "create/add/save/update X" keep the sent record in the family
     * "<path>/X" and echo it with its id; "get/getAll X" list that family; "delete X" drops it.
     */
    static Object generic(Req r) {
        Matcher m = VERB.matcher(r.action);
        if (!m.matches()) {
            return error("90", "General Error");
        }
        String family = r.family + "/" + m.group(2);
        switch (m.group(1)) {
            case "get":
            case "getAll":
                return Store.page(S.find(family, false, x -> r.get("searchText") == null
                        || Store.containsText(x, r.get("searchText"))), r, "countOfRecords");
            case "delete":
                int n = 0;
                for (long id : ids(r)) {
                    n += S.remove(family, id) ? 1 : 0;
                }
                return obj("numSuccess", n);
            default:
                JsonObject data = r.payload().size() > 0 ? r.payload() : params(r);
                return S.save(family, "id", data);
        }
    }

    private static Object login(Req r) {
        JsonObject user = findUser(r.get("emailId"));
        if (user == null || !Store.str(user, "password").equals(r.params.getOrDefault("password", ""))) {
            // Code 100 makes the sign-in screen show the hint.
            JsonObject hint = obj("hint", "The email or password you entered is incorrect.");
            JsonObject out = error("100", "Invalid email or password");
            out.add("responseObject", hint);
            return out;
        }
        // A user of several firms (multiFirmUsers) signs in to the firm of the sent firmId; without
        // one the reply lists the firms and holds no key, so that the user picks one first.
        JsonArray memberOf = user.has("firms") ? user.getAsJsonArray("firms") : new JsonArray();
        if (!user.has("firms") && user.has("firm")) {
            memberOf.add(user.getAsJsonObject("firm"));
        }
        JsonObject firm = null;
        for (JsonElement f : memberOf) {
            if (r.get("firmId") == null ? memberOf.size() == 1 : r.get("firmId").equals(Store.str(f.getAsJsonObject(), "firmId"))) {
                firm = f.getAsJsonObject();
            }
        }
        if (firm == null && r.get("firmId") == null) {
            JsonArray list = new JsonArray();
            memberOf.forEach(f -> {
                JsonObject item = obj("firmId", Store.str(f.getAsJsonObject(), "firmId"));
                item.addProperty("firmName", Store.str(f.getAsJsonObject(), "firmName"));
                list.add(item);
            });
            JsonObject out = obj("responseCode", "0");
            out.add("responseObject", obj("firmList", list));
            return out;
        }
        if (firm == null) {
            return error("90", "General Error");
        }
        if (user.has("firms")) {
            user = user.deepCopy();
            user.add("firm", firm);
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        StandInServer.SESSIONS.put(key, user);
        JsonObject session = obj("authenticationKey", key);
        session.addProperty("firmId", Store.str(firm, "firmId"));
        session.addProperty("userId", Store.str(user, "employeeId"));
        JsonArray firms = new JsonArray();
        firms.add(firm);
        session.add("firmList", firms);
        JsonObject out = obj("responseCode", "0");
        out.add("responseObject", session);
        return out;
    }

    /**
     * The address form of the country asked for: the last id of the sent "address" ("-1", the
     * old country's id, the form's values in the old country's format, the new country's id), in
     * that country's format, with the sent values of the lines both formats have.
     */
    private static Object changeAddressCountry(Req r) {
        JsonArray sent = JsonParser.parseString(String.valueOf(r.get("address"))).getAsJsonArray();
        String countryId = sent.get(sent.size() - 1).getAsString();
        JsonArray old = USERS.getAsJsonObject("addressFormats").getAsJsonArray(sent.get(1).getAsString());
        Map<String, String> values = new HashMap<>();
        for (int i = 0; old != null && i < old.size() && i + 2 < sent.size() - 1; i++) {
            values.put(Store.str(old.get(i).getAsJsonObject(), "level"), sent.get(i + 2).isJsonNull() ? "" : sent.get(i + 2).getAsString());
        }
        JsonObject address = USERS.getAsJsonObject("address").deepCopy();
        JsonObject format = address.getAsJsonObject("appComAddressFormat");
        for (JsonElement country : format.getAsJsonArray("countryList")) {
            if (countryId.equals(Store.str(country.getAsJsonObject(), "countryId"))) {
                format.add("appComCountry", country);
            }
        }
        JsonArray lines = new JsonArray();
        JsonArray levels = USERS.getAsJsonObject("addressFormats").getAsJsonArray(countryId);
        for (JsonElement level : levels == null ? new JsonArray() : levels) {
            String value = values.getOrDefault(Store.str(level.getAsJsonObject(), "level"), "");
            JsonObject line = obj("addressLine", value);
            line.addProperty("addressLineValue", value.isEmpty() ? "-1" : value);
            line.add("appComAddressFormatLine", level);
            lines.add(line);
        }
        address.add("appComAddressLines", lines);
        return address;
    }

    static JsonObject findUser(String email) {
        JsonObject known = USERS.getAsJsonObject("user");
        if (Store.str(known, "emailId").equalsIgnoreCase(String.valueOf(email))) {
            return known;
        }
        for (JsonElement u : USERS.getAsJsonArray("multiFirmUsers")) {
            if (Store.str(u.getAsJsonObject(), "emailId").equalsIgnoreCase(String.valueOf(email))) {
                return u.getAsJsonObject();
            }
        }
        // Users made by sign-up (Account).
        List<JsonObject> signedUp = S.find("users", false, u -> Store.str(u, "emailId").equalsIgnoreCase(String.valueOf(email)));
        return signedUp.isEmpty() ? null : signedUp.get(0);
    }

    /** getInitCommonContent: plan gate, apps, user and the Activities settings, from the data files. */
    private static Object initContent(Req r) {
        boolean paid = StandInServer.isPaidPlan();
        JsonObject user = r.user;
        JsonObject firm = user.getAsJsonObject("firm");
        JsonObject out = obj("firmCurrencies", Store.str(firm, "currencyCode"));
        out.addProperty("hasAccessForPlanFeature", paid ? "Y" : "N");
        // The plan alert only while a test has set the trial's days left (StandInServer.setTrialDaysLeft).
        JsonObject alert = obj("showPlanAlert", StandInServer.trialDaysLeft() != null ? "YES" : "NO");
        alert.addProperty("daystoexpire", StandInServer.trialDaysLeft() != null ? StandInServer.trialDaysLeft() : paid ? 365 : 0);
        out.add("planAlert", alert);
        out.add("subOrdinates", new JsonArray());
        JsonObject category = new JsonObject();
        category.add("appCategory", obj("categoryName", "CRM"));
        category.add("appList", firm.get("apps"));
        JsonArray categories = new JsonArray();
        categories.add(category);
        JsonObject common = new JsonObject();
        JsonObject commonFirm = firm.deepCopy();
        commonFirm.remove("apps");
        commonFirm.remove("activities");
        commonFirm.addProperty("defaultHomeAppCode", "");
        common.add("firm", commonFirm);
        common.add("extensionApps", new JsonArray());
        common.add("apps", categories);
        out.add("commonContent", common);
        out.add("userData", userData(user));
        JsonArray settings = new JsonArray();
        for (JsonElement name : firm.getAsJsonArray("activities")) {
            JsonObject setting = obj("settingName", name.getAsString());
            setting.addProperty("isEnabled", "Y");
            setting.addProperty("viewsData", "{\"objectViewType\":[{\"typeName\":\"LIST_VIEW\",\"isEnabled\":\"Y\"},"
                    + "{\"typeName\":\"CALENDAR_VIEW\",\"isEnabled\":\"Y\"}]}");
            settings.add(setting);
        }
        JsonObject config = obj("employeeProfileImageUrl", "");
        config.add("appsCategories", categories);
        config.add("securitySetting", settings);
        out.add("activityViews", obj("userConfigData", config));
        return out;
    }

    static JsonObject userData(JsonObject user) {
        JsonObject firm = user.getAsJsonObject("firm");
        JsonObject data = employee(user);
        data.addProperty("emailId", Store.str(user, "emailId"));
        for (String key : new String[]{"countryCode", "currencyCode", "datePattern", "timezoneShortCode"}) {
            data.addProperty(key, Store.str(firm, key));
        }
        // A test may have narrowed the privileges (StandInServer.setPrivileges): then no super user.
        List<String> only = StandInServer.privileges();
        data.addProperty("isSuperUser", only == null ? "true" : "false");
        data.addProperty("checkRoles", false);
        data.add("roleNames", new JsonArray());
        data.addProperty("planCode", StandInServer.isPaidPlan() ? "PLAN_25" : "PLAN_0");
        JsonObject privileges = new JsonObject();
        if (only != null) {
            only.forEach(p -> privileges.addProperty(p, "Y"));
        } else {
            user.getAsJsonArray("privileges").forEach(p -> privileges.addProperty(p.getAsString(), "Y"));
        }
        data.add("userPrivilegeMap", privileges);
        return data;
    }

    static JsonObject employee(JsonObject user) {
        JsonObject e = obj("employeeId", Store.str(user, "employeeId"));
        e.addProperty("firstName", Store.str(user, "firstName"));
        e.addProperty("lastName", Store.str(user, "lastName"));
        e.addProperty("fullName", (Store.str(user, "firstName") + " " + Store.str(user, "lastName")).trim());
        return e;
    }

    private static JsonObject plan(String code) {
        for (JsonElement p : USERS.getAsJsonArray("plans")) {
            if (code.equals(Store.str(p.getAsJsonObject(), "planCode"))) {
                return p.getAsJsonObject().deepCopy();
            }
        }
        return obj("planCode", code);
    }

    /** A form configuration from data/config/<name>.json, each webLayout sent as a JSON string. */
    static JsonObject config(String name) {
        JsonObject config = StandInServer.data("config/" + name + ".json");
        config.remove("_comment");
        stringify(config);
        // An app's message templates (data/templates.json), which its compose and note screens list.
        if (APPS.containsKey(name)) {
            config.add("emailTemplates", Activities.templates(APPS.get(name)[2]));
        }
        JsonArray views = config.getAsJsonArray("mobileViews");
        if (views != null) {
            views.forEach(v -> stringify(v.getAsJsonObject()));
        }
        return config;
    }

    private static void stringify(JsonObject holder) {
        JsonElement layout = holder.get("webLayout");
        if (layout != null && layout.isJsonObject()) {
            holder.addProperty("webLayout", layout.toString());
        }
    }

    /** The firm's employees (the user and data/users.json's of the user's firm) whose names hold the text (all for null). */
    static List<JsonObject> employees(JsonObject user, String text) {
        List<JsonObject> found = new ArrayList<>();
        found.add(employee(user));
        for (JsonElement e : USERS.getAsJsonArray("employees")) {
            if (Store.str(e.getAsJsonObject(), "firmId").equals(Store.str(user.getAsJsonObject("firm"), "firmId"))) {
                found.add(employee(e.getAsJsonObject()));
            }
        }
        found.removeIf(e -> text != null && !Store.containsText(e.get("fullName"), text));
        return found;
    }

    /**
     * The teams of the user's firm (data/users.json's teams) whose name holds text (all for null), each
     * named as the teams list reads it (teamName) and as the pickers do (name).
     */
    static List<JsonObject> teams(JsonObject user, String text) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : USERS.getAsJsonArray("teams")) {
            JsonObject team = e.getAsJsonObject().deepCopy();
            team.add("name", team.get("teamName"));
            if (Store.str(team, "firmId").equals(Store.str(user.getAsJsonObject("firm"), "firmId"))
                    && (text == null || Store.containsText(team.get("name"), text))) {
                found.add(team);
            }
        }
        return found;
    }

    /** Adds the employees who report to boss, each followed by those under them; returns out. */
    static JsonArray subordinates(String boss, JsonArray out) {
        for (JsonElement e : USERS.getAsJsonArray("employees")) {
            if (boss.equals(Store.str(e.getAsJsonObject(), "reportsTo"))) {
                out.add(employee(e.getAsJsonObject()));
                subordinates(Store.str(e.getAsJsonObject(), "employeeId"), out);
            }
        }
        return out;
    }

    /** New records get the signed-in user as owner unless the app sent one. */
    static JsonObject owned(JsonObject data, JsonObject user) {
        if (user != null && !data.has("assignedToObjectRefId")) {
            data.addProperty("assignedToObjectRefId", Store.str(user, "employeeId"));
            data.addProperty("assignedToObjectRefName", Store.str(employee(user), "fullName"));
            data.addProperty("assignedToObjectId", "8");
        }
        if (!data.has("creationDate")) {
            data.addProperty("creationDate", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US).format(new Date()));
        }
        return data;
    }

    /** The names the screens show after a save: fullName from first and last name. */
    private static void names(JsonObject rec) {
        if (rec.has("lastName") || rec.has("firstName")) {
            rec.addProperty("fullName", (Store.str(rec, "firstName") + " " + Store.str(rec, "lastName")).trim());
        }
    }

    /** The family of an app object id ("2" -> contacts). */
    static String app(String objectId) {
        for (Entry<String, String[]> app : APPS.entrySet()) {
            if (app.getValue()[2].equals(objectId)) {
                return app.getKey();
            }
        }
        return "activities";
    }

    static JsonObject record(String family, Object id) {
        return S.get(family, Store.idOf(new JsonPrimitive(String.valueOf(id))));
    }

    /** The record id of a call: the app's id field, "id", "objectRefId", or inside the sent record. */
    static long idParam(Req r) {
        String idKey = APPS.containsKey(r.family) ? APPS.get(r.family)[1] : "activityId";
        for (String name : new String[]{idKey, "id", "objectRefId"}) {
            if (r.get(name) != null && Store.idOf(new JsonPrimitive(r.get(name))) > 0) {
                return Store.idOf(new JsonPrimitive(r.get(name)));
            }
        }
        return Store.idOf(r.payload().get(idKey));
    }

    /** Every id a call names: any "...Id"/"...Ids" parameter, as a number, a list or {"id":[..]}. */
    static List<Long> ids(Req r) {
        List<Long> out = new ArrayList<>();
        for (Entry<String, String> p : r.params.entrySet()) {
            String name = p.getKey();
            if ((name.endsWith("Id") || name.endsWith("Ids") || name.startsWith("selected")) && !name.equals("objectId")
                    && !name.equals("firmId") && !name.equals("employeeId")) {
                collect(p.getValue(), out);
            }
        }
        return out;
    }

    private static void collect(String value, List<Long> out) {
        try {
            JsonElement el = JsonParser.parseString(value);
            if (el.isJsonObject()) {
                el.getAsJsonObject().entrySet().forEach(e -> collect(e.getValue().toString(), out));
            } else if (el.isJsonArray()) {
                el.getAsJsonArray().forEach(e -> collect(e.isJsonPrimitive() ? e.getAsString() : e.toString(), out));
            } else {
                for (String part : el.getAsString().split(",")) {
                    long id = Store.idOf(new JsonPrimitive(part));
                    if (id > 0) {
                        out.add(id);
                    }
                }
            }
        } catch (RuntimeException e) {
            // not an id
        }
    }

    /** The call's parameters as a record, without the transport ones. */
    static JsonObject params(Req r) {
        JsonObject out = new JsonObject();
        r.params.forEach((k, v) -> {
            if (!k.equals("sessionKey") && !k.equals("a") && !k.equals("v") && !k.equals("ac") && !k.equals("actionType")) {
                out.addProperty(k, v);
            }
        });
        return out;
    }

    static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else {
            o.addProperty(key, value == null ? null : value.toString());
        }
        return o;
    }

    static JsonObject error(String code, String message) {
        JsonObject o = obj("responseCode", code);
        o.addProperty("responseMessage", message);
        return o;
    }

    private static boolean luhn(String number) {
        String digits = number == null ? "" : number.replaceAll("\\D", "");
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return digits.length() >= 12 && sum % 10 == 0;
    }
}
