// Stands in for com.here.android.mpa.search.DiscoveryRequest of the HERE SDK 3.x: answers from stubs/standin/PlaceData.
package com.here.android.mpa.search;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.PlaceData;

public abstract class DiscoveryRequest {
    private int collectionSize = Integer.MAX_VALUE;
    private boolean pending;

    DiscoveryRequest() {
    }

    /** The places this request finds, best first. */
    abstract List<PlaceData.Entry> places();

    public DiscoveryRequest setCollectionSize(int size) {
        collectionSize = size;
        return this;
    }

    public ErrorCode execute(final ResultListener<DiscoveryResultPage> listener) {
        List<DiscoveryResult> items = new ArrayList<>();
        // Every match goes into this one page, cut at the collection size, with no further page to
        // request as the HERE SDK offers.
        for (PlaceData.Entry place : places()) {
            if (items.size() < collectionSize) items.add(new PlaceLink(place));
        }
        final DiscoveryResultPage page = new DiscoveryResultPage(items);
        pending = true;
        // the SDK answers on the main thread after execute returns, unless cancelled first
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!pending) return;
                pending = false;
                listener.onCompleted(page, ErrorCode.NONE);
            }
        });
        return ErrorCode.NONE;
    }

    /** True when a request still waiting for its answer was cancelled. */
    public boolean cancel() {
        boolean cancelled = pending;
        pending = false;
        return cancelled;
    }
}
