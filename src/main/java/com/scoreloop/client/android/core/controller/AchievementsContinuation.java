package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Continuation;

final class AchievementsContinuation implements Continuation
{
    final AchievementsController controller;

    AchievementsContinuation(AchievementsController controller)
    {
        this.controller = controller;
    }

    public final void withValue(Object value, Exception exception)
    {
        // Unboxed only when the user is local and syncRequired is set; there a null value throws a
        // NullPointerException.
        Boolean nonLocalTransfer = (Boolean)value;

        boolean localUser = controller.getSession().isOwnedByUser(controller.getUser());

        if (localUser && (!controller.syncRequired || nonLocalTransfer.booleanValue()))
        {
            controller.startRefresh();
            return;
        }

        // A local user that still needs a sync loads on a disk task, which then calls finishLoad;
        // other users go straight to finishLoad.
        if (localUser)
        {
            new AchievementsLoadTask(this).start();
        }
        else
        {
            controller.finishLoad();
        }
    }
}
