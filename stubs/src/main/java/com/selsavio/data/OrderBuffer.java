// Stand-in for the host program's store of imported orders (the host is not part of this plug-in).
package com.selsavio.data;

import com.selsavio.cordage.orders.Order;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderBuffer {
    private static final OrderBuffer instance = new OrderBuffer();
    private final Map<Long, Order> orders = new LinkedHashMap<Long, Order>();
    private long nextKey = 1;

    public static OrderBuffer getInstance() {
        return instance;
    }

    /** Stores the order under a new primary key, replacing an earlier import of the same order id. */
    public synchronized long add(Order order) {
        Order earlier = findById(order.getId());
        order.setPrimaryKey(earlier != null ? earlier.getPrimaryKey() : nextKey++);
        orders.put(order.getPrimaryKey(), order);
        return order.getPrimaryKey();
    }

    public synchronized Order findById(String id) {
        for (Order order : orders.values())
            if (order.getId().equals(id))
                return order;
        return null;
    }

    /** Null once the order is deleted. */
    public synchronized Order getOrderByPK(long primaryKey) {
        return orders.get(primaryKey);
    }

    public synchronized List<Order> getOrders() {
        return new ArrayList<Order>(orders.values());
    }
}
