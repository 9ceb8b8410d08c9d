/*
 * Keeps a list of transcoder entries and looks them up by source and target class. If the resource
 * type already fits the request, the shared unit transcoder is returned. Otherwise the first entry
 * in list order whose source accepts the resource and whose target fits the request is used, so
 * the order of insertion settles any overlap.
 */
package app.image;

import java.util.ArrayList;

import transcode.UnitTranscoder;

public final class TranscoderRegistry {

    public final ArrayList<TranscoderEntry<?, ?>> entries = new ArrayList<>();


    public final synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(Class<Z> resourceClass,
                                                                            Class<R> transcodeClass) {
        // No conversion needed when the resource already has the requested type
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            return (ResourceTranscoder<Z, R>) UnitTranscoder.INSTANCE;
        }
        for (TranscoderEntry<?, ?> entry : entries) {
            // Both checks allow subclasses. For example, an entry from Bitmap to byte[] serves a
            // request from any Bitmap subclass to byte[].
            boolean canTranscode = entry.sourceClass.isAssignableFrom(resourceClass) && transcodeClass.isAssignableFrom(entry.targetClass);
            if (canTranscode) {
                return (ResourceTranscoder<Z, R>) entry.transcoder;
            }
        }

        // This is reached only when no entry matches, so callers get an exception and never null.
        throw new IllegalArgumentException(
                "No transcoder registered to transcode from " + resourceClass + " to " + transcodeClass);
    }


    /**
     * This applies the same matching rules as getTranscoder but collects results instead of
     * stopping at the first match.
     */
    public final synchronized ArrayList getTranscodeClasses(Class resourceClass, Class transcodeClass) {
        ArrayList<Class> result = new ArrayList<>();
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            result.add(transcodeClass);
            return result;
        }
        for (TranscoderEntry<?, ?> entry : entries) {
            boolean canTranscode = entry.sourceClass.isAssignableFrom(resourceClass)
                    && transcodeClass.isAssignableFrom(entry.targetClass);
            if (canTranscode) {
                // Each match adds the requested class, not the entry's target, so several matches
                // give duplicates. An empty list means no conversion exists.
                result.add(transcodeClass);
            }
        }
        return result;
    }

    public static final class TranscoderEntry<Z, R> {

        public final Class<Z> sourceClass;

        public final Class<R> targetClass;

        public final ResourceTranscoder<Z, R> transcoder;

        public TranscoderEntry(Class<Z> sourceClass, Class<R> targetClass,
                               ResourceTranscoder<Z, R> transcoder) {
            this.sourceClass = sourceClass;
            this.targetClass = targetClass;
            this.transcoder = transcoder;
        }
    }
}
