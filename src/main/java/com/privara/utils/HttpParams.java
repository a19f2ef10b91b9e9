/*
 * Holds one public name and value pair, both set by the constructor.
 */
package com.privara.utils;

public class HttpParams {
	public String name;
	public String value;

	public HttpParams(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}

}
