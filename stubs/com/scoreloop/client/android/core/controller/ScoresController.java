/*
 * Stand-in for the score service SDK's scores controller: keeps a submitted score in scores.db, sends it to the server
 * and has it ranked there by its RankingController (watched by ScoreRankingObserver).
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.server.Request;
import com.scoreloop.client.android.core.server.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class ScoresController extends RequestController
{
    /** The score being submitted. */
    Score                           score;
    private final LocalScoreStore   store;
    private final RankingController rankingController;

    ScoresController(Session session, RequestControllerObserver observer, LocalScoreStore store)
    {
        super(session, observer);
        this.store = store;
        rankingController = new RankingController(session, new ScoreRankingObserver(this));
    }

    /** A request of the controller that carries the score. */
    static Request scoreRequest(RequestController controller, String path, final Score score)
    {
        return new Request(controller.getRequestCompletionCallback(), controller.getGame(), path)
        {
            protected JSONObject getArguments() throws JSONException
            {
                return new JSONObject().put("score", score.toJson());
            }
        };
    }

    boolean needsSession()
    {
        return true;
    }

    void submitScore(Score score)
    {
        this.score = score;
        store.saveScore(score);
        addRequest(scoreRequest(this, "SCORE", score));
    }

    /** The outcome is reported once the rank has come (onRankReceived). */
    boolean handleResponse(Request request, Response response) throws Exception
    {
        if (response.getStatus() != 201)
        {
            throw new Exception("Score submission failed with status: " + response.getStatus());
        }
        rankingController.loadRanking(score);
        return false;
    }

    /** The submitted score is ranked: it is kept with its rank, and the observer hears of it. */
    void onRankReceived(Integer rank)
    {
        store.saveScore(score);
        notifySuccess();
    }
}
