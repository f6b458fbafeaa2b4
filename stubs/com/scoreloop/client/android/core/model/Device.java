/*
 * Stand-in for the score service SDK's device: its identifier (null while the server does not know the device) is kept
 * in the app's SharedPreferences, so the device is known again at the next start.
 */
package com.scoreloop.client.android.core.model;

import android.content.Context;
import android.content.SharedPreferences;

public class Device
{
    public static final String JSON_ROOT_KEY = "device";

    private final SharedPreferences preferences;

    Device(Context context)
    {
        preferences = context.getSharedPreferences("scoreloop_device", Context.MODE_PRIVATE);
    }

    public String getIdentifier()
    {
        return preferences.getString("id", null);
    }

    public boolean hasStoredIdentifier()
    {
        return getIdentifier() != null;
    }

    /** Stores the identifier; null forgets it. */
    public void updateIdentifier(String identifier)
    {
        preferences.edit().putString("id", identifier).apply();
    }
}
