package com.norrovio.fmcarapp.util;

import java.util.ArrayList;

/**
 * A list of strings whose set() grows the list with empty strings up to the index.
 */
public class StringArrayList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;

	@Override
	public String set(int index, String element) {
		// Pads with "" up to the index: set(3, "x") on an empty list gives ["", "", "", "x"] and
		// returns "".
		while (size() <= index) {
			add("");
		}
		return super.set(index, element);
	}
}
