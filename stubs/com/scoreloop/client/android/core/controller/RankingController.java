/*
 * Stand-in for the score service SDK's ranking controller: asks the server for a score's rank.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Ranking;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.server.Request;
import com.scoreloop.client.android.core.server.Response;

final class RankingController extends RequestController
{
    private Ranking ranking;

    RankingController(Session session, RequestControllerObserver observer)
    {
        super(session, observer);
    }

    Ranking getRanking()
    {
        return ranking;
    }

    boolean needsSession()
    {
        return true;
    }

    void loadRanking(Score score)
    {
        addRequest(ScoresController.scoreRequest(this, "RANKING", score));
    }

    boolean handleResponse(Request request, Response response) throws Exception
    {
        if (response.getStatus() != 200)
        {
            throw new Exception("Ranking request failed with status: " + response.getStatus());
        }
        ranking = new Ranking(response.getJson().getJSONObject("ranking").getInt("rank"));
        return true;
    }
}
