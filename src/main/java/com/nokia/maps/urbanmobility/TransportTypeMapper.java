/*
 * Translates transport categories between the SDK's TransportType, the parser's TransportTypeInfo
 * and TransitType. toInternalType and toInternalTypes convert request filters toward the service,
 * toSdkType converts parsed values back, and fromTransitType folds TransitType values onto
 * TransportType. The mappings are not symmetric: a value with no match becomes null going inward
 * but UNKNOWN going outward, and only toSdkType handles WALK.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.common.TransitType;
import com.here.android.mpa.urbanmobility.TransportType;

import app.parse.TransportTypeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;

public class TransportTypeMapper {
    /**
     * Each listed constant maps to the TransportTypeInfo of the same name; a TransportType with no
     * case, such as WALK, falls to the default and gives null, and a null argument throws a
     * NullPointerException in the switch.
     */
    public static TransportTypeInfo toInternalType(TransportType transportType) {
        switch (transportType) {
            case TRAIN_HIGH_SPEED:
                return TransportTypeInfo.TRAIN_HIGH_SPEED;
            case TRAIN_INTERCITY:
                return TransportTypeInfo.TRAIN_INTERCITY;
            case TRAIN_INTERREGIONAL_AND_FAST:
                return TransportTypeInfo.TRAIN_INTERREGIONAL_AND_FAST;
            case TRAIN_REGIONAL_AND_OTHER:
                return TransportTypeInfo.TRAIN_REGIONAL_AND_OTHER;
            case TRAIN_CITY:
                return TransportTypeInfo.TRAIN_CITY;
            case BUS:
                return TransportTypeInfo.BUS;
            case BUS_RAPID:
                return TransportTypeInfo.BUS_RAPID;
            case RAIL_MONORAIL:
                return TransportTypeInfo.RAIL_MONORAIL;
            case RAIL_INCLINED:
                return TransportTypeInfo.RAIL_INCLINED;
            case RAIL_TRAM:
                return TransportTypeInfo.RAIL_TRAM;
            case RAIL_UNDEGROUND_OR_SUBWAY:
                return TransportTypeInfo.RAIL_UNDEGROUND_OR_SUBWAY;
            case AERIAL:
                return TransportTypeInfo.AERIAL;
            case FLIGHT:
                return TransportTypeInfo.FLIGHT;
            case WATER_BOAT_OR_FERRYS:
                return TransportTypeInfo.WATER_BOAT_OR_FERRYS;
            case ORDERED_SERVICES_OR_TAXI:
                return TransportTypeInfo.ORDERED_SERVICES_OR_TAXI;
            case UNKNOWN:
                return TransportTypeInfo.UNKNOWN;
            default:
                return null;
        }
    }

    /**
     * Null input gives null rather than an empty list; otherwise there is one entry per element in
     * EnumSet order, so a set that holds BUS and WALK gives BUS plus a null entry.
     */
    public static Collection<TransportTypeInfo> toInternalTypes(EnumSet<TransportType> types) {
        ArrayList<TransportTypeInfo> transformedTypes = null;
        if (types != null) {
            transformedTypes = new ArrayList<>();
            Iterator<TransportType> it = types.iterator();
            while (it.hasNext()) {
                TransportType type = it.next();
                transformedTypes.add(toInternalType(type));
            }
        }
        return transformedTypes;
    }

    /**
     * Same-named constants map across, WALK included; UNKNOWN and any unlisted TransportTypeInfo
     * fall to the default and give TransportType.UNKNOWN, so a non-null argument never yields
     * null, while a null argument throws in the switch.
     */
    public static TransportType toSdkType(TransportTypeInfo transpostType) {
        switch (transpostType) {
            case TRAIN_HIGH_SPEED:
                return TransportType.TRAIN_HIGH_SPEED;
            case TRAIN_INTERCITY:
                return TransportType.TRAIN_INTERCITY;
            case TRAIN_INTERREGIONAL_AND_FAST:
                return TransportType.TRAIN_INTERREGIONAL_AND_FAST;
            case TRAIN_REGIONAL_AND_OTHER:
                return TransportType.TRAIN_REGIONAL_AND_OTHER;
            case TRAIN_CITY:
                return TransportType.TRAIN_CITY;
            case BUS:
                return TransportType.BUS;
            case BUS_RAPID:
                return TransportType.BUS_RAPID;
            case RAIL_MONORAIL:
                return TransportType.RAIL_MONORAIL;
            case RAIL_INCLINED:
                return TransportType.RAIL_INCLINED;
            case RAIL_TRAM:
                return TransportType.RAIL_TRAM;
            case RAIL_UNDEGROUND_OR_SUBWAY:
                return TransportType.RAIL_UNDEGROUND_OR_SUBWAY;
            case AERIAL:
                return TransportType.AERIAL;
            case FLIGHT:
                return TransportType.FLIGHT;
            case WATER_BOAT_OR_FERRYS:
                return TransportType.WATER_BOAT_OR_FERRYS;
            case ORDERED_SERVICES_OR_TAXI:
                return TransportType.ORDERED_SERVICES_OR_TAXI;
            case WALK:
                return TransportType.WALK;
            default:
                return TransportType.UNKNOWN;
        }
    }

    /**
     * Identity comparisons let a null argument pass every test and reach the final return, giving
     * UNKNOWN instead of throwing.
     */
    public static TransportType fromTransitType(TransitType transitType) {
        if (TransitType.AERIAL == transitType) {
            return TransportType.AERIAL;
        }
        if (TransitType.BUS_PUBLIC == transitType) {
            return TransportType.BUS;
        }
        // Express and intercity buses both become BUS_RAPID, so the difference between them is
        // lost; BUS_EXPRESS passed through here and then toInternalType gives
        // TransportTypeInfo.BUS_RAPID.
        if (TransitType.BUS_EXPRESS == transitType || TransitType.BUS_INTERCITY == transitType) {
            return TransportType.BUS_RAPID;
        }
        if (TransitType.RAIL_LIGHT == transitType) {
            return TransportType.RAIL_TRAM;
        }
        if (TransitType.RAIL_METRO == transitType) {
            return TransportType.RAIL_UNDEGROUND_OR_SUBWAY;
        }
        // The names differ here: RAIL_REGIONAL maps to TRAIN_CITY, while TRAIN_REGIONAL below maps
        // to TRAIN_REGIONAL_AND_OTHER.
        if (TransitType.RAIL_REGIONAL == transitType) {
            return TransportType.TRAIN_CITY;
        }
        if (TransitType.TRAIN_REGIONAL == transitType) {
            return TransportType.TRAIN_REGIONAL_AND_OTHER;
        }
        if (TransitType.TRAIN_INTERCITY == transitType) {
            return TransportType.TRAIN_INTERCITY;
        }
        if (TransitType.TRAIN_HIGH_SPEED == transitType) {
            return TransportType.TRAIN_HIGH_SPEED;
        }
        if (TransitType.MONORAIL == transitType) {
            return TransportType.RAIL_MONORAIL;
        }
        if (TransitType.INCLINED == transitType) {
            return TransportType.RAIL_INCLINED;
        }
        if (TransitType.WATER == transitType) {
            return TransportType.WATER_BOAT_OR_FERRYS;
        }
        if (TransitType.AIRLINE == transitType) {
            return TransportType.FLIGHT;
        }
        if (TransitType.TRAIN_INTERREGIONAL_AND_FAST == transitType) {
            return TransportType.TRAIN_INTERREGIONAL_AND_FAST;
        }
        if (TransitType.ORDERED_SERVICES_OR_TAXI == transitType) {
            return TransportType.ORDERED_SERVICES_OR_TAXI;
        }
        // Any TransitType not tested above, and null, ends here.
        return TransportType.UNKNOWN;
    }
}
