/*
 * Serializable wrapper pairing a list of chat messages with a timestamp.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class ItemList implements Serializable {
    public ArrayList<ChatMessage> items;
    public long timestamp;

    public ItemList() {
        // Starts empty rather than null, so callers can add at once.
        items = new ArrayList();
    }


}
