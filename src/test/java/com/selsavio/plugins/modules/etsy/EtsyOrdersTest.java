/*
 * Integration tests of order download and tracking upload for an EtsyAccount, run over HTTP
 * against an EtsyApiStandInServer that serves a sample data file and changes it as requests
 * arrive. Each test starts a fresh server, signs in through the full OAuth 1.0a exchange in
 * signedInAccount, then runs the account's download or update task as the host would. importOrders
 * keys the downloaded orders by id in a TreeMap so that their order is stable to compare, and
 * makersReceipts reaches into the server's live JSON so a test can add receipts before a download
 * or check what an update wrote. Console output is checked by counting MessageConsole lines before
 * an action and reading only the ones after it.
 */
package com.selsavio.plugins.modules.etsy;

import com.etsy.etsyCore.EtsyRequestManager;
import com.etsy.etsyServer.EtsyApiStandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selsavio.cordage.config.ModuleConfiguration;
import com.selsavio.cordage.orders.Order;
import com.selsavio.cordage.util.dbtypes.DBString;
import com.selsavio.data.OrderBuffer;
import com.selsavio.importing.DownloadOrdersTask;
import com.selsavio.importing.UpdateOrdersTask;
import com.selsavio.ui.messageconsole.MessageConsole;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/** Importing orders and sending tracking against the Etsy stand-in server on its sample data. */
public class EtsyOrdersTest {
    private EtsyApiStandInServer server;
    private final EtsyImportModule module = new EtsyImportModule();

