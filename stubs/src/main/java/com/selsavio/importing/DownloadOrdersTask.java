// Stand-in for the host program's order download task (the host is not part of this plug-in).
package com.selsavio.importing;

import com.selsavio.cordage.base.Task;
import com.selsavio.cordage.orders.Order;

import java.util.List;

import org.joda.time.DateTime;

public abstract class DownloadOrdersTask extends Task {
    /** Start of the chosen import range; null for an automatic import. */
    protected DateTime since;

    public void setSince(DateTime since) {
        this.since = since;
    }

    public abstract List<Order> getOrders();
}
