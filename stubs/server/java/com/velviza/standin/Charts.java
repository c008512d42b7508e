/*
 * Stand-in for the CRM service the app talks to (test code, not part of the app): the opportunity
 * dashboards (pipeline, sales funnel, performance, 12 months, win/loss/lead analysis), computed
 * from the opportunities the store holds and the sales stages of data/config/opportunities.json
 * (each stage's salesPlanCategory: Pipeline, Forecast, Closed Won or Closed Lost), and the lists
 * that a tap on a chart opens (drillDown).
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

final class Charts {
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    private Charts() {
    }

    static void routes() {
        on("opportunities:getSalesFunnelChartData", r -> stageTotals(opps(r, o -> inRange(r, o)), true));
        on("opportunities:getPipelineChartData", r -> stageTotals(opps(r, Charts::open), false));
        on("opportunities:getEmployeePipeLineChartData", r -> {
            JsonArray out = new JsonArray();
            byEmployee(opps(r, Charts::open)).forEach((employee, list) -> {
                JsonObject row = employeeRow(employee, list);
                row.add("data", stageTotals(list, false));
                out.add(row);
            });
            return out;
        });
        on("opportunities:getPerformanceChartData", r -> {
            List<JsonObject> opps = opps(r, o -> true);
            double quota = quota(r), won = sum(opps, "Closed Won", false), forecast = sum(opps, "Forecast", false);
            double pipeline = sum(opps, "Pipeline", false) + forecast, projection = won + forecast;
            JsonObject out = new JsonObject();
            put(out, "quota", quota, quota);
            put(out, "attainment", won, quota);
            put(out, "forecast", forecast, quota);
            put(out, "pipeline", pipeline, quota);
            put(out, "projection", projection, quota);
            put(out, projection >= quota ? "cushion" : "gap", Math.abs(quota - projection), quota);
            return out;
        });
        on("opportunities:getEmployeePerformance", Charts::quotaLines);
        on("opportunities:getEmployeePerformanceChartData", Charts::quotaLines);
        on("opportunities:getEmployeeAttainmentChartData", r -> {
            JsonArray out = new JsonArray();
            byEmployee(opps(r, o -> true)).forEach((employee, list) -> {
                JsonObject row = employeeRow(employee, list);
                row.addProperty("attainmentPercentage", percent(sum(list, "Closed Won", false), quota(r)));
                out.add(row);
            });
            return out;
        });
        on("opportunities:getHistoricalWinsLossesChartData", r -> {
            // One period per month with closes, "MAR-2026" as the chart reads it, in date order.
            Map<String, List<JsonObject>> months = group(opps(r, o -> !open(o) && close(o) != null),
                    o -> String.format("%s-%02d", year(o), close(o).get(Calendar.MONTH)));
            JsonArray out = new JsonArray();
            months.forEach((month, list) -> {
                JsonObject row = obj("periodName", MONTHS[close(list.get(0)).get(Calendar.MONTH)].toUpperCase(Locale.ROOT) + "-" + year(list.get(0)));
                row.addProperty("opportunityWonAmount", sum(list, "Closed Won", false));
                row.addProperty("opportunityLostAmount", sum(list, "Closed Lost", false));
                out.add(row);
            });
            return out;
        });
        on("opportunities:getMonthsForForecast", r -> {
            JsonArray out = new JsonArray();
            Calendar c = Calendar.getInstance();
            for (int i = 0; i < 12; i++, c.add(Calendar.MONTH, 1)) {
                out.add(MONTHS[c.get(Calendar.MONTH)] + " " + c.get(Calendar.YEAR));
            }
            return out;
        });
        on("opportunities:getPipeLineChartDataByDuration", r -> {
            Map<String, List<JsonObject>> months = group(opps(r, o -> open(o) && inRange(r, o)), o -> {
                Calendar c = close(o);
                return c == null ? "" : MONTHS[c.get(Calendar.MONTH)] + "-" + c.get(Calendar.YEAR);
            });
            JsonArray out = new JsonArray();
            months.forEach((month, list) -> out.add(nameValue(month, sum(list, null, false))));
            return out;
        });
        on("opportunities:getPipeLineyears", r -> {
            JsonArray out = new JsonArray();
            group(opps(r, o -> true), Charts::year).keySet().stream().filter(y -> !y.isEmpty()).forEach(out::add);
            return out;
        });
        on("opportunities:getPipeLineChartDataByQuarterDuration", r -> {
            // One entry per quarter, named by the quarter's first month (the chart maps months to quarters).
            JsonArray out = new JsonArray();
            List<JsonObject> opps = opps(r, o -> open(o) && year(o).equals(r.get("year")));
            for (int q = 0; q < 4; q++) {
                int quarter = q;
                List<JsonObject> in = new ArrayList<>();
                opps.stream().filter(o -> close(o).get(Calendar.MONTH) / 3 == quarter).forEach(in::add);
                out.add(nameValue(MONTHS[q * 3], sum(in, null, false)));
            }
            return out;
        });
        on("opportunities:getLossAnalysisDashboardData", r -> analysis(r, "Closed Lost", "loss"));
        on("opportunities:getWinAnalysisDashboardData", r -> analysis(r, "Closed Won", "win"));
        on("opportunities:getLeadAnalysisDashboardData", Charts::leadAnalysis);
    }

    /** The opportunities config plus the calendar the quarterly chart reads (last, this and next year). */
    static JsonObject withCalendar(JsonObject config) {
        JsonArray years = new JsonArray();
        int now = Calendar.getInstance().get(Calendar.YEAR);
        for (int year = now - 1; year <= now + 1; year++) {
            JsonArray quarters = new JsonArray();
            for (int q = 0; q < 4; q++) {
                JsonArray periods = new JsonArray();
                for (int m = q * 3; m < q * 3 + 3; m++) {
                    periods.add(obj("periodName", MONTHS[m]));
                }
                JsonObject quarter = obj("quarterName", "Q" + (q + 1));
                quarter.add("calendarPeriods", periods);
                quarters.add(quarter);
            }
            JsonObject fy = obj("fiscalYear", "FY" + year);
            fy.add("calendarQuarters", quarters);
            years.add(fy);
        }
        config.add("calendarYears", years);
        return config;
    }

    /** Opportunities of the asked employee and fiscal year that pass the filter. */
    private static List<JsonObject> opps(Req r, Predicate<JsonObject> filter) {
        return StandInServer.STORE.find("opportunities", false, o -> filter.test(o) && asked(r, o));
    }

    /** Of the asked employee ("", 0, -1, -2: all) and fiscal year (fy, when sent). */
    private static boolean asked(Req r, JsonObject o) {
        String employee = r.get("employeeId");
        String fy = r.get("fy");
        return (employee == null || employee.matches("0|-1|-2") || employee.equals(Store.str(o, "assignedToObjectRefId")))
                && (fy == null || fy.equals(year(o)));
    }

    /**
     * The list behind a tapped bar or figure (list calls with fromDrillDown or isFrom=chart): by
     * plan category, stage, reason, customer, lead source, employee, fiscal year, month (fm 1-12,
     * or month 0-11 of year) and close dates. Other list calls pass everything.
     */
    static boolean drillDown(Req r, JsonObject o) {
        if (!"true".equals(r.get("fromDrillDown")) && !"chart".equals(r.get("isFrom"))) {
            return true;
        }
        String plan = String.valueOf(r.get("planCategory")).toLowerCase(Locale.ROOT);
        String category = category(o).toLowerCase(Locale.ROOT);
        boolean sourced = !leadSource(o).isEmpty();
        boolean in;
        switch (plan) {
            case "closed won": case "closed lost": case "forecast":
                in = category.equals(plan);
                break;
            case "pipeline": case "pipeline by stage": case "pipeline by sales rep": case "12 pipeline":
                in = open(o);
                break;
            case "leads converted": case "best employee": case "converting employee":
                in = sourced && "closed won".equals(category);
                break;
            case "best source": case "lead source":
                in = sourced;
                break;
            default:
                in = true;
        }
        Calendar c = close(o);
        String[][] fields = {{"salesStageId", Store.str(stage(o), "stageId")}, {"lossReasonId", Store.str(o, "lossReasonId")},
                {"customerId", Store.str(o, "customerId")}, {"leadSourceTypeId", Store.str(o, "leadSourceTypeId")},
                {"chartEmployeeId", Store.str(o, "assignedToObjectRefId")}, {"year", year(o)},
                {"fm", c == null ? "" : String.valueOf(c.get(Calendar.MONTH) + 1)},
                {"month", c == null ? "" : String.valueOf(c.get(Calendar.MONTH))}};
        for (String[] f : fields) {
            String asked = r.get(f[0]);
            in &= asked == null || asked.matches("0|-1|-2") && !f[0].matches("fm|month") || asked.equals(f[1]);
        }
        return in && asked(r, o) && inRange(r, o);
    }

    /** The lead source's name, as the app's opportunity form or the older fields hold it. */
    private static String leadSource(JsonObject o) {
        for (String key : new String[]{"leadSourceTypeName", "leadSourceMeaning", "leadSource"}) {
            if (!Store.str(o, key).isEmpty()) {
                return Store.str(o, key);
            }
        }
        return "";
    }

    private static JsonObject stage(JsonObject o) {
        for (JsonElement s : stages()) {
            JsonObject stage = s.getAsJsonObject();
            if (Store.str(stage, "stageId").equals(Store.str(o, "salesStageId"))
                    || Store.str(stage, "stageName").equals(Store.str(o, "salesStageName"))) {
                return stage;
            }
        }
        return new JsonObject();
    }

    private static JsonArray stages() {
        return StandInServer.data("config/opportunities.json").getAsJsonArray("salesStages");
    }

    private static String category(JsonObject o) {
        return Store.str(stage(o), "salesPlanCategory");
    }

    private static boolean open(JsonObject o) {
        return !category(o).startsWith("Closed");
    }

    private static double amount(JsonObject o) {
        try {
            return Double.parseDouble(Store.str(o, "amount").replaceAll("[^0-9.\\-]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Sum of amounts of the category (null: all), weighted by the stage's probability if asked. */
    private static double sum(List<JsonObject> opps, String category, boolean weighted) {
        double total = 0;
        for (JsonObject o : opps) {
            if (category == null || category.equals(category(o))) {
                double p = weighted ? Store.idOf(stage(o).get("probability")) / 100.0 : 1;
                total += amount(o) * p;
            }
        }
        return total;
    }

    /** {stageName: total} over the enabled stages in config order (Closed Lost left out of pipelines). */
    private static JsonObject stageTotals(List<JsonObject> opps, boolean funnel) {
        JsonObject out = new JsonObject();
        for (JsonElement s : stages()) {
            JsonObject stage = s.getAsJsonObject();
            String category = Store.str(stage, "salesPlanCategory");
            if (funnel || !category.startsWith("Closed")) {
                long total = 0;
                for (JsonObject o : opps) {
                    total += Store.str(stage, "stageName").equals(Store.str(stage(o), "stageName")) ? Math.round(amount(o)) : 0;
                }
                out.addProperty(Store.str(stage, "stageName"), total);
            }
        }
        return out;
    }

    private static Object quotaLines(Req r) {
        JsonArray out = new JsonArray();
        byEmployee(opps(r, o -> true)).forEach((employee, list) -> {
            JsonObject line = new JsonObject();
            // Stacked one after another in the bars: pipeline, forecast and won, each on its own.
            line.addProperty("weightedPipelineAmount", sum(list, "Pipeline", true));
            line.addProperty("weightedForecastAmount", sum(list, "Forecast", true));
            line.addProperty("opportunityWonAmount", sum(list, "Closed Won", false));
            line.addProperty("opportunityLostAmount", sum(list, "Closed Lost", false));
            line.addProperty("quotaAmount", quota(r));
            JsonObject row = employeeRow(employee, list);
            row.add("quotaLine", line);
            out.add(row);
        });
        return out;
    }

    /** Analysis of the closed won or lost opportunities: by reason, stage, employee and customer. */
    private static Object analysis(Req r, String category, String prefix) {
        List<JsonObject> closed = opps(r, o -> category.equals(category(o)));
        List<JsonObject> all = opps(r, o -> !open(o));
        String title = "loss".equals(prefix) ? "Lost" : "Won";
        JsonObject out = new JsonObject();
        out.addProperty("total" + title + "Amount", String.valueOf(sum(closed, null, false)));
        out.addProperty("total" + title + "Count", String.valueOf(closed.size()));
        out.addProperty("total" + title + "Percentage", String.valueOf(percent(closed.size(), all.size())));
        JsonArray stages = groups(closed, o -> Store.str(stage(o), "stageName"), o -> Store.str(stage(o), "stageId"), "stageName", "stageId", all.size());
        JsonArray employees = groups(closed, o -> lastName(Store.str(o, "assignedToObjectRefName")),
                o -> Store.str(o, "assignedToObjectRefId"), "lastName", "employeeId", closed.size());
        out.add(prefix + "TopStages", stages);
        out.add(prefix + "TopEmployees", employees);
        out.add(prefix + "TopCustomers", groups(closed, o -> Store.str(o, "customerName"), o -> Store.str(o, "customerId"),
                "customerName", "customerId", closed.size()));
        String topEmployee = "loss".equals(prefix) ? "topLossEmployee" : "topWinEmployee";
        top(out, employees, topEmployee, topEmployee + "Id", "lastName", "employeeId", topEmployee + "Percentage");
        if ("loss".equals(prefix)) {
            JsonArray reasons = groups(closed, o -> Store.str(o, "lossReasonName"), o -> Store.str(o, "lossReasonId"),
                    "name", "lossReasonId", closed.size());
            out.add("lossReasons", reasons);
            top(out, reasons, "topLossReason", "topLossReasonId", "name", "lossReasonId", "topLossReasonPecentage");
        }
        return out;
    }

    /** Lead analysis: opportunities by lead source and by employee, and how many of them were won. */
    private static Object leadAnalysis(Req r) {
        List<JsonObject> sourced = opps(r, o -> !leadSource(o).isEmpty());
        List<JsonObject> won = new ArrayList<>();
        sourced.stream().filter(o -> "Closed Won".equals(category(o))).forEach(won::add);
        JsonObject out = new JsonObject();
        out.addProperty("leadAmount", String.valueOf(sum(sourced, null, false)));
        out.addProperty("convertedLeadsCount", String.valueOf(won.size()));
        out.addProperty("convertedPercentage", String.valueOf(percent(won.size(), sourced.size())));
        JsonArray sources = groups(sourced, Charts::leadSource,
                o -> Store.str(o, "leadSourceTypeId"), "name", "id", sourced.size());
        JsonArray employees = groups(won, o -> lastName(Store.str(o, "assignedToObjectRefName")),
                o -> Store.str(o, "assignedToObjectRefId"), "lastName", "employeeId", won.size());
        out.add("topSources", sources);
        out.add("topConvertingEmployees", employees);
        top(out, sources, "bestLeadSourceName", "bestLeadSourceId", "name", "id", "bestLeadSourcePercentage");
        top(out, employees, "bestEmployeeName", "bestEmployeeId", "lastName", "employeeId", "bestEmployeePercentage");
        return out;
    }

    /** Rows {label, id, totalCount, totalAmount, percentage}, largest amount first. */
    private static JsonArray groups(List<JsonObject> opps, Function<JsonObject, String> label, Function<JsonObject, String> id,
                                    String labelKey, String idKey, int of) {
        List<JsonObject> rows = new ArrayList<>();
        group(opps, label).forEach((name, list) -> {
            JsonObject row = obj(labelKey, name);
            row.addProperty(idKey, id.apply(list.get(0)));
            row.addProperty("totalCount", String.valueOf(list.size()));
            row.addProperty("totalAmount", String.valueOf(sum(list, null, false)));
            row.addProperty("percentage", String.valueOf(percent(list.size(), of)));
            rows.add(row);
        });
        rows.sort((a, b) -> Double.compare(Double.parseDouble(Store.str(b, "totalAmount")), Double.parseDouble(Store.str(a, "totalAmount"))));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    /** The first (largest) row's name, id, amount, count and share under the summary keys. */
    private static void top(JsonObject out, JsonArray rows, String nameKey, String idKey, String label, String id, String percentKey) {
        if (rows.size() > 0) {
            JsonObject first = rows.get(0).getAsJsonObject();
            String base = nameKey.replace("Name", "");
            out.addProperty(nameKey, Store.str(first, label));
            out.addProperty(idKey, Store.str(first, id));
            out.addProperty(base + "Amount", Store.str(first, "totalAmount"));
            out.addProperty(base + "Count", Store.str(first, "totalCount"));
            out.addProperty(percentKey, Store.str(first, "percentage"));
        }
    }

    private static Map<String, List<JsonObject>> byEmployee(List<JsonObject> opps) {
        return group(opps, o -> Store.str(o, "assignedToObjectRefId"));
    }

    private static JsonObject employeeRow(String employeeId, List<JsonObject> list) {
        JsonObject row = obj("employeeId", employeeId);
        row.addProperty("employeeName", Store.str(list.get(0), "assignedToObjectRefName"));
        return row;
    }

    private static Map<String, List<JsonObject>> group(List<JsonObject> opps, Function<JsonObject, String> key) {
        Map<String, List<JsonObject>> out = new TreeMap<>();
        for (JsonObject o : opps) {
            out.computeIfAbsent(key.apply(o), k -> new ArrayList<>()).add(o);
        }
        return out;
    }

    private static double quota(Req r) {
        return r.user == null ? 0 : r.user.get("quota").getAsDouble();
    }

    private static void put(JsonObject out, String key, double amount, double quota) {
        out.addProperty(key, amount);
        out.addProperty(key + "Percentage", percent(amount, quota));
    }

    private static double percent(double part, double whole) {
        return whole == 0 ? 0 : Math.round(part * 10000 / whole) / 100.0;
    }

    private static JsonObject nameValue(String name, double value) {
        JsonObject o = obj("name", name);
        o.addProperty("value", String.valueOf(Math.round(value)));
        return o;
    }

    private static String lastName(String fullName) {
        String[] parts = fullName.trim().split(" ");
        return parts[parts.length - 1];
    }

    /** The close date (user's pattern, MM/dd/yyyy) as a calendar, or null. */
    private static Calendar close(JsonObject o) {
        String date = Store.str(o, "closeDate");
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(date));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    private static String year(JsonObject o) {
        Calendar c = close(o);
        return c == null ? "" : String.valueOf(c.get(Calendar.YEAR));
    }

    /** Close date within startDate..endDate (user's pattern) when those are sent. */
    private static boolean inRange(Req r, JsonObject o) {
        Calendar c = close(o);
        try {
            SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Date from = r.get("startDate") == null ? null : f.parse(r.get("startDate"));
            Date to = r.get("endDate") == null ? null : f.parse(r.get("endDate"));
            return (from == null || (c != null && !c.getTime().before(from))) && (to == null || (c != null && !c.getTime().after(to)));
        } catch (ParseException e) {
            return true;
        }
    }
}
