package com.nokia.maps.urbanmobility;

import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.UMCalculateResult;
import com.here.android.mpa.routing.UMRouteResult;
import com.here.android.mpa.urbanmobility.Alert;
import com.here.android.mpa.urbanmobility.ErrorCode;
import com.here.android.mpa.urbanmobility.Link;
import com.here.android.mpa.urbanmobility.Operator;
import com.nokia.maps.ImplCache;
import com.nokia.maps.RouteManagerImpl;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;
import data.AlertData;
import data.LinkData;
import data.OperatorData;
import data.RouteCalculateData;
import data.RouteData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * A class containing result of route(s) calculation.
 * It is a holder of result. Contains a list of the route calculated
 * based on the request.
 */
public class RouteCalculateResult {

    private List<UMRouteResult> routeResults;
    /**
     * Defaults to NONE until setErrorCode is called. message stays null until set, and getMessage
     * reports null as "".
     */
    private ErrorCode errorCode = ErrorCode.NONE;
    private String message = null;
    private final String providerId;
    private final String regionCode;
    private final Collection<Link> links;
    private final List<Alert> alerts;
    /**
     * This set starts empty and stays mutable. The constructor and addViolatedOption add to it,
     * and getViolatedOptions returns this set itself, not a copy.
     */
    private EnumSet<UMCalculateResult.ViolatedOption> violatedOptions =
            EnumSet.noneOf(UMCalculateResult.ViolatedOption.class);
    private final List<Operator> operators;
    private static ImplCache<UMCalculateResult, RouteCalculateResult> resultFactory;
    private static SdkFactory<UMCalculateResult, RouteCalculateResult> resultMapper;
    private RouteManagerImpl routeManager;
    private RoutePlan routePlan;

    static {
        NativeRegistry.ensureInitialized(UMCalculateResult.class);
    }

    /**
     * Creates an empty result.
     */
    public RouteCalculateResult() {
        // routeResults is an ArrayList here, so addRouteResult can append to it. The other
        // collections are the shared immutable empty list.
        this.routeResults = new ArrayList<UMRouteResult>();
        this.providerId = null;
        this.regionCode = null;
        this.links = Collections.emptyList();
        this.alerts = Collections.emptyList();
        this.operators = Collections.emptyList();
    }

    /**
     * Creates a result from the given plan and response data.
     *
     * @param plan the plan the routes were calculated for
     * @param data RouteCalculateData including all result data
     */
    public RouteCalculateResult(RoutePlan plan, final RouteCalculateData data) {
        // Each RouteData is wrapped together with the same plan. An empty route list yields the
        // immutable empty list.
        List<RouteData> inputs = Collections.unmodifiableList(data.routes);
        if (!inputs.isEmpty()) {
            this.routeResults = new ArrayList<UMRouteResult>(inputs.size());
            for (RouteData route : inputs) {
                routeResults.add(UMRouteResultImpl.toUMRouteResult(new UMRouteResultImpl(new UrbanRouteImpl(plan, route))));
            }
        } else {
            this.routeResults = Collections.emptyList();
        }


        this.providerId = data.message.value;
        this.regionCode = data.regionCode;
        Collection<LinkData> linkDataCollection = Collections.unmodifiableCollection(data.links);

        if (linkDataCollection.isEmpty()) {
            this.links = Collections.emptyList();
        } else {
            this.links = new ArrayList<Link>(linkDataCollection.size());
            for (LinkData item : linkDataCollection) {
                this.links.add(LinkImpl.toPublic(new LinkImpl(item)));
            }
        }

        Collection<AlertData> alertDataCollection = Collections.unmodifiableCollection(data.alerts);
        if (!alertDataCollection.isEmpty()) {
            this.alerts = new ArrayList<Alert>(alertDataCollection.size());
            for (AlertData item : alertDataCollection) {
                this.alerts.add(AlertImpl.toAlert(new AlertImpl(item)));
            }
        } else {
            this.alerts = Collections.emptyList();
        }

        // A missing (null) within* flag counts as satisfied, and only an explicit false records a
        // violation. For example, withinWalkingDistance null adds nothing, while false adds
        // MAXIMUM_WALKING_DISTANCE. The four checks are independent, so several options can be set
        // at once.
        if (!(null != data.withinWalkingDistance.value ? data.withinWalkingDistance.value : true)) {
            violatedOptions.add(UMCalculateResult.ViolatedOption.MAXIMUM_WALKING_DISTANCE);
        }
        if (!(null != data.withinChangesCount.value ? data.withinChangesCount.value : true)) {
            violatedOptions.add(UMCalculateResult.ViolatedOption.MAXIMUM_CHANGES_COUNT);
        }
        if (!(null != data.withinTransitTypes.value ? data.withinTransitTypes.value : true)) {
            violatedOptions.add(UMCalculateResult.ViolatedOption.RESTRICT_TRANSIT_TYPES);
        }
        if (!(null != data.withinWalkingSpeed.value ? data.withinWalkingSpeed.value : true)) {
            violatedOptions.add(UMCalculateResult.ViolatedOption.WALKING_SPEED);
        }

        Collection<OperatorData> operatorDataCollection = Collections.unmodifiableCollection(data.operators);

        if (!operatorDataCollection.isEmpty()) {
            this.operators = new ArrayList<Operator>(operatorDataCollection.size());
            for (OperatorData item : operatorDataCollection) {
                this.operators.add(OperatorImpl.toOperator(new OperatorImpl(item)));
            }
        } else {
            this.operators = Collections.emptyList();
        }
    }

