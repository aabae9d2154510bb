/*
 * Each context hands the parsed JSON body to a report function and sends the written workbook with
 * status 200; a method other than POST gets 405, and a RuntimeException while parsing or building
 * gets 400. Both reports fill a map from the first list's ids to names, then use it to name the
 * rows of the later lists. Dates arrive as epoch milliseconds and are written as dd MMM yyyy text.
 */
package reportserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the app's report server, which can't be had: a small program of its own that
 * answers the two export calls of api/DownloadService on loopback. POST /utils/transaction takes
 * {accounts, transactions} and POST /utils/task takes {project_name, tasks, workdones}, each list
 * as JSON text; it answers with a real .xlsx spreadsheet (Apache POI) whose rows are those lists.
 * Start it with the README's command; the app finds it through ApiClient's address setting.
 */
public class ReportServer {

    private static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/utils/transaction", exchange -> answer(exchange, ReportServer::transactions));
        server.createContext("/utils/task", exchange -> answer(exchange, ReportServer::tasks));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Report server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void answer(HttpExchange exchange, Function<JsonObject, XSSFWorkbook> report) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            JsonObject body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (XSSFWorkbook workbook = report.apply(body)) {
                workbook.write(out);
            }
            exchange.getResponseHeaders().set("Content-Type", XLSX);
            exchange.sendResponseHeaders(200, out.size());
            try (OutputStream os = exchange.getResponseBody()) {
                out.writeTo(os);
            }
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    /** Sheets "Accounts" (name, description) and "Transactions" (date, from, to, purpose, voucher no., amount). */
    static XSSFWorkbook transactions(JsonObject body) {
        XSSFWorkbook workbook = new XSSFWorkbook();
        Sheet accounts = sheet(workbook, "Accounts", "Account", "Description");
        Map<String, String> names = new HashMap<>();
        for (JsonElement element : list(body, "accounts")) {
            JsonObject account = element.getAsJsonObject();
            names.put(text(account, "account_id"), text(account, "account_name"));
            row(accounts, text(account, "account_name"), text(account, "account_description"));
        }
        Sheet transactions = sheet(workbook, "Transactions", "Date", "From", "To", "Purpose", "Voucher No.", "Amount");
        for (JsonElement element : list(body, "transactions")) {
            JsonObject transaction = element.getAsJsonObject();
            Row row = row(transactions, date(transaction, "date_time"), names.get(text(transaction, "from")),
                    names.get(text(transaction, "to")), text(transaction, "purpose"), text(transaction, "voucher_no"));
            row.createCell(5).setCellValue(number(transaction, "amount"));
        }
        return workbook;
    }

    /** Sheets "Tasks" (the project, then name, unit, volume, done, unit rate, start, finish) and "Work Done". */
    static XSSFWorkbook tasks(JsonObject body) {
        XSSFWorkbook workbook = new XSSFWorkbook();
        Sheet tasks = sheet(workbook, "Tasks", "Project", text(body, "project_name"));
        row(tasks, "Task", "Unit", "Volume", "Done", "Unit Rate", "Start", "Finish");
        Map<String, String> names = new HashMap<>();
        for (JsonElement element : list(body, "tasks")) {
            JsonObject task = element.getAsJsonObject();
            names.put(text(task, "task_id"), text(task, "task_name"));
            Row row = row(tasks, text(task, "task_name"), text(task, "unit"));
            row.createCell(2).setCellValue(number(task, "task_volume_of_works"));
            row.createCell(3).setCellValue(number(task, "task_volume_of_work_done"));
            row.createCell(4).setCellValue(number(task, "task_unit_rate"));
            row.createCell(5).setCellValue(date(task, "task_start_date"));
            row.createCell(6).setCellValue(date(task, "task_finished_date"));
        }
        Sheet workDone = sheet(workbook, "Work Done", "Task", "Date", "Volume");
        for (JsonElement element : list(body, "workdones")) {
            JsonObject done = element.getAsJsonObject();
            row(workDone, names.get(text(done, "task_id")), date(done, "date")).createCell(2).setCellValue(number(done, "amount"));
        }
        return workbook;
    }

    private static Sheet sheet(XSSFWorkbook workbook, String name, String... header) {
        Sheet sheet = workbook.createSheet(name);
        row(sheet, header);
        return sheet;
    }

    private static Row row(Sheet sheet, String... cells) {
        Row row = sheet.createRow(sheet.getPhysicalNumberOfRows());
        for (int i = 0; i < cells.length; i++) {
            row.createCell(i).setCellValue(cells[i]);
        }
        return row;
    }

    /** A list that the app posts as JSON text inside the body. */
    private static JsonArray list(JsonObject body, String name) {
        String json = text(body, name);
        return json == null ? new JsonArray() : new JsonParser().parse(json).getAsJsonArray();
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static double number(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    private static String date(JsonObject object, String name) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date((long) number(object, name)));
    }
}
