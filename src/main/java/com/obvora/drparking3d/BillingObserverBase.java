package com.obvora.drparking3d;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the billing events for an activity; ResponseObserver calls each method on handler.
 */
abstract class BillingObserverBase {
    final Handler handler;

    /** activity: the activity the events are for (its subclass keeps it). */
    BillingObserverBase(Activity activity, Handler handler) {
        this.handler = handler;
    }

    public abstract void onBillingSupported(boolean supported, String type);

    public abstract void onPurchaseStateChanged(PurchaseState purchaseState, String itemId, int quantity,
            long purchaseTime, String developerPayload);

    public abstract void onPurchaseRequestResponse(PurchaseRequest request, ResponseCode responseCode);

    public abstract void onRestoreResponse(RestoreRequest request, ResponseCode responseCode);
}
