// Stands in for com.here.android.mpa.search.DiscoveryResultPage of the HERE SDK 3.x.
package com.here.android.mpa.search;

import java.util.List;

public class DiscoveryResultPage {
    private final List<DiscoveryResult> items;

    DiscoveryResultPage(List<DiscoveryResult> items) {
        this.items = items;
    }

    public List<DiscoveryResult> getItems() {
        return items;
    }
}
