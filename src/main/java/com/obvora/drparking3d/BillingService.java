package com.obvora.drparking3d;

import android.content.Context;
import com.android.vending.billing.IMarketBillingService;
import com.android.vending.billing.MarketBillingService;

/**
 * Connects the game to the market's billing service, sends it billing requests and passes the
 * purchase states it reports to ResponseObserver.
 */
class BillingService implements IMarketBillingService.Listener {
    static IMarketBillingService marketService;
    Context context;

    /** Binds the market for the given context (its package name goes into every request). */
    void setContext(Context context) {
        this.context = context;
        marketService = MarketBillingService.instance.bind(this);
    }

    void unbind() {
        MarketBillingService.instance.unbind(this);
        marketService = null;
    }

    void checkBillingSupported() {
        new CheckBillingSupportedRequest(this).run();
    }

    void requestPurchase(String itemId, String developerPayload) {
        new PurchaseRequest(this, itemId, developerPayload).run();
    }

    @Override
    public void purchaseStateChanged(int purchaseState, String itemId, long purchaseTime, String developerPayload) {
        // The market sells one of an item per order.
        ResponseObserver.purchaseResponse(PurchaseState.valueOf(purchaseState), itemId, 1, purchaseTime, developerPayload);
    }
}