    /** On its sample data, on a free loopback port, with the client pointed at it. */
    static EtsyApiStandInServer startStandInServer() throws Exception {
        // Port 0 lets the server take any free port, which getPort then reports. The request
        // manager reads the property when it is created, so the property must be set before any
        // manager is built.
        EtsyApiStandInServer server = new EtsyApiStandInServer(0, "stubs/etsy-data.json");
        System.setProperty(EtsyRequestManager.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/v2");
        return server;
    }

    @Before
    public void startServer() throws Exception {
        server = startStandInServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in as a user would on the sign-in page and keeps the credentials as account creation does. */
    static EtsyAccount signedInAccount(EtsyImportModule module, String login) throws Exception {
        // Runs the OAuth sign-in without a browser: startAuthentication gives the sign-in page's
        // address, and posting the login there stands in for pressing allow.
        EtsyTokenStorage storage = new EtsyTokenStorage();
        EtsyRequestManager manager = EtsyAPI.instance.getRequestManager(storage);
        HttpURLConnection allow = (HttpURLConnection) new URL(manager.startAuthentication()).openConnection();
        // With output enabled, writing the body makes HttpURLConnection send a POST.
        allow.setDoOutput(true);
        allow.getOutputStream().write(("login=" + login).getBytes(StandardCharsets.UTF_8));
        Matcher verifier = Pattern.compile("<div class=\"oauth-verifier\">(.*)</div>")
                .matcher(new String(allow.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // The server's answer carries the verifier in an oauth-verifier div. If the pattern is not
        // found, the test stops here instead of passing on a null verifier.
        assertTrue(verifier.find());
        // Trades the verifier for the access token, which lands in storage, where getToken and
        // getSecret below read it.
        manager.finishAuthentication(verifier.group(1), storage);
        // The account keeps the access token and secret in its request-token properties, as
        // account creation does, and keeps the login as its user id.
        EtsyAccount account = new EtsyAccount(module, new ModuleConfiguration());
        account.setEtsyRequestToken(storage.getToken());
        account.setEtsyRequestSecret(storage.getSecret());
        account.setUserID(DBString.of(login));
        module.addAccount(account);
        return account;
    }

    private static Map<String, Order> importOrders(EtsyAccount account) throws Exception {
        DownloadOrdersTask task = account.createDownloadOrdersTask();
        // A fixed start time keeps the imported set the same whenever the test runs.
        task.setSince(new DateTime(2026, 1, 1, 0, 0));
        // call() answers "Done" on success; other outcomes give other text, such as "No statuses
        // found" further down.
        assertEquals("Done", task.call());
        Map<String, Order> orders = new TreeMap<String, Order>();
        // Orders that share an id collapse into one entry, so the map's size counts distinct ids.
        for (Order order : task.getOrders())
            orders.put(order.getId(), order);
        return orders;
    }

    /** The receipts of the sample data's shop, as the server holds and changes them. */
    private JsonArray makersReceipts() {
        // Follows users[0].Shops[0].Receipts. The array is the server's own live data, so
        // additions show up in later answers and updates show up here.
        return server.getData().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("Shops")
                .get(0).getAsJsonObject().getAsJsonArray("Receipts");
    }

    private static List<String> consoleLinesAfter(int count) {
        List<String> lines = MessageConsole.getLines();
        // Copies the tail so that console output written later does not change the list being
        // compared; count must not exceed the number of lines already present.
        return new ArrayList<String>(lines.subList(count, lines.size()));
    }

    @Test
    public void importsTheUnshippedReceiptsOfEachStatusAsOrders() throws Exception {
        EtsyAccount account = signedInAccount(module, "maker");
        // Statuses come as one comma-separated string, with spaces and case as a user might type
        // them.
        account.setOrderStatusesToImport(DBString.of("Paid, unpaid"));
        Map<String, Order> orders = importOrders(account);
        // Only receipts not yet shipped become orders, and each order's id is its receipt id.
        assertEquals("[5001, 5002, 5003]", orders.keySet().toString());

        Order order = orders.get("5001");
        // The order number comes from a different value than the receipt id that serves as the
        // order's id.
        assertEquals("7001", order.getOrderNumber().toString());
        // The shop is kept in the custom field "shop_id", and the update task later sends tracking
        // to that shop.
        assertEquals("MakersMugs", order.getCustom("shop_id"));
        assertEquals("1-2 weeks", order.getShipType().toString());
        // The shipping address comes from the receipt, with the country as an ISO code; the
        // billing address comes from the buyer's stored address, with the country's name.
        assertEquals("Ann Lee, 1 Main St, Apt 2, Springfield, IL, 62701, US, ann@example.com",
                order.getShippingAddress().toString());
        assertEquals("Ann Lee, 9 Oak Ave, Chicago, IL, 60601, United States, ann@example.com",
                order.getBillingAddress().toString());
        // The subtotal 40.00 is 2 x 15.00 + 1 x 10.00, and the 25% coupon line below is 25% of it,
        // giving -10.00.
        assertEquals("40.00 USD", order.getSubTotal().toString());
        assertEquals("39.20 USD", order.getTotal().toString());
        assertEquals("Gift wrap, please", order.getMessage().toString());
        // Each transaction becomes one item, and a used coupon becomes one more item with a
        // negative price.
        assertEquals("[2 x 301 Blue mug ( Blue, 2 lb ) @ 15.00 USD, 2 lb, 1 x 302 Coaster @ 10.00 USD, "
                + "1 x WINTER25 25% @ -10.00 USD]", order.getBoxes().get(0).getItems().toString());

        // This receipt has no Country and its buyer's address no country name: both are asked for by id.
        Order german = orders.get("5002");
        assertEquals("3-5 business days", german.getShipType().toString());
        // With no country name on the buyer's address, the billing address also ends in the ISO
        // code, so both lines match.
        assertEquals("Jonas Weber, Hauptstr. 5, Berlin, BE, 10115, DE, jonas@example.com", german.getShippingAddress().toString());
        assertEquals("Jonas Weber, Hauptstr. 5, Berlin, BE, 10115, DE, jonas@example.com", german.getBillingAddress().toString());
        // The coupon is 10% of 24.00, so -2.40, in the receipt's own currency.
        assertEquals("[1 x 303 Tea bowl @ 24.00 EUR, 1 x TEA10 10% @ -2.40 EUR]", german.getBoxes().get(0).getItems().toString());
        assertEquals("1 business day", orders.get("5003").getShipType().toString());
    }

    @Test
    public void importsEveryPageOfAShopWithMoreThan100Receipts() throws Exception {
        // Adds 100 copies of the second sample receipt with new ids, so the shop holds more than
        // one page of 100. The expected 102 orders are these copies plus the two sample receipts
        // in status paid.
        JsonArray receipts = makersReceipts();
        for (int id = 6001; id <= 6100; id++) {
            // deepCopy keeps each copy's receipt_id separate; adding the same object again and
            // again would leave every entry with the last id.
            JsonObject copy = receipts.get(1).getAsJsonObject().deepCopy();
            copy.addProperty("receipt_id", id);
            receipts.add(copy);
        }
        EtsyAccount account = signedInAccount(module, "maker");
        account.setOrderStatusesToImport(DBString.of("paid"));
        assertEquals(102, importOrders(account).size());
    }

    @Test
    public void sendsTheTrackingOfShippedOrdersToEtsy() throws Exception {
        EtsyAccount account = signedInAccount(module, "maker");
        account.setOrderStatusesToImport(DBString.of("paid"));
        Order order = importOrders(account).get("5001");
        // The update task finds orders by their key in the order buffer.
        long key = OrderBuffer.getInstance().add(order);
        // ship records the carrier and tracking code, which the update sends as one shipment.
        order.ship("USPS", "9400111899223");

        // call() gives the number of orders that were updated on Etsy.
        assertEquals(1, account.createUpdateOrdersTask(new UpdateOrdersTask.Input(key)).call());
        JsonObject receipt = makersReceipts().get(0).getAsJsonObject();
        assertEquals("[{\"carrier_name\":\"USPS\",\"tracking_code\":\"9400111899223\"}]", receipt.get("shipments").toString());
        assertTrue(receipt.get("was_shipped").getAsBoolean());
        // The task stamps the order with a last-update custom field once the order has been sent.
        assertNotNull(order.getCustom(EtsyUpdateOrdersTask.ETSY_LAST_UPDATE));
        // Marked as shipped, 5001 no longer imports, which leaves 5002 as the only unshipped paid
        // receipt.
        assertEquals("[5002]", importOrders(account).keySet().toString());
    }

    @Test
    public void downloadStopsWithoutStatusesCredentialsOrAnAnswer() throws Exception {
        EtsyAccount account = new EtsyAccount(module, new ModuleConfiguration());
        module.addAccount(account);
        int lines = MessageConsole.getLines().size();
        try {
            // With no credentials, creating the task already throws NotAuthorizedException, and a
            // console line links to this account's settings by the account's index in the module.
            account.createDownloadOrdersTask();
            fail("An account without credentials must not download");
        } catch (NotAuthorizedException expected) {
        }
        assertTrue(consoleLinesAfter(lines).get(0).contains("<a href=\"settings:" + module.getAccounts().indexOf(account)));

        account.setEtsyRequestToken("unknown-token");
        account.setEtsyRequestSecret("unknown-secret");
        // With credentials but no statuses, the task stops with this text before it asks for
        // shops; otherwise the unknown token would have failed it the way the next step does.
        assertEquals("No statuses found", account.createDownloadOrdersTask().call());

        account.setOrderStatusesToImport(DBString.of("paid"));
        try {
            // With a status set, the task asks for shops. The server refuses the unknown token,
            // and the HTTP code and the body end up in the exception's message.
            account.createDownloadOrdersTask().call();
            fail("A refused shops request must fail the download");
        } catch (RuntimeException expected) {
            assertEquals("There was an error fetching Etsy Shops. Code - 403 with message oauth_problem=token_rejected",
                    expected.getMessage());
        }
    }

    @Test
    public void unshippedDeletedAndRefusedOrdersGiveExportWarnings() throws Exception {
        EtsyAccount account = signedInAccount(module, "maker");
        Order unshipped = new Order();
        unshipped.setId("5002");
        Order refused = new Order();
        refused.setId("9999");
        refused.setCustom("shop_id", "MakersMugs");
        // An empty tracking code still counts as shipped, so this order is sent and the server
        // refuses it.
        refused.ship("UPS", "");
        // Three keys: an order that was never shipped, a shipped order whose receipt the shop
        // lacks, and -1, which holds no order and is reported as deleted.
        long[] keys = {OrderBuffer.getInstance().add(unshipped), OrderBuffer.getInstance().add(refused), -1};
        int lines = MessageConsole.getLines().size();

        // None of the three orders is sent, so the count is 0, and each one gives a warning line,
        // in key order; "#null" is the order number, which was never set on these hand-made
        // orders.
        assertEquals(0, account.createUpdateOrdersTask(new UpdateOrdersTask.Input(keys)).call());
        assertEquals("[Export Warnings | Etsy Error: Order 5002 (#null) was skipped because it has not been shipped., "
                        + "Export Warnings | Etsy Error: An error occured while updating order 9999 - Receipt 9999 not found in shop MakersMugs, "
                        + "Export Warnings | Etsy Error: An order was skipped because it has been deleted.]",
                consoleLinesAfter(lines).toString());
    }
}
