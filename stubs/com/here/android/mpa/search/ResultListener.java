// Stands in for com.here.android.mpa.search.ResultListener of the HERE SDK 3.x.
package com.here.android.mpa.search;

public interface ResultListener<T> {
    void onCompleted(T data, ErrorCode error);
}
