package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.util.DiskAsyncTask;

/**
 * Runs access$500 in runInBackground, then access$600 in onFinished. The null result is not used.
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
        AchievementsController.access$500(continuation.controller);
        return null;
    }

    protected final void onFinished(Object value)
    {
        AchievementsController.access$600(continuation.controller);
    }
}
