package app.model;

import java.io.Serializable;
import java.util.ArrayList;

import app.net.AppUtils;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.App;

/**
 * The raw routes list accepts any object type, though addRoute only adds RouteSegment instances.
 */
public final class MapSettings2 implements Serializable
{
    public boolean visible = true;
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
        // An empty here_id resource turns HERE features off whatever the flag says.
        if(App.instance.getString(R.string.here_id).equals(""))
        {
          return false;
        }

        return useHereMap;
  	}

    public boolean allowHere;

    public final boolean canUseHere()
  	{
        if(App.instance.getString(R.string.here_id).equals(""))
        {
          return false;
        }

        return allowHere;
  	}

    public boolean hereEnabled;

    public boolean hasTimer;

    /**
     * The timer is gated on the HERE id as well as hasTimer.
     */
    public final boolean canUseTimer()
    {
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
    public int retryCount;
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

    // Feature flags of the startup mask (LoginManager.applyHexFlags sets them by bit position; bit 18 = PayPal,
    // 82 = allowHere, 83 = useHereMap, 84 = hasTimer). Which screen option each numbered bit is cannot be read
    // from the code, so the screens' own flags below stay off unless a bit is known to drive them.
    public boolean featureBit4;
    public boolean featureBit5;
    public boolean featureBit7;
    public boolean featureBit10;
    public boolean featureBit12;
    public boolean featureBit17;
    public boolean featureBit19;
    public boolean featureBit21;
    public boolean featureBit22;
    public boolean featureBit24;
    public boolean featureBit25;
    public boolean featureBit26;
    public boolean featureBit27;
    public boolean featureBit28;
    public boolean featureBit29;
    public boolean featureBit30;
    public boolean featureBit46;
    public boolean featureBit47;
    public boolean featureBit55;
    public boolean featureBit56;
    public boolean featureBit58;
    public boolean featureBit67;
    public boolean featureBit68;
    public boolean featureBit69;
    public boolean featureBit70;
    public boolean featureBit73;
    public boolean featureBit75;
    public boolean featureBit76;
    public boolean featureBit77;
    public boolean featureBit78;
    public boolean featureBit79;
    public boolean featureBit80;
    public boolean featureBit81;
    public boolean featureBit85;
    public boolean featureBit86;
    public boolean featureBit88;
    public boolean featureBit89;
    public boolean paypalEnabled;

    // Options the screens read that no known mask bit sets.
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

    public MapSettings2()
    {

    }



  public MapSettings2(final String key,final String locale)
	{
        apiKey = key;
        region = locale;
        // Only the preference is consulted here; the no-arg constructor leaves useHereMap false.
        useHereMap = (Boolean) AppUtils.getPreference("mapHere", 2, Boolean.FALSE);
    }

    public final void addRoute(int id,int type,PaymentOption.PaymentType options,int color,int width)
    {
       PaymentOption route = new PaymentOption(id,type,options,color,width);
       routes.add(route);
    }



}
