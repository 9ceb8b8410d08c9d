/*
 * Declares the measurement operations a caller can invoke: logging events and generating event
 * IDs, looking up identity and the current screen, reading and writing user and conditional user
 * properties by origin, marking ad unit exposure start and end, and reading a per-app user
 * property limit.
 */
package app.measurement2;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface AppMeasurementBridge
{
    long generateEventId();

    String getAppInstanceId();

    String getCurrentScreenClass();

    String getCurrentScreenName();

    String getGmpAppId();

    List<Bundle> getConditionalUserProperties(String pOrigin, String pEventName);

    Map<String, Object> getUserProperties(String pOrigin, String pEventName, boolean bIncludeInternalUserProperties);

    void setConditionalUserProperty(Bundle pUserCondition);

    void setUserProperty(String pOrigin, String pUserName, Bundle pUserCondition);

    void logEvent(String pOrigin, String pLogEvent, Bundle mEventValue);

    void endAdUnitExposure(String pAdUnit);

    void beginAdUnitExposure(String pAdUnit);

    int getMaxUserProperties(String pAppId);
}
