/*
 * Converts a TransportData record into a plain Java value for one transit line, replacing each
 * missing optional value with a fixed default in the constructor; the operator alone stays null
 * when absent. The getters return the stored values unchanged, and equals and hashCode cover all
 * ten fields. fromImpl wraps an instance in the public Transport type through a factory that
 * setFactory must install first.
 */
package com.nokia.maps.urbanmobility;

import android.graphics.Color;

import com.here.android.mpa.urbanmobility.FeatureAvailability;
import com.here.android.mpa.urbanmobility.Operator;
import com.here.android.mpa.urbanmobility.Transport;
import com.here.android.mpa.urbanmobility.TransportType;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;

import core.TransportTypeInfo;
import model.OperatorData;
import model.OptionalValue;
import model.TransportData;

public class TransportImpl
{
    private String id;
    private String label;
    private Operator operator;
    private FeatureAvailability primaryAvailability;
    private FeatureAvailability secondaryAvailability;
    private int lineColor;
    private int outlineColor;
    private int lineWidth;
    private String description;
    private TransportType type;

    static
    {
        NativeRegistry.retainType( Transport.class );
    }

    public TransportImpl(TransportData data)
    {
        // Defaults are empty strings for text, Color.BLACK for both colors, 0 for width and
        // UNKNOWN for type; an absent label becomes "".
        id = data.id.value != null ? data.id.value : "";
        label = data.label.value != null ? data.label.value : "";
        final OptionalValue<OperatorData> o = data.operator;
        if( o.isPresent() )
        {
            // When no operator is present the field is left null, which hashCode and equals
            // handle.
            operator = OperatorImpl.toOperator( new OperatorImpl(o.get()) );
        }
        // Both availabilities go through AvailabilityMapper whether present or not, and hashCode
        // and equals call methods on the results directly.
        primaryAvailability = AvailabilityMapper.map( data.primaryAvailability );
        secondaryAvailability = AvailabilityMapper.map( data.secondaryAvailability );
        // The boxed value is unboxed into an int, with black used when it is absent.
        lineColor = data.lineColor.value != null? data.lineColor.value : Color.BLACK;
        outlineColor = data.outlineColor.value != null? data.outlineColor.value : Color.BLACK;
        lineWidth = data.lineWidth.value != null? data.lineWidth.value : 0;
        description = data.description.value != null? data.description.value : "";
        final OptionalValue<TransportTypeInfo> t = data.type;
        type = t.isPresent() ? TransportTypeMapper.map( t.get() ) : TransportType.UNKNOWN;
    }

    @Override
    public int hashCode()
    {
        // Combines the fields in equals order with multiplier 31; with an empty id and label, each
        // hashing to 0, the result is still 0 after two steps.
        int result = id.hashCode();
        result = 31 * result + label.hashCode();
        // A null operator adds 0, matching the null-safe check in equals.
        result = 31 * result + ( operator != null ? operator.hashCode() : 0 );
        result = 31 * result + primaryAvailability.hashCode();
        result = 31 * result + secondaryAvailability.hashCode();
        result = 31 * result + lineColor;
        result = 31 * result + outlineColor;
        result = 31 * result + lineWidth;
        result = 31 * result + description.hashCode();
        result = 31 * result + type.hashCode();
        return result;
    }

    public static Transport fromImpl(TransportImpl impl)
    {
        // Null input gives null; any other input needs the factory from setFactory.
        return impl != null ? factory.create( impl ): null;
    }

    private static SdkFactory<Transport, TransportImpl> factory;
    static public void setFactory(SdkFactory<Transport, TransportImpl> factory_)
    {
        factory = factory_;
    }

    public FeatureAvailability getPrimaryAvailability()
    {
        return primaryAvailability;
    }

    public FeatureAvailability getSecondaryAvailability()
    {
        return secondaryAvailability;
    }

    public int getLineColor()
    {
        return lineColor;
    }

    public String getLabel()
    {
        return label;
    }

    public String getId()
    {
        return id;
    }

    public Operator getOperator()
    {
        return operator;
    }

    public int getLineWidth()
    {
        return lineWidth;
    }

    public int getOutlineColor()
    {
        return outlineColor;
    }

    public String getDescription()
    {
        return description;
    }

    public TransportType getType()
    {
        return type;
    }

    @Override
    public boolean equals(Object o)
    {
        if( this == o ) return true;
        if( o != null && this.getClass() == o.getClass() )
        {
            final TransportImpl that = (TransportImpl)o;
            if( !id.equals( that.id ) ) return false;
            if( !label.equals( that.label ) ) return false;
            if( !primaryAvailability.equals( that.primaryAvailability ) ) return false;
            if( !secondaryAvailability.equals( that.secondaryAvailability ) ) return false;
            // Null-safe: both null counts as equal, exactly one null as different.
            if( operator != null ? !operator.equals( that.operator ) : that.operator != null ) return false;
            if( lineColor != that.lineColor ) return false;
            if( outlineColor != that.outlineColor ) return false;
            if( lineWidth != that.lineWidth ) return false;
            if( !description.equals( that.description ) ) return false;
            // TransportType is compared by identity, as its values come from the mapper or
            // UNKNOWN.
            return type == that.type;

        }
        return false;
    }

    
}
