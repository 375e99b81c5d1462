package shopbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the shop's PHP backend, which is not here. It serves HTTPS on 127.0.0.1:443 for
 * www.shop-backend.example: the php/gn_products/php/*.php pages the app posts its form fields to,
 * and placeholder PNGs under php/gn_products/images/. The catalogue comes from catalogue.json
 * beside this folder; what the app sends is kept in memory while it runs, per glbMainCustomerNo.
 */
public class ShopBackend {
    static final String PHP = "/php/gn_products/php/";
    static final String IMAGES = "/php/gn_products/images/";
    private static final char[] PASSWORD = "changeit".toCharArray();
    // Image folder -> catalogue list and the key that names its images
    private static final Map<String, String[]> IMAGE_LISTS = Map.of("groupimg", new String[]{"groups", "GroupNo"},
            "advtimg", new String[]{"adverts", "EntryNo"}, "itemimg", new String[]{"items", "ItemNo"});
    private static ShopBackend running;

    final JSONObject catalogue;
    private final Map<String, Shop> shops = new HashMap<>();
    private int lastUniqueNo = 1000;

    /** What one shop (one glbMainCustomerNo) was sent. */
    public static class Shop {
        public final Map<String, JSONObject> customers = new LinkedHashMap<>();
        public final List<Order> orders = new ArrayList<>();
        public final List<JSONObject> feedback = new ArrayList<>();
        public final List<JSONObject> receipts = new ArrayList<>();
    }

    public static class Order {
        public String uniqueNo, entryNo, mobileNo, totalAmount, cancelReason;
        public LocalDateTime bookedAt;
        public boolean cancelled;
        public final List<JSONObject> lines = new ArrayList<>();
    }

    ShopBackend(JSONObject catalogue) {
        this.catalogue = catalogue;
    }

