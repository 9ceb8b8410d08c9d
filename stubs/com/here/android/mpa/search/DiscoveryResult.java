// Stands in for com.here.android.mpa.search.DiscoveryResult of the HERE SDK 3.x.
package com.here.android.mpa.search;

public class DiscoveryResult {
    public enum ResultType { PLACE }

    private final String id;
    private final String title;
    private final String vicinity;

    DiscoveryResult(String id, String title, String vicinity) {
        this.id = id;
        this.title = title;
        this.vicinity = vicinity;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** Address lines separated by "&lt;br/&gt;". */
    public String getVicinity() {
        return vicinity;
    }

    public ResultType getResultType() {
        // Always PLACE here; the HERE SDK also returns DISCOVERY results that lead to further
        // searches.
        return ResultType.PLACE;
    }
}