    @Override
    public int hashCode() {
        // Covers exactly the fields equals compares. routeManager and routePlan are left out of
        // both, so results that differ only in those are equal and hash alike.
        int result = errorCode.hashCode();
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + routeResults.hashCode();
        result = 31 * result + (providerId != null ? providerId.hashCode() : 0);
        result = 31 * result + (regionCode != null ? regionCode.hashCode() : 0);
        result = 31 * result + links.hashCode();
        result = 31 * result + alerts.hashCode();
        result = 31 * result + violatedOptions.hashCode();
        result = 31 * result + operators.hashCode();
        return result;
    }

    /**
     * This will convert the internal RouteCalculateResult to public UMCalculateResult
     * @param result internal RouteCalculateResult to be converted
     * @return the UMCalculatResult seen by the public API
     */
    public static UMCalculateResult toCalculateResult(RouteCalculateResult result) {
        // Null passes through as null. setFactories must have supplied resultMapper before the
        // first non-null call.
        return result != null ? resultMapper.create(result) : null;
    }

    /**
     * This will convert the public UMCalculateResult to internal RouteCalculateResult
     * @param result public UMCalculateResult to be converted
     * @return the internal RouteCalculateResult
     */
    public static RouteCalculateResult fromCalculateResult(UMCalculateResult result) {
        // There is no null check here, so what happens on null is up to resultFactory.get.
        // resultFactory is null until setFactories runs.
        return resultFactory.get(result);
    }

    /**
     * Sets both result mapper factories.
     * @param resultFactory factory for produce result of public CalculateResult
     * using mapper factory
     * @param impl factory for produce internal implementation
     * of mapped public CalculateResult
     */
    public static void setFactories(ImplCache<UMCalculateResult, RouteCalculateResult> resultFactory,
                                    SdkFactory<UMCalculateResult, RouteCalculateResult> impl) {
        RouteCalculateResult.resultFactory = resultFactory;
        resultMapper = impl;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * @return the error message, or an empty string if none was set
     */
    public String getMessage() {
        return (message != null ? message : "");
    }

    public Collection<Link> getLinks() {
        return Collections.unmodifiableCollection(links);
    }

    public Collection<Alert> getAlerts() {
        return Collections.unmodifiableCollection(alerts);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Uses instanceof rather than an exact class check, so a subclass instance can compare
        // equal to a RouteCalculateResult.
        if (!(o instanceof RouteCalculateResult)) {
            return false;
        }

        RouteCalculateResult that = (RouteCalculateResult) o;

        // errorCode is an enum, so identity comparison is enough. The nullable strings are
        // compared null-aware.
        return errorCode == that.errorCode
                && (message != null ? message.equals(that.message) : that.message == null)
                && routeResults.equals(that.routeResults)
                && (providerId != null ? providerId.equals(that.providerId) : that.providerId == null)
                && (regionCode != null ? regionCode.equals(that.regionCode) : that.regionCode == null)
                && links.equals(that.links)
                && alerts.equals(that.alerts)
                && violatedOptions.equals(that.violatedOptions)
                && operators.equals(that.operators);

    }

    public Collection<Operator> getOperators() {
        return Collections.unmodifiableCollection(operators);
    }

    public List<UMRouteResult> getRouteResults() {
        return Collections.unmodifiableList(routeResults);
    }

    /**
     * @return the RouteManager associated to this RouteCalculateResult
     */
    public RouteManagerImpl getRouteManager() {
        return routeManager;
    }

    /**
     * @return the RoutePlan associated to this RouteCalculateResult
     */
    public RoutePlan getRoutePlan() {
        return routePlan;
    }

    /**
     * @return The provider identifier
     */
    public String getProviderId() {
        return providerId;
    }

    /**
     * @return the options of the request that the calculated routes violate
     */
    public EnumSet<UMCalculateResult.ViolatedOption> getViolatedOptions() {
        // Returns the live set, so changes made by the caller change this result and its hashCode.
        return violatedOptions;
    }

    /**
     * @return true if both region code and provider id are non-empty, false otherwise
     */
    public boolean isValid() {
        // Both values must be non-null and non-empty. For example, regionCode "" with any
        // providerId gives false.
        return regionCode != null && !regionCode.isEmpty() && providerId != null && !providerId.isEmpty();
    }

    /**
     * Adds a route result to the current calculate result.
     */
    public void addRouteResult(UMRouteResult result) {
        // Appends to the stored list directly. Read-only views from getRouteResults show the new
        // entry too.
        this.routeResults.add(result);
    }

    /**
     * Add a violated option to the current calculate result.
     */
    public void addViolatedOption(UMCalculateResult.ViolatedOption option) {
        this.violatedOptions.add(option);
    }

    /**
     * Sets the error code of this result.
     */
    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Sets the error message of this result.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Sets the RouteManager associated to this result
     * @param routeManager for the extracted routes
     */
    public void setRouteManager(RouteManagerImpl routeManager) {
        this.routeManager = routeManager;
    }

    /**
     * Sets the RoutePlan associated to this result
     * @param routePlan for the extracted routes
     */
    public void setRoutePlan(RoutePlan routePlan) {
        this.routePlan = routePlan;
    }
}
