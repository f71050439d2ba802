/*
 * Thin wrapper over a string-to-string HashMap; setMap swaps the backing map, so later put and get
 * act on the caller's map.
 */
package com.norrovio.fmcarapp.service;

import java.util.HashMap;

public class ParamMap {

	private HashMap<String, String> map = new HashMap<String, String>();

	public HashMap<String, String> getMap() {
		return map;
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

	public void put(String key, String value) {
		map.put(key, value);
	}

	public String get(String key) {
		return map.get(key);
	}

}
