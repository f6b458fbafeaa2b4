/*
 * Robolectric tests for achievements and payments. They check that achievements load from a
 * database that legacy SharedPreferences flags are copied into once, that the tables reset for
 * another user id, which payment modules get instantiated, and that a payment load is delivered
 * through the main looper. Observer values collect in the shared results list, which await()
 * polls.
 */
package com.scoreloop.client.android.core.model;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.scoreloop.client.android.core.controller.AchievementsController;
import com.scoreloop.client.android.core.controller.PendingPaymentProcessor;
import com.scoreloop.client.android.core.paymentprovider.StandardPaymentProviderController;
import com.scoreloop.client.android.core.server.Server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AchievementsPaymentsTest {

	/**
	 * ModuleA and ModuleB only count their constructions, so a test can see which classes the
	 * processor instantiated by name.
	 */
	public static class ModuleA implements PendingPaymentProcessor.Module {
		static int	created;

		public ModuleA() {
			created++;
		}
	}

	public static class ModuleB implements PendingPaymentProcessor.Module {
		static int	created;

		public ModuleB() {
			created++;
		}
	}

	private final Context		context	= RuntimeEnvironment.getApplication();
	private final AwardList		awards	= new AwardList("a1", "a2");
	private final List<Object>	results	= new ArrayList<Object>();

	/** Gives the user that identifier and marks it authenticated. */
	private static User user(final User user, final String id) throws Exception {
		// Sets the id and a zero SLD balance. org.json accepts the unquoted keys and single quotes
		// used here.
		user.updateFromJson(new JSONObject("{id:'" + id + "',balance:{currency:'SLD',amount:'0'}}"));
		user.markAuthenticated();
		return user;
	}

	private void putLegacyAchievement(final String userKey, final String awardId) {
		// Legacy flags live in the preferences file "achievements_" + user key, as one boolean per
		// award id.
		context.getSharedPreferences("achievements_" + userKey, 0).edit().putBoolean(awardId, true).commit();
	}

	/** Runs the main looper until the observer has had that many results. */
	private void await(final int count) throws InterruptedException {
		// Sleeps and idles in turn for at most 500 rounds of 10 ms, about 5 seconds, because the
		// result is produced off the main thread before it is posted. The assert that follows
		// fails if the count was never reached.
		for (int i = 0; i < 500 && results.size() < count; i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(count, results.size());
	}

	@SuppressWarnings("unchecked")
	private boolean achieved(final int result, final int index) {
		// The observers store achievement lists in results, hence the cast.
		return ((List<Achievement>) results.get(result)).get(index).isAchieved();
	}

	@Test
	public void localLoadReadsAchievementsDbCopiedOnceFromPreferences() throws Exception {
		final Session session = new Session(context, new Server());
		user(session.getUser(), "u1");
		putLegacyAchievement("u1", "a1");
		context.getSharedPreferences("achievements_config_u1", 0).edit().putString("k", "v").commit();

		new AchievementsController(session, awards, (value, e) -> results.add(value)).loadAchievements();
		await(1);
		// a1 comes from the legacy preference and a2 was never set.
		assertTrue(achieved(0, 0));
		assertFalse(achieved(0, 1));
		// After the copy, the legacy preferences file for u1 is empty.
		assertTrue(context.getSharedPreferences("achievements_u1", 0).getAll().isEmpty());

		// A later legacy entry is not copied again; a second load of the same controller refreshes.
		putLegacyAchievement("u1", "a2");
		final AchievementsController controller = new AchievementsController(session, awards, (value, e) -> results.add(value));
		controller.loadAchievements();
		await(2);
		controller.loadAchievements();
		await(3);
		// The third result is the controller's own list instance.
		assertSame(controller.getAchievements(), results.get(2));
		assertTrue(achieved(2, 0));
		// a2 stays unachieved even though it was written to preferences after the first copy.
		assertFalse(achieved(2, 1));
	}

	@Test
	public void anotherUserIdResetsTheTables() throws Exception {
		putLegacyAchievement("u1", "a1");
		// The first store copies the u1 flag and empties the preferences, so the second store for
		// u1 can only find it in the database.
		assertTrue(new DbAchievementsStore(context, awards, "u1", user(new User(), "u1")).getAchievements().get(0).isAchieved());
		assertTrue(new DbAchievementsStore(context, awards, "u1", user(new User(), "u1")).getAchievements().get(0).isAchieved());
		// A store for another user id starts from reset tables, so award 0 is not achieved.
		assertFalse(new DbAchievementsStore(context, awards, "u2", user(new User(), "u2")).getAchievements().get(0).isAchieved());
	}

	@Test
	public void onlyProvidersWithoutAMatchingModuleAreProcessed() {
		final String a = ModuleA.class.getName();
		final PendingPaymentProcessor processor = new PendingPaymentProcessor(new Session(context, new Server()));
		// Two providers name ModuleA and one names ModuleB. ModuleA must be constructed once in
		// total and ModuleB not at all during this call.
		processor.process(Arrays.asList(new PaymentProvider(a), new PaymentProvider(a), new PaymentProvider(ModuleB.class.getName())));
		assertEquals(1, ModuleA.created);
		assertEquals(0, ModuleB.created);
		processor.process(Collections.<PaymentProvider> emptyList());
		// Processing an empty list is when ModuleB gets created.
		assertEquals(1, ModuleB.created);
	}

	@Test
	public void paymentLoadsThroughPaymentLoadTask() {
		final PaymentProvider provider = new PaymentProvider(null);
		new StandardPaymentProviderController((value, e) -> results.add(value)).loadPayment(provider);
		// Nothing is delivered synchronously; after idle the provider itself is the single result.
		assertTrue(results.isEmpty());
		shadowOf(getMainLooper()).idle();
		assertEquals(Arrays.asList(provider), results);
	}
}
