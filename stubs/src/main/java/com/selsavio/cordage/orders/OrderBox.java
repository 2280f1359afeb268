// Stand-in for the host program's order box (the host is not part of this plug-in).
package com.selsavio.cordage.orders;

import java.util.ArrayList;
import java.util.List;

public class OrderBox {
    private final List<OrderItem> items = new ArrayList<OrderItem>();

    public List<OrderItem> getItems() {
        return items;
    }
}
