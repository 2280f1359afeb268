// Stand-in for the host program's order service (the host is not part of this plug-in).
package com.selsavio.orders;

import com.selsavio.cordage.orders.Order;
import com.selsavio.cordage.util.dbtypes.DBString;

public class OrderService {
    public static DBString getEffectiveShipViaProvider(Order order) {
        return order.getShipVia();
    }

    /** "" when the order has none. */
    public static String getTrackingNumbers(Order order) {
        return order.getTrackingNumbers();
    }
}
