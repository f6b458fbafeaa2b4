/*
 * Stand-in for the score service SDK's payment-provider controller: loadPayment posts a PaymentLoadTask to the main
 * thread, which prepares a loader for the provider and loads the payment; the observer then gets the provider.
 */
package com.scoreloop.client.android.core.paymentprovider;

import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.PaymentProvider;
import com.scoreloop.client.android.core.util.MainThreadHandler;

public class StandardPaymentProviderController {

	/*package*/PaymentLoader			paymentLoader;
	private final Continuation		observer;
	private PaymentProvider			provider;

	public StandardPaymentProviderController(final Continuation observer) {
		this.observer = observer;
	}

	public void loadPayment(final PaymentProvider provider) {
		this.provider = provider;
		new MainThreadHandler().post(new PaymentLoadTask(this));
	}

	/*package*/void prepareLoadPayment() {
		paymentLoader = new PaymentLoader(provider);
	}

	/*package*/final class PaymentLoader {
		private final PaymentProvider	provider;

		/*package*/PaymentLoader(final PaymentProvider provider) {
			this.provider = provider;
		}

		/*package*/void loadPayment() {
			observer.withValue(provider, null);
		}
	}
}
