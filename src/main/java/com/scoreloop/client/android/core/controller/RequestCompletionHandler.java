/*
 * Routes the end of a Request to its RequestController: it first marks the request finished, then
 * turns the request's final state into either notifySuccess or notifyFailure.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.server.Request;
import com.scoreloop.client.android.core.server.RequestCompletionCallback;

final class RequestCompletionHandler implements RequestCompletionCallback
{
    private RequestController controller;

    RequestCompletionHandler(RequestController controller)
    {
        this.controller = controller;
    }

    public final void onRequestCompleted(Request request)
    {
        controller.markRequestFinished();

        switch (request.getState())
        {
            case COMPLETED:
                try
                {
                    // Exceptions from handleResponse, including checked ones that subclasses throw
                    // undeclared, land in the catch below; so does any exception thrown by
                    // notifySuccess.
                    boolean handled = controller.handleResponse(request, request.getResponse());
                    // A false result means not accepted: neither notifySuccess nor the failure path
                    // runs.
                    if (handled)
                    {
                        controller.notifySuccess();
                    }
                }
                catch (Exception exception)
                {
                    controller.notifyFailure(exception);
                }
                break;
            case CANCELLED:
                // Cancellations are reported as RequestCancelledException, which
                // ControllerEventObserver skips.
                controller.notifyFailure(new RequestCancelledException());
                break;
            case FAILED:
                controller.notifyFailure(request.getException());
                break;
            default:

                // Any state other than the three above is reported as a failure.
                controller.notifyFailure(new IllegalStateException("onRequestCompleted called for not completed request"));
                break;
        }
    }
}
