/* Stand-in for the score service SDK's payment provider: names the class of the payment module that handles it. */
package com.scoreloop.client.android.core.model;

public class PaymentProvider {

	private final String	moduleClassName;

	/** moduleClassName may be null: then no module handles this provider. */
	public PaymentProvider(final String moduleClassName) {
		this.moduleClassName = moduleClassName;
	}

	public String getModuleClassName() {
		return moduleClassName;
	}
}
