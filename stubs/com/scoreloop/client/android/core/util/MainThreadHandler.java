/*
 * Stand-in for the score service SDK's handler for the app's main thread: what it posts runs there.
 */
package com.scoreloop.client.android.core.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler extends Handler
{
    public MainThreadHandler()
    {
        super(Looper.getMainLooper());
    }
}
