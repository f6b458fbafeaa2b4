/*
 * Stand-in for the score service's server, in process: answers each request from its own state (devices, their users
 * with a balance, the submitted scores), one request at a time in the order they came, later on the main thread as a
 * network client would. Its state lives in memory only.
 */
package com.scoreloop.client.android.core.server;

import com.scoreloop.client.android.core.model.Device;
import com.scoreloop.client.android.core.model.User;
import com.scoreloop.client.android.core.util.MainThreadHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Server
{
    private final MainThreadHandler       handler = new MainThreadHandler();
    private final Map<String, JSONObject> devices = new HashMap<String, JSONObject>();
    /** One user per device, by device id. */
    private final Map<String, JSONObject> users   = new HashMap<String, JSONObject>();
    private final List<JSONObject>        scores  = new ArrayList<JSONObject>();

    /** A cancelled request is not answered; its callback still hears of it. */
    public static void cancelRequest(Request request)
    {
        request.cancel();
    }

    public void addRequest(final Request request)
    {
        handler.post(new Runnable()
        {
            public void run()
            {
                Response response = null;
                Exception exception = null;
                if (!request.isFinished())
                {
                    try
                    {
                        response = answer(request);
                    }
                    catch (JSONException e)
                    {
                        exception = e;
                    }
                }
                request.complete(response, exception);
            }
        });
    }

    private Response answer(Request request) throws JSONException
    {
        JSONObject arguments = request.getArguments();
        JSONObject body = new JSONObject();
        String deviceId = arguments.optString("device_id");
        JSONObject device = devices.get(deviceId);
        if (request.path.equals("CREATE"))
        {
            device = new JSONObject().put("id", UUID.randomUUID().toString()).put("model", arguments.optString("model")).put("state", "created");
            devices.put(device.getString("id"), device);
            return new Response(201, body.put(Device.JSON_ROOT_KEY, device));
        }
        if (request.path.equals("SCORE"))
        {
            JSONObject score = arguments.getJSONObject("score").put("game", request.game);
            scores.add(score);
            return new Response(201, body.put("score", score));
        }
        if (request.path.equals("RANKING"))
        {
            // 1 + the number of better results of the same game and mode
            JSONObject score = arguments.getJSONObject("score");
            int rank = 1;
            for (JSONObject other : scores)
            {
                if (other.getString("game").equals(request.game) && other.getInt("mode") == score.getInt("mode") && other.getDouble("result") > score.getDouble("result"))
                {
                    rank++;
                }
            }
            return new Response(200, body.put("ranking", new JSONObject().put("rank", rank)));
        }
        // VERIFY, UPDATE and SESSION need a known device.
        if (device == null)
        {
            return new Response(404, body);
        }
        if (request.path.equals("VERIFY"))
        {
            return new Response(200, body.put(Device.JSON_ROOT_KEY, device));
        }
        if (request.path.equals("UPDATE"))
        {
            device.put("model", arguments.optString("model")).put("state", "updated");
            return new Response(200, body.put(Device.JSON_ROOT_KEY, device));
        }
        if (request.path.equals("SESSION"))
        {
            JSONObject user = users.get(deviceId);
            if (user == null)
            {
                JSONObject balance = new JSONObject().put("currency", "SLC").put("amount", "0");
                user = new JSONObject().put("id", UUID.randomUUID().toString()).put("device_id", deviceId).put("balance", balance).put("social_providers", new JSONArray());
                users.put(deviceId, user);
            }
            return new Response(200, body.put(User.JSON_ROOT_KEY, user));
        }
        return new Response(404, body);
    }
}
