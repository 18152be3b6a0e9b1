/*
 * Stand-in for the Renren SDK (a sign-in service that can't be reached here): answers requests on
 * the main thread from the signed-in name: {"response":{"id":…,"name":…}}. Without a signed-in
 * user a request throws RennException.
 */
package com.renn.rennsdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.GetLoginUserParam;

import standin.SignInDialog;

public class RennExecutor {

	public interface CallBack {
		void onSuccess(RennResponse response);

		void onFailed(String errorCode, String errorMessage);
	}

	private final RennClient client;

	RennExecutor(RennClient client) {
		this.client = client;
	}

	public void sendAsynRequest(GetLoginUserParam param, final CallBack callBack) throws RennException {
		String name = SignInDialog.name("renren", client.getAccessToken());
		if (name == null) {
			throw new RennException("not logged in");
		}
		JSONObject user = new JSONObject();
		user.put("id", SignInDialog.uid(name));
		user.put("name", name);
		JSONObject body = new JSONObject();
		body.put("response", user);
		final RennResponse response = new RennResponse(body.toJSONString());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callBack.onSuccess(response);
			}
		});
	}
}
