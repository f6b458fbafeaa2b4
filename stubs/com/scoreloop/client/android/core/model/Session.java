/*
 * Stand-in for the score service SDK's session: this device, the player's user, the server that answers them and the
 * state of the authentication.
 */
package com.scoreloop.client.android.core.model;

import android.content.Context;

import com.scoreloop.client.android.core.server.Server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Session
{
    public enum State
    {
        INITIAL, AUTHENTICATING, AUTHENTICATED, FAILED
    }

    /** Keeps the entities the server sent, by identifier. */
    public static class EntityFactory
    {
        private final Map<String, Object> entities = new HashMap<String, Object>();

        public void addEntity(User user)
        {
            entities.put(user.getIdentifier(), user);
        }
    }

    private static Session currentSession;

    private final Context       context;
    private final Server        server;
    private final Device        device;
    private final User          user          = new User();
    private final EntityFactory entityFactory = new EntityFactory();
    private List<Money>         availableAmounts;
    private State               state         = State.INITIAL;

    /** The new session becomes the current one. */
    public Session(Context context, Server server)
    {
        this.context = context;
        this.server = server;
        device = new Device(context);
        currentSession = this;
    }

    public static Session getCurrentSession()
    {
        return currentSession;
    }

    public Context getContext()
    {
        return context;
    }

    public Server getServer()
    {
        return server;
    }

    public Device getDevice()
    {
        return device;
    }

    public User getUser()
    {
        return user;
    }

    public EntityFactory getEntityFactory()
    {
        return entityFactory;
    }

    /** The amounts offered to the user, chosen by the user's balance. */
    public void setAvailableAmounts(List<Money> amounts)
    {
        availableAmounts = amounts;
    }

    /** The stand-in server's session answer holds nothing beyond the user, which is applied to getUser() already. */
    public void applyResponse(JSONObject json)
    {
    }

    public State getState()
    {
        return state;
    }

    public void setState(State state)
    {
        this.state = state;
    }

    /** Whether this session is authenticated as the given user. */
    public boolean isOwnedByUser(User other)
    {
        return user.authenticated && other != null && user.getIdentifier().equals(other.getIdentifier());
    }
}
