/*
 * Builds a value object describing missing transit coverage from a MissingCoverageData record. The
 * constructor converts the coverage type, operators and transports into SDK types once, and the
 * getters later hand out only read-only views of those results. An absent coverage type becomes
 * CoverageType.UNKNOWN and empty inputs become empty lists. fromImpl wraps an instance in the
 * public MissingCoverage type through a factory that setFactory must install first; equals and
 * hashCode use the same three fields.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.CoverageType;
import com.here.android.mpa.urbanmobility.MissingCoverage;
import com.here.android.mpa.urbanmobility.Operator;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import model.MissingCoverageData;
import model.OperatorData;
import model.TransportData;

public class MissingCoverageImpl
{
    private List<Operator> operators;
    private Collection<Transport> transports;
    private CoverageType coverageType;

    static
    {
        NativeRegistry.retainType( MissingCoverage.class );
    }

    public MissingCoverageImpl(MissingCoverageData data)
    {
        // An absent optional maps to UNKNOWN instead of null, so hashCode and equals have a value
        // to work with when the data names no type.
        coverageType = data.coverageType.isPresent() ? CoverageTypeMapper.map( data.coverageType.get() ) : CoverageType.UNKNOWN;
        final Collection<OperatorData> ols = Collections.unmodifiableCollection( data.operators );
        if (!ols.isEmpty())
        {
            // Each OperatorData is wrapped in an OperatorImpl and converted, keeping the input
            // order in a list sized to the input.
            operators = new ArrayList<Operator>(ols.size());
            for (OperatorData ol : ols)
            {
                operators.add(OperatorImpl.toOperator(new OperatorImpl(ol)));
            }
        }
        else
        {
            // An empty list still equals an empty ArrayList under List.equals, so two records
            // without operators compare equal either way.
            operators = Collections.emptyList();
        }

        final Collection<TransportData> tls = Collections.unmodifiableCollection( data.transports );
        if (tls.isEmpty())
        {
            transports = Collections.emptyList();
        }
        else
        {
            transports = new ArrayList<Transport>(tls.size());
            for (TransportData tl : tls)
            {
                // TransportImpl.fromImpl needs its own factory installed before this constructor
                // runs.
                transports.add( TransportImpl.fromImpl( new TransportImpl(tl)));
            }
        }
    }

    @Override
    public int hashCode()
    {
        int result = coverageType.hashCode();
        result = 31 * result + operators.hashCode();
        result = 31 * result + transports.hashCode();
        return result;
    }

    public static MissingCoverage fromImpl(MissingCoverageImpl impl)
    {
        // Returns null for null input; otherwise the factory set by setFactory is required.
        return impl != null ? factory.create( impl ): null;
    }

    private static SdkFactory<MissingCoverage, MissingCoverageImpl> factory;
    static public void setFactory(SdkFactory<MissingCoverage, MissingCoverageImpl> factory_)
    {
        factory = factory_;
    }



    public Collection<Operator> getOperators()
    {
        // Callers get a view that rejects changes, so the stored list cannot be altered from
        // outside.
        return Collections.unmodifiableCollection(operators);
    }

    public Collection<Transport> getTransports()
    {
        return Collections.unmodifiableCollection(transports);
    }

    public CoverageType getCoverageType()
    {
        return coverageType;
    }

    @Override
    public boolean equals( Object o )
    {
        if( this == o ) return true;
        if( o != null && this.getClass() == o.getClass() )
        {
            final MissingCoverageImpl that = (MissingCoverageImpl)o;
            if( coverageType != that.coverageType ) return false;
            if( !operators.equals( that.operators ) ) return false;
            // Both transports values are lists, either the built ArrayList or the empty list, so
            // this compares elements in order.
            return transports.equals(that.transports);

        }
        return false;
    }
    

}
