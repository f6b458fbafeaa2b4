/*
 * Asks the billing service whether billing is supported, optionally for one item type, and passes
 * the yes or no answer straight to ResponseObserver inside sendRequest.
 */
package com.obvora.drparking3d;

import android.os.Bundle;
import android.os.RemoteException;

class CheckBillingSupportedRequest extends BillingRequest {
    final BillingService service;
    public String itemType = null;

    @Deprecated
    public CheckBillingSupportedRequest(BillingService service) {
        super(service, -1);
        this.service = service;
    }
    
    @Override
    protected long sendRequest() throws RemoteException {
    	Bundle request = makeRequestBundle("CHECK_BILLING_SUPPORTED");
        if (this.itemType != null) {
            request.putString("ITEM_TYPE", this.itemType);
        }
        Bundle response = BillingService.marketService.sendBillingRequest(request);
        // Supported means the response code equals the ordinal of RESULT_OK; any other code
        // reports false.
        ResponseObserver.checkBillingSupportedResponse(response.getInt("RESPONSE_CODE") == ResponseCode.RESULT_OK.ordinal(), this.itemType);
        return Consts.INVALID_REQUEST_ID;
    }
    
	
}
