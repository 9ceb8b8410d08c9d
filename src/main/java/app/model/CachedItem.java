/*
 * Serializable record of an id, dimensions, title and an untyped payload.
 */
package app.model;

import java.io.Serializable;

public final class CachedItem implements Serializable {
    public int id;
    public int width;
    public int height;
    public String title;
    public Object payload;
}
