// Stand-in for the host program's order table column (the host is not part of this plug-in).
package com.selsavio.data;

import com.selsavio.cordage.orders.Order;

import java.util.function.Function;

public class SemiAbstractTableColumn {
    private final String title;
    private final Function<Order, Object> value;

    public SemiAbstractTableColumn(String title, Function<Order, Object> value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue(Order order) {
        Object shown = value.apply(order);
        return shown != null ? shown.toString() : "";
    }
}
