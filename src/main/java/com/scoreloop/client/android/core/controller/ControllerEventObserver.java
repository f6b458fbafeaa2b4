package com.scoreloop.client.android.core.controller;

final class ControllerEventObserver implements RequestControllerObserver
{
    private RequestController controller;

    ControllerEventObserver(RequestController controller)
    {
        this.controller = controller;
    }

    public final void requestControllerDidFail(RequestController requestController, Exception exception)
    {
        // Failures while this controller's auth request is still pending, and cancellations, are
        // ignored: failureHandler is not called and notifyAuthenticationEnded does not run.
        boolean isAuthFailure = requestController instanceof SessionAuthController && ((SessionAuthController)requestController).isAuthPending();
        boolean cancelled = exception instanceof RequestCancelledException;
        if (!(isAuthFailure || cancelled))
        {
            // failureHandler is optional.
            if (controller.failureHandler != null)
                controller.failureHandler.onFailure(exception);

            controller.notifyAuthenticationEnded();
        }
    }

    public final void requestControllerDidReceiveResponse(RequestController requestController)
    {
        controller.notifyAuthenticationEnded();
    }
}
