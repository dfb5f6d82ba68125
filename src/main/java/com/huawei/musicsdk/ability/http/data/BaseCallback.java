/*
 * Callback contract through which a request reports connection failure, server error or success.
 */
package com.huawei.musicsdk.ability.http.data;

public abstract interface BaseCallback
{
	public abstract void onConnError(BaseRequest request);

	public abstract void onServerError(BaseRequest request);

	public abstract void onServerSuccess(BaseRequest request);
}
