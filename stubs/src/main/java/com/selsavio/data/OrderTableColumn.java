// Stand-in for the host program's order table columns (the host is not part of this plug-in).
package com.selsavio.data;

import com.selsavio.cordage.orders.Order;
import com.selsavio.cordage.orders.OrderBox;
import com.selsavio.cordage.orders.OrderItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.joda.time.DateTime;

public enum OrderTableColumn {
    PRIMARY_ID("Id", Order::getId),
    ORDER_NUMBER("Order #", Order::getOrderNumber),
    IS_ALREADY_IMPORTED("Imported", order -> OrderBuffer.getInstance().findById(order.getId()) != null ? "Yes" : "No"),
    SHIP_TO("Ship to", Order::getShippingAddress),
    ORDER_DATE("Date", order -> new DateTime(order.getOrderDate() * 1000).toString("yyyy-MM-dd HH:mm")),
    TOTAL("Total", Order::getTotal),
    CALCULATED_WEIGHT("Weight", order -> String.join(" + ", collect(order, item ->
            item.getUnitWeight().isSet() ? item.getQuantity() + " x " + item.getUnitWeight() : null))),
    ITEM_COUNT("Items", order -> collect(order, item -> item).size()),
    PRODUCT_DESCRIPTIONS("Products", order -> String.join("; ", collect(order, item -> item.getDescription().toString())));

    private final SemiAbstractTableColumn column;

    OrderTableColumn(String title, Function<Order, Object> value) {
        column = new SemiAbstractTableColumn(title, value);
    }

    public SemiAbstractTableColumn getColumnValue() {
        return column;
    }

    private static <T> List<T> collect(Order order, Function<OrderItem, T> part) {
        List<T> parts = new ArrayList<T>();
        for (OrderBox box : order.getBoxes())
            for (OrderItem item : box.getItems()) {
                T value = part.apply(item);
                if (value != null)
                    parts.add(value);
            }
        return parts;
    }
}
