// Stand-in for the host program's store update task (the host is not part of this plug-in).
package com.selsavio.importing;

import com.selsavio.cordage.orders.Order;
import com.selsavio.data.OrderBuffer;
import com.selsavio.registration.accounts.StoreAccount;

import org.joda.time.DateTime;

public abstract class UpdateStoreOrdersTask<A extends StoreAccount> extends UpdateOrdersTask {
    protected final A account;
    protected int updateOrdersCount;

    public UpdateStoreOrdersTask(Input input, A account) {
        super(input);
        this.account = account;
    }

    public abstract String getLastUpdateOrderCustomField();

    public abstract void sendUpdateRequests(long[] orderIds) throws Exception;

    /** Sends the input's orders; answers how many were updated. */
    @Override
    public Object call() throws Exception {
        sendUpdateRequests(input.getOrderIds());
        return updateOrdersCount;
    }

    protected void updateOrdersLastUpdateTimestamp(long[] orderIds) {
        for (long id : orderIds) {
            Order order = OrderBuffer.getInstance().getOrderByPK(id);
            if (order != null)
                order.setCustom(getLastUpdateOrderCustomField(), DateTime.now().toString());
        }
    }
}
