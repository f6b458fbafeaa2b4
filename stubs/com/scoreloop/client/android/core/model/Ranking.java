/*
 * Stand-in for the score service SDK's ranking: the rank the server gave a score.
 */
package com.scoreloop.client.android.core.model;

public class Ranking
{
    private final Integer rank;

    public Ranking(Integer rank)
    {
        this.rank = rank;
    }

    public Integer getRank()
    {
        return rank;
    }
}
