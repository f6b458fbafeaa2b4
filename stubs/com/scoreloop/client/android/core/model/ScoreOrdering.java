/*
 * Stand-in for the score service SDK's score ordering: by mode, then best (highest) result first.
 */
package com.scoreloop.client.android.core.model;

import java.util.Comparator;

public class ScoreOrdering implements Comparator<Score>
{
    public int compare(Score a, Score b)
    {
        int byMode = Integer.compare(a.getMode(), b.getMode());
        return byMode != 0 ? byMode : Double.compare(b.getResult(), a.getResult());
    }
}
