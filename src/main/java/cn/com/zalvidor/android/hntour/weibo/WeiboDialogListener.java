/*
 * Declares callbacks for a Weibo dialog's completion with a bundle, errors and cancellation.
 */
package cn.com.zalvidor.android.hntour.weibo;

import android.os.Bundle;

public interface WeiboDialogListener {
	public void onComplete(Bundle values);

	public void onError(DialogError e);

	public void onCancel();

	public void onWeiboException(WeiboException e);
}
