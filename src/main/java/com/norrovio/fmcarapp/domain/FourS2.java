/*
 * Plain holder of four strings: name, type, value and extra. The public fields and the matching
 * getters and setters read and write the same state, so either path may be used.
 */
package com.norrovio.fmcarapp.domain;

public class FourS2 {

	public String name;
	public String type;
	public String value;
	public String extra;

	/**
	 * Leaves all four fields null until they are set.
	 */
	public FourS2() {
		super();
	}

	public FourS2(String name, String type, String value, String extra) {
		super();
		this.name = name;
		this.type = type;
		this.value = value;
		this.extra = extra;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
	
}
