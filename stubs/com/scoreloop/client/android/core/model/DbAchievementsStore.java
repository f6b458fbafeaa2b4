/*
 * Stand-in for the score service SDK's achievement store over achievements.db (opened through AchievementsDbHelper):
 * one row per achievement in "achievements" (data = one byte, the achieved flag) and key/value pairs in
 * "achievements_config". A config is a map of keys to values.
 */
package com.scoreloop.client.android.core.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DbAchievementsStore {

	/*package*/interface TableConfig {
		interface Keys {
			String	USER_ID	= "user_id";
		}
	}

	private final AwardList				awardList;
	private final AchievementsDbHelper	helper;

	/** userKey names the legacy SharedPreferences store copied in on the first open. */
	public DbAchievementsStore(final Context context, final AwardList awardList, final String userKey, final User user) {
		this.awardList = awardList;
		helper = new AchievementsDbHelper(this, context, awardList, userKey, user);
	}

	/** One achievement per award of the list, achieved as stored in achievements.db (not achieved when no row). */
	public List<Achievement> getAchievements() {
		final SQLiteDatabase db = helper.getWritableDatabase();
		final List<Achievement> achievements = new ArrayList<Achievement>();
		for (final Award award : awardList.getAwards()) {
			final Cursor cursor = db.query("achievements", new String[] { "data" }, "award_id = ?", new String[] { award.getIdentifier() }, null, null, null);
			achievements.add(new Achievement(award, cursor.moveToFirst() && cursor.getBlob(0)[0] != 0));
			cursor.close();
		}
		return achievements;
	}

	/*package*/void insertAchievement(final Achievement achievement, final SQLiteDatabase db) {
		final ContentValues values = new ContentValues();
		values.put("local_id", achievement.getAward().getIdentifier());
		values.put("award_id", achievement.getAward().getIdentifier());
		values.put("needs_submit", 1);
		values.put("data", new byte[] { (byte) (achievement.isAchieved() ? 1 : 0) });
		db.insertWithOnConflict("achievements", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/*package*/static void importConfig(final SQLiteDatabase db, final Map<String, String> config) {
		for (final Map.Entry<String, String> entry : config.entrySet()) {
			setConfigValue(db, entry.getKey(), entry.getValue());
		}
	}

	/*package*/static String getConfigValue(final SQLiteDatabase db, final String key) {
		final Cursor cursor = db.query("achievements_config", new String[] { "value" }, "key = ?", new String[] { key }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/*package*/static void setConfigValue(final SQLiteDatabase db, final String key, final String value) {
		final ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		db.insertWithOnConflict("achievements_config", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
