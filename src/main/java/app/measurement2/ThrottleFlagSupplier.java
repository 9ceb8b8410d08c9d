/*
 * FlagSupplier, exposed as INSTANCE, whose supply returns another flag value read from the Play
 * services internal measurement classes.
 */
package app.measurement2;

import com.google.android.gms.internal.measurement.q9;
import com.google.android.gms.internal.measurement.t9;

import java.util.List;

public final class ThrottleFlagSupplier implements FlagSupplier
{
    @Override
    public final Object supply()
    {
        List flags = MeasurementConstants.flags;
        return ( (t9) q9.b.i0() ).i0();
    }

    public static final ThrottleFlagSupplier INSTANCE = new ThrottleFlagSupplier();
}
