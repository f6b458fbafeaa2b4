/*
 * Stand-in for the score service SDK's server request: a call (path and JSON arguments) for a game, with its state and,
 * once completed, the server's response.
 */
package com.scoreloop.client.android.core.server;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Request
{
    public enum State
    {
        PENDING, COMPLETED, FAILED, CANCELLED
    }

    final String                            game;
    final String                            path;
    private final RequestCompletionCallback callback;
    private State                           state = State.PENDING;
    private Response                        response;
    private Exception                       exception;

    protected Request(RequestCompletionCallback callback, String game, String path)
    {
        this.callback = callback;
        this.game = game;
        this.path = path;
    }

    /** Read when the server takes the request up, so they tell the state of that moment. */
    protected abstract JSONObject getArguments() throws JSONException;

    public State getState()
    {
        return state;
    }

    public Response getResponse()
    {
        return response;
    }

    public Exception getException()
    {
        return exception;
    }

    public void cancel()
    {
        state = State.CANCELLED;
    }

    public boolean isFinished()
    {
        return state != State.PENDING;
    }

    /** A pending request takes the server's response, or the exception it failed with; the callback hears of it either way. */
    void complete(Response response, Exception exception)
    {
        if (state == State.PENDING)
        {
            this.response = response;
            this.exception = exception;
            state = exception == null ? State.COMPLETED : State.FAILED;
        }
        callback.onRequestCompleted(this);
    }
}
