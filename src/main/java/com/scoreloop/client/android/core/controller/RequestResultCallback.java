/*
 * Waits on an asynchronous yes or no for one request of one controller; when the answer is no,
 * RequestFailureRunnable reads both fields back.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.server.Request;
import com.scoreloop.client.android.core.util.MainThreadHandler;

/**
 * Turns the Boolean outcome into either sendRequest or a failure posted to the main thread.
 */
final class RequestResultCallback implements Continuation
{
    final RequestController controller;
    final Request           request;

    RequestResultCallback(RequestController controller, Request request)
    {
        this.controller = controller;
        this.request = request;
    }

    public final void withValue(Object value, Exception exception)
    {
        Boolean boolResult = (Boolean)value;
        // A null value counts as no, so the failure path runs and passes on the exception it was
        // given, which may be null.
        boolean result = boolResult != null && boolResult.booleanValue();
        if (result)
        {
            controller.sendRequest(request);
        }
        else
        {
            new MainThreadHandler().post(new RequestFailureRunnable(this, exception));
        }
    }
}
