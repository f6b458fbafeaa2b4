/*
 * Carries a failure from RequestResultCallback onto the main thread and reads the controller and
 * request through the parent, so the request is dropped from that same controller.
 */
package com.scoreloop.client.android.core.controller;

final class RequestFailureRunnable implements Runnable
{
    final private Exception         exception;
    private RequestResultCallback parent;

    RequestFailureRunnable(RequestResultCallback parent, Exception exception)
    {
        this.parent = parent;
        this.exception = exception;
    }

    /**
     * dropRequest runs for the request before notifyFailure receives the stored exception.
     */
    public final void run()
    {
        parent.controller.dropRequest(parent.request);
        parent.controller.notifyFailure(exception);
    }
}
