/*
 * Stand-in for the score service SDK's legacy achievement store, kept in SharedPreferences before achievements.db:
 * "achievements_<userKey>" maps award identifiers to their achieved flag, "achievements_config_<userKey>" holds the
 * config values (strings).
 */
package com.scoreloop.client.android.core.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/*package*/final class SharedPreferencesAchievementsStore {

	private final SharedPreferences	achievements;
	private final SharedPreferences	config;

	/*package*/SharedPreferencesAchievementsStore(final Context context, final String userKey) {
		achievements = context.getSharedPreferences("achievements_" + userKey, Context.MODE_PRIVATE);
		config = context.getSharedPreferences("achievements_config_" + userKey, Context.MODE_PRIVATE);
	}

	/** The stored achievement of the award, or null when none is stored. */
	/*package*/Achievement getAchievement(final Award award) {
		final String id = award.getIdentifier();
		return achievements.contains(id) ? new Achievement(award, achievements.getBoolean(id, false)) : null;
	}

	@SuppressWarnings("unchecked")
	/*package*/Map<String, String> getConfig() {
		return (Map<String, String>) config.getAll();
	}

	/*package*/void clear() {
		achievements.edit().clear().commit();
		config.edit().clear().commit();
	}
}
