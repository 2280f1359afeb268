/*
 * Sends shipment tracking for selected orders back to Etsy, one POST per order with a 200 ms pause
 * between them. Each order is looked up by primary key, and only orders that exist and have
 * shipped are submitted. Failures and skipped orders are written to the message console under
 * "Export Warnings" instead of stopping the run, updateOrdersCount counts the submissions that
 * were not reported as errors, and the last-update timestamp is then recorded for every id passed
 * in.
 */
package com.selsavio.plugins.modules.etsy;

import com.etsy.etsyCore.EtsyRequestManager;
import com.etsy.etsyCore.EtsyResult;
import com.etsy.etsyRequests.ReceiptsRequest;
import com.selsavio.cordage.orders.Order;
import com.selsavio.cordage.util.dbtypes.DBString;
import com.selsavio.data.OrderBuffer;
import com.selsavio.importing.UpdateOrdersTask;
import com.selsavio.importing.UpdateStoreOrdersTask;
import com.selsavio.orders.OrderService;
import com.selsavio.ui.messageconsole.MessageConsole;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class EtsyUpdateOrdersTask extends UpdateStoreOrdersTask<EtsyAccount> {
	private final EtsyRequestManager requestManager;
	public static final String ETSY_LAST_UPDATE = "ETSY_LAST_UPDATE";
	private static final int UPDATE_REQUEST_DELAY = 200; // Delay in ms between requests

	public EtsyUpdateOrdersTask(UpdateOrdersTask.Input input, EtsyAccount account) {
		super(input, account);
		EtsyTokenStorage etsyTokenStorage = new EtsyTokenStorage(account);
		// The token storage reads its token from this account, so the request manager signs
		// requests for it.
		requestManager = EtsyAPI.instance.getRequestManager(etsyTokenStorage);
	}

	@NotNull
	@Override
	public String getLastUpdateOrderCustomField() {
		return ETSY_LAST_UPDATE;
	}

	@Override
	public void sendUpdateRequests(long[] orderIds) throws Exception {
		// Progress counters start over for each call; workDone rises by one per order, whether it
		// was sent or skipped.
		totalWork = orderIds.length;
		workDone = 0;
		updateOrdersCount = 0;

		for (long id : orderIds) {
			updateOrderById(id);
			workDone++;
			// Adds 200 ms per order, so 50 orders take at least 10 extra seconds; an interrupt
			// here ends the loop before the timestamps are updated.
			Thread.sleep(UPDATE_REQUEST_DELAY);
		}
		// Receives every id passed in, including orders that were skipped or failed.
		updateOrdersLastUpdateTimestamp(orderIds);
	}

	private boolean updateOrderById(long orderId) {
		OrderBuffer buffer = OrderBuffer.getInstance();
		Order order = buffer.getOrderByPK(orderId);
		if (order != null && order.hasShipped()) {
			DBString shipVia = OrderService.getEffectiveShipViaProvider(order);
			String trackingNumbers = OrderService.getTrackingNumbers(order);
			// When there are no tracking numbers, a fixed placeholder code is sent instead of an
			// empty string.
			if (trackingNumbers.isEmpty())
				trackingNumbers = "0NA";
			// The shop id is read from the order's "shop_id" custom field.
			String shopId = order.getCustom("shop_id");
			SubmitReceiptTrackingRequest trackingRequest = SubmitReceiptTrackingRequest.submitTracking(shopId, order.getId());
			Map<String, String> params = new HashMap<String, String>();
			params.put("carrier_name", shipVia.toString());
			params.put("tracking_code", trackingNumbers);
			params.put("send_bcc", "true");
			trackingRequest.addParams(params);
			EtsyResult etsyResult = requestManager.runRequest(trackingRequest);
			// Counted as a failure only when an error is present and the code is not 200, so an
			// error reported with code 200 still counts as an update.
			if (etsyResult.getError() != null && etsyResult.getCode() != 200) {
				String message = "An error occured while updating order " + order.getId() + " - " + etsyResult.getError();
				MessageConsole.addLineToHeader("Export Warnings", "Etsy Error", message);
			} else
				updateOrdersCount++;
		} else {
			String msg = "An order was skipped because it has been deleted.";
			if (order != null)
				msg = order + " was skipped because it has not been shipped.";
			MessageConsole.addLineToHeader("Export Warnings", "Etsy Error", msg);
			// The return value is not used by sendUpdateRequests; skips show only in the console.
			return false;
		}
		return true;
	}

	static class SubmitReceiptTrackingRequest extends ReceiptsRequest {
		protected SubmitReceiptTrackingRequest(String requestUrl,
											   String requestType) {
			super(requestUrl, requestType);
		}

		public static SubmitReceiptTrackingRequest submitTracking(String shopId, String receiptId) {
			// For example, shop "12" and receipt "34" give "/shops/12/receipts/34/tracking".
			String methodUrl = "/shops/" + shopId + "/receipts/" + receiptId + "/tracking";
			String methodType = "POST";
			return new SubmitReceiptTrackingRequest(methodUrl, methodType);
		}
	}

}
