/*
 * Stand-in for the score service's leaderboard screen: lists the kept scores of each mode best first, as "rank. score"
 * lines (equal scores share a rank).
 */
package com.scoreloop.client.android.core.controller;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.ScoreOrdering;

public class LeaderboardActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        Score previous = null;
        int position = 0;
        int rank = 0;
        for (Score score : ScoreService.service.store.loadScores(new ScoreOrdering()))
        {
            boolean newMode = previous == null || previous.getMode() != score.getMode();
            if (newMode)
            {
                text.append("Mode ").append(score.getMode()).append('\n');
                position = 0;
            }
            position++;
            if (newMode || score.getResult() != previous.getResult())
            {
                rank = position;
            }
            text.append(rank).append(". ").append((long)score.getResult()).append('\n');
            previous = score;
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
