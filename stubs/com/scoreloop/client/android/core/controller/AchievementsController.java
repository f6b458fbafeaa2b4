/*
 * Stand-in for the score service SDK's achievements controller: loads the user's achievements from achievements.db
 * (DbAchievementsStore) on a disk task and hands them to its observer on the main thread.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.AwardList;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.DbAchievementsStore;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;
import com.scoreloop.client.android.core.util.MainThreadHandler;

import java.util.ArrayList;
import java.util.List;

public class AchievementsController
{
    /** Set until the local achievements have been read from achievements.db once. */
    boolean syncRequired = true;
    private final Session session;
    private final AwardList awardList;
    private final Continuation observer;
    private DbAchievementsStore store;
    private List<Achievement> achievements = new ArrayList<Achievement>();

    /** observer.withValue(getAchievements(), null) runs on the main thread when a load ends. */
    public AchievementsController(Session session, AwardList awardList, Continuation observer)
    {
        this.session = session;
        this.awardList = awardList;
        this.observer = observer;
    }

    public List<Achievement> getAchievements()
    {
        return achievements;
    }

    public void loadAchievements()
    {
        // The value tells whether achievements came from another device: never in the stand-in.
        new AchievementsContinuation(this).withValue(Boolean.FALSE, null);
    }

    Session getSession()
    {
        return session;
    }

    User getUser()
    {
        return session.getUser();
    }

    /** Local user, nothing to sync: reload in one background step. */
    void startRefresh()
    {
        new AchievementsRefreshTask(this).start();
    }

    /** Reads the local achievements (on the disk task's thread). */
    void loadLocalAchievements()
    {
        User user = getUser();
        if (store == null)
        {
            store = new DbAchievementsStore(session.getContext(), awardList, user.getIdentifier(), user);
        }
        achievements = store.getAchievements();
    }

    /** The load ended (on the main thread). */
    void finishLoad()
    {
        syncRequired = false;
        observer.withValue(achievements, null);
    }

    void onLocalAchievementsLoaded()
    {
        new MainThreadHandler().post(() -> finishLoad());
    }
}
