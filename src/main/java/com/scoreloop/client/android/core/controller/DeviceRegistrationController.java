/*
 * Registers the session's device with the server through up to three DeviceRequest calls of type
 * VERIFY, UPDATE and CREATE, all sharing this controller's completion callback. startVerify queues
 * all three and startUpdate queues UPDATE and CREATE, each first cancelling unfinished requests
 * still held. handleResponse reads each reply, stores the returned id on the device and cancels
 * requests later in the chain that are no longer needed. The request fields are therefore the
 * state shared by the start methods, the response handling and cancelRequests.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Device;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.server.Request;
import com.scoreloop.client.android.core.server.Response;
import com.scoreloop.client.android.core.server.Server;

import org.json.JSONException;
import org.json.JSONObject;

final class DeviceRegistrationController extends RequestController
{
    /**
     * Calls cancel whether or not the request has finished and returns null, so callers clear the
     * field in the same assignment.
     */
    private static Request cancelRequest(Request request)
    {
        if (request != null)
        {
            request.cancel();
        }
        return null;
    }

    private void applyDeviceResponse(JSONObject deviceObject) throws JSONException
    {
        // getString throws JSONException when the object has no id, and that exception leaves
        // handleResponse.
        String identifier = deviceObject.getString("id");
        device.updateIdentifier(identifier);
    }

    private Device  device;
    private Request createRequest;
    private Request verifyRequest;
    private Request updateRequest;

    DeviceRegistrationController(Session session, RequestControllerObserver observer)
    {
        super(session, observer);

        device = session.getDevice();
        // A stored id is copied to the session user at construction, before any request runs.
        if (device.hasStoredIdentifier())
        {
            session.getUser().setDeviceId(device.getIdentifier());
        }
    }

    /**
     * Unlike cancelRequest, this goes through Server.cancelRequest and skips finished requests;
     * the field is cleared either way.
     */
    private static Request cancelIfUnfinished(Request request)
    {
        if (request != null && !request.isFinished())
        {
            Server.cancelRequest(request);
        }
        return null;
    }

    final void startUpdate()
    {
        cancelRequests();

        updateRequest = new DeviceRequest(getRequestCompletionCallback(), getGame(), device, DeviceRequestType.UPDATE);
        addRequest(updateRequest);

        createRequest = new DeviceRequest(getRequestCompletionCallback(), getGame(), device, DeviceRequestType.CREATE);
        addRequest(createRequest);
    }

    final boolean handleResponse(Request request, Response response) throws JSONException
    {
        boolean accepted = true;
        int status = response.getStatus();
        JSONObject deviceJson = response.getJson().optJSONObject(Device.JSON_ROOT_KEY);
        DeviceRequestType action = ((DeviceRequest)request).getType();

        // A reply counts only with status 200 or 201 and a device object, so a 200 without the
        // object is handled as a failure.
        boolean valid = (status == 200 || status == 201) && deviceJson != null;

        switch (action)
        {
            case CREATE:
                if (!valid)
                {
                    // A failed CREATE ends the chain: the thrown exception reaches
                    // RequestCompletionHandler, which reports it through notifyFailure.
                    throw sneakyThrow(new Exception("Create request failed with status: " + status));
                }
                applyDeviceResponse(deviceJson);
                break;
            case VERIFY:
                if (valid)
                {
                    createRequest = cancelRequest(createRequest);
                    applyDeviceResponse(deviceJson);
                }
                else
                {
                    device.updateIdentifier(null);
                    if (status == 404)
                    {
                        // On a 404 the id has already been cleared, UPDATE is dropped and CREATE
                        // stays queued, and returning false keeps this reply from counting as
                        // success.
                        accepted = false;
                        updateRequest = cancelRequest(updateRequest);
                    }
                    else
                    {
                        updateRequest = cancelRequest(updateRequest);
                        createRequest = cancelRequest(createRequest);
                        throw sneakyThrow(new Exception("Verify request failed with status: " + status));
                    }
                }
                break;
            case UPDATE:
                if (valid)
                {
                    createRequest = cancelRequest(createRequest);
                    applyDeviceResponse(deviceJson);
                }
                else if (status == 404)
                {
                    // A 404 leaves CREATE in place and returns false, so notifySuccess is not
                    // called.
                    accepted = false;
                }
                else
                {
                    createRequest = cancelRequest(createRequest);
                    throw sneakyThrow(new Exception("Update request failed with status: " + status));
                }
                break;
            default:
                accepted = false;
                break;
        }

        return accepted;
    }

    protected final void cancelRequests()
    {
        verifyRequest = cancelIfUnfinished(verifyRequest);
        updateRequest = cancelIfUnfinished(updateRequest);
        createRequest = cancelIfUnfinished(createRequest);
        // This class's fields are cleared before the base class cancels its own requests.
        super.cancelRequests();
    }

    final void startVerify()
    {
        cancelRequests();

        verifyRequest = new DeviceRequest(getRequestCompletionCallback(), getGame(), device, DeviceRequestType.VERIFY);
        addRequest(verifyRequest);
        updateRequest = new DeviceRequest(getRequestCompletionCallback(), getGame(), device, DeviceRequestType.UPDATE);
        addRequest(updateRequest);
        createRequest = new DeviceRequest(getRequestCompletionCallback(), getGame(), device, DeviceRequestType.CREATE);
        addRequest(createRequest);
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
    {
        throw (T)throwable;
    }
}
