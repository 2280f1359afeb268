/*
 * Downloads unshipped Etsy receipts for one account, turns them into Order objects and keeps them
 * in a list that getOrders returns. call first lists the user's shops. Then, for each shop and
 * each configured status (paid or unpaid), it requests receipts created after the import start,
 * 100 at a time, pausing 200 ms between requests. convertToOrder maps each receipt to addresses,
 * money totals, one box of line items and an optional negative coupon line. It makes extra country
 * requests when a receipt lacks country data. The since field must be set, or defaulted, before
 * receipts are requested, because both the query start and the later date filter read it.
 */
package com.selsavio.plugins.modules.etsy;

import com.etsy.etsyCore.EtsyRequestManager;
import com.etsy.etsyCore.EtsyResult;
import com.etsy.etsyModels.BaseModel;
import com.etsy.etsyModels.Country;
import com.etsy.etsyModels.Coupon;
import com.etsy.etsyModels.Listing;
import com.etsy.etsyModels.Receipt;
import com.etsy.etsyModels.SelectedVariations;
import com.etsy.etsyModels.Shop;
import com.etsy.etsyModels.Transaction;
import com.etsy.etsyModels.User;
import com.etsy.etsyModels.UserAddress;
import com.etsy.etsyRequests.CountriesRequest;
import com.etsy.etsyRequests.ReceiptsRequest;
import com.etsy.etsyRequests.UsersRequest;
import com.google.common.collect.ImmutableMap;
import com.selsavio.cordage.orders.Order;
import com.selsavio.cordage.orders.OrderBox;
import com.selsavio.cordage.orders.OrderItem;
import com.selsavio.cordage.util.dbtypes.DBLong;
import com.selsavio.cordage.util.dbtypes.DBMoney;
import com.selsavio.cordage.util.dbtypes.DBString;
import com.selsavio.cordage.util.dbtypes.DBWeight;
import com.selsavio.importing.DownloadOrdersTask;
import com.selsavio.importing.ImportExportModule;
import com.selsavio.orders.OrderAddress;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class EtsyDownloadOrdersTask extends DownloadOrdersTask {

    /**
     * Maps each accepted lowercase status to the value sent as was_paid; any status not in this
     * map is dropped by parseOrderStatuses.
     */
    private static Map<String, String> ORDER_STATUS_MAP = ImmutableMap.of(
            "paid", "1", "unpaid", "0");

    private static final Logger trace = Logger.getLogger("trace");
    public static final int MILLIS_PER_SECOND = 1000;
    private final EtsyAccount account;
    /**
     * Milliseconds slept before each extra page request and after each shop/status pair.
     */
    private static final int DOWNLOAD_REQUEST_DELAY = 200;
    /**
     * Replaced with a new empty list at the start of every call, so a second run does not keep
     * earlier orders.
     */
    private List<Order> orders;
    /**
     * Built from the account in the constructor and passed to getRequestManager when call starts.
     */
    public EtsyTokenStorage tokenStorage;
    private EtsyRequestManager requestManager;

    public EtsyDownloadOrdersTask(EtsyAccount account) {
        this.account = account;
        tokenStorage = new EtsyTokenStorage(account);
    }

    public List<Order> getOrders() {
        return orders;
    }

    @Override
    public Object call() throws Exception {
        orders = new ArrayList<Order>();

        DBString statuses = account.getOrderStatusesToImport();
        // A missing or blank status setting ends the run before any request, returning a message
        // instead of "Done".
        if (statuses == null || statuses.toString().trim().isEmpty()) {
            trace.info("Etsy Download Orders did not find any valid statuses.");
            return "No statuses found";
        }

        requestManager = getRequestManager();
        trace.info("Finding all shops for the logged in Etsy user");
        setWorkTask("Fetching all shops...");
        UsersRequest userRequest = getUsersRequest();
        EtsyResult shopsResult = requestManager.runRequest(userRequest);
        // Any code other than 200 aborts the whole download with an exception, before any receipt
        // is fetched.
        if (shopsResult.getCode() != 200) {
            trace.error("There was an error fetching Etsy Shops. Code - " + shopsResult.getCode()
                    + " with message " + shopsResult.getError());
            throw new RuntimeException("There was an error fetching Etsy Shops. Code - "
                    + shopsResult.getCode() + " with message " + shopsResult.getError());
        }
        List<BaseModel> shopsModel = shopsResult.getResults();
        trace.info("Found a total of " + shopsResult.getCount() + " shops");
        List<String> shopIds = new ArrayList<String>();
        for (int i = 0; i < shopsResult.getCount(); i++) {
            Shop shop = Shop.class.cast(shopsModel.get(i));
            // The shop name, not a numeric id, is what the receipt requests and the order's
            // shop_id field later carry.
            String shopId = shop.getShopName();
            trace.info("Adding shop " + shopId);
            shopIds.add(shopId);
        }

        // Must run before the loops, because getMinTimeCreated and the order-date filter both
        // dereference since.
        setDefaultImportPeriodForAutoImport();

        String[] allowedStatuses = parseOrderStatuses(statuses.toString());

        for (String shopId : shopIds) {
            for (String status : allowedStatuses) {
                // Once cancelled, no further request is made; the check after the loops acknowledges it.
                if (isCancelling()) {
                    break;
                }
                // status is already lowercase from parseOrderStatuses, so the lookup yields "1" or
                // "0".
                String paid = ORDER_STATUS_MAP.get(status.toLowerCase());
                assert (paid != null);
                trace.info("Fetching receipts for " + shopId + " with status " + status);
                setWorkTask("Fetching all orders for shop: " + shopId);

                ReceiptsRequest receiptsRequest = getReceiptsRequest(shopId);
                Map<String, String> params = new HashMap<String, String>();
                params.put("min_created", getMinTimeCreated());
                // At most 100 receipts a request; the rest are read below, 100 at a time by offset.
                params.put("limit", "100");
                // was_shipped=0 restricts the results to receipts not yet shipped.
                params.put("was_shipped", "0");
                params.put("was_paid", paid);
                // Pulls listings, transactions, buyer addresses, country, order and coupon into
                // each receipt, so convertToOrder needs extra requests only for missing countries.
                params.put("includes",
                        "Listings,Transactions,Transactions/Listing,Buyer/Addresses,Buyer/Country,Order,Coupon");
                trace.info("The parameters for the request is " + params);
                receiptsRequest.addParams(params);

                EtsyResult result = requestManager.runRequest(receiptsRequest);
                if (result.getCode() != 200) {
                    trace.error("Error fetching data " + result.getError());
                    throw new RuntimeException("Error fetching receipts for shop " + shopId);
                }

                trace.info("Found a total of " + result.getResults().size() + " receipts");

                // Copied so that later pages can be appended. getCount is the total across pages:
                // a count of 250 gives page requests at offsets 100 and 200, three requests in
                // all.
                List<BaseModel> receipts = new ArrayList<BaseModel>(result.getResults());
                for (int offset = 100; offset < result.getCount(); offset += 100) {
                    Thread.sleep(DOWNLOAD_REQUEST_DELAY);
                    ReceiptsRequest pageRequest = getReceiptsRequest(shopId);
                    // The same params map is reused and only offset changes between pages; each
                    // status builds a new map, so no offset carries over.
                    params.put("offset", String.valueOf(offset));
                    pageRequest.addParams(params);
                    EtsyResult page = requestManager.runRequest(pageRequest);
                    if (page.getCode() != 200) {
                        trace.error("Error fetching data " + page.getError());
                        throw new RuntimeException("Error fetching receipts for shop " + shopId);
                    }
                    receipts.addAll(page.getResults());
                }
                for (BaseModel model : receipts) {
                    Receipt receipt = Receipt.class.cast(model);
                    // The max and the min are taken separately and may come from different
                    // listings. Listings with (min 1, max 3) and (min 2, max 5) give "2-5 business
                    // days". Both sorts reorder the receipt's listing array in place.
                    int processingMax = getLongestMaxProcessingTime(receipt.getListings());
                    int processingMin = getLongestMinProcessingTime(receipt.getListings());
                    String processingTime = getProcessingTime(processingMin, processingMax);
                    trace.info(receipt.getName() + " for receipt id " + receipt.getOrderId()
                            + " and " + receipt.getReceiptId());

                    trace.info("Getting all transactions for " + receipt.getReceiptId());
                    Order order = convertToOrder(receipt, shopId, processingTime );
                    // Compared in epoch seconds: since's milliseconds divided by MILLIS_PER_SECOND.
                    if (order.getOrderDate() < since.getMillis() / MILLIS_PER_SECOND) {
                        continue; // ignore orders if it was set before since date
                    }
                    orders.add(order);
                }

                Thread.sleep(DOWNLOAD_REQUEST_DELAY); // Short pause between receipt requests
            }
        }


        // Orders collected before a cancel stay in the list.
        if (isCancelling()) {
            acknowledgeCancel();
            return null;
        }

        return "Done";
    }

    /**
     * Protected factories, so a subclass can supply its own manager and requests in place of the
     * shared EtsyAPI ones.
     */
    protected @NotNull EtsyRequestManager getRequestManager() {
        return EtsyAPI.instance.getRequestManager(tokenStorage);
    }

    protected @NotNull UsersRequest getUsersRequest() {
        return UsersRequest.findAllUserShops(EtsyAccount.ETSY_USER_ID);
    }

    protected @NotNull ReceiptsRequest getReceiptsRequest(@NotNull String shopId) {
        return ReceiptsRequest.findAllShopReceipts(shopId);
    }

    /**
     * Makes one request on each call and returns the first result, or null when the response lists
     * none.
     */
    private @Nullable Country getCountry(int id) {
        CountriesRequest countryRequest = getCountriesRequest(id);
        EtsyResult result = requestManager.runRequest(countryRequest);
        List<BaseModel> countries = result.getResults();
        if (countries != null && countries.size() > 0) {
            return Country.class.cast(countries.get(0));
        }
        return null;
    }

    protected @NotNull CountriesRequest getCountriesRequest(int id) {
        return CountriesRequest.getCountry(String.valueOf(id));
    }

    /**
     * The comparator sorts in descending order, so element 0 holds the largest processingMax; for
     * 3, 10, 5 it returns 10. The array must hold at least one listing.
     */
    private int getLongestMaxProcessingTime(Listing[] listings) {
        Arrays.sort(listings, new ProcessMaxTimeComparator());

        return listings[0].getProcessingMax();
    }

    /**
     * Same approach as above, applied to processingMin.
     */
    private int getLongestMinProcessingTime(Listing[] listings) {
        Arrays.sort(listings, new ProcessMinTimeComparator());
        return listings[0].getProcessingMin();
    }

    /**
     * Values are business days, and two bounds both divisible by 5 are shown as weeks: 5 and 10
     * give "1-2 weeks", 1 and 1 give "1 business day", and 3 and 7 give "3-7 business days".
     */
    private String getProcessingTime(int min, int max) {
        if (min == 1 && max == 1) {
            return "1 business day";
        } else if (min % 5 == 0 && max % 5 == 0) {
            return String.format("%d-%d weeks", min / 5, max / 5);
        } else {
            return String.format("%d-%d business days", min, max);
        }

    }

    /**
     * Splits on runs of whitespace, commas and semicolons: "paid, unpaid;PAID" gives paid and
     * unpaid.
     */
    private @NotNull String[] parseOrderStatuses(String statuses) {
        if (statuses == null || statuses.trim().isEmpty()) {
            return new String[0];
        }
        String[] parsedStatuses = statuses.split("[\\s,;]+");

        ArrayList<String> validStatusesList = new ArrayList<String>();
        for (String status : parsedStatuses) {
            if (ORDER_STATUS_MAP.get(status.toLowerCase()) != null) {
                validStatusesList.add(status.toLowerCase());
            }
        }

        // The HashSet removes duplicates of the lowercased statuses. The result order is not fixed.
        return new HashSet<String>(validStatusesList).toArray(new String[0]);
    }

    private @NotNull Order convertToOrder(@NotNull Receipt receipt, String shopId, String processingTime) {

        Order order = new Order();
        // The receipt id becomes the order id, and the Etsy order id becomes the order number.
        order.setId(String.valueOf(receipt.getReceiptId()));

        order.setOrderNumber(DBLong.of(receipt.getOrderId()));
        order.setCustom("shop_id", shopId);
        // The ship type field carries the processing-time text built in call, such as "1-2 weeks".
        order.setShipType(DBString.of(processingTime));
        // Creation timestamp is in seconds; convert to milliseconds
        long creationTsz = (long)(receipt.getCreationTsz() * MILLIS_PER_SECOND);
        // Fixing the zone to GMT keeps the resulting date independent of the machine's default
        // zone.
        DateTime orderDate = new DateTime(creationTsz, DateTimeZone.forID("GMT"));
        order.setOrderDate(orderDate);
        User buyer = receipt.getBuyer();

        if (buyer != null) {
            // Only the buyer's first stored address is used for billing; with no buyer, or no
            // addresses, the order gets no billing address.
            UserAddress[] addresses = buyer.getAddresses();
            if (addresses != null && addresses.length > 0) {
                UserAddress address = addresses[0];
                OrderAddress billingOrderAddr = new OrderAddress();
                billingOrderAddr.setName(DBString.of(address.getName()));
                billingOrderAddr.setAddress1(checkForNullString(address.getFirstLine()));
                billingOrderAddr.setAddressApt(checkForNullString(address.getSecondLine()));
                billingOrderAddr.setCity(checkForNullString(address.getCity()));
                billingOrderAddr.setState(checkForNullString(address.getState()));
                DBString countryValue = checkForNullString(address.getCountryName());
                // Without a country name, the country id is looked up with an extra request and
                // its ISO code is used; a failed lookup leaves an empty value.
                if (!countryValue.isSet() || countryValue.isEmpty()) {
                    Country country = getCountry(address.getCountryId());
                    countryValue = country != null ?  DBString.of(country.getIsoCountryCode()) : DBString.of();
                }
                billingOrderAddr.setCountryString(countryValue);
                billingOrderAddr.setZip(checkForNullString(address.getZip()));
                billingOrderAddr.setEmail(checkForNullString(receipt.getBuyerEmail()));
                order.setBillingAddress(billingOrderAddr);
            }
        }

        OrderAddress shippingAddress = new OrderAddress();
        shippingAddress.setName(checkForNullString(receipt.getName()));
        shippingAddress.setAddress1(checkForNullString(receipt.getFirstLine()));
        shippingAddress.setAddressApt(checkForNullString(receipt.getSecondLine()));
        shippingAddress.setCity(checkForNullString(receipt.getCity()));
        shippingAddress.setState(checkForNullString(receipt.getState()));

        // The shipping country comes from the receipt's included Country, with a lookup by id as
        // the fallback; the shipping address stores the ISO code, not the name.
        Country country = receipt.getCountry();

        if (country == null) {
            country = getCountry(receipt.getCountryId());
        }

        DBString countryValue = country != null ? DBString.of(country.getIsoCountryCode()) : DBString.of();
        shippingAddress.setCountryString(countryValue);
        shippingAddress.setZip(checkForNullString(receipt.getZip()));
        shippingAddress.setEmail(checkForNullString(receipt.getBuyerEmail()));
        order.setShippingAddress(shippingAddress);

        // Each amount reaches DBMoney.fromString as "amount currency", for example "25.00 USD".
        order.setSubTotal(DBMoney.fromString(receipt.getTotalPrice() + " " + receipt.getCurrencyCode()));

        order.setTotal(DBMoney.fromString(receipt.getGrandtotal() + " " + receipt.getCurrencyCode()));
        order.setTax(DBMoney.fromString(receipt.getTotalTaxCost() + " " + receipt.getCurrencyCode()));
        order.setBilledShipCost(DBMoney.fromString(
                receipt.getTotalShippingCost() + " " + receipt.getCurrencyCode()));

        // All items, the coupon line included, go into this single box.
        OrderBox defBox = order.addBox();

        if (receipt.getTransactions() != null) {
            Transaction[] transactions = receipt.getTransactions();
            for (Transaction tx : transactions) {
                int quantity = tx.getQuantity();
                Listing listing = tx.getListing();
                // The id, the code and later the part number all carry the listing id as text.
                DBString id = checkForNullString(String.valueOf(listing.getListingId()));
                DBString code = checkForNullString(listing.getListingId() + "");
                DBString desc = checkForNullString(listing.getTitle());
                DBMoney unitPrice = DBMoney.of(new BigDecimal(tx.getPrice()), tx.getCurrencyCode());
                DBString tax = DBString.of();
                DBString pick = DBString.of();
                DBString url = checkForNullString(tx.getUrl());

                SelectedVariations[] variations = tx.getVariations();
                DBWeight weight = DBWeight.UNSET;
                if (variations != null) {

                    // Variation values are appended to the title to form the description, so "Mug"
                    // with Red and Large becomes "Mug ( Red, Large )". A variation named weight,
                    // in any case, also sets the unit weight from its value.
                    String variant = listing.getTitle() + " ( ";
                    for (int i = 0; i < variations.length; i++) {
                        if (variations[i].getFormattedName().equalsIgnoreCase("weight")) {
                            weight = DBWeight.of(variations[i].getFormattedValue());
                        }
                        variant += variations[i].getFormattedValue();
                        if (i != variations.length - 1) {
                            variant += ", ";
                        }
                    }
                    variant += " )";
                    desc = checkForNullString(variant);
                }
                OrderItem oi = OrderItem.createItemInBox(defBox, quantity, id, code, desc, unitPrice, tax, pick, url);
                oi.setPartNumber(checkForNullString(listing.getListingId() + ""));
                oi.setUnitWeight(weight);
            }
        }


        order.setMessage(checkForNullString(receipt.getMessageFromBuyer()));

        Coupon coupon = receipt.getCoupon();

        if (coupon != null) {
            // The coupon becomes a line of quantity 1 with a negative price. A 40.00 total at 15
            // percent off gives 40.00 × 0.15 = 6.00, stored as -6.00 in the receipt's currency.
            BigDecimal totalPrice = new BigDecimal(receipt.getTotalPrice());
            BigDecimal discount = new BigDecimal(coupon.getPctDiscount());
            BigDecimal resultPrice = new BigDecimal(0.0);
            try {
                discount = discount.divide((new BigDecimal(100)));
            } catch (ArithmeticException ae) {
                // If the division fails, the discount falls back to zero; if the multiplication
                // fails, the result price stays at zero.
                discount = new BigDecimal(0.0);
            }

            try {
                resultPrice = totalPrice.multiply(discount);
            } catch (ArithmeticException e) {
            }

            OrderItem.createItemInBox(defBox,
                    1, DBString.of(String.valueOf(coupon.getCouponId())), DBString.of(coupon.getCouponCode()),
                    DBString.of(String.valueOf(coupon.getPctDiscount()) + "%"), DBMoney.of(resultPrice.negate(),
                            receipt.getCurrencyCode()), DBString.of(), DBString.of(), DBString.of());
        }

        return order;
    }

    /**
     * Orders listings by processingMax from largest to smallest; equal values compare as 0.
     */
    class ProcessMaxTimeComparator implements Comparator<Listing> {
        @Override
        public int compare(Listing l1, Listing l2) {
            if (l1.getProcessingMax() > l2.getProcessingMax()) {
                return -1;
            } else if (l1.getProcessingMax() == l2.getProcessingMax()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Orders listings by processingMin from largest to smallest; equal values compare as 0.
     */
    class ProcessMinTimeComparator implements Comparator<Listing> {
        @Override
        public int compare(Listing l1, Listing l2) {
            if (l1.getProcessingMin() > l2.getProcessingMin()) {
                return -1;
            } else if (l1.getProcessingMin() == l2.getProcessingMin()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    private void setDefaultImportPeriodForAutoImport() {
        // Fills since only when the caller left it null; an explicit start date stays as set.
        if (since == null) {
            since = ImportExportModule.DateRange.LAST_3_DAYS.getStartDate();
        }
    }

    private @NotNull String getMinTimeCreated() {

        // A start equal to the start of today is widened to the last three days, and any other
        // start passes through. The result is epoch seconds as text: 1700000000000 ms gives
        // "1700000000".
        DateTime sinceToImport = since.isEqual(ImportExportModule.DateRange.TODAY.getStartDate()) ? ImportExportModule.DateRange.LAST_3_DAYS.getStartDate() : since;

        long time = sinceToImport.getMillis() / MILLIS_PER_SECOND;
        trace.info("The time being sent to the server is " + time);
        return time + "";
    }

    @Override
    public boolean isCancelAllowed() {
        // Cancellation takes effect between shop/status requests, where call checks isCancelling.
        return true;
    }

    private DBString checkForNullString(String s) {
        // null, "" and the text "null" in any case become an empty DBString.of(); any other value
        // is trimmed, so "  " becomes a set but empty string.
        return s == null || s.equals("") || s.equalsIgnoreCase("null") ? DBString.of() : DBString.of(s.trim());
    }
}
