/*
 * Holds the app's shared state in one lazily created instance: the list of blocked numbers with
 * their match keys, the reject mode, and a sorted snapshot of the device's phone contacts with one
 * check flag per row. New entries get an increasing id and a key built from the number's last
 * digits, and isContain matches an incoming number by suffix against those keys. getAllContact
 * must run before the check-flag methods, because it creates the flag array sized to the contact
 * list it just loaded.
 */
package com.ralledex.japp.suapp.voidcall;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import com.ralledex.japp.suapp.voidcall.utils.Helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DataManager  {
	/**
	 * Created on the first getInstance call; every later call returns this same object, so all
	 * screens share one list.
	 */
	private static DataManager instance;
	private ArrayList<VoidItem> voidItems = new ArrayList<VoidItem>();
	
	private ArrayList<ContactItem> contactItems = new ArrayList<ContactItem>();
	private boolean[] contactCheckeds;
	
	
	/**
	 * Next id to hand out; it only grows, so ids stay distinct even after items are removed.
	 */
	private int currentId;
	
	/**
	 * Starts at 0, which is REJECT_OFF, until setReject is called.
	 */
	private int reject;
	
	protected static final int REJECT_OFF = 0;
	
	protected static final int REJECT_LIST = 1;
	protected static final int REJECT_ALL = 2;
	
	
	public static DataManager getInstance() {
		if(instance != null) {
			return instance;
		}
		instance = new DataManager();
		return instance;
	}

	private DataManager() {
		
	}
	
	public void add(VoidItem v) {
		voidItems.add(v);
	}
	
	public void remove(VoidItem i) {
		for(VoidItem v : voidItems) {
			if(i.id == v.id) {
				// The break is required: removing inside a for-each and then iterating further
				// would throw ConcurrentModificationException.
				voidItems.remove(v);
				break;
			}
		}
	}
	
	public ArrayList<VoidItem> getVoidItems() {
		return voidItems;
	}

	/**
	 * Separators such as spaces and dashes are dropped from the key, as incoming numbers have none.
	 * Numbers of 9 characters or fewer then keep the whole string as key. For example, "0912345678"
	 * (10 characters) gets the key "912345678".
	 */
	public void add(String name, String phone) {
		VoidItem item = new VoidItem();
		item.id = currentId++;
		item.name = name;
		item.phone = phone;
		phone = PhoneNumberUtils.stripSeparators(phone);
		// match on the last 9 digits so numbers with or without a country prefix are treated alike
		if(phone.length() < 10) {
			item.key = phone;
		} else {
			item.key = phone.substring(phone.length() - 9);
		}
		voidItems.add(item);
		System.out.println(item.key);
	}
	
	public void setReject(int r) {
		reject = r;
	}
	
	public int getReject() {
		return reject;
	}
	
	public boolean isContain(String phone) {
		boolean contain = false;
		if(phone == null || "".equals(phone)) {
			return contain;
		}
		for(VoidItem v : voidItems) {
			// Suffix match: the key "912345678" matches "+33912345678", and a short key such as
			// "123" matches any number that ends in 123.
			if(phone.endsWith(v.key)){
				contain = true;
				break;
			}
		}
		return contain;
	}
	
	/**
	 * Indexes outside the list are ignored rather than throwing.
	 */
	public void remove(int index) {
		if(index < 0 || index >= voidItems.size()) {
			return;
		}
		voidItems.remove(index);
	}

	public ArrayList<ContactItem> getAllContact() {
		contactItems.clear();
		// Each row is one phone-number entry, so a contact with two numbers is listed twice.
		Cursor phones = Helper.context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,null,null, null);
		while (phones.moveToNext())
		{
			String name=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

			ContactItem c = new ContactItem();
			c.name = name;
			c.phone = phoneNumber;
			contactItems.add(c);
		}
		phones.close();
		
		// String.compareTo is case-sensitive, so "Zoe" sorts before "adam".
		Collections.sort(contactItems, new ContactComparable());
		
		// A fresh all-false array, one flag per sorted contact, so earlier selections are dropped
		// on every reload.
		contactCheckeds = new boolean[contactItems.size()];
		
		return contactItems;
	}
	
	
	private class ContactComparable implements Comparator<ContactItem> {

		@Override
		public int compare(ContactItem lhs, ContactItem rhs) {
			return lhs.name.compareTo(rhs.name);
		}
	}

	public boolean isChecked(int position) {
		return contactCheckeds[position];
	}

	public void checked(int position, boolean isChecked) {
		contactCheckeds[position] = isChecked;
	}
	
	public void changeChecked(int position) {
		contactCheckeds[position] = !contactCheckeds[position];
	}

	public void addSelectedContactToRejectList() {
		for(int i=0;i<contactCheckeds.length;i++) {
			if(contactCheckeds[i]) {
				// Flag i belongs to contactItems.get(i) because both were built together in
				// getAllContact.
				ContactItem c = contactItems.get(i);
				add(c.name, c.phone);
			}
		}
	}
}
