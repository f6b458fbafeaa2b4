package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.util.DiskAsyncTask;

final class AchievementsRefreshTask extends DiskAsyncTask
{
    private AchievementsController controller;

    AchievementsRefreshTask(AchievementsController controller)
    {
        this.controller = controller;
    }

    /**
     * access$500 and onLocalAchievementsLoaded run in the same background step, and nothing
     * follows them.
     */
    protected final Object runInBackground()
    {
        AchievementsController.access$500(controller);
        controller.onLocalAchievementsLoaded();
        return null;
    }
}
