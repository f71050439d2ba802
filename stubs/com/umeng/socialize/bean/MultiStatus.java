// Stand-in for the Umeng share SDK (not served by any registry), written from this app's
// callers: the result code of a share per platform.
package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

public class MultiStatus {
	private final Map<String, Integer> children = new HashMap<String, Integer>();

	public Map<String, Integer> getAllChildren() {
		return children;
	}

	@Override
	public String toString() {
		return children.toString();
	}
}