    /** Starts the backend once in this JVM and returns it. */
    public static synchronized ShopBackend start() throws Exception {
        if (running == null) {
            String catalogue = new String(Files.readAllBytes(Paths.get(
                    System.getProperty("shopbackend.catalogue", "stubs/shop-backend/catalogue.json"))), StandardCharsets.UTF_8);
            final ShopBackend backend = new ShopBackend(new JSONObject(catalogue));
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("shopbackend.keystore", "target/ssl/server.p12"))) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", backend::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            running = backend;
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Shop backend stand-in serving https://www.shop-backend.example on 127.0.0.1:443");
    }

    public synchronized Shop shop(String mainCustomerNo) {
        return shops.computeIfAbsent(String.valueOf(mainCustomerNo), k -> new Shop());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "text/html; charset=UTF-8";
        int status = 200;
        try {
            if (path.startsWith(PHP)) {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String answer = answer(path.substring(PHP.length()), fields(form));
                body = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith(IMAGES)) {
                body = image(path.substring(IMAGES.length()).split("/"));
                type = "image/png";
            }
        } catch (JSONException e) {
            body = null;
        }
        if (body == null) {
            body = "Not Found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static Map<String, String> fields(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** The answer to one page, or null for a page the backend does not have. */
    synchronized String answer(String page, Map<String, String> p) throws JSONException {
        Shop shop = shop(p.get("glbMainCustomerNo"));
        switch (page) {
            case "GetItemGroups.php":
                return result(catalogue.getJSONArray("groups"));
            case "getAdvertisements.php":
                return result(catalogue.getJSONArray("adverts"));
            case "GetStories.php":
                return result(catalogue.getJSONArray("stories"));
            case "GetSettings.php":
                return result(new JSONArray().put(catalogue.getJSONObject("settings")));
            case "getContact.php":
                return result(new JSONArray().put(catalogue.getJSONObject("contact")));
            case "getGeneralMasterItem.php":
                return items(p.get("GroupNo"), p.get("searchStr"));
            case "saveMyProfile.php": {
                if (blank(p.get("MobileNo"))) return "Error";
                shop.customers.put(p.get("MobileNo"), copy(p, "CustomerName", "MobileNo", "Address", "CompanyName", "EMail"));
                return "Saved";
            }
            case "GetMyProfile.php": {
                if (blank(p.get("MobileNo"))) return "Error";
                JSONArray rows = new JSONArray();
                JSONObject customer = shop.customers.get(p.get("MobileNo"));
                if (customer != null) rows.put(customer);
                return result(rows);
            }
            case "BookOrder.php": {
                if (blank(p.get("MobileNo")) || !number(p.get("TotalAmount"))) return "ERROR";
                Order order = new Order();
                order.uniqueNo = String.valueOf(++lastUniqueNo);
                order.entryNo = String.valueOf(shop.orders.size() + 1);
                order.mobileNo = p.get("MobileNo");
                order.totalAmount = p.get("TotalAmount");
                order.bookedAt = LocalDateTime.now();
                shop.orders.add(order);
                return order.uniqueNo;
            }
            case "BookOrderItems.php": {
                Order order = find(shop, p.get("uniqueno"));
                if (order == null || !number(p.get("SrNo")) || !number(p.get("ItemNo")) || blank(p.get("ItemName"))
                        || !number(p.get("ItemRate")) || !number(p.get("Qty")) || !number(p.get("SubTotal"))) return "Error";
                order.lines.add(copy(p, "SrNo", "ItemNo", "ItemName", "Size", "ItemRate", "Qty", "SubTotal"));
                return "Saved";
            }
            case "CancelOrder.php": {
                Order order = find(shop, p.get("UniqueNo"));
                if (order == null) return "Error";
                order.cancelled = true;
                order.cancelReason = p.getOrDefault("CancelReason", "");
                return "Cancelled";
            }
            case "GetOrderHistory.php":
                return history(shop, p);
            case "SaveFeedBack.php":
                shop.feedback.add(copy(p, "CustomerMobileNo", "Rating", "FeedbackComments"));
                return "Saved";
            case "Save_Receipt.php": {
                if (blank(p.get("Customer_Mobile")) || !number(p.get("Charges"))) return "Error";
                shop.receipts.add(copy(p, "Customer_Mobile", "Customer_Name", "Payment_Remarks", "Charges"));
                return "Saved";
            }
            default:
                return null;
        }
    }

    private String items(String groupNo, String searchStr) throws JSONException {
        String search = searchStr == null ? "" : searchStr.toLowerCase(Locale.ROOT);
        JSONArray items = catalogue.getJSONArray("items"), rows = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (!item.getString("GroupNo").equals(groupNo)
                    || !item.getString("ItemName").toLowerCase(Locale.ROOT).contains(search)) continue;
            JSONArray sizes = item.getJSONArray("sizes");
            for (int s = 0; s < sizes.length(); s++) {
                JSONObject size = sizes.getJSONObject(s);
                rows.put(new JSONObject().put("ItemNo", item.getString("ItemNo")).put("ItemName", item.getString("ItemName"))
                        .put("SizeNo", size.getString("SizeNo")).put("SizeName", size.getString("SizeName"))
                        .put("ItemRate", size.getString("ItemRate")).put("Discount", size.getString("Discount"))
                        .put("Description", item.getString("Description")));
            }
        }
        return result(rows);
    }

    /** One row per line of the customer's orders, grouped by order; with DtSrch "1" only those dated FromDate to ToDate. */
    private String history(Shop shop, Map<String, String> p) throws JSONException {
        LocalDate from = LocalDate.MIN, to = LocalDate.MAX;
        if ("1".equals(p.get("DtSrch"))) {
            try {
                from = LocalDate.parse(p.get("FromDate"));
                to = LocalDate.parse(p.get("ToDate"));
            } catch (RuntimeException e) {
                return "Error";
            }
        }
        JSONArray rows = new JSONArray();
        for (Order order : shop.orders) {
            LocalDate day = order.bookedAt.toLocalDate();
            if (!order.mobileNo.equals(p.get("MobileNo")) || day.isBefore(from) || day.isAfter(to)) continue;
            for (JSONObject line : order.lines) {
                JSONObject row = new JSONObject(line.toString()).put("UniqueEntryNo", order.uniqueNo)
                        .put("EntryNo", order.entryNo).put("EntryDate", day.toString())
                        .put("EntryTime", order.bookedAt.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US)))
                        .put("TotalAmount", order.totalAmount).put("Cancel", order.cancelled ? "1" : "0")
                        .put("CancelReason", order.cancelReason == null ? JSONObject.NULL : order.cancelReason);
                rows.put(row);
            }
        }
        return result(rows);
    }

    /** A solid placeholder PNG for a group, advert or item of the catalogue, or null. */
    private byte[] image(String[] parts) throws IOException, JSONException {
        String[] list = IMAGE_LISTS.get(parts[0]);
        if (list == null || parts.length != 3 || !parts[2].endsWith(".png")) return null;
        String id = parts[2].substring(0, parts[2].length() - 4);
        JSONArray entries = catalogue.getJSONArray(list[0]);
        for (int i = 0; i < entries.length(); i++) {
            if (!entries.getJSONObject(i).getString(list[1]).equals(id)) continue;
            BufferedImage image = new BufferedImage(list[0].equals("adverts") ? 320 : 96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((list[0].length() * 0.13f + i * 0.29f) % 1f, 0.5f, 0.85f);
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, rgb);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        }
        return null;
    }

    private static Order find(Shop shop, String uniqueNo) {
        for (Order order : shop.orders) {
            if (order.uniqueNo.equals(uniqueNo)) return order;
        }
        return null;
    }

    private static JSONObject copy(Map<String, String> p, String... names) throws JSONException {
        JSONObject copy = new JSONObject();
        for (String name : names) copy.put(name, p.getOrDefault(name, ""));
        return copy;
    }

    private static String result(JSONArray rows) throws JSONException {
        return new JSONObject().put("result", rows).toString();
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static boolean number(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
