/*
 * Lists the device contacts with a checkbox on each row so the user can pick numbers to block. The
 * constructor loads the sorted contacts through the shared DataManager, which also clears the
 * checked flags, so each new adapter starts with nothing ticked. Rows read and write those flags
 * by position.
 */
package com.ralledex.japp.suapp.voidcall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralledex.japp.suapp.voidcall.utils.Helper;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter{


	private LayoutInflater layoutInflater;
	private ArrayList<ContactItem> datas;
	
	
	/**
	 * Needs Helper.context set beforehand, as MainLayoutActivity.onCreate does.
	 */
	ContactAdapter() {
		layoutInflater = (LayoutInflater) Helper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		datas = DataManager.getInstance().getAllContact();
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ContactItem item = datas.get(position);
		Holder holder;
		if(convertView == null) {
			convertView = layoutInflater.inflate(R.layout.contact_item_layout, null);
			
			holder = new Holder();
			
			holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
			holder.phoneView = (TextView) convertView.findViewById(R.id.phoneView);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
		// The tick is set again from the shared flags on every bind, because a recycled row would
		// otherwise keep the previous row's state.
		checkBox.setChecked(DataManager.getInstance().isChecked(position));
		
		checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new listener is attached on each bind and captures this call's position, so a
				// recycled row writes to the row it now shows.
				DataManager.getInstance().checked(position, checkBox.isChecked());
			}
		});
		
		holder.nameView.setText(item.name);
		holder.phoneView.setText(item.phone);
		return convertView;
	}
	

	private class Holder {
		TextView nameView;
		TextView phoneView;
	}

}
