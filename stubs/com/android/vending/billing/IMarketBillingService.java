/*
 * Stand-in for the Android Market's billing service interface (IMarketBillingService, the AIDL interface the market app
 * binds to an app). Listener stands in for the market's purchase-state broadcast to the app.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.RemoteException;

public interface IMarketBillingService {
    /** Runs the request named by its BILLING_REQUEST; the answer holds RESPONSE_CODE (and REQUEST_ID for a purchase). */
    Bundle sendBillingRequest(Bundle request) throws RemoteException;

    /** The app's side of the market's purchase-state reports. */
    interface Listener {
        /** purchaseState: 0 purchased, 1 canceled, 2 refunded. */
        void purchaseStateChanged(int purchaseState, String itemId, long purchaseTime, String developerPayload);
    }
}
