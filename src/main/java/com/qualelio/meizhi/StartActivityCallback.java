/*
 * Async response handler tied to a StartActivity; its onSuccess receives the response body as a
 * string and has an empty body.
 */
package com.qualelio.meizhi;

import com.norsarix.http.client.AsyncResponseHandler;

final class StartActivityCallback extends  AsyncResponseHandler{
	final StartActivity activity;

	StartActivityCallback(StartActivity activity){
		this.activity =activity;
	}

	@Override
	public final void onSuccess(String jsonData) {		
	}
}
