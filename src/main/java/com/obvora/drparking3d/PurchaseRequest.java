package com.obvora.drparking3d;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Asks the market to buy an item. The market only answers the request here; the purchase itself
 * arrives later as a purchase state (BillingService.purchaseStateChanged).
 */
class PurchaseRequest extends BillingRequest {
    final String itemId;
    final String developerPayload;

    PurchaseRequest(BillingService service, String itemId, String developerPayload) {
        super(service, -1);
        this.itemId = itemId;
        this.developerPayload = developerPayload;
    }

    @Override
    protected long sendRequest() throws RemoteException {
        Bundle request = makeRequestBundle("REQUEST_PURCHASE");
        request.putString("ITEM_ID", itemId);
        request.putString("DEVELOPER_PAYLOAD", developerPayload);
        Bundle response = BillingService.marketService.sendBillingRequest(request);
        ResponseObserver.requestPurchaseResponse(this, ResponseCode.valueOf(response.getInt("RESPONSE_CODE")));
        return response.getLong("REQUEST_ID", Consts.INVALID_REQUEST_ID);
    }
}
