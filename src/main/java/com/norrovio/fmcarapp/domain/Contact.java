/*
 * Serializable pair of name and phone strings plus a selected flag that both constructors leave
 * false.
 */
package com.norrovio.fmcarapp.domain;

import java.io.Serializable;

public class Contact implements Serializable{

	public String name;
	public String phone;
	public boolean selected = false;  
	
	public Contact(){
		super();
	}
	
	public Contact(String name,String phone){
		super();
		this.name = name;
		this.phone = phone;
	}
}
