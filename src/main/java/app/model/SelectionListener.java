/*
 * Listener notified when a ride is selected and when it is deselected.
 */
package app.model;

public interface SelectionListener {
    void onSelect(Ride2 ride);

    void onDeselect(Ride2 ride);
}
