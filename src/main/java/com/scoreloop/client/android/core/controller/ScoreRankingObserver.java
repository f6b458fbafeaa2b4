package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Ranking;

final class ScoreRankingObserver implements RequestControllerObserver
{
    private ScoresController controller;

    ScoreRankingObserver(ScoresController controller)
    {
        this.controller = controller;
    }

    public final void requestControllerDidFail(RequestController aRequestController, Exception anException)
    {
        // The failure is reported with the ScoresController as source, not the ranking controller.
        controller.getObserver().requestControllerDidFail(controller, anException);
    }

    public final void requestControllerDidReceiveResponse(RequestController aRequestController)
    {
        Ranking ranking = ((RankingController)aRequestController).getRanking();
        // The rank is copied into the score only if the score has none yet; onRankReceived
        // receives the rank either way.
        if (controller.score != null && controller.score.getRank() == null)
        {
            controller.score.updateRank(ranking.getRank());
        }
        controller.onRankReceived(ranking.getRank());
    }
}
