/*
 * Serializable titled group of contacts with a separate count field.
 */
package com.norrovio.fmcarapp.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemGroup implements Serializable{
	
	public String title;
	public int count;
	public ArrayList<Contact> items;

}
