/*
 * Stand-in for the score service SDK's server response: an HTTP-like status and a JSON body.
 */
package com.scoreloop.client.android.core.server;

import org.json.JSONObject;

public class Response
{
    private final int        status;
    private final JSONObject json;

    public Response(int status, JSONObject json)
    {
        this.status = status;
        this.json = json;
    }

    public int getStatus()
    {
        return status;
    }

    public JSONObject getJson()
    {
        return json;
    }
}
