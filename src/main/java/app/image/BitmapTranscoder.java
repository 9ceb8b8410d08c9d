/*
 * Compresses a decoded Bitmap resource to JPEG bytes at quality 100, recycles the source resource
 * and returns the bytes wrapped in a new resource.
 */
package app.image;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

public final class BitmapTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format;
    public final int quality;

    public BitmapTranscoder() {
        this.format = Bitmap.CompressFormat.JPEG;
        this.quality = 100;
    }

    @Override
    public final Resource transcode(Resource bitmapResource) {
        Bitmap bitmap = (Bitmap) bitmapResource.get();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(this.format, this.quality, baos);
        // Recycling must come after compress, because the bitmap has to stay valid while its
        // pixels are written out.
        bitmapResource.recycle();
        return new com.bumptech.glide.load.resource.bytes.BytesResource(baos.toByteArray());
    }
}
