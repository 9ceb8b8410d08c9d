/*
 * Holds map, ride and feature settings as public fields with no accessors. canUseHereMap,
 * canUseHere and canUseTimer first check that the here_id string resource is not empty, and only
 * then return their stored flag. The keyed constructor loads useHereMap from a saved preference.
 * addRoute builds entries into the routes list.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

import app.net.AppUtils;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.App;

public final class MapSettings2 implements Serializable
{
    /**
     * visible, saved and routeReady start true; every other boolean starts false and every number
     * 0 until assigned.
     */
    public boolean visible = true;
    /**
     * Final, so the list object is never replaced; addRoute appends in call order and does not
     * check for duplicates.
     */
    public final ArrayList<PaymentOption> routes = new ArrayList<PaymentOption>();
    public double startLat;
    public double startLng;
    public double speed;
    public double heading;
    public double accuracy;
    public double altitude;
    public double tilt;
    public double cost;
    public double threshold;
    public ArrayList<CreditCard> places = new ArrayList<CreditCard>();
    public ArrayList<PaymentMethod> items = new ArrayList<PaymentMethod>();
    public ArrayList<Waypoint> stops = new ArrayList<Waypoint>();
    public ArrayList<ItemLabel> labels = new ArrayList<ItemLabel>();
    public boolean loaded;
    public boolean active;
    public boolean ready;
    public boolean visit;
    public boolean saved = true;
    public String sessionToken;
    public boolean paused;
    public boolean routeReady = true;
	  public ArrayList<LabeledCode> listeners = new ArrayList<LabeledCode>();
    public boolean connected;
    public String region;
    public String apiKey;

    public boolean useHereMap;

    // HERE features are off when no HERE app id is configured
  	public final boolean canUseHereMap()
  	{
        // The resource is read through App.instance on each call, so App.instance must already be
        // set.
        if(App.instance.getString(R.string.here_id).equals(""))
        {
          return false;
        }

        return useHereMap;
  	}

    public boolean allowHere;

    public final boolean canUseHere()
  	{
        // Same resource check as canUseHereMap, then returns allowHere.
        if(App.instance.getString(R.string.here_id).equals(""))
        {
          return false;
        }

        return allowHere;
  	}

    /**
     * None of the three gate methods reads this flag.
     */
    public boolean hereEnabled;

    public boolean hasTimer;

    public final boolean canUseTimer()
    {
        // The timer flag is gated by the HERE id too: an empty here_id returns false even when
        // hasTimer is true.
        if(App.instance.getString(R.string.here_id).equals(""))
        {
          return false;
        }

        return hasTimer;
    }

    public double maxDistance;
    public double minDistance;
    public double searchRadius;
    public String language;
    public double zoomLevel;
    public boolean showTraffic;
    public boolean showMarkers;
    public boolean showCompass;
    public boolean showSatellite;
    public boolean trafficAlerts;
    public boolean showFare;
    public boolean animate;
    public boolean rotate;
    public boolean nightMode;
    public boolean routeOnline;
    public boolean notifications;
    public boolean vibrate;
    public boolean locationTracking;
    public boolean useGps;
    public boolean avoidHighways;
    public boolean avoidTolls;
    public boolean soundEnabled;
    public int pollInterval;
    public int dispatchCountdown;
    public boolean offline;
    public boolean sendReport;
    public boolean dialogs;
    public String serverUrl;
    public boolean showLabels;
    public boolean wakeLock;
    public boolean autoRecenter;
    public boolean showPath;
    public boolean logging;
    public boolean background;
    public boolean debug;
    public boolean darkTheme;
    public int mapType;

    // The startup mask (LoginManager.applyHexFlags) sets paypalEnabled, the HERE flags and most of the options below by
    // bit position; the README has the table of bits.
    public boolean paypalEnabled;

    public boolean promoEnabled;
    public boolean voucherPasswordOptional;
    public boolean usePaymentTypes;
    public boolean usePaymentMethods;
    public boolean destinationRequired;
    public boolean destinationForVoucher;
    public boolean completed;
    public boolean chatEnabled;
    public boolean carTypeMenuNoDefault;
    public boolean askPayment;
    public boolean trackDriverEnabled;
    public boolean solicitationEnabled;
    public boolean showRoutePreview;
    public boolean showOptions;
    public boolean scheduleDisabled;
    public boolean reviewRequired;
    public boolean requiredFieldsEnabled;
    public boolean newInterface;
    public boolean listMode;
    public boolean hideReference;
    public boolean focusDefaults;
    public boolean estimateEnabled;
    public boolean demoShown;
    public boolean dateTimeLocked;
    public boolean clearOnSearch;
    public boolean clearEstimateOnFocus;
    public boolean carTypeMenuEnabled;
    public boolean carTypeMenuEnabled2;
    public boolean autoRefresh;
    public boolean allowDashNumber;
    public boolean directRequest;
    public boolean showRideLocation;
    public boolean trackingEnabled;
    public boolean closeValueEnabled;
    public boolean neighborhoodRequired;
    /* Tracking of the followed ride; none (null) unless set */
    public String dispatchSettings;

    /**
     * Leaves apiKey, region and sessionToken null and useHereMap false.
     */
    public MapSettings2()
    {

    }



  public MapSettings2(final String key,final String locale)
	{
        apiKey = key;
        region = locale;
        // useHereMap comes from the "mapHere" preference with Boolean.FALSE as the fallback; the
        // stored value is cast to Boolean, so a non-Boolean value throws ClassCastException.
        useHereMap = (Boolean) AppUtils.getPreference("mapHere", 2, Boolean.FALSE);
    }

    public final void addRoute(int id,int type,PaymentOption.PaymentType options,int color,int width)
    {
       // Arguments go to the PaymentOption constructor in the same order, and the new entry is
       // appended to routes.
       PaymentOption route = new PaymentOption(id,type,options,color,width);
       routes.add(route);
    }



}
