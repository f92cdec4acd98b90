/*
 * Plain holder of one contact's display name and phone number.
 */
package com.ralledex.japp.suapp.voidcall;

public class ContactItem {
	public String name ;
	public String phone;
}
