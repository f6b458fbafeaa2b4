/*
 * Stand-in for the score service SDK's social providers: which social networks each user is connected to.
 */
package com.scoreloop.client.android.core.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocialProvider
{
    /** The provider names each user's object listed last, by user identifier. */
    private static final Map<String, JSONArray> connections = new HashMap<String, JSONArray>();

    public static void updateProvidersFromJson(User user, JSONObject json)
    {
        connections.put(user.getIdentifier(), json.optJSONArray("social_providers"));
    }
}
