/*
 * Declares one conversion step from a resource of one type to another.
 */
package app.image;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceTranscoder<Z, R> {

    Resource transcode(Resource resource);

}
