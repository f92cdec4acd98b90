/*
 * One blocked entry: an id for removal, the name and phone shown, and the match key.
 */
package com.ralledex.japp.suapp.voidcall;

public class VoidItem {
	public int id;
	public String name;
	public String phone;
	public String key;
}
