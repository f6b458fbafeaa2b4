/*
 * Stand-in for the score service SDK's session request: asks the server for the user of this device.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Device;
import com.scoreloop.client.android.core.server.Request;
import com.scoreloop.client.android.core.server.RequestCompletionCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class SessionRequest extends Request
{
    private final Device device;

    SessionRequest(RequestCompletionCallback callback, String game, Device device)
    {
        super(callback, game, "SESSION");
        this.device = device;
    }

    protected JSONObject getArguments() throws JSONException
    {
        return new JSONObject().put("device_id", device.getIdentifier());
    }
}
