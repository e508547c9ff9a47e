/*
 * Supplies rows for a list of search engines from parallel name and icon-resource arrays, and
 * shows a check image on the row at selectedIndex. The row count comes from the icon array, so the
 * names array needs at least as many entries. setSelectedEngine moves the mark and redraws every
 * row.
 */
package com.lannelix.hidephotosandvideos.example.browser.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.example.browser.Activity.MainActivity;
import com.lannelix.hidephotosandvideos.example.browser.Helper.Constants;

@SuppressLint("NewApi")
public class EngineAdapter extends BaseAdapter {

	private Activity activity;
	private String[] names;
	private int[] icons;
	public int selectedIndex;

	public EngineAdapter(Activity activity, String[] names, int[] icons, int selectedIndex) {
		this.activity = activity;
		this.names = names;
		this.icons = icons;
		this.selectedIndex = selectedIndex;
	}
	
	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself rather than an engine object, the same value as getItemId.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Reuses a recycled row when one is given and inflates only when convertView is null.
		if(view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.engine_item_layout, null);
		}
		
		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		// Font and night text colour come from the static MainActivity.act, so it must be set
		// before the list draws.
		tvName.setTypeface(Constants.tff(MainActivity.act));
        if(Constants.NightModeStatus(MainActivity.act)){
            tvName.setTextColor(MainActivity.act.getResources().getColor(R.color.night_text));

        }
		tvName.setText(names[position]);
		ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
		// Visibility is set in both branches because a recycled row may still carry the mark from
		// another position.
		if(position == selectedIndex) {
			view.findViewById(R.id.ivSelected).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.ivSelected).setVisibility(View.GONE);
		}
		
		ivIcon.setImageResource(icons[position]);
		return view;
	}
	
	public void setSelectedEngine(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

}
