/*
 * Keeps the per-user achievements database in SQLite, together with a small key/value config
 * table. When the database file is first created, onCreate builds the tables and copies any
 * achievements and config held in shared preferences into them. SQLiteOpenHelper then calls
 * onOpen, which clears those preferences and drops and recreates both tables if the stored user id
 * differs from the current user. A schema version change throws away all data instead of migrating
 * it.
 */
package com.scoreloop.client.android.core.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*package*/final class AchievementsDbHelper extends SQLiteOpenHelper {

	private final Context				context;
	private final User					user;
	private final String				userKey;
	private DbAchievementsStore			dbStore;
	/**
	 * Set only by onCreate, so onOpen sees it non-null only when this helper has just created the
	 * database.
	 */
	private SharedPreferencesAchievementsStore	prefsStore;
	private final AwardList				awardList;

	/*package*/AchievementsDbHelper(DbAchievementsStore store, Context context, AwardList awardList, String userKey, User user) {
		// Version 1; raising this number sends existing databases through onUpgrade, which
		// discards every stored achievement.
		super(context, "achievements.db", null, 1);
		dbStore = store;
		this.context = context;
		this.awardList = awardList;
		this.userKey = userKey;
		this.user = user;
	}

	private static void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS achievements (local_id TEXT PRIMARY KEY,achievement_id TEXT,award_id TEXT NOT NULL,date INTEGER,needs_submit INTEGER NOT NULL,data BLOB NOT NULL);");
		db.execSQL("CREATE TABLE IF NOT EXISTS achievements_config (key STRING PRIMARY KEY,value TEXT NOT NULL);");
	}

	private static void dropTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS achievements;");
		db.execSQL("DROP TABLE IF EXISTS achievements_config;");
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		createTables(db);

		// Migrate achievements kept in shared preferences into the new database
		prefsStore = new SharedPreferencesAchievementsStore(context, userKey);
		for (final Award award : awardList.getAwards()) {
			final Achievement achievement = prefsStore.getAchievement(award);
			if (achievement != null) {
				dbStore.insertAchievement(achievement, db);
			}
		}
		// Config is copied in the same database transaction as the achievements, before onOpen
		// clears the preferences.
		DbAchievementsStore.importConfig(db, prefsStore.getConfig());
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		super.onOpen(db);

		// Preferences are cleared here rather than in onCreate so the migration has finished
		// first; a failure to clear is ignored so the open still succeeds.
		if (prefsStore != null) {
			try {
				prefsStore.clear();
			} catch (final Exception e) {
				// Ignore any errors in this case
			}
		}

		/*
		 * Reset achievements if user changed on this device
		 */
		if (user.getIdentifier() != null) {
			final String storedUserId = DbAchievementsStore.getConfigValue(db, DbAchievementsStore.TableConfig.Keys.USER_ID);
			// The first identified user is recorded; a different identifier later wipes both
			// tables, including the stored id, so the new user's id is only saved on the next
			// open.
			if (storedUserId == null) {
				DbAchievementsStore.setConfigValue(db, DbAchievementsStore.TableConfig.Keys.USER_ID, user.getIdentifier());
			}
			else if (!user.getIdentifier().equals(storedUserId)) {
				dropTables(db);
				createTables(db);
			}
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// No migration path: any version change leaves empty tables.
		dropTables(db);
		createTables(db);
	}

}
