/*
 * Stand-in for the score service SDK's request completion callback: told when the server is done with a request.
 */
package com.scoreloop.client.android.core.server;

public interface RequestCompletionCallback
{
    void onRequestCompleted(Request request);
}
