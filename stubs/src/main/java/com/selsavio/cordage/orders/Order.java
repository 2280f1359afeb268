// Stand-in for the host program's order (the host is not part of this plug-in).
package com.selsavio.cordage.orders;

import com.selsavio.cordage.util.dbtypes.DBLong;
import com.selsavio.cordage.util.dbtypes.DBMoney;
import com.selsavio.cordage.util.dbtypes.DBString;
import com.selsavio.orders.OrderAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class Order {
    private long primaryKey;
    private String id;
    private DBLong orderNumber;
    private final Map<String, String> custom = new HashMap<String, String>();
    private DBString shipType = DBString.of();
    private DateTime orderDate;
    private OrderAddress billingAddress;
    private OrderAddress shippingAddress;
    private DBMoney subTotal, total, tax, billedShipCost;
    private final List<OrderBox> boxes = new ArrayList<OrderBox>();
    private DBString message = DBString.of();
    private DBString shipVia = DBString.of();
    private String trackingNumbers = "";

    public long getPrimaryKey() { return primaryKey; }
    public void setPrimaryKey(long primaryKey) { this.primaryKey = primaryKey; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public DBLong getOrderNumber() { return orderNumber; }
    public void setOrderNumber(DBLong orderNumber) { this.orderNumber = orderNumber; }
    public String getCustom(String key) { return custom.get(key); }
    public void setCustom(String key, String value) { custom.put(key, value); }
    public DBString getShipType() { return shipType; }
    public void setShipType(DBString shipType) { this.shipType = shipType; }
    public void setOrderDate(DateTime orderDate) { this.orderDate = orderDate; }
    public OrderAddress getBillingAddress() { return billingAddress; }
    public void setBillingAddress(OrderAddress address) { this.billingAddress = address; }
    public OrderAddress getShippingAddress() { return shippingAddress; }
    public void setShippingAddress(OrderAddress address) { this.shippingAddress = address; }
    public DBMoney getSubTotal() { return subTotal; }
    public void setSubTotal(DBMoney subTotal) { this.subTotal = subTotal; }
    public DBMoney getTotal() { return total; }
    public void setTotal(DBMoney total) { this.total = total; }
    public DBMoney getTax() { return tax; }
    public void setTax(DBMoney tax) { this.tax = tax; }
    public DBMoney getBilledShipCost() { return billedShipCost; }
    public void setBilledShipCost(DBMoney cost) { this.billedShipCost = cost; }
    public List<OrderBox> getBoxes() { return boxes; }
    public DBString getMessage() { return message; }
    public void setMessage(DBString message) { this.message = message; }
    public DBString getShipVia() { return shipVia; }
    public String getTrackingNumbers() { return trackingNumbers; }

    /** The order date in epoch seconds. */
    public long getOrderDate() {
        return orderDate.getMillis() / 1000;
    }

    public OrderBox addBox() {
        OrderBox box = new OrderBox();
        boxes.add(box);
        return box;
    }

    /** What the host's "Ship..." action records. */
    public void ship(String carrier, String trackingNumbers) {
        this.shipVia = DBString.of(carrier);
        this.trackingNumbers = trackingNumbers;
    }

    public boolean hasShipped() {
        return shipVia.isSet();
    }

    @Override
    public String toString() {
        return "Order " + id + " (#" + orderNumber + ")";
    }
}
