/*
 * FlagSupplier, exposed as INSTANCE, whose supply returns a flag value read from the Play services
 * internal measurement classes.
 */
package app.measurement2;

import com.google.android.gms.internal.measurement.g8;
import com.google.android.gms.internal.measurement.j8;

import java.util.List;

public final class SamplingFlagSupplier implements FlagSupplier
{
    @Override
    public final Object supply()
    {
        List flags = MeasurementConstants.flags;
        return ( (j8) g8.b.i0() ).j0();
    }

    public static final SamplingFlagSupplier INSTANCE = new SamplingFlagSupplier();
}
