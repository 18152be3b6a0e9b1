/* Stand-in for the Tencent QQ open SDK (a sign-in service that can't be reached here): the answer to a call. */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
