/*
 * Stand-in for the score service SDK's entry points that the game's activity calls: starts the session with an
 * in-process server, submits scores, tells whether the session is ready and opens the leaderboard screen. The service is
 * the controller that ControllerEventObserver tells when the session authentication has ended.
 */
package com.scoreloop.client.android.core.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.server.Request;
import com.scoreloop.client.android.core.server.Response;
import com.scoreloop.client.android.core.server.Server;

import java.util.ArrayList;
import java.util.List;

public final class ScoreService extends RequestController
{
    static ScoreService service;

    /** Logs how each submission ended. */
    private static final RequestControllerObserver submissions = new RequestControllerObserver()
    {
        public void requestControllerDidReceiveResponse(RequestController controller)
        {
            Log.i("ScoreService", "score ranked " + ((ScoresController)controller).score.getRank());
        }

        public void requestControllerDidFail(RequestController controller, Exception exception)
        {
            Log.w("ScoreService", "score not submitted", exception);
        }
    };

    final LocalScoreStore            store;
    /** Told of the session's outcome once the authentication has ended. */
    private final List<Continuation> waiting = new ArrayList<Continuation>();
    private Exception                failure;

    private ScoreService(Context context)
    {
        super(new Session(context, new Server()), null);
        store = new LocalScoreStore(context);
        failureHandler = exception -> failure = exception;
    }

    /** Creates the server stand-in and the session, and starts authenticating the session. */
    public static void init(Context context)
    {
        service = new ScoreService(context.getApplicationContext());
        new SessionAuthController(service.getSession(), new ControllerEventObserver(service)).authenticate();
    }

    /** Keeps the score in scores.db and has the server rank it (once the session is ready). */
    public static void submitScore(int score, int mode)
    {
        new ScoresController(service.getSession(), submissions, service.store).submitScore(new Score(score, mode));
    }

    /** Boolean.TRUE once the session is authenticated, FALSE with the exception once it failed. */
    public static void whenSessionReady(Continuation callback)
    {
        Session.State state = service.getSession().getState();
        if (state == Session.State.AUTHENTICATED)
        {
            callback.withValue(Boolean.TRUE, null);
        }
        else if (state == Session.State.FAILED)
        {
            callback.withValue(Boolean.FALSE, service.failure);
        }
        else
        {
            service.waiting.add(callback);
        }
    }

    public static void showLeaderboards(Activity activity)
    {
        activity.startActivity(new Intent(activity, LeaderboardActivity.class));
    }

    /** Run through notifyAuthenticationEnded: everyone waiting hears the session's outcome. */
    void authenticationEnded()
    {
        Log.i("ScoreService", "session " + getSession().getState() + ", device " + getSession().getDevice().getIdentifier());
        List<Continuation> callbacks = new ArrayList<Continuation>(waiting);
        waiting.clear();
        for (Continuation callback : callbacks)
        {
            whenSessionReady(callback);
        }
    }

    /** Sends no requests of its own. */
    boolean handleResponse(Request request, Response response)
    {
        return false;
    }
}
