/*
 * Stand-in for the score service SDK's user: the player's account as the server last described it.
 */
package com.scoreloop.client.android.core.model;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class User
{
    public static final String JSON_ROOT_KEY = "user";

    private String identifier;
    private String deviceId;
    private Money  balance;
    boolean        authenticated;

    User()
    {
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public Money getBalance()
    {
        return balance;
    }

    public void markAuthenticated()
    {
        authenticated = true;
    }

    public void updateFromJson(JSONObject json) throws JSONException
    {
        identifier = json.getString("id");
        deviceId = json.optString("device_id", deviceId);
        JSONObject money = json.getJSONObject("balance");
        balance = new Money(money.getString("currency"), new BigDecimal(money.getString("amount")));
    }
}
