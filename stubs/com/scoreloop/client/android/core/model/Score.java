/*
 * Stand-in for the score service SDK's score: a result in a game mode, with its rank once the server has ranked it.
 */
package com.scoreloop.client.android.core.model;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Score
{
    private final String identifier;
    private final double result;
    private final double minorResult;
    private final int    level;
    private final int    mode;
    private Integer      rank;

    public Score(double result, int mode)
    {
        identifier = UUID.randomUUID().toString();
        this.result = result;
        minorResult = 0;
        level = 0;
        this.mode = mode;
    }

    /** A kept score: its identifier and the JSON of toJson(). */
    public Score(String identifier, JSONObject json) throws JSONException
    {
        this.identifier = identifier;
        result = json.getDouble("result");
        minorResult = json.optDouble("minor_result", 0);
        level = json.optInt("level");
        mode = json.optInt("mode");
        rank = json.has("rank") ? json.getInt("rank") : null;
    }

    public JSONObject toJson() throws JSONException
    {
        return new JSONObject().put("result", result).put("minor_result", minorResult).put("level", level).put("mode", mode).putOpt("rank", rank);
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public double getResult()
    {
        return result;
    }

    public double getMinorResult()
    {
        return minorResult;
    }

    public int getLevel()
    {
        return level;
    }

    public int getMode()
    {
        return mode;
    }

    public Integer getRank()
    {
        return rank;
    }

    public void updateRank(Integer rank)
    {
        this.rank = rank;
    }
}
