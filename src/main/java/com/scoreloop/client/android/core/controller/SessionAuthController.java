/*
 * Authenticates the session with the server. authenticate starts device registration through a
 * lazily created DeviceRegistrationController, using the verify path when the device has no id and
 * the update path when it has one, then queues a session request. handleResponse applies the
 * returned user, sets the offered payment amounts and moves the session to AUTHENTICATED, or marks
 * it FAILED and throws. The next authenticate reads a FAILED state and clears the device id first.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Device;
import com.scoreloop.client.android.core.model.Money;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.SocialProvider;
import com.scoreloop.client.android.core.model.User;
import com.scoreloop.client.android.core.server.Request;
import com.scoreloop.client.android.core.server.Response;
import com.scoreloop.client.android.core.server.Server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SessionAuthController extends RequestController
{
    /**
     * True only while authRequest is set and unfinished; ControllerEventObserver ignores failures
     * during that window.
     */
    protected final boolean isAuthPending()
    {
        return authRequest != null && !authRequest.isFinished();
    }

    DeviceRegistrationController deviceController;
    private final RequestControllerObserver deviceObserver = new DeviceControllerObserver(this);
    /**
     * Set only on the update path of authenticate, and cleared by cancelRequests.
     */
    private Request authRequest;

    SessionAuthController(Session session, RequestControllerObserver observer)
    {
        super(session, observer);
    }

    final boolean handleResponse(Request request, Response response) throws JSONException
    {
        Session session = getSession();
        int status = response.getStatus();
        JSONObject json = response.getJson();
        JSONObject userJson = json.optJSONObject(User.JSON_ROOT_KEY);
        // Needs status 200 or 201 and a user object; anything else sets FAILED and throws, and
        // RequestCompletionHandler passes that exception to notifyFailure.
        if ((status == 200 || status == 201) && userJson != null)
        {
            User user = session.getUser();
            user.updateFromJson(userJson);
            user.markAuthenticated();
            SocialProvider.updateProvidersFromJson(user, userJson);
            session.getEntityFactory().addEntity(user);
            Money credit = user.getBalance();
            String currency = credit.getCurrency();
            List<Money> availableAmounts = new ArrayList<Money>();
            // The offered amounts grow with the user's balance
            if (credit.compareTo(new Money(currency, new BigDecimal(10000))) < 0)
            {
                availableAmounts.add(new Money(currency, new BigDecimal(100)));
                availableAmounts.add(new Money(currency, new BigDecimal(200)));
                availableAmounts.add(new Money(currency, new BigDecimal(500)));
                availableAmounts.add(new Money(currency, new BigDecimal(1000)));
                availableAmounts.add(new Money(currency, new BigDecimal(2000)));
                availableAmounts.add(new Money(currency, new BigDecimal(5000)));
            }
            else if (credit.compareTo(new Money(currency, new BigDecimal(100000))) < 0)
            {
                availableAmounts.add(new Money(currency, new BigDecimal(500)));
                availableAmounts.add(new Money(currency, new BigDecimal(1000)));
                availableAmounts.add(new Money(currency, new BigDecimal(2500)));
                availableAmounts.add(new Money(currency, new BigDecimal(5000)));
                availableAmounts.add(new Money(currency, new BigDecimal(10000)));
                availableAmounts.add(new Money(currency, new BigDecimal(20000)));
            }
            else
            {
                availableAmounts.add(new Money(currency, new BigDecimal(1000)));
                availableAmounts.add(new Money(currency, new BigDecimal(2500)));
                availableAmounts.add(new Money(currency, new BigDecimal(5000)));
                availableAmounts.add(new Money(currency, new BigDecimal(10000)));
                availableAmounts.add(new Money(currency, new BigDecimal(50000)));
                availableAmounts.add(new Money(currency, new BigDecimal(100000)));
            }
            session.setAvailableAmounts(availableAmounts);
            session.applyResponse(json);
            // The state turns AUTHENTICATED only after the user, the amounts and the response have
            // been applied.
            session.setState(Session.State.AUTHENTICATED);
        }
        else
        {
            session.setState(Session.State.FAILED);
            throw sneakyThrow(new Exception("Session authentication request failed with status: " + status));
        }
        // Reached only on success, so every successful reply is accepted.
        return true;
    }

    final void cancelRequests()
    {
        // The base requests are cancelled first; authRequest is cancelled only if unfinished, but
        // it is cleared in every case.
        super.cancelRequests();
        if (authRequest != null)
        {
            if (!authRequest.isFinished())
            {
                Server.cancelRequest(authRequest);
            }
            authRequest = null;
        }
    }

    final void authenticate()
    {
        Session session = getSession();
        Device device = session.getDevice();
        if (session.getState() == Session.State.FAILED)
        {
            // Clearing the id after a failed attempt sends this run down the verify path below.
            device.updateIdentifier(null);
        }
        if (deviceController == null)
        {
            deviceController = new DeviceRegistrationController(getSession(), deviceObserver);
        }
        // Runs after the device controller exists and before the new requests are queued,
        // cancelling any authRequest still pending from a previous call.
        cancelRequests();
        session.setState(Session.State.AUTHENTICATING);
        boolean useUpdate = device.getIdentifier() != null;
        if (!useUpdate)
        {
            // With no id, VERIFY, UPDATE and CREATE are queued; with an id, only UPDATE and
            // CREATE.
            deviceController.startVerify();
        }
        else
        {
            deviceController.startUpdate();
        }
        Request sessionRequest = new SessionRequest(getRequestCompletionCallback(), getGame(), device);
        addRequest(sessionRequest);

        if (useUpdate)
        {
            authRequest = sessionRequest;
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
    {
        // The cast to T is erased, so nothing is checked at run time; the RuntimeException return
        // type lets callers write throw sneakyThrow so the compiler sees the branch end.
        throw (T)throwable;
    }
}
