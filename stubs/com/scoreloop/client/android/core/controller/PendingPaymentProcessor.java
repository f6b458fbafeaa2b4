/*
 * Stand-in for the score service SDK's pending-payment processor: hands the pending payment providers, one at a time,
 * to a PendingPaymentCallback, which has the module of a provider created here unless one of its class is registered.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.PaymentProvider;
import com.scoreloop.client.android.core.model.Session;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class PendingPaymentProcessor
{
    /** A payment module; public with a public no-arg constructor, created by its class name. */
    public interface Module
    {
    }

    final List<Module> modules = new ArrayList<Module>();
    private final Queue<PaymentProvider> pending = new ArrayDeque<PaymentProvider>();
    private final Session session;

    public PendingPaymentProcessor(Session session)
    {
        this.session = session;
    }

    /** Queues the providers and processes the next pending one. */
    public void process(List<PaymentProvider> providers)
    {
        pending.addAll(providers);
        processNext();
    }

    void processNext()
    {
        PaymentProvider provider = pending.poll();
        if (provider != null)
        {
            new PendingPaymentCallback(this, session).withValue(provider, null);
        }
    }

    /** Creates the module of that class and registers it. */
    void addModule(String className, Session session)
    {
        try
        {
            modules.add((Module)Class.forName(className).getDeclaredConstructor().newInstance());
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("No payment module " + className, e);
        }
    }
}
