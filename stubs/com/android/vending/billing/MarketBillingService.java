/*
 * Stand-in for the Android Market app's billing service (the store). It answers from its own state: billing is supported
 * while billingSupported is set; a purchase request is only recorded and answered RESULT_OK with a request id (no checkout,
 * nothing is bought). Only a test's own reportPurchase / reportRefund call reports a purchase state to the bound app.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.util.Log;
import java.util.HashMap;

public class MarketBillingService implements IMarketBillingService {
    /** The market on this device. */
    public static final MarketBillingService instance = new MarketBillingService();

    public boolean billingSupported = true;
    /** Item id -> developer payload of its last purchase request. */
    private final HashMap<String, String> payloads = new HashMap<String, String>();
    private long lastRequestId;
    private Listener app;

    /** Connects the app that gets the purchase-state reports; returns the service to send requests to. */
    public IMarketBillingService bind(Listener app) {
        this.app = app;
        return this;
    }

    public void unbind(Listener app) {
        if (this.app == app) {
            this.app = null;
        }
    }

    @Override
    public Bundle sendBillingRequest(Bundle request) {
        Bundle response = new Bundle();
        String method = request.getString("BILLING_REQUEST");
        String itemId = request.getString("ITEM_ID");
        int code = 5; // RESULT_DEVELOPER_ERROR: no package, unknown method or no item
        if (request.getString("PACKAGE_NAME") != null) {
            if (!billingSupported) {
                code = 3; // RESULT_BILLING_UNAVAILABLE
            } else if ("CHECK_BILLING_SUPPORTED".equals(method)) {
                code = 0; // RESULT_OK
            } else if ("REQUEST_PURCHASE".equals(method) && itemId != null) {
                payloads.put(itemId, request.getString("DEVELOPER_PAYLOAD"));
                Log.i("Market", "purchase request for " + itemId + ": not bought");
                response.putLong("REQUEST_ID", ++lastRequestId);
                code = 0;
            }
        }
        response.putInt("RESPONSE_CODE", code);
        return response;
    }

    /** Reports that the item was bought; false if no app is bound to hear it. */
    public boolean reportPurchase(String itemId) {
        return report(0, itemId);
    }

    /** Reports that the item's purchase was refunded; false if no app is bound to hear it. */
    public boolean reportRefund(String itemId) {
        return report(2, itemId);
    }

    private boolean report(int purchaseState, String itemId) {
        if (app == null) {
            return false;
        }
        app.purchaseStateChanged(purchaseState, itemId, System.currentTimeMillis(), payloads.get(itemId));
        return true;
    }
}
