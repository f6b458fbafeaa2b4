/*
 * Runs the payment load in two steps: the controller prepares first, then its payment loader
 * loads.
 */
package com.scoreloop.client.android.core.paymentprovider;

final class PaymentLoadTask implements Runnable {
	private StandardPaymentProviderController	controller;

	PaymentLoadTask(StandardPaymentProviderController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.prepareLoadPayment();
		controller.paymentLoader.loadPayment();
	}
}
