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
     * loadLocalAchievements and onLocalAchievementsLoaded run in the same background step, and
     * nothing follows them.
     */
    protected final Object runInBackground()
    {
        controller.loadLocalAchievements();
        controller.onLocalAchievementsLoaded();
        return null;
    }
}
