/*
 * Opens the local scores.db SQLite file at schema version 2 and creates the scores table on first
 * use. When an older file is opened, it adds four columns and rewrites every stored score through
 * the LocalScoreStore so those columns get values.
 */
package com.scoreloop.client.android.core.controller;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.ScoreOrdering;

import java.util.List;

final class LocalScoreStoreDatabaseHelper extends SQLiteOpenHelper
{
    private LocalScoreStore store;

    LocalScoreStoreDatabaseHelper(LocalScoreStore store, Context context)
    {
        // Version 2 is what makes SQLiteOpenHelper call onUpgrade for a file created at version 1;
        // raising it needs a matching branch there.
        super(context, "scores.db", null, 2);
        this.store = store;
    }

    public final void onCreate(SQLiteDatabase db)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS scores (");

        // id is the primary key, so there is one row per score id.
        builder.append("id TEXT NOT NULL PRIMARY KEY, ");
        builder.append("mode TEXT, ");
        builder.append("score TEXT NOT NULL, ");
        builder.append("last_update INTEGER, ");
        builder.append("result REAL, ");
        builder.append("minor_result REAL, ");
        builder.append("level Integer, ");
        builder.append("needs_submit Integer");

        builder.append(");");
        db.execSQL(builder.toString());
    }

    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        if (oldVersion < 2)
        {
            // Add the new columns. Old scores in the db get NULL values
            // there until they are rewritten below.
            database.execSQL("ALTER TABLE scores ADD COLUMN result REAL;");
            database.execSQL("ALTER TABLE scores ADD COLUMN minor_result REAL;");
            database.execSQL("ALTER TABLE scores ADD COLUMN level Integer;");
            database.execSQL("ALTER TABLE scores ADD COLUMN needs_submit Integer;");

            // Load and rewrite all stored scores so the new columns get filled.
            List<Score> allScores = store.loadScores(database, new ScoreOrdering());
            for (Score oldScore : allScores)
            {
                // The upgrade's own database handle is passed in; an empty table means nothing is
                // rewritten.
                store.saveScore(oldScore, database);
            }
        }
    }
}
