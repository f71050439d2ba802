/*
 * Holds an integer code, a label and an address behind getters and setters; a fresh instance has
 * code 0 and null strings.
 */
package com.norrovio.fmcarapp.domain;

public class Station {
	private int code;
	private String label;
	private String address;
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
