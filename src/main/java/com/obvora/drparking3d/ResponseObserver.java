/*
 * Fans each billing answer out to every registered observer. Each call is posted to that
 * observer's own Handler, so the observer method runs on the handler's thread, not on the
 * caller's. The set is static and shared by the whole process; an observer that is registered
 * twice is kept only once.
 */
package com.obvora.drparking3d;

import java.util.HashSet;

/**
 * Hands the market's answers to every registered observer, posted on the observer's Handler.
 */
class ResponseObserver {
    private static final HashSet<BillingObserverBase> observers = new HashSet<BillingObserverBase>();

    static void register(BillingObserverBase observer) {
        observers.add(observer);
    }

    static void unregister(BillingObserverBase observer) {
        observers.remove(observer);
    }

    static void checkBillingSupportedResponse(boolean supported, String itemType) {
        for (BillingObserverBase o : observers) {
            // The lambda captures the arguments. Nothing is delivered when no observer is
            // registered.
            o.handler.post(() -> o.onBillingSupported(supported, itemType));
        }
    }

    static void requestPurchaseResponse(PurchaseRequest request, ResponseCode responseCode) {
        for (BillingObserverBase o : observers) {
            o.handler.post(() -> o.onPurchaseRequestResponse(request, responseCode));
        }
    }

    static void purchaseResponse(PurchaseState purchaseState, String itemId, int quantity, long purchaseTime,
            String developerPayload) {
        for (BillingObserverBase o : observers) {
            o.handler.post(() -> o.onPurchaseStateChanged(purchaseState, itemId, quantity, purchaseTime, developerPayload));
        }
    }
}
