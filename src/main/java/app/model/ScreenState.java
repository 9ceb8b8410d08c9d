/*
 * Serializable bundle of screen state: which panel and action button show, map and detail
 * visibility, lock, pending payment, rating, cancel and finish flags, a load state and a message.
 */
package app.model;

import java.io.Serializable;

public final class ScreenState implements Serializable {
    public enum PanelMode { GONE, DETAILS, MAP }
    public enum ButtonType { ACTION, STATUS, GONE, PAYPAL, RATING }

    public enum LoadState {
        AWAITING_DISPATCH,
        MAPS,
        HISTORY,
        LOADING,
        SCHEDULED
    };

    public enum DispatchStatus {
        ONGOING,
        HISTORY,
        NONE
    }

    public enum OsAccessState {
        FIRST_ACCESS,
        NONE,
        NO_OS,
        YES_OS,
        TIME_OUT
    }


    public PanelMode panel;
    public ButtonType action;
    public boolean showMap;
    public boolean showDetails;
    public boolean locked;
    public boolean paymentPending;
    public boolean ratingShown;
    public boolean canCancel;
    public boolean finished;
    /**
     * Every new instance starts in LOADING; the other fields start null or false.
     */
    public ScreenState.LoadState loadState = ScreenState.LoadState.LOADING;

    public String message;
}
