package com.obvora.drparking3d;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/**
 * A request to the market's billing service. Each kind sends itself in sendRequest and
 * hands the market's answer to ResponseObserver.
 */
abstract class BillingRequest {
    final BillingService service;

    /** startId: the start that issued the request (-1: none); nothing here depends on it. */
    BillingRequest(BillingService service, int startId) {
        this.service = service;
    }

    /** Sends the request; returns the market's request id, or Consts.INVALID_REQUEST_ID. */
    protected abstract long sendRequest() throws RemoteException;

    /** A request Bundle for the named billing method, from this game's package. */
    protected Bundle makeRequestBundle(String method) {
        Bundle request = new Bundle();
        request.putString("BILLING_REQUEST", method);
        request.putInt("API_VERSION", 1);
        request.putString("PACKAGE_NAME", service.context.getPackageName());
        return request;
    }

    /** Sends the request; the answer has reached ResponseObserver when this returns. */
    void run() {
        try {
            sendRequest();
        } catch (RemoteException e) {
            Log.w("BillingRequest", "The market failed the request", e);
        }
    }
}
