/*
 * A checked exception carrying a detail string, with a preset default when built without
 * arguments.
 */
package com.amap.panorama.util;

public class PanoramaException extends Exception {

	private String detail="\u03b4\u05aa\ufffd\u0134\ufffd\ufffd\ufffd";
	
	public PanoramaException() {
	}
	
	public PanoramaException(String detail) {
		this.detail = detail; 
	}
	
	public String getDetail() {
		return this.detail;
	}
	
	
}
