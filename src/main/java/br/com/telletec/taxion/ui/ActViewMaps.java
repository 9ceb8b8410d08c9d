/*
 * Full-screen map screen showing an origin and a destination with their address texts, plus
 * buttons to confirm or change the destination. It uses either a HERE map fragment or a Google map
 * fragment, depending on the session settings, and hands map setup to callback classes. On HERE
 * maps, RouteListener draws the route and frames it. The distance info, coordinates and texts come
 * from the intent on a first start and from the saved bundle afterwards. A MapsCallback is then
 * attached to the LocationController event queue.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.MapReadyCallback3;
import app.listeners.MapRouteInitListener;
import app.listeners.MapsCallback;
import app.listeners.MapsCloseListener;
import app.listeners.MapsResultClickListener;
import app.login.LocationController;
import app.model.DiscountInfo;
import app.model.MarkerHolder;
import app.net.AppUtils;

import br.com.telletec.taxion.gp.R;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.here.android.mpa.mapping.AndroidXMapFragment;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.routing.CoreRouter;
import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.RoutingError;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import maps.GoogleMap;

public class ActViewMaps extends AppCompatActivity
{
    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    /**
     * Created with each activity and never saved; a recreated screen gets a fresh controller and a
     * new MapsCallback.
     */
    public final LocationController eventQueue = new LocationController();
    public GoogleMap mapHelper;
    public AndroidXMapFragment hereMapFragment;
    /**
     * Assigned outside this class; RouteListener draws on it, so it must be set before a route
     * result arrives.
     */
    public Map hereMap;
    public MarkerHolder originPlace;
    public MarkerHolder destinyPlace;
    public LatLngBounds.Builder boundsBuilder;
    public DiscountInfo distance;
    public LatLng origin;
    public LatLng destiny;
    /**
     * Starts equal to origin both on a first start and after recreation.
     */
    public LatLng currentPosition;
    public TextView originView;
    public TextView destinationView;
    public Button confirmButton;
    public Button changeButton;
    public String destinyText;
    public String originText;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            // Window features must be requested before setContentView, which follows below;
            // requesting them after content is set throws, and the catch lets the screen still
            // open.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        catch (Exception e)
        {
        }

        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

        AppUtils.updateLocale();

        setContentView(R.layout.lyt_sus_view_maps);

        try
        {
            originView = (TextView) findViewById(R.id.txtOrigin);
            destinationView = (TextView) findViewById(R.id.txtDestination);
            confirmButton = (Button) findViewById(R.id.btnConfirmDestiny);
            changeButton = (Button) findViewById(R.id.btnChangeDestiny);
        }
        catch (Exception e)
        {
        }

        try
        {
            confirmButton.setOnClickListener(new MapsResultClickListener(this));
            changeButton.setOnClickListener(new MapsCloseListener(this));
        }
        catch (Exception e)
        {
        }

        // The map backend is picked on every creation, so a recreated screen registers its map
        // callback again.
        if (App.appState.settings.canUseHereMap()) {
            // Only one map view is visible at a time; the HERE fragment is initialised with a
            // MapRouteInitListener, the Google fragment asynchronously with MapReadyCallback3.
            findViewById(R.id.map).setVisibility(View.GONE);
            findViewById(R.id.mapHere).setVisibility(View.VISIBLE);

            try
            {
                hereMapFragment = (AndroidXMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapHere);

                hereMapFragment.init(new MapRouteInitListener(this));
            }
            catch (Exception e)
            {
            }
        } else {
            findViewById(R.id.map).setVisibility(View.VISIBLE);
            findViewById(R.id.mapHere).setVisibility(View.GONE);

            try
            {
                ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new MapReadyCallback3(this));
            }
            catch (Exception e)
            {
            }
        }

        // After recreation the distance and positions are read back from the saved state.
        if (savedInstanceState == null) {
            Intent currentIntent = getIntent();

            // A missing extra gives null; a null text just leaves its label empty when set below.
            distance = (DiscountInfo) currentIntent.getSerializableExtra("dis");
            origin = currentIntent.getParcelableExtra("origin");
            destiny = currentIntent.getParcelableExtra("destiny");
            originText = currentIntent.getStringExtra("originText");
            destinyText = currentIntent.getStringExtra("destinyText");

            currentPosition = origin;
        }
        else
        {
            origin = savedInstanceState.getParcelable("origin");
            destiny = savedInstanceState.getParcelable("destiny");
            originText = savedInstanceState.getString("originText");
            destinyText = savedInstanceState.getString("destinyText");
            distance = (DiscountInfo) savedInstanceState.getSerializable("dis");

            currentPosition = origin;
        }

        originView.setText(originText);

        destinationView.setText(destinyText);

        // Added after the positions, distance and texts are filled in.
        MapsCallback mapCallback = new MapsCallback(this);

        eventQueue.addListener(mapCallback);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // currentPosition is not saved; onCreate resets it to origin on restore.
        outState.putSerializable("dis", distance);
        outState.putParcelable("origin", origin);
        outState.putParcelable("destiny", destiny);
        outState.putString("originText", originText);
        outState.putString("destinyText", destinyText);
    }

    /**
     * HERE routing listener: on success it draws the first route, fits the camera to that route's
     * bounding box and zooms out slightly after a delay; on any error nothing is drawn.
     */
    public final class RouteListener implements CoreRouter.Listener
    {
        public RouteListener()
        {
        }

        @Override
        public final void onProgress(int progress)
        {
        }

        @Override
        public final void onCalculateRouteFinished(List<RouteResult> results,RoutingError errorCode)
        {
            // Only the first result is used, and results is taken to be non-empty when errorCode
            // is NONE.
            if (errorCode == RoutingError.NONE) {
                MapRoute currentRoute = new MapRoute(results.get(0).getRoute());

                hereMap.addMapObject(currentRoute);

                hereMap.zoomTo(currentRoute.getRoute().getBoundingBox(), Map.Animation.LINEAR, 0.0f);

                // A new one-shot Timer for each result; its task runs once, 1400 ms after
                // scheduling.
                Timer timerRoute = new Timer();

                // Zoom out slightly once the route animation has settled
                timerRoute.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        // The timer runs on its own thread; the map is changed on the UI thread.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Lowers the zoom level by 0.2, e.g. from 14.0 to 13.8, leaving a
                                // margin around the fitted route.
                                hereMap.setZoomLevel(hereMap.getZoomLevel() - 0.2);
                            }
                        });
                    }
                }, 1400L);
            }
        }
    }
}
