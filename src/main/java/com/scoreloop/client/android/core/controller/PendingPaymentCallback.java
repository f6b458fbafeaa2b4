/*
 * Receives the result of a payment provider lookup and makes sure the PendingPaymentProcessor has
 * a module for that provider before processing continues. The provider names its module by class
 * name, and an existing module matches only on its exact runtime class name.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.PaymentProvider;
import com.scoreloop.client.android.core.model.Session;

final class PendingPaymentCallback implements Continuation
{
    private Session               session;
    private PendingPaymentProcessor processor;

    PendingPaymentCallback(PendingPaymentProcessor processor, Session session)
    {
        this.processor = processor;
        this.session = session;
    }

    public final void withValue(Object value, Exception exception)
    {
        // A failed provider lookup comes with a null value: its exception is passed on.
        if (exception != null)
        {
            // The wrapped exception is thrown to whoever invoked withValue.
            throw new IllegalStateException("Payment provider lookup failed", exception);
        }
        PaymentProvider provider = (PaymentProvider)value;
        String providerClassName = provider.getModuleClassName();
        // A provider with no module class name is left alone, and processNext is not called.
        if (providerClassName != null)
        {
            boolean found = false;
            for (PendingPaymentProcessor.Module module : processor.modules)
            {
                if (module.getClass().getName().equals(providerClassName))
                {
                    found = true;
                    break;
                }
            }

            // Only a provider without a matching module is processed
            if (!found)
            {
                processor.addModule(providerClassName, session);
                // processNext runs after addModule, so the new module is already in place.
                processor.processNext();
            }
        }
    }
}
