/*
 * Holds the user, configuration, settings and counters for a session; history, location and
 * pushInfo are final and created with the session, so they are never null or replaced.
 */
package app.model;

import java.io.Serializable;

import app.net.ObjectCache;

public final class Session implements Serializable
{
    public UserAccount user;
    public AppConfig vehicle;
    public long lastUpdate = 0;
    public MapSettings2 settings;
    public int loginState = 2;
    public final ObjectCache history = new ObjectCache();
    public final LocationState location = new LocationState();
    public final PushInfo pushInfo = new PushInfo();

    public Session()
    {

    }

    public int retries = 4;
    public int timeout = 4;
    public String token = null;

}
