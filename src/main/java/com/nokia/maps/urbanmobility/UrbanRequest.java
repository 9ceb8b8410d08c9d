package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.RequestManager;

import core.RequestParams2;

/**
 * Adds a setter for the most results a request returns to the base request; a request gives one
 * expected response code or several.
 */
public abstract class UrbanRequest<SDKType, UMType, UMReqType extends RequestParams2>
    extends UrbanRequestBase<SDKType, UMType, UMReqType>
{
    public UrbanRequest(int singleResponseCodeRequest, UMReqType params, RequestManager.ResponseListener<SDKType> listener)
    {
        super( singleResponseCodeRequest, params, listener );
    }
    public UrbanRequest(int[] multipleResponseCodes, UMReqType params, RequestManager.ResponseListener<SDKType> listener)
    {
        super( multipleResponseCodes, params, listener );
    }
    public abstract void  setMaxResults( int maxResults );
}
