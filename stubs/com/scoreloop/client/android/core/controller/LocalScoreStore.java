/*
 * Stand-in for the score service SDK's local score store: keeps the player's scores in scores.db (opened through
 * LocalScoreStoreDatabaseHelper), each as the JSON of the score plus the columns the helper names.
 */
package com.scoreloop.client.android.core.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.ScoreOrdering;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class LocalScoreStore
{
    private final LocalScoreStoreDatabaseHelper helper;

    LocalScoreStore(Context context)
    {
        helper = new LocalScoreStoreDatabaseHelper(this, context);
    }

    List<Score> loadScores(ScoreOrdering ordering)
    {
        return loadScores(helper.getReadableDatabase(), ordering);
    }

    /** Adds the score, or rewrites it if it is kept already. */
    void saveScore(Score score)
    {
        saveScore(score, helper.getWritableDatabase());
    }

    /** Loads all scores through the given database handle. */
    List<Score> loadScores(SQLiteDatabase db, ScoreOrdering ordering)
    {
        List<Score> scores = new ArrayList<Score>();
        Cursor cursor = db.query("scores", new String[] {"id", "score"}, null, null, null, null, null);
        try
        {
            while (cursor.moveToNext())
            {
                scores.add(new Score(cursor.getString(0), new JSONObject(cursor.getString(1))));
            }
        }
        catch (JSONException e)
        {
            throw new IllegalStateException("Unreadable score in scores.db", e);
        }
        finally
        {
            cursor.close();
        }
        Collections.sort(scores, ordering);
        return scores;
    }

    /** Adds or rewrites one score through the given database handle. */
    void saveScore(Score score, SQLiteDatabase db)
    {
        ContentValues values = new ContentValues();
        try
        {
            values.put("score", score.toJson().toString());
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException(e);
        }
        values.put("id", score.getIdentifier());
        values.put("mode", String.valueOf(score.getMode()));
        values.put("last_update", System.currentTimeMillis());
        values.put("result", score.getResult());
        values.put("minor_result", score.getMinorResult());
        values.put("level", score.getLevel());
        // A score that has a rank is on the server.
        values.put("needs_submit", score.getRank() == null ? 1 : 0);
        db.replace("scores", null, values);
    }
}
