/*
 * Stand-in for the score service SDK's observer of the device registration: passes its outcome on to the
 * SessionAuthController it serves.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Session;

final class DeviceControllerObserver implements RequestControllerObserver
{
    private final SessionAuthController controller;

    DeviceControllerObserver(SessionAuthController controller)
    {
        this.controller = controller;
    }

    /** Without a registered device the session fails; cancelled device requests are part of the registration. */
    public void requestControllerDidFail(RequestController requestController, Exception exception)
    {
        if (!(exception instanceof RequestCancelledException))
        {
            controller.cancelRequests();
            controller.getSession().setState(Session.State.FAILED);
            controller.notifyFailure(exception);
        }
    }

    /** The device is registered: the user takes its id. */
    public void requestControllerDidReceiveResponse(RequestController requestController)
    {
        Session session = controller.getSession();
        session.getUser().setDeviceId(session.getDevice().getIdentifier());
    }
}
