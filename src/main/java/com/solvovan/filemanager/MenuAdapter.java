/*
 * Supplies a menu grid with pairs of icon and label resources chosen by a mode string: "app" uses
 * the app set, and "homefile", "file" or any other mode use the file set. Both arrays come from
 * Constants and are indexed in parallel, so names needs at least as many entries as icons.
 * refreshdata only swaps the arrays; the grid redraws only once the adapter is notified.
 */
package com.solvovan.filemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvovan.filemanager.util.Constants;

public class MenuAdapter extends BaseAdapter {

	LayoutInflater layoutinflate;
	public Integer[] icons;
	public Integer[] names;

	public MenuAdapter(Context context, String adapter) {
		layoutinflate = LayoutInflater.from(context);
		if (adapter.equals("homefile")||adapter.equals("file")) {
			icons = Constants.fileicons;
			names = Constants.filenames;
		} else if (adapter.equals("app")) {
			icons = Constants.appicons;
			names = Constants.appnames;
		} else {
			icons = Constants.fileicons;
			names = Constants.filenames;
		}
	}

	public void refreshdata(String adapter) {
		if (adapter.equals("homefile")||adapter.equals("file")) {
			icons = Constants.fileicons;
			names = Constants.filenames;
		} else if (adapter.equals("app")) {
			icons = Constants.appicons;
			names = Constants.appnames;
		} else {
			icons = Constants.fileicons;
			names = Constants.filenames;
		}
	}

	public int getCount() {
		return icons.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycles the row but looks up its children on every call.
		if (convertView == null) {
			convertView = layoutinflate.inflate(R.layout.menu_item, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		icon.setBackgroundResource(icons[position]);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(names[position]);
		// Checked on every call because rows are recycled: while multichoice is 1 the multi-choice
		// entry shows its gray icon, otherwise the normal one set above.
		if ((icons[position] == R.drawable.menu_multichoice_selector)
				&& (MainActivity.multichoice == 1)) {
			icon.setBackgroundResource(R.drawable.graymulti_choice);
		}
		return convertView;
	}

}
