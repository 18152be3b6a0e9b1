/* Stand-in for the Renren SDK (a sign-in service that can't be reached here): an answer, the service's JSON. */
package com.renn.rennsdk;

public class RennResponse {
	private final String json;

	RennResponse(String json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return "RennResponse [responseJson=" + json + "]";
	}
}
