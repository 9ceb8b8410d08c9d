/*
 * A do-nothing transcoder shared as one instance: transcode hands back the very same Resource
 * object, so no conversion or copy is made.
 */
package transcode;

import com.bumptech.glide.load.engine.Resource;

import app.image.ResourceTranscoder;

/**
 * Returns the resource unchanged; used when the resource already has the requested type.
 */
public final class UnitTranscoder implements ResourceTranscoder<Object, Object> {
    public static final UnitTranscoder INSTANCE = new UnitTranscoder();

    @Override
    public final Resource transcode(Resource resource) {
        return resource;
    }
}
