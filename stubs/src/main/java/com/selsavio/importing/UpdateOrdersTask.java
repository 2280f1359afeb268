// Stand-in for the host program's order update task (the host is not part of this plug-in).
package com.selsavio.importing;

import com.selsavio.cordage.base.Task;

public abstract class UpdateOrdersTask extends Task {
    protected final Input input;

    public UpdateOrdersTask(Input input) {
        this.input = input;
    }

    /** The primary keys of the orders to send. */
    public static class Input {
        private final long[] orderIds;

        public Input(long... orderIds) {
            this.orderIds = orderIds;
        }

        public long[] getOrderIds() {
            return orderIds;
        }
    }
}
