// Stand-in for the host program's order item (the host is not part of this plug-in).
package com.selsavio.cordage.orders;

import com.selsavio.cordage.util.dbtypes.DBMoney;
import com.selsavio.cordage.util.dbtypes.DBString;
import com.selsavio.cordage.util.dbtypes.DBWeight;

public class OrderItem {
    private final int quantity;
    private final DBString id, code, description, tax, pick, url;
    private final DBMoney unitPrice;
    private DBString partNumber = DBString.of();
    private DBWeight unitWeight = DBWeight.UNSET;

    private OrderItem(int quantity, DBString id, DBString code, DBString description, DBMoney unitPrice,
                      DBString tax, DBString pick, DBString url) {
        this.quantity = quantity;
        this.id = id;
        this.code = code;
        this.description = description;
        this.unitPrice = unitPrice;
        this.tax = tax;
        this.pick = pick;
        this.url = url;
    }

    public static OrderItem createItemInBox(OrderBox box, int quantity, DBString id, DBString code, DBString description,
                                            DBMoney unitPrice, DBString tax, DBString pick, DBString url) {
        OrderItem item = new OrderItem(quantity, id, code, description, unitPrice, tax, pick, url);
        box.getItems().add(item);
        return item;
    }

    public void setPartNumber(DBString partNumber) { this.partNumber = partNumber; }
    public void setUnitWeight(DBWeight unitWeight) { this.unitWeight = unitWeight; }
    public DBWeight getUnitWeight() { return unitWeight; }
    public int getQuantity() { return quantity; }
    public DBString getDescription() { return description; }

    @Override
    public String toString() {
        return quantity + " x " + code + " " + description + " @ " + unitPrice
                + (unitWeight.isSet() ? ", " + unitWeight : "");
    }
}
