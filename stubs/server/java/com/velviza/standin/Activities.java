/*
 * Stand-in for the CRM service the app talks to (test code, not part of the app): the routes of
 * the Activities: tasks, events, call logs and follow-ups (one family, told apart by activityType),
 * notes, e-mails, news-feed posts with their comments, and documents.
 */
package com.velviza.standin;

import static com.velviza.standin.Api.obj;
import static com.velviza.standin.Api.on;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class Activities {
    private static final Store S = StandInServer.STORE;
    private static final JsonObject DROPBOX = StandInServer.data("dropbox.json");
    private static final JsonObject TEMPLATES = StandInServer.data("templates.json");
    /** activityType by the first letter of any spelling the app sends ("Tasks", "Call Log", "FollowUps" ...). */
    private static final Map<Character, String> TYPES = Map.of('t', "Task", 'e', "Event", 'c', "Call Log", 'f', "Follow Up",
            'a', "Event");
    private static final Map<String, String> IDS = Map.of("Task", "30", "Event", "412", "Call Log", "413", "Follow Up", "414");
    /** The key under which each type's create reply carries the record. */
    private static final Map<String, String> WRAP = Map.of("Task", "IdxTask", "Event", "IdxCalendar", "Call Log", "activity",
            "Follow Up", "IdxFollowUp");
    /** The key under which each type's update reply carries the record. */
    private static final Map<String, String> UPDATE_WRAP = Map.of("Task", "idxActivity", "Event", "indexActivity",
            "Call Log", "activity", "Follow Up", "IdxFollowUp");

    private Activities() {
    }

    static void routes() {
        for (String type : TYPES.values()) {
            String name = type.replace(" ", "").replace("FollowUp", "FollowUpActivity");
            on("activities:create" + name, r -> saveActivity(r, type));
            on("activities:update" + name, r -> saveActivity(r, type));
        }
        on("commonservlet:createFollowUpActivity", r -> saveActivity(r, "Follow Up"));
        for (String action : new String[]{"getCalendarById", "getCallLog", "getTaskData"}) {
            on("activities:" + action, r -> {
                JsonObject rec = S.get("activities", Api.idParam(r));
                return rec == null ? new JsonObject() : rec;
            });
        }
        for (String action : new String[]{"getAllActivitiesByObjectId", "getOverdueActivities", "getTodayActivities",
                "getUpcomingActivities", "getCompletedActivities", "getActivitiesBySearchText",
                "getActivitiesByAdvancedSearch", "getAllMyActivitiesByStartDateEndDate", "getActivityReport",
                "getAllFollowUps", "getAllFollowUpsBySearchText", "getAllFollowUpsByAdvanceSearch"}) {
            on("activities:" + action, Activities::list);
        }
        // The call logs ask with their type; My Agenda asks with none, for a person's agenda.
        on("activities:getAllActivities", r -> r.get("activityType") != null ? list(r) : agenda(r));
        on("activities:deleteActivity", r -> {
            Api.ids(r).forEach(id -> {
                JsonObject rec = S.get("activities", id);
                if (rec != null) {
                    rec.addProperty("isDeleted", "Y");
                }
            });
            return obj("results", "success");
        });
        on("activities:updateActivityWithMarkAsComplete", Activities::complete);
        on("activities:completeFollowUpActivity", Activities::complete);
        // Nothing here has dependent activities or tasks.
        on("activitiesservlet:checkActivityDependency", r -> obj("canAccess", "Y"));
        on("projects:isDependencyTasksCompleted", r -> obj("hasCompletedDependency", "Y"));
        // The association picker: the records of an app whose text holds the query.
        on("activitiesservlet:getObjectSuggestion", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject rec : S.find(Api.app(r.get("objectId")), false, x -> r.get("query") == null
                    || Store.containsText(x, r.get("query")))) {
                JsonObject found = obj("objectRefId", Store.str(rec, "id"));
                found.addProperty("objectId", r.get("objectId"));
                found.addProperty("fullName", Store.str(rec, rec.has("fullName") ? "fullName"
                        : rec.has("customerName") ? "customerName" : "opportunityName"));
                data.add(found);
            }
            return obj("data", data);
        });
        // The advanced searches' Employee picker: the firm's employees, as a bare array.
        on("activitiesservlet:getAllEmployeeIdsByRole", r -> {
            JsonArray out = new JsonArray();
            Api.employees(r.user, null).forEach(out::add);
            return out;
        });
        // The firm's teams (Events → By Team), a page of them under "data".
        on("teams:getAll", r -> Store.page(Api.teams(r.user, null), r, "countOfRecords"));
        // The call logs' Search In, as a bare array: "-1" (all apps, which the form picks at first), then
        // the firm's apps, whose records call logs link to.
        on("activitiesservlet:getAvailableSearchInObjects", r -> {
            JsonArray out = new JsonArray();
            JsonObject all = obj("objectId", "-1");
            all.addProperty("objectName", "All Apps");
            out.add(all);
            for (JsonElement app : r.user.getAsJsonObject("firm").getAsJsonArray("apps")) {
                JsonObject a = obj("objectId", Store.str(app.getAsJsonObject(), "appId"));
                a.addProperty("objectName", Store.str(app.getAsJsonObject(), "appName"));
                out.add(a);
            }
            return out;
        });
        // Work logs are kept in their task's "workLogs", which the task view sums.
        on("activities:createWorkLog", r -> {
            JsonObject task = S.get("activities", Api.idParam(r));
            if (task != null) {
                if (!task.has("workLogs")) {
                    task.add("workLogs", new JsonArray());
                }
                task.getAsJsonArray("workLogs").add(r.payload());
            }
            return obj("idxActivity", task);
        });
        on("activitiesservlet:getActivityWorkLogs", r -> {
            JsonObject task = S.get("activities", Api.idParam(r));
            List<JsonObject> logs = new ArrayList<>();
            if (task != null && task.has("workLogs")) {
                task.getAsJsonArray("workLogs").forEach(l -> logs.add(l.getAsJsonObject()));
            }
            return Store.page(logs, r, "countOfRecords");
        });

        for (String action : new String[]{"getNotes", "getNotesBySearchText", "getNotesByAdvancedSearch"}) {
            on("note:" + action, r -> Store.page(S.find("notes", false, searched(r).and(notesOf(r))), r, "countOfRecords"));
        }
        on("note:createNote", Activities::saveNote);
        on("note:updateNote", Activities::saveNote);
        on("note:deleteNotesById", r -> {
            Api.ids(r).forEach(id -> S.remove("notes", id));
            return obj("status", "success");
        });

        on("emails:getAllEmails", r -> listed(Store.page(S.find("emails", false, mailsOf(r, "appObjectRefId").and(e -> r.get("status") == null
                || r.get("status").equalsIgnoreCase(Store.str(e, "status")))), r, "emailCount"), "data"));
        // The searches' results are read under "emailsList".
        on("emails:searchEmails", r -> listed(Store.page(S.find("emails", false, searched(r).and(mailsOf(r, "objectRefId"))), r, "emailCount"), "emailsList"));
        on("emails:getEmailsByAdvancedSearch", r -> listed(Store.page(S.find("emails", false, emailSearched(r)), r, "emailCount"), "emailsList"));
        // The whole e-mails, as a bare array.
        on("emails:getEmailsByIds", r -> {
            List<Long> ids = Api.ids(r);
            JsonArray out = new JsonArray();
            S.find("emails", false, e -> ids.contains(Store.idOf(e.get("id")))).forEach(out::add);
            return out;
        });
        on("emails:send", Activities::send);
        // The date line of a reply's quoted mail: when the e-mail was sent or received.
        on("emails:getReplyEmailData", r -> obj("email", obj("creationDateStr",
                Store.str(Api.record("emails", r.get("emailId")), "actualCreationDate"))));
        on("emails:updateEmailById", Activities::updateEmails);
        on("emails:emailBulkUpdate", Activities::updateEmails);
        on("emails:emailBulkDelete", r -> {
            Api.ids(r).forEach(id -> S.remove("emails", id));
            return obj("status", "success");
        });
        on("emails:getFromEmailAddresses", r -> {
            JsonArray from = new JsonArray();
            from.add(Store.str(r.user, "emailId"));
            return obj("fromEmailList", from);
        });
        on("commonservlet:getAllEmailIds", Activities::emailIds);
        // The firm's message templates for the object (data/templates.json), as an array.
        on("commonservlet:getAllMessagesTemplateByObjectId", r -> templates(r.get("objectId")));
        // A template picked on a record: its subject and message with each [[field]] put in from the record.
        on("emails:replaceEmailMessageTemplate", r -> {
            JsonObject rec = Api.record(Api.app(r.get("objectId")), r.get("objectRefId"));
            JsonObject out = obj("subject", filled(r.get("subjectLine"), rec));
            out.addProperty("message", filled(r.get("customMessage"), rec));
            out.add("attachment", new JsonArray());
            return out;
        });
        // The addresses of the record a mail is written from: an app record's, or the employee's own.
        on("appsservlet:getRelatedEmails", r -> {
            List<String> found = new ArrayList<>();
            Api.APPS.forEach((family, app) -> {
                JsonObject rec = app[2].equals(r.get("objectId")) ? Api.record(family, r.get("objectRefId")) : null;
                addresses(rec == null ? new JsonObject() : rec, found);
            });
            if ("8".equals(r.get("objectId"))) {
                found.add(Store.str(r.user, "emailId"));
            }
            JsonArray out = new JsonArray();
            found.forEach(a -> out.add(obj("emailId", a)));
            return out;
        });

        on("newsfeed:getAllEmployeesAndAppsNameAndWallMessages", r -> {
            JsonObject out = new JsonObject();
            JsonArray apps = new JsonArray();
            for (JsonElement app : r.user.getAsJsonObject("firm").getAsJsonArray("apps")) {
                JsonObject a = app.getAsJsonObject().deepCopy();
                a.add("objectId", a.get("appId"));
                apps.add(a);
            }
            out.add("apps", apps);
            out.add("walls", wall(r, p -> true));
            JsonArray employees = new JsonArray();
            employees.add(Api.employee(r.user));
            out.add("employees", employees);
            return out;
        });
        on("newsfeed:wallMessages", r -> wall(r, searched(r)));
        on("newsfeed:getWallMessagesBySelectedEmployeeIds", r -> wall(r, p -> r.get("employeeId") == null
                || r.get("employeeId").equals(Store.str(p, "postingObjectRefId"))));
        on("newsfeed:createWallMessage", r -> {
            JsonObject post = posting(r.user, "newsFeedId", r.get("message"), now());
            post.addProperty("numComments", "0");
            post.addProperty("actionType", "POSTED");
            post.addProperty("objectId", r.get("objectId") == null ? "" : r.get("objectId"));
            post.addProperty("objectRefId", r.get("objectRefId") == null ? "" : r.get("objectRefId"));
            // The row's reference line: the name of the record the post is on, and an activity's type.
            JsonObject on = r.get("objectRefId") == null ? null : Api.record(Api.app(r.get("objectId")), r.get("objectRefId"));
            String name = "";
            for (String key : new String[]{"customerName", "fullName", "opportunityName", "subject"}) {
                name = name.isEmpty() ? Store.str(on, key) : name;
            }
            post.addProperty("objectRefName", name);
            // The feed names an event "Appointment", as the app's post row reads it.
            String type = Store.str(on, "activityType");
            post.addProperty("activityType", "Event".equals(type) ? "Appointment" : type);
            post.add("wallEntryComments", new JsonArray());
            return dated(S.save("newsfeed", "newsFeedId", post));
        });
        on("newsfeed:clapMessage", r -> dated(like(post(r), r.user, true)));
        on("newsfeed:unClapMessage", r -> dated(like(post(r), r.user, false)));
        on("newsfeed:createComment", r -> {
            JsonObject post = post(r);
            JsonObject comment = posting(r.user, "newsFeedCommentId",
                    r.get("comment"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            comment.addProperty("newsFeedId", Store.str(post, "newsFeedId"));
            comment = S.save("comments", "newsFeedCommentId", comment);
            if (post != null) {
                post.getAsJsonArray("wallEntryComments").add(comment);
                post.addProperty("numComments", String.valueOf(post.getAsJsonArray("wallEntryComments").size()));
            }
            return dated(comment);
        });
        on("newsfeed:getWallMessageByWallId", r -> {
            JsonObject post = post(r);
            JsonObject out = dated(new JsonObject());
            out.add("wallEntryComments", post == null ? new JsonArray() : post.get("wallEntryComments"));
            out.addProperty("objectId", Store.str(post, "objectId"));
            out.addProperty("objectName", Store.str(post, "objectRefId"));
            return out;
        });
        on("newsfeed:clapComment", r -> dated(like(comment(r), r.user, true)));
        on("newsfeed:unClapComment", r -> dated(like(comment(r), r.user, false)));

        on("document:uploadDoc", r -> {
            JsonObject doc = Api.params(r);
            doc.addProperty("documentName", r.get("docName"));
            JsonObject saved = S.save("documents", "documentId", doc).deepCopy();
            saved.remove("encodedDocStr");
            return saved;
        });
        // A record's documents: those uploaded for it, and for an e-mail (177) those it was sent with.
        on("document:getDocumentsByObjectRefId", r -> {
            JsonObject mail = "177".equals(r.get("objectId")) ? Api.record("emails", r.get("objectRefId")) : null;
            List<String> sent = new ArrayList<>();
            if (mail != null && mail.get("documents") instanceof JsonArray) {
                mail.getAsJsonArray("documents").forEach(d -> sent.add(Store.str(d.getAsJsonObject(), "documentId")));
            }
            return Store.page(S.find("documents", false, d -> sent.contains(Store.str(d, "id"))
                    || (Store.str(d, "objectId").equals(r.get("objectId")) && Store.str(d, "objectRefId").equals(r.get("objectRefId")))), r, "countOfRecords");
        });
        on("document:getDocumentDownloadUrl", r -> {
            JsonObject doc = S.get("documents", Api.idParam(r));
            JsonObject out = obj("name", Store.str(doc, "documentName"));
            out.addProperty("url", StandInServer.base() + "/app/dao/document?a=download&id=" + Store.str(doc, "id"));
            return out;
        });
        // The firm's linked Dropbox (data/dropbox.json): a folder's entries, whether one is already on
        // the record, and a picked one kept as the record's document.
        on("document:getDropBoxDocumentsByFolder", r -> dropboxFolder(r.get("folderPath") == null ? "" : r.get("folderPath")));
        on("document:isDropBoxDocAleadyAdded", r -> obj("result", S.find("documents", false, d -> Store.str(d, "url").equals(r.get("url"))
                && Store.str(d, "objectId").equals(r.get("objectId")) && Store.str(d, "objectRefId").equals(r.get("objectRefId"))).isEmpty() ? "no" : "yes"));
        on("document:saveExternalDocument", r -> {
            JsonObject doc = Api.params(r);
            doc.addProperty("documentName", r.get("name"));
            return S.save("documents", "documentId", doc);
        });
        on("document:download", r -> Base64.getMimeDecoder().decode(Store.str(S.get("documents", Api.idParam(r)), "encodedDocStr")));
    }

    /** Creates or updates a task, event, call log or follow-up from the sent record. */
    private static Object saveActivity(Req r, String type) {
        JsonObject data = r.payload();
        if (!data.has("activityId") && r.get("activityId") != null) {
            data.addProperty("activityId", r.get("activityId"));
        }
        // A reschedule names the follow-up in followUpActivityId and sends only its new day and note.
        if (!data.has("activityId") && r.get("followUpActivityId") != null) {
            data.addProperty("activityId", r.get("followUpActivityId"));
            data.addProperty("startDate", r.get("followUpDate"));
            data.addProperty("description", r.get("followUpDescription"));
        }
        data.addProperty("activityType", type);
        // The create forms of tasks and events send the status empty (only an edit sets it): a new one is New.
        // A status sent (the edit forms': statusName and statusId, the firm's status id, which is its code) sets
        // the code and whether the item is completed, as complete marks it; follow-ups and call logs send none.
        if (r.action.startsWith("create") && Store.str(data, "statusName").isEmpty() && type.matches("Task|Event")) {
            data.addProperty("statusId", "1");
            data.addProperty("statusName", "New");
        }
        if (!Store.str(data, "statusName").isEmpty()) {
            data.addProperty("statusCode", Store.str(data, "statusId"));
            data.addProperty("isCompleted", "Completed".equals(Store.str(data, "statusName")) ? "Y" : "N");
        }
        if ("Follow Up".equals(type)) {
            followedUp(r, data);
        }
        data.addProperty("objectId", IDS.get(type));
        // A date sent with its time parts is kept as "MM/dd/yyyy hh:mm AM", as the app reads it back.
        for (String end : new String[]{"start", "end"}) {
            String hour = Store.str(data, end + "TimeHour");
            if (!hour.isEmpty() && Store.str(data, end + "Date").length() == 10) {
                data.addProperty(end + "Date", String.format(Locale.US, "%s %02d:%s %s", Store.str(data, end + "Date"),
                        Integer.parseInt(hour), Store.str(data, end + "TimeMinute"), Store.str(data, end + "TimeMeridian").matches("1|PM") ? "PM" : "AM"));
            }
        }
        if ("Follow Up".equals(type) && Store.str(data, "startDate").length() == 10) {
            // A follow-up is due at the start of its day; its lists read the date with a time.
            data.addProperty("startDate", Store.str(data, "startDate") + " 12:00 AM");
        }
        JsonObject rec = S.save("activities", "activityId", Api.owned(data, r.user));
        JsonObject out = obj("isCreated", "yes");
        out.add((r.action.startsWith("update") ? UPDATE_WRAP : WRAP).get(type), rec);
        out.addProperty("activityId", Store.str(rec, "activityId"));
        return out;
    }

    /**
     * The records a follow-up is for (associated with it, or named by the objectId and objectRefId in
     * it or beside it) take its day as their follow-up date, in the "yyyy-MM-dd HH:mm:ss" their pages
     * read, and its note, open. A follow-up sent without a day leaves them as they are.
     */
    private static void followedUp(Req r, JsonObject data) {
        String day = data.has("startDate") ? Store.str(data, "startDate") : r.get("followUpDate");
        if (day == null) {
            return;
        }
        try {
            day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(day));
        } catch (ParseException e) {
            // already in the records' form
        }
        JsonArray links = data.has("associatedObjects") ? data.getAsJsonArray("associatedObjects").deepCopy() : new JsonArray();
        links.add(data.has("objectRefId") ? data : Api.params(r));
        for (JsonElement link : links) {
            String family = Api.app(Store.str(link.getAsJsonObject(), "objectId"));
            JsonObject rec = Api.APPS.containsKey(family) ? Api.record(family, Store.str(link.getAsJsonObject(), "objectRefId")) : null;
            if (rec != null) {
                rec.addProperty("followUpDate", day);
                rec.addProperty("followUpDescription", data.has("description") ? Store.str(data, "description") : r.get("followUpDescription"));
                rec.addProperty("isFollowupCompleted", "N");
            }
        }
    }

    /**
     * Activity lists: by type (activityType, isActType or the action's own), by linked record
     * (objectRefId), text, advanced search, date range and the overdue/today/upcoming/completed
     * views, which compare the end (or start) date with today.
     */
    private static Object list(Req r) {
        String action = r.action;
        String sent = r.get("activityType") != null ? r.get("activityType") : r.get("isActType");
        String type = action.contains("FollowUp") ? "Follow Up"
                : sent != null ? TYPES.get(Character.toLowerCase(sent.charAt(0)))
                : action.matches("get(AllActivitiesByObjectId|(Overdue|Today|Upcoming|Completed)Activities)") ? "Task" : null;
        // An employee picked in a "My Employee's ..." view (selectedEmployeeId), an advanced search's
        // employee (employeeIds) or a follow-up Filter's (employeeId; "0" is none): only that employee's
        // activities, in place of an employee (objectId 8) sent as objectRefId.
        String employee = r.get("selectedEmployeeId") != null ? r.get("selectedEmployeeId")
                : r.get("employeeIds") != null ? r.get("employeeIds") : String.valueOf(r.get("employeeId"));
        boolean picked = Store.idOf(new com.google.gson.JsonPrimitive(employee)) > 0;
        // With none picked, the scope that a list (activityScope) sends for that employee: All ("0"; "4",
        // the events' All; "3", All Completed Tasks) every employee's activities, Direct Tasks ("5") those
        // assigned to her, My ("1"; "2", My Completed Tasks) hers; the events' All calendar sends none but
        // isFrom "allCalendar". An advanced search's (scope): All ("0") every employee's, My Team ("2")
        // those of her team, My ("1") and An Employee's ("3") hers.
        String scope = !"8".equals(r.get("objectId")) || picked ? ""
                : r.get("activityScope") != null ? Map.of("2", "1", "3", "0").getOrDefault(r.get("activityScope"), r.get("activityScope"))
                : "allCalendar".equals(r.get("isFrom")) ? "0" : String.valueOf(r.get("scope"));
        // The home lists' calendars send the employee's objectRefId empty: the user. The home Follow Ups
        // calendars send the user's id beside no objectId or an app's, where their lists send none: no record.
        String ref = r.get("objectRefId") == null && "8".equals(r.get("objectId")) ? Store.str(r.user, "employeeId")
                : "home".equals(r.get("isFromApp")) && "Follow Up".equals(type) && !"8".equals(r.get("objectId")) ? "0"
                : String.valueOf(r.get("objectRefId"));
        long refId = Store.idOf(new com.google.gson.JsonPrimitive(picked && "8".equals(r.get("objectId")) || scope.matches("[0245]") || r.get("teamId") != null
                ? "0" : ref));
        Predicate<JsonObject> team = "2".equals(scope) ? team(r) : a -> true;
        String today = day(new Date());
        // A task's Assigned To is its assigneeDetails, as the task form sends it.
        Predicate<JsonObject> filter = a -> (type == null || type.equals(Store.str(a, "activityType")))
                && (refId <= 0 || linked(a, r.get("objectId"), String.valueOf(refId))) && (!picked || linked(a, "8", employee))
                && team.test(a) && (!"5".equals(scope) || a.has("assigneeDetails") && linked(a.get("assigneeDetails"), "8", ref));
        filter = filter.and(searched(r));
        filter = filter.and(a -> SalesApps.multiSelected(r.json("multiSelectData"), a));
        // By Tags sends the picked tag in selectedTags ({"id":["<labelId>"]}; the other views none, {} or
        // {"id":[]}): only the activities whose labels (as the forms send them: id, labelId, labelName) hold it.
        JsonObject tags = r.json("selectedTags");
        JsonArray tagIds = tags != null && tags.has("id") ? tags.getAsJsonArray("id") : new JsonArray();
        filter = filter.and(a -> {
            boolean held = tagIds.size() == 0;
            for (JsonElement id : Store.values(a.get("labels"), "labelId")) {
                held |= tagIds.contains(new com.google.gson.JsonPrimitive(id.getAsString()));
            }
            return held;
        });
        // By Priority sends the priority's code, which the firm's priorities name; By Type the call type's.
        String priority = r.get("priorityCode") == null ? null : meaning("priorities", r.get("priorityCode"));
        filter = filter.and(a -> (priority == null || priority.equals(Store.str(a, "priorityName")))
                && (r.get("callTypeCode") == null || r.get("callTypeCode").equals(Store.str(a, "callTypeCode"))));
        // By Status sends the status's code, which the firm's statuses name ("4" Completed, as the complete route marks it);
        // an activity with no status of its own (a follow-up) is New until it is done, as the Follow Ups calendars ask ("1").
        String status = r.get("statusCode") == null ? null : meaning("statuses", r.get("statusCode"));
        filter = filter.and(a -> status == null || status.equals(Store.str(a, "statusName"))
                || "New".equals(status) && Store.str(a, "statusName").isEmpty() && !done(a));
        // The follow-up lists name their view in followUpsType ("todaysFollowup", "overdueFollowup" ...);
        // the completed list sends none.
        String view = r.get("followUpsType") != null ? r.get("followUpsType").replace("todays", "Today")
                .replaceFirst("^o", "O").replaceFirst("^u", "U").replaceFirst("^c", "C")
                : "getAllFollowUps".equals(action) ? "Completed" : action;
        boolean completed = view.contains("Completed");
        if (action.matches("get(Overdue|Today|Upcoming|Completed)Activities|getAllFollowUps")) {
            filter = filter.and(a -> {
                String day = day(lastDate(a));
                return completed ? done(a) : !done(a) && (view.contains("Overdue") ? day.compareTo(today) < 0
                        : view.contains("Today") ? day.equals(today) : day.compareTo(today) > 0);
            });
        }
        // My and All Completed Tasks (activityScope "2", "3") hold only completed tasks, in their calendars too.
        filter = filter.and(a -> !"Task".equals(type) || !String.valueOf(r.get("activityScope")).matches("[23]") || done(a));
        // A team's calendar (By Team sends teamId beside the user as objectRefId, which refId then leaves out) lists the
        // activities of the team's members, as employees (objectId 8).
        List<String> members = new ArrayList<>();
        Api.teams(r.user, null).stream().filter(t -> Store.str(t, "teamId").equals(r.get("teamId")))
                .forEach(t -> t.getAsJsonArray("employeeIds").forEach(id -> members.add(id.getAsString())));
        filter = filter.and(a -> r.get("teamId") == null || members.stream().anyMatch(id -> linked(a, "8", id)));
        // By Apps sends an app's objectId with no objectRefId (or the home's): the activities of that app's records.
        filter = filter.and(a -> refId > 0 || !Api.APPS.containsKey(Api.app(r.get("objectId")))
                || !S.find(Api.app(r.get("objectId")), false, x -> linked(a, r.get("objectId"), Store.str(x, "id"))).isEmpty());
        if (r.get("startDate") != null && r.get("endDate") != null) {
            String from = day(r.get("startDate"));
            String to = day(r.get("endDate"));
            filter = filter.and(a -> {
                String day = day(Store.str(a, "startDate"));
                String end = day(lastDate(a));
                return day.isEmpty() || (day.compareTo(to) <= 0 && (end.isEmpty() ? day : end).compareTo(from) >= 0);
            });
        }
        JsonObject page = Store.page(S.find("activities", false, filter), r, "countOfRecords");
        // The search lists read their results under "tasks".
        if (action.startsWith("getActivitiesBy")) {
            page.add("tasks", page.remove("data"));
        }
        // The follow-ups' search lists read theirs under "followUps", counted in "countOfFollowups".
        if (action.startsWith("getAllFollowUpsBy")) {
            page.add("followUps", page.remove("data"));
            page.add("countOfFollowups", page.remove("countOfRecords"));
        }
        // The calendars read both dates with a time: a task is due by the end of its due day, a
        // follow-up (no end) at its start.
        if ("getAllMyActivitiesByStartDateEndDate".equals(action)) {
            JsonArray rows = new JsonArray();
            for (JsonElement e : page.getAsJsonArray("data")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                String end = lastDate(row);
                row.addProperty("endDate", end.length() == 10 ? end + " 11:59 PM" : end);
                rows.add(row);
            }
            page.add("data", rows);
        }
        return page;
    }

    /**
     * The activities or mails of the user's team: linked with her or with an employee under her (her
     * subordinates, after data/users.json's reportsTo) as an employee (objectId 8).
     */
    private static Predicate<JsonObject> team(Req r) {
        List<String> ids = new ArrayList<>(List.of(Store.str(r.user, "employeeId")));
        for (JsonElement e : Api.subordinates(ids.get(0), new JsonArray())) {
            ids.add(Store.str(e.getAsJsonObject(), "employeeId"));
        }
        return x -> ids.stream().anyMatch(id -> linked(x, "8", id));
    }

    /** The name (meaning) of the firm's priority or status with that code: "HIGH" is "High", the By Status list's "2" "In Progress". */
    private static String meaning(String list, String code) {
        for (JsonElement p : Api.config("activities").getAsJsonArray(list)) {
            if (code.equals(Store.str(p.getAsJsonObject(), "lookupCode"))) {
                return Store.str(p.getAsJsonObject(), "meaning");
            }
        }
        return code;
    }

    /**
     * My Agenda: the open activities of the record asked for (objectId/objectRefId, the user as an
     * employee), in the order of their sortColumn's day (a follow-up's is its start), a page of
     * them. The agenda knows an event as an "Appointment".
     */
    private static Object agenda(Req r) {
        String refId = String.valueOf(r.get("objectRefId"));
        String column = r.get("sortColumn") == null ? "endDate" : r.get("sortColumn");
        List<JsonObject> open = S.find("activities", false, a -> !done(a) && linked(a, r.get("objectId"), refId));
        Comparator<JsonObject> order = Comparator.comparing(a -> day(Store.str(a, a.has(column) ? column : "startDate")));
        open.sort("desc".equalsIgnoreCase(r.get("sortDir")) ? order.reversed() : order);
        JsonArray data = new JsonArray();
        int start = Math.max(0, r.num("startIndex", 0));
        for (int i = start; i < open.size() && i < start + r.num("numRecords", 25); i++) {
            JsonObject row = open.get(i).deepCopy();
            if ("Event".equals(Store.str(row, "activityType"))) {
                row.addProperty("activityType", "Appointment");
            }
            data.add(row);
        }
        JsonObject out = obj("data", data);
        out.addProperty("countOfRecords", open.size());
        return out;
    }

    private static Object complete(Req r) {
        // A follow-up names itself in followUpActivityId; its objectRefId is the record it is for.
        JsonObject rec = S.get("activities", r.get("followUpActivityId") != null
                ? Store.idOf(new com.google.gson.JsonPrimitive(r.get("followUpActivityId"))) : Api.idParam(r));
        if (rec != null) {
            rec.addProperty("statusName", "Completed");
            rec.addProperty("statusCode", "4");
            rec.addProperty("statusId", "4");
            rec.addProperty("isCompleted", "Y");
        }
        // The completed record itself (the view pages take it as their record) and the result.
        JsonObject out = rec == null ? new JsonObject() : rec.deepCopy();
        out.addProperty("results", rec != null ? "success" : "failure");
        return out;
    }

    /** The activity's due or end date; a follow-up's (no end) is its start. */
    private static String lastDate(JsonObject a) {
        return Store.str(a, a.has("endDate") ? "endDate" : "startDate");
    }

    private static boolean done(JsonObject a) {
        return "Y".equals(Store.str(a, "isCompleted")) || "Completed".equalsIgnoreCase(Store.str(a, "statusName"));
    }

    /**
     * True when some nested pair of "...objectId" and "...objectRefId" of the activity is the record
     * asked for (objectId, when sent, and the id): a linked record, or the assignee for an employee (8).
     */
    private static boolean linked(JsonElement el, String objectId, String id) {
        if (el.isJsonArray()) {
            for (JsonElement child : el.getAsJsonArray()) {
                if (linked(child, objectId, id)) {
                    return true;
                }
            }
        } else if (el.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                String key = e.getKey();
                if ((key.toLowerCase(Locale.ROOT).endsWith("objectrefid") && e.getValue().isJsonPrimitive() && id.equals(e.getValue().getAsString())
                        && (objectId == null || objectId.equals(Store.str(el.getAsJsonObject(), key.substring(0, key.length() - 5) + "Id"))))
                        || linked(e.getValue(), objectId, id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The user's date pattern's day as yyyyMMdd, for comparing; "" when it doesn't parse. */
    private static String day(Object date) {
        if (date instanceof Date) {
            return new SimpleDateFormat("yyyyMMdd", Locale.US).format((Date) date);
        }
        String text = String.valueOf(date);
        try {
            // The calendars send their range as "EEE, dd MMM yyyy kk:mm:ss GMT".
            return text.length() < 10 ? "" : text.contains(",") ? day(new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US)
                    .parse(text)) : day(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(text.substring(0, 10)));
        } catch (ParseException e) {
            return "";
        }
    }

    /** Text search (searchText) and advanced search (searchData). */
    private static Predicate<JsonObject> searched(Req r) {
        String text = r.get("searchText") != null ? r.get("searchText")
                : r.get("noteSearchText") != null ? r.get("noteSearchText") : r.get("emailSearchText");
        // The notes send theirs as searchNoteData, a date range there as {"from":..,"to":..}: it is
        // asked as the others send one, From under the field's name and To under name+"To".
        JsonObject criteria = r.json(r.get("searchNoteData") != null ? "searchNoteData" : "searchData");
        if (criteria != null) {
            for (String key : new ArrayList<>(criteria.keySet())) {
                JsonElement v = criteria.get(key);
                if (v.isJsonObject() && (v.getAsJsonObject().has("from") || v.getAsJsonObject().has("to"))) {
                    criteria.remove(key);
                    criteria.addProperty(key, Store.str(v.getAsJsonObject(), "from"));
                    criteria.addProperty(key + "To", Store.str(v.getAsJsonObject(), "to"));
                }
            }
        }
        // The follow-ups send their day's From as startDate and To as endDate, and Assigned To as
        // assigneeDetails [{"objectId":"8","objectRefId":..}] with its name as empName: the follow-ups
        // whose assigneeDetails hold that employee.
        boolean followUps = criteria != null && r.action.contains("FollowUp");
        String assignee = followUps ? Store.str(criteria.getAsJsonArray("assigneeDetails").get(0).getAsJsonObject(), "objectRefId") : "";
        // Search In (Leads "4" ...), and a follow-up search's App (objectId; on a record's page, with
        // that record's objectRefId), ask for the activities associated with a record of that object.
        // The call logs send Search In beside searchData.
        String in = criteria != null && criteria.has("searchIn") ? criteria.remove("searchIn").getAsString()
                : followUps ? Store.str(criteria, "objectId") : r.get("searchIn") != null ? r.get("searchIn") : "";
        String record = followUps ? Store.str(criteria, "objectRefId") : "";
        if (followUps) {
            criteria.add("startDateTo", criteria.remove("endDate"));
            criteria.remove("empName");
            criteria.remove("objectId");
            criteria.remove("objectRefId");
        }
        Store.ranges(criteria, r);
        return x -> (text == null || Store.containsText(x, text)) && Store.matches(x, criteria) && (assignee.isEmpty() || x.has("assigneeDetails") && linked(x.get("assigneeDetails"), "8", assignee))
                && (in.matches("-1|") || (record.isEmpty() ? Store.values(x.get("associatedObjects"), "objectId")
                .contains(new com.google.gson.JsonPrimitive(in)) : linked(x, in, record)));
    }

    /**
     * Which notes a list asks for: noteData's employeeId, the notes that employee wrote (My Notes);
     * isSharedNotes, those whose sharedWith (the form's Share With) holds the user; selectedObjectId/RefId, those of that record.
     */
    private static Predicate<JsonObject> notesOf(Req r) {
        JsonObject data = r.json("noteData");
        String writer = data == null || !data.has("employeeId") || data.get("employeeId").isJsonNull() ? null : Store.str(data, "employeeId");
        String me = Store.str(r.user, "employeeId");
        String objectId = r.get("selectedObjectId");
        String refId = r.get("selectedObjectRefId");
        return n -> (writer == null || writer.equals(Store.str(n, "assignedToObjectRefId")))
                && (!"Y".equals(r.get("isSharedNotes")) || n.has("sharedWith") && linked(n.get("sharedWith"), "8", me))
                && (objectId == null || refId == null
                || (objectId.equals(Store.str(n, "objectId")) && refId.equals(Store.str(n, "objectRefId"))));
    }

    private static Object saveNote(Req r) {
        JsonObject data = r.payload();
        if (!data.has("noteId") && r.get("noteId") != null) {
            data.addProperty("noteId", r.get("noteId"));
        }
        data.addProperty("lastUpdateDate", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US).format(new Date()));
        return S.save("notes", "noteId", Api.owned(data, r.user));
    }

    /**
     * Sends (keeps as "Sent") or keeps a draft. The free plan may not send e-mail; the app shows
     * its own message for that reply.
     */
    private static Object send(Req r) {
        JsonObject mail = r.payload();
        boolean draft = "Draft".equals(Store.str(mail, "status"));
        if (!draft && !StandInServer.isPaidPlan()) {
            JsonObject out = obj("status", "FAILURE");
            out.addProperty("errorCode", "FREE_PLAN_NOT_ALLOWED");
            return out;
        }
        if (Store.idOf(mail.get("serviceEmailId")) <= 0 && r.get("draftEmailId") != null) {
            mail.addProperty("serviceEmailId", r.get("draftEmailId"));
        }
        mail.addProperty("status", draft ? "Draft" : "Sent");
        // The service's clock (Pacific time), which the mail lists count "ago" from.
        SimpleDateFormat sent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sent.setTimeZone(java.util.TimeZone.getTimeZone("America/Los_Angeles"));
        mail.addProperty("actualCreationDate", sent.format(new Date()));
        // The lists' and view's form of the addresses: fromList, toList ... of {"emailId"}.
        for (String kind : new String[]{"from", "to", "cc", "bcc"}) {
            JsonArray list = new JsonArray();
            for (String address : addresses(mail.get(kind + "Address") == null ? new JsonArray() : mail.get(kind + "Address"), new ArrayList<>())) {
                list.add(obj("emailId", address));
            }
            mail.add(kind + "List", list);
        }
        mail.addProperty("objectId", r.get("objectId"));
        mail.addProperty("objectRefId", r.get("objectRefId"));
        JsonObject rec = S.save("emails", "serviceEmailId", Api.owned(mail, r.user));
        JsonObject out = obj("status", "SUCCESS");
        out.addProperty("serviceEmailId", Store.str(rec, "serviceEmailId"));
        return out;
    }

    /** The entries of the Dropbox folder at path ("" the root, "/Contracts" ...), as aaData rows. */
    private static JsonObject dropboxFolder(String path) {
        JsonArray entries = DROPBOX.getAsJsonArray("entries");
        for (String name : path.split("/")) {
            JsonArray in = entries;
            entries = name.isEmpty() ? in : new JsonArray();
            for (JsonElement e : in) {
                if (name.equals(Store.str(e.getAsJsonObject(), "name")) && e.getAsJsonObject().has("entries")) {
                    entries = e.getAsJsonObject().getAsJsonArray("entries");
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject row = obj("documentName", Store.str(entry, "name"));
            row.addProperty("documentUrl", path + "/" + Store.str(entry, "name"));
            row.addProperty("documentType", entry.has("entries") ? "folder" : "file");
            row.addProperty("fileSize", Store.str(entry, "size"));
            rows.add(row);
        }
        return obj("aaData", rows);
    }

    /** List rows (under key) hold the message as short plain text and the whole one as html_message. */
    private static JsonObject listed(JsonObject page, String key) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : page.remove("data").getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            String html = Store.str(row, "message");
            String text = html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
            row.addProperty("html_message", html);
            // The compose page reads a mail's addresses as fromAddress, toAddress ... of {"emailAddress"}.
            for (String kind : new String[]{"from", "to", "cc", "bcc"}) {
                if (!row.has(kind + "Address") && row.get(kind + "List") instanceof JsonArray) {
                    JsonArray addresses = new JsonArray();
                    row.getAsJsonArray(kind + "List").forEach(a -> addresses.add(obj("emailAddress", Store.str(a.getAsJsonObject(), "emailId"))));
                    row.add(kind + "Address", addresses);
                }
            }
            row.addProperty("message", text.substring(0, Math.min(300, text.length())));
            rows.add(row);
        }
        page.add(key, rows);
        return page;
    }

    /**
     * The e-mails of emailId / emailIds {"id":[..]} by updateType: "read"/"unread" marks the user's
     * entries of their address lists, "delete" moves them to the trash, "association" links one
     * more record (associationData). Answers the (last) e-mail.
     */
    private static Object updateEmails(Req r) {
        List<JsonElement> ids = new ArrayList<>();
        if (r.get("emailId") != null) {
            ids.add(new com.google.gson.JsonPrimitive(r.get("emailId")));
        }
        JsonObject many = r.json("emailIds");
        if (many != null && many.get("id") instanceof JsonArray) {
            many.getAsJsonArray("id").forEach(ids::add);
        }
        String type = String.valueOf(r.get("updateType"));
        JsonObject out = obj("status", "success");
        for (JsonElement id : ids) {
            JsonObject mail = S.get("emails", Store.idOf(id));
            if (mail == null) {
                continue;
            }
            if (type.endsWith("read")) {
                for (String kind : new String[]{"toList", "ccList", "bccList"}) {
                    for (JsonElement e : mail.has(kind) ? mail.getAsJsonArray(kind) : new JsonArray()) {
                        if (Store.str(e.getAsJsonObject(), "objectRefId").equals(Store.str(r.user, "employeeId"))) {
                            e.getAsJsonObject().addProperty("readStatus", "read".equals(type) ? "Read" : "Unread");
                        }
                    }
                }
            } else if ("delete".equals(type)) {
                mail.addProperty("status", "Trash");
            } else if ("association".equals(type) && r.json("associationData") != null) {
                if (!mail.has("associations")) {
                    mail.add("associations", new JsonArray());
                }
                mail.getAsJsonArray("associations").add(r.json("associationData"));
            }
            out = mail;
        }
        return out;
    }

    /** The addresses the app's records hold ("emailAddress" anywhere in them), plus the user's. */
    private static Object emailIds(Req r) {
        JsonArray out = new JsonArray();
        JsonObject me = obj("emailId", Store.str(r.user, "emailId"));
        me.addProperty("name", Store.str(Api.employee(r.user), "fullName"));
        out.add(me);
        for (String family : Api.APPS.keySet()) {
            for (JsonObject rec : S.find(family, false, x -> true)) {
                for (String address : addresses(rec, new ArrayList<>())) {
                    JsonObject e = obj("emailId", address);
                    e.addProperty("name", Store.str(rec, rec.has("fullName") ? "fullName" : "customerName"));
                    out.add(e);
                }
            }
        }
        return out;
    }

    private static List<String> addresses(JsonElement el, List<String> found) {
        if (el.isJsonArray()) {
            el.getAsJsonArray().forEach(e -> addresses(e, found));
        } else if (el.isJsonObject()) {
            el.getAsJsonObject().entrySet().forEach(e -> {
                if ("emailAddress".equals(e.getKey()) && e.getValue().isJsonPrimitive()) {
                    found.add(e.getValue().getAsString());
                } else {
                    addresses(e.getValue(), found);
                }
            });
        }
        return found;
    }

    /**
     * Advanced search of the e-mails (searchEmailData): subject and message as contained text, the
     * words anywhere in the mail, From and To among its fromList and toList addresses (sent and
     * received mails both keep these), the dates bounding its date. Search In (searchInObjectId, "-1"
     * all apps): the mails associated with a record of that app (associations). The employee picked
     * (multiSelectData's employeeIds), else Show (showType): that employee's mails, everyone's ("0"),
     * the user's team's ("2") or the user's; a mail is an employee's when linked with her as an
     * employee (objectId 8): associated with her, or sent by her (its assignedTo, the sender's).
     */
    private static Predicate<JsonObject> emailSearched(Req r) {
        JsonObject sent = r.json("searchEmailData");
        JsonObject criteria = new JsonObject();
        String[][] fields = {{"subject", "subject"}, {"message", "message"}, {"fromEmailAddress", "fromList"},
                {"toEmailAddress", "toList"}, {"startDateFrom", "actualCreationDate"}, {"startDateTo", "actualCreationDateTo"}};
        for (String[] field : fields) {
            criteria.addProperty(field[1], Store.str(sent, field[0]));
        }
        String words = Store.str(sent, "hasTheWords");
        String in = Store.str(sent, "searchInObjectId");
        JsonArray picked = r.json("multiSelectData") == null ? new JsonArray() : r.json("multiSelectData").getAsJsonArray("employeeIds");
        String show = Store.str(sent, "showType");
        Predicate<JsonObject> whose = picked.size() > 0 ? e -> linked(e, "8", picked.get(0).getAsString()) : "0".equals(show) ? e -> true
                : "2".equals(show) ? team(r) : e -> linked(e, "8", Store.str(r.user, "employeeId"));
        return mailsOf(r, "objectRefId").and(whose).and(e -> Store.matches(e, criteria) && (words.isEmpty() || Store.containsText(e, words))
                && (in.matches("-1|") || Store.values(e.get("associations"), "objectId").contains(new com.google.gson.JsonPrimitive(in))));
    }

    /**
     * Outside the home mailbox (isFromApp "home"), a record's page asks with its appObjectId and its
     * id under refKey: the mails associated with that record (associations), sent from its page or
     * linked on the mail's view.
     */
    private static Predicate<JsonObject> mailsOf(Req r, String refKey) {
        String objectId = r.get("appObjectId");
        String refId = r.get(refKey);
        return e -> "home".equals(r.get("isFromApp")) || refId == null || e.has("associations") && linked(e.get("associations"), objectId, refId);
    }

    /** News-feed posts (newest first, older than wallEntryId when paging on) as {"currentDate","wallEntries"}. */
    private static JsonObject wall(Req r, Predicate<JsonObject> filter) {
        long before = r.get("wallEntryId") != null && "false".equals(r.get("getLatest"))
                ? Store.idOf(new com.google.gson.JsonPrimitive(r.get("wallEntryId"))) : Long.MAX_VALUE;
        List<JsonObject> posts = S.find("newsfeed", false, p -> filter.test(p) && Store.idOf(p.get("id")) < before
                && (r.get("objectId") == null || r.get("objectId").equals(Store.str(p, "objectId")))
                && (r.get("objectRefId") == null || r.get("objectRefId").equals(Store.str(p, "objectRefId"))));
        JsonArray entries = new JsonArray();
        for (int i = posts.size() - 1; i >= 0 && entries.size() < r.num("numMessages", 25); i--) {
            entries.add(posts.get(i));
        }
        JsonObject out = dated(new JsonObject());
        out.add("wallEntries", entries);
        return out;
    }

    private static JsonObject posting(JsonObject user, String idKey, String message, String created) {
        JsonObject p = obj("message", message);
        p.addProperty("creationDate", created);
        p.addProperty("datePosted", created);
        p.addProperty("lastUpdateDate", created);
        p.addProperty("postingObjectId", "8");
        p.addProperty("postingObjectName", "employee");
        p.addProperty("postingObjectRefId", Store.str(user, "employeeId"));
        p.addProperty("postingObjectRefName", Store.str(Api.employee(user), "fullName"));
        p.addProperty("likeCount", 0);
        p.add("likes", new JsonArray());
        return p;
    }

    private static JsonObject post(Req r) {
        String id = r.get("wallEntryId") != null ? r.get("wallEntryId") : r.get("newsFeedId");
        return Api.record("newsfeed", id);
    }

    private static JsonObject comment(Req r) {
        return Api.record("comments", r.get("wallEntryCommentId"));
    }

    /** Adds or removes the user's like ("clap") on a post or comment. */
    private static JsonObject like(JsonObject target, JsonObject user, boolean add) {
        if (target == null) {
            return new JsonObject();
        }
        JsonArray likes = target.getAsJsonArray("likes");
        String me = Store.str(user, "employeeId");
        for (int i = likes.size() - 1; i >= 0; i--) {
            if (me.equals(Store.str(likes.get(i).getAsJsonObject(), "objectRefId"))) {
                likes.remove(i);
            }
        }
        if (add) {
            JsonObject like = obj("objectRefId", me);
            like.addProperty("objectRefName", Store.str(Api.employee(user), "fullName"));
            likes.add(like);
        }
        target.addProperty("likeCount", likes.size());
        return target;
    }

    private static String now() {
        return new SimpleDateFormat("MMM d, yyyy h:m:s a", Locale.US).format(new Date());
    }

    /** A copy with the server's current time, which the app measures "ago" against. */
    private static JsonObject dated(JsonObject o) {
        JsonObject out = o.deepCopy();
        out.addProperty("currentDate", now());
        return out;
    }

    /** The templates of data/templates.json for an object id. */
    static JsonArray templates(String objectId) {
        JsonArray out = new JsonArray();
        for (JsonElement t : TEMPLATES.getAsJsonArray("templates")) {
            if (Store.str(t.getAsJsonObject(), "objectId").equals(objectId)) {
                out.add(t);
            }
        }
        return out;
    }

    /** The text with each [[field]] replaced by the record's value of that field ("" when it has none). */
    private static String filled(String text, JsonObject rec) {
        return java.util.regex.Pattern.compile("\\[\\[(\\w+)]]").matcher(text == null ? "" : text)
                .replaceAll(m -> java.util.regex.Matcher.quoteReplacement(Store.str(rec, m.group(1))));
    }
}
