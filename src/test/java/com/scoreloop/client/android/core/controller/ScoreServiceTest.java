/*
 * Robolectric tests for the score-service client. They cover session authentication and device
 * registration against a Server, the VERIFY status handling, the payment amounts offered for a
 * balance, the upgrade of a version-1 scores.db, and score submission with ranking. Asynchronous
 * steps are driven by idle(), so an assert placed before idle() checks that nothing has happened
 * yet. Several tests go through static state: ScoreService.init, ScoreService.service.store and
 * Session.getCurrentSession().
 */
package com.scoreloop.client.android.core.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Device;
import com.scoreloop.client.android.core.model.Money;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.ScoreOrdering;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.server.Response;
import com.scoreloop.client.android.core.server.Server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ScoreServiceTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs the tasks that are due on the paused main looper, where queued callbacks and posted
     * results are delivered.
     */
    private static void idle()
    {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void authenticationRegistersTheDeviceAgainWithEachNewServer()
    {
        // One-element array so the lambda can record the value, because a lambda may only capture
        // effectively final locals.
        Object[] ready = new Object[1];
        ScoreService.init(context);
        ScoreService.whenSessionReady((value, exception) -> ready[0] = value);
        // The callback has not run yet, so readiness is not reported synchronously from inside
        // whenSessionReady.
        assertNull(ready[0]);
        idle();
        Session session = Session.getCurrentSession();
        assertEquals(Session.State.AUTHENTICATED, session.getState());
        assertEquals(Boolean.TRUE, ready[0]);
        // Kept so the identifier after the second init can be compared with it.
        String first = session.getDevice().getIdentifier();
        assertNotNull(first);

        // The stored id is unknown to the next start's server: update path, verify 404, create.
        ScoreService.init(context);
        idle();
        session = Session.getCurrentSession();
        assertEquals(Session.State.AUTHENTICATED, session.getState());
        assertNotNull(session.getDevice().getIdentifier());
        // A different identifier shows that the device was created anew rather than the stored one
        // being reused.
        assertNotEquals(first, session.getDevice().getIdentifier());
    }

    @Test
    public void aKnownDeviceIsAuthenticatedOnce()
    {
        // Counts completed authentications; any failure ends the test through fail() in the
        // observer.
        int[] ended = new int[1];
        SessionAuthController controller = new SessionAuthController(new Session(context, new Server()), new RequestControllerObserver()
        {
            public void requestControllerDidReceiveResponse(RequestController requestController)
            {
                ended[0]++;
            }

            public void requestControllerDidFail(RequestController requestController, Exception exception)
            {
                fail(exception.toString());
            }
        });
        controller.authenticate();
        idle();
        // The first authenticate must complete exactly once.
        assertEquals(1, ended[0]);
        // The server knows the device now: update path, one session request.
        controller.authenticate();
        idle();
        // The second call adds exactly one completion, which brings the count to 2.
        assertEquals(2, ended[0]);
    }

    @Test
    public void aFailedPaymentProviderLookupPassesItsErrorOn()
    {
        Exception lookup = new Exception("lookup failed");
        try
        {
            // Given a non-null exception, withValue must throw; if it returns instead, fail() on
            // the next line ends the test.
            new PendingPaymentCallback(new PendingPaymentProcessor(null), null).withValue(null, lookup);
            fail();
        }
        catch (IllegalStateException e)
        {
            // The thrown IllegalStateException must carry the very exception that was passed in as
            // its cause.
            assertEquals(lookup, e.getCause());
        }
    }

    @Test
    public void deviceVerifyAnswersByStatus() throws Exception
    {
        Session session = new Session(context, new Server());
        Device device = session.getDevice();
        DeviceRegistrationController controller = new DeviceRegistrationController(session, null);
        // A VERIFY request with no callback is handed straight to handleResponse, not sent to a
        // server.
        DeviceRequest verify = new DeviceRequest(null, "game", device, DeviceRequestType.VERIFY);

        device.updateIdentifier("old");
        // Status 404 makes handleResponse return false and clears the device identifier.
        assertFalse(controller.handleResponse(verify, new Response(404, new JSONObject())));
        assertNull(device.getIdentifier());

        device.updateIdentifier("old");
        try
        {
            // Any other failing status, such as 500, throws with that status in the message.
            controller.handleResponse(verify, new Response(500, new JSONObject()));
            fail();
        }
        catch (Exception e)
        {
            assertEquals("Verify request failed with status: 500", e.getMessage());
        }
        // The identifier is cleared in the 500 case as well.
        assertNull(device.getIdentifier());
    }

    @Test
    public void offeredAmountsGrowWithTheBalance() throws Exception
    {
        List<List<Money>> offered = new ArrayList<List<Money>>();
        Session session = new Session(context, new Server())
        {
            @Override
            public void setAvailableAmounts(List<Money> amounts)
            {
                offered.add(amounts);
            }
        };
        SessionAuthController controller = new SessionAuthController(session, null);
        // balance, smallest and largest amount offered
        int[][] bands = {{9999, 100, 5000}, {10000, 500, 20000}, {100000, 1000, 100000}};
        for (int[] band : bands)
        {
            JSONObject balance = new JSONObject().put("currency", "EUR").put("amount", band[0]);
            JSONObject user = new JSONObject().put("id", "u1").put("balance", balance);
            // A null request and a 200 response holding a user object are enough for
            // handleResponse to return true here.
            assertTrue(controller.handleResponse(null, new Response(200, new JSONObject().put("user", user))));
            // The overridden setAvailableAmounts appends each list, so the last entry belongs to
            // this response.
            List<Money> amounts = offered.get(offered.size() - 1);
            assertEquals(6, amounts.size());
            // The offered amounts take their currency from the balance.
            assertEquals("EUR", amounts.get(0).getCurrency());
            assertEquals(0, amounts.get(0).compareTo(new Money("EUR", new BigDecimal(band[1]))));
            assertEquals(0, amounts.get(5).compareTo(new Money("EUR", new BigDecimal(band[2]))));
        }
        assertEquals(Session.State.AUTHENTICATED, session.getState());
    }

    @Test
    public void version1ScoresDbGetsTheNewColumnsFilled()
    {
        // Builds a version-1 database by hand: four columns only, with the score kept as JSON
        // text.
        SQLiteDatabase old = context.openOrCreateDatabase("scores.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE scores (id TEXT NOT NULL PRIMARY KEY, mode TEXT, score TEXT NOT NULL, last_update INTEGER)");
        old.execSQL("INSERT INTO scores VALUES (?, ?, ?, ?)", new Object[] {"s1", "1", "{\"result\":700,\"minor_result\":3,\"level\":2,\"mode\":1}", 1L});
        // The stored version is 1, so opening the file through the helper below runs
        // SQLiteOpenHelper's upgrade path, which the test expects to add the new columns.
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new LocalScoreStoreDatabaseHelper(new LocalScoreStore(context), context).getReadableDatabase();
        Cursor row = db.rawQuery("SELECT result, minor_result, level, needs_submit FROM scores WHERE id = ?", new String[] {"s1"});
        assertTrue(row.moveToFirst());
        // result 700, minor_result 3 and level 2 must be read back out of the score JSON.
        assertEquals(700, row.getDouble(0), 0);
        assertEquals(3, row.getDouble(1), 0);
        assertEquals(2, row.getInt(2));
        // needs_submit is 1 for the migrated row; its JSON has no rank, the same rule
        // LocalScoreStore.saveScore applies.
        assertEquals(1, row.getInt(3));
        row.close();
        db.close();
    }

    @Test
    public void submittedScoresAreKeptAndRanked()
    {
        ScoreService.init(context);
        // Both wait for the session (RequestResultCallback), then go in this order.
        ScoreService.submitScore(500, 0);
        ScoreService.submitScore(700, 0);
        idle();
        // loadScores sorts by ScoreOrdering, which the test expects to put 700 ahead of 500.
        List<Score> kept = ScoreService.service.store.loadScores(new ScoreOrdering());
        assertEquals(2, kept.size());
        assertEquals(700, kept.get(0).getResult(), 0);
        // Both kept scores carry ranks, 700 first and 500 second.
        assertEquals(Integer.valueOf(1), kept.get(0).getRank());
        assertEquals(Integer.valueOf(2), kept.get(1).getRank());
    }
}
