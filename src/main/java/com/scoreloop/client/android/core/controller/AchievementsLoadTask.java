package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.util.DiskAsyncTask;

/**
 * Runs loadLocalAchievements in runInBackground, then finishLoad in onFinished. The null result
 * is not used.
 */
final class AchievementsLoadTask extends DiskAsyncTask
{
    private AchievementsContinuation continuation;

    AchievementsLoadTask(AchievementsContinuation continuation)
    {
        this.continuation = continuation;
    }

    protected final Object runInBackground()
    {
        continuation.controller.loadLocalAchievements();
        return null;
    }

    protected final void onFinished(Object value)
    {
        continuation.controller.finishLoad();
    }
}
