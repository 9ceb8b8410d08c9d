/*
 * Serializable holder whose one field, a place, is fixed at construction.
 */
package app.model;

import java.io.Serializable;

public final class ModeHolder implements Serializable {
        public final Place2 mode;

        public ModeHolder(Place2 mode) {
            this.mode = mode;
        }
    }
