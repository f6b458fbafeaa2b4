package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Ranking;

final class ScoreRankingObserver implements RequestControllerObserver
{
    private ScoresController controller;

    ScoreRankingObserver(ScoresController controller)
    {
        this.controller = controller;
    }

    public final void requestControllerDidFail(RequestController requestController, Exception exception)
    {
        // The failure is reported with the ScoresController as source, not the ranking controller.
        controller.getObserver().requestControllerDidFail(controller, exception);
    }

    public final void requestControllerDidReceiveResponse(RequestController requestController)
    {
        Ranking ranking = ((RankingController)requestController).getRanking();
        // The rank is copied into the score only if the score has none yet; onRankReceived
        // receives the rank either way.
        if (controller.score != null && controller.score.getRank() == null)
        {
            controller.score.updateRank(ranking.getRank());
        }
        controller.onRankReceived(ranking.getRank());
    }
}
