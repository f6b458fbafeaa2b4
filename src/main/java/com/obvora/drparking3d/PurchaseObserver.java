/*
 * Reacts to billing state changes for two product ids. On a purchase it thanks the player, writes
 * a fixed value into a GameSettings field and saves. For the ad-removal item it also tears down
 * whichever of the activity's three ad views still exist. On a refund it sets the same field back
 * to 0 and saves. The other billing callbacks do nothing.
 */
package com.obvora.drparking3d;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

class PurchaseObserver extends BillingObserverBase {
	final DrParking3dActivity parent;
	
    public PurchaseObserver(DrParking3dActivity activity, Handler handler) {
        super(activity, handler);
        parent = activity;
    }

	@Override
	public void onBillingSupported(boolean supported, String type) {
		
	}

	@Override
	public void onPurchaseStateChanged(PurchaseState purchaseState,
			String itemId, int quantity, long purchaseTime,
			String developerPayload) {
		// Ids are compared case-insensitively; other states and unknown ids change nothing.
		if (purchaseState == PurchaseState.PURCHASED) {
			if (itemId.equalsIgnoreCase("drp3d_unlock_maps")) {
				Toast.makeText(parent, "Thank you for buying maps", Toast.LENGTH_SHORT).show();
				GameSettings.selectedCarIndex = 0x1792;
				GameSettings.saveSettings(parent);
			} else if (itemId.equalsIgnoreCase("drp3d_remove_ads")) {
				Toast.makeText(parent, "Thank you!", Toast.LENGTH_SHORT).show();
				GameSettings.gameCount = 0x0F10;
				GameSettings.saveSettings(parent);
				// Each ad view is nulled after teardown, so a repeated purchase notification skips
				// views already removed.
				if (parent.googleAdView != null) {
	    			parent.googleAdView.destroy();
	    			parent.googleAdView = null;
				}
				if (parent.mobileAdView != null) {
	    			parent.mobileAdView.setVisibility(View.GONE);
	    			parent.mobileAdView.b();
	    			parent.mobileAdView.c();
	    			parent.mobileAdView = null;
				}
				if (parent.adamView != null) {
	    			parent.adamView.setVisibility(View.GONE);
	    			parent.adamView.g();
	    			parent.adamView.c();
	    			parent.adamView = null;
				}
			}
		} else if (purchaseState == PurchaseState.REFUNDED) {
			// A refund only resets the saved setting; ad views removed earlier are not recreated.
			if ("drp3d_unlock_maps".equalsIgnoreCase(itemId)) {
				GameSettings.selectedCarIndex = 0;
				GameSettings.saveSettings(parent);
			} else if ("drp3d_remove_ads".equalsIgnoreCase(itemId)) {
				GameSettings.gameCount = 0;
				GameSettings.saveSettings(parent);
			}
		}
	}

	@Override
	public void onPurchaseRequestResponse(PurchaseRequest req, ResponseCode resultCode) {
	}

	@Override
	public void onRestoreResponse(RestoreRequest req, ResponseCode resultCode) {
		
	}
}
