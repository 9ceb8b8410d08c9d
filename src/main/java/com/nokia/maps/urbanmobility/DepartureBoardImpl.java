/*
 * Converts a Model.DepartureBoardData response into the four parts of a departure board:
 * departures, transports, operators and links. Each input collection is walked once and every
 * element is wrapped by its Impl class and converted to the public type
 * (DepartureImpl.toDeparture, TransportImpl.fromImpl, OperatorImpl.toOperator, LinkImpl.toPublic),
 * while an empty input yields the shared Collections.emptyList. Getters return unmodifiable views,
 * and a public DepartureBoard is made by toDepartureBoard through the factory installed with
 * setConverter.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.Departure;
import com.here.android.mpa.urbanmobility.DepartureBoard;
import com.here.android.mpa.urbanmobility.Link;
import com.here.android.mpa.urbanmobility.Operator;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.NativeRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class DepartureBoardImpl {
    static {
        NativeRegistry.register(DepartureBoard.class);
    }

    /**
     * Null until setConverter runs; toDepartureBoard dereferences it for any non-null argument.
     */
    private static com.nokia.maps.SdkFactory<DepartureBoard,DepartureBoardImpl> converter;
    private List<Departure> departures;
    private Collection<Link> links;
    private Collection<Operator> operators;
    private Collection<Transport> transports;

    public static DepartureBoard toDepartureBoard(DepartureBoardImpl impl) {
        return (impl != null) ? converter.create(impl) : null;
    }

    public static void setConverter(com.nokia.maps.SdkFactory<DepartureBoard,DepartureBoardImpl> factory) {
        converter = factory;
    }

    public DepartureBoardImpl(Model.DepartureBoardData data) {
        // Departures keep the order of the response list.
        List<Model.DepartureData> dep = Collections.unmodifiableList(data.departures);
        if (dep.isEmpty()) {
            this.departures = Collections.emptyList();
        } else {
            this.departures = new ArrayList<>(dep.size());
            for (Model.DepartureData d : dep) {
                this.departures.add(DepartureImpl.toDeparture(new DepartureImpl(d)));
            }
        }

        // Although declared as Collection, transports, operators and links are always stored as
        // lists (ArrayList or the empty list) in the iteration order of the source collections.
        Collection<Model.TransportData> tran = Collections.unmodifiableCollection(data.transports);
        if (tran.isEmpty()) {
            this.transports = Collections.emptyList();
        } else {
            this.transports = new ArrayList<>(tran.size());

            for (Model.TransportData p : tran) {
                this.transports.add(TransportImpl.fromImpl(new TransportImpl(p)));
            }
        }

        Collection<Model.OperatorData> op = Collections.unmodifiableCollection(data.operators);
        if (op.isEmpty()) {
            this.operators = Collections.emptyList();
        } else {
            this.operators = new ArrayList<>(op.size());

            for (Model.OperatorData p : op) {
                this.operators.add(OperatorImpl.toOperator(new OperatorImpl(p)));
            }
        }

        // Links are converted through LinkImpl.toPublic rather than a to-type method, but follow
        // the same empty-or-convert pattern as the other three.
        Collection<Model.LinkData> lin = Collections.unmodifiableCollection(data.links);
        if (lin.isEmpty()) {
            this.links = Collections.emptyList();
        } else {
            this.links = new ArrayList<>(lin.size());

            for (Model.LinkData p : lin) {
                this.links.add(LinkImpl.toPublic(new LinkImpl(p)));
            }
        }
    }

    public final List<Departure> getDepartures() {
        return Collections.unmodifiableList(departures);
    }

    public Collection<Link> getLinks() {
        return Collections.unmodifiableCollection(links);
    }

    public Collection<Operator> getOperators() {
        return Collections.unmodifiableCollection(operators);
    }

    public Collection<Transport> getTransports() {
        return Collections.unmodifiableCollection(transports);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Requires the exact class, so an instance of any subclass never equals a
        // DepartureBoardImpl.
        if (o == null || DepartureBoardImpl.class != o.getClass()) {
            return false;
        }

        final DepartureBoardImpl board = (DepartureBoardImpl) o;
        // Because every field is a List, the comparison is List.equals and therefore
        // order-sensitive: the same departures in a different order make two boards unequal, while
        // an empty ArrayList and Collections.emptyList compare equal.
        return this.departures.equals(board.departures) &&
                this.transports.equals(board.transports) &&
                this.operators.equals(board.operators) &&
                this.links.equals(board.links);
    }

    public int hashCode() {
        // Combines the four list hashes in the order equals compares them, each earlier result
        // multiplied by 31.
        int result = departures.hashCode();
        result = 31 * result + transports.hashCode();
        result = 31 * result + operators.hashCode();
        result = 31 * result + links.hashCode();
        return result;
    }
}
