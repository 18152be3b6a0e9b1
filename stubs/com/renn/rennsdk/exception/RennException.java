/* Stand-in for the Renren SDK (a sign-in service that can't be reached here): a call that could not be made. */
package com.renn.rennsdk.exception;

public class RennException extends Exception {
	public RennException(String message) {
		super(message);
	}
}
