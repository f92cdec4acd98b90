/*
 * Shows the reject list on the main screen, with a delete icon on each row. It holds DataManager's
 * list itself rather than a copy, so adds and removes show up once notifyDataSetChanged is called.
 */
package com.ralledex.japp.suapp.voidcall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class VoidAdapter extends BaseAdapter{


	private LayoutInflater layoutInflater;
	private ArrayList<VoidItem> datas;
	
	
	VoidAdapter(Context context) {
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		datas = DataManager.getInstance().getVoidItems();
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
	public void notifyDataSetChanged() {
		// Fetches the list again before redrawing, so the adapter always points at DataManager's
		// current list.
		datas = DataManager.getInstance().getVoidItems();
		super.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VoidItem item = datas.get(position);
		Holder holder;
		if(convertView == null) {
			convertView = layoutInflater.inflate(R.layout.main_item_layout, null);
			
			holder = new Holder();
			
			holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
			holder.phoneView = (TextView) convertView.findViewById(R.id.phoneView);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ImageView deleteView = (ImageView) convertView.findViewById(R.id.delete);
		// The delete listener is replaced on each bind and captures this row's item, so a recycled
		// view deletes the entry it now shows. Removal matches by id.
		deleteView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DataManager.getInstance().remove(item);
				notifyDataSetChanged();
				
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
