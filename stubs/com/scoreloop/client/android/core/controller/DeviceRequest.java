/*
 * Stand-in for the score service SDK's device request: registers (CREATE), checks (VERIFY) or updates (UPDATE) this
 * device at the server.
 */
package com.scoreloop.client.android.core.controller;

import android.os.Build;

import com.scoreloop.client.android.core.model.Device;
import com.scoreloop.client.android.core.server.Request;
import com.scoreloop.client.android.core.server.RequestCompletionCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class DeviceRequest extends Request
{
    private final Device            device;
    private final DeviceRequestType type;

    DeviceRequest(RequestCompletionCallback callback, String game, Device device, DeviceRequestType type)
    {
        super(callback, game, type.name());
        this.device = device;
        this.type = type;
    }

    DeviceRequestType getType()
    {
        return type;
    }

    protected JSONObject getArguments() throws JSONException
    {
        return new JSONObject().put("device_id", device.getIdentifier()).put("model", Build.MODEL);
    }
}
