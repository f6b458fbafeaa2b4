/*
 * Stand-in for the score service SDK's request controller base: sends its requests to the session's server (one that
 * needs the session waits until the authentication has ended, see RequestResultCallback), hands each answer to
 * handleResponse and reports the outcome to its observer.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.server.Request;
import com.scoreloop.client.android.core.server.RequestCompletionCallback;
import com.scoreloop.client.android.core.server.Response;
import com.scoreloop.client.android.core.server.Server;

import java.util.ArrayList;
import java.util.List;

abstract class RequestController
{
    interface FailureHandler
    {
        void onFailure(Exception exception);
    }

    /** Optional; told of the failures that ControllerEventObserver passes on. */
    FailureHandler failureHandler;

    private final Session                   session;
    private final RequestControllerObserver observer;
    private final RequestCompletionCallback completionCallback = new RequestCompletionHandler(this);
    /** This controller's requests that are not finished yet. */
    private final List<Request>             requests           = new ArrayList<Request>();

    RequestController(Session session, RequestControllerObserver observer)
    {
        this.session = session;
        this.observer = observer;
    }

    /** True reports success to the observer, an exception failure; false reports nothing. */
    abstract boolean handleResponse(Request request, Response response) throws Exception;

    /** Whether this controller's requests wait for an authenticated session. */
    boolean needsSession()
    {
        return false;
    }

    Session getSession()
    {
        return session;
    }

    RequestControllerObserver getObserver()
    {
        return observer;
    }

    RequestCompletionCallback getRequestCompletionCallback()
    {
        return completionCallback;
    }

    /** The game the requests are for: this app. */
    String getGame()
    {
        return session.getContext().getPackageName();
    }

    void addRequest(Request request)
    {
        requests.add(request);
        if (needsSession() && session.getState() != Session.State.AUTHENTICATED)
        {
            ScoreService.whenSessionReady(new RequestResultCallback(this, request));
        }
        else
        {
            session.getServer().addRequest(request);
        }
    }

    void markRequestFinished()
    {
        requests.removeIf(Request::isFinished);
    }

    void cancelRequests()
    {
        for (Request request : requests)
        {
            if (!request.isFinished())
            {
                Server.cancelRequest(request);
            }
        }
        requests.clear();
    }

    void notifyFailure(Exception exception)
    {
        observer.requestControllerDidFail(this, exception);
    }

    /** Reports success to the observer. */
    void notifySuccess()
    {
        observer.requestControllerDidReceiveResponse(this);
    }

    /** Drops a request that waited for a session that failed: it is never sent. */
    void dropRequest(Request request)
    {
        requests.remove(request);
    }

    /** Sends a request that waited for the session. */
    void sendRequest(Request request)
    {
        session.getServer().addRequest(request);
    }

    /** The session authentication that the ScoreService watches (ControllerEventObserver) has ended. */
    void notifyAuthenticationEnded()
    {
        ((ScoreService)this).authenticationEnded();
    }
}
