/*
 * Callable that queries stored properties through the runtime's message helper for an app ID, name
 * and origin. Mode 0 runs queryProperties and any other mode runs queryConditionalProperties. Both
 * call ensureReady on the runtime first and return the helper's result unchanged.
 */
package app.measurement2;

import java.util.concurrent.Callable;

public final class MeasurementCallable implements Callable
{
    public final int mode;

    public final MeasurementController owner;
    public final String appId;
    public final String name;
    public final String origin;

    public MeasurementCallable(MeasurementController owner, String appId, String name, String origin, int mode)
    {
        this.mode = mode;
        this.owner = owner;
        this.appId = appId;
        this.name = name;
        this.origin = origin;
    }

    @Override
    public final Object call()
    {
        switch( mode )
        {
            case 0:
            {
                owner.runtime.ensureReady();

                return owner.runtime.getMessageHelper().queryProperties(appId, name, origin);
            }
            default:
            {
                owner.runtime.ensureReady();

                return owner.runtime.getMessageHelper().queryConditionalProperties(appId, name, origin);
            }
        }
    }
}
