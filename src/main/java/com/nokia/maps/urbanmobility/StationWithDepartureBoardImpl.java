/*
 * A station that also carries a departure board, both built from one DepartureBoardData. The
 * superclass reads the station fields from that data, and the board is converted into a public
 * DepartureBoard through DepartureBoardImpl. toPublic wraps an instance through a factory that
 * setStationWithBoardFactory must install first.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.DepartureBoard;
import com.here.android.mpa.urbanmobility.StationWithDepartureBoard;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;
import model.DepartureBoardData;

public class StationWithDepartureBoardImpl extends StationImpl {
    static {
        NativeRegistry.register(StationWithDepartureBoard.class);
    }

    private DepartureBoard departureBoard;

    private static SdkFactory<StationWithDepartureBoard, StationWithDepartureBoardImpl> stationWithBoardFactory;

    public StationWithDepartureBoardImpl(DepartureBoardData data) {
        // The same DepartureBoardData is passed on as the StationData that the superclass reads.
        super(data);
        departureBoard = DepartureBoardImpl.toDepartureBoard(new DepartureBoardImpl(data.board));
    }

    public static StationWithDepartureBoard toPublic(StationWithDepartureBoardImpl impl) {
        return (impl != null ? stationWithBoardFactory.create(impl) : null);
    }

    /**
     * Sets the factory used by {@link #toPublic}.
     */
    public static void setStationWithBoardFactory(SdkFactory<StationWithDepartureBoard, StationWithDepartureBoardImpl> factory) {
        stationWithBoardFactory = factory;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || StationWithDepartureBoardImpl.class != o.getClass()) {
            return false;
        }
        final StationWithDepartureBoardImpl that = (StationWithDepartureBoardImpl) o;

        // super.equals checks the exact class, the place fields, name2 and accessible; the boards
        // are compared after that.
        return (super.equals(that) && departureBoard.equals(that.departureBoard));

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Adds the board's hash to the station hash with multiplier 31; departureBoard must be
        // non-null here.
        return 31 * result + departureBoard.hashCode();
    }

    public DepartureBoard getDepartureBoard() {
        return departureBoard;
    }
}
