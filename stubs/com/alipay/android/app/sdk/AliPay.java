/*
 * Stand-in for the Alipay SDK (billing that can't be reached here): pay always answers unpaid
 * (resultStatus 4000, the app's Result reads it as not paid). Only a test's own call to setPaid
 * makes it answer paid (9000); nothing in the app calls it.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	private static boolean paid;

	public AliPay(Activity activity, Handler handler) {
	}

	/** For tests only. */
	public static void setPaid(boolean paid) {
		AliPay.paid = paid;
	}

	/** Blocks like the real call; the answer is "resultStatus={…};memo={…};result={…}". */
	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={4000};memo={支付宝服务不可用，未付款};result={}";
	}
}
