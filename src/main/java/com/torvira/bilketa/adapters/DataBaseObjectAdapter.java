/*
 * Adapts a list of DataBaseObject entries for a spinner, showing each display name in the font at
 * Settings.FONT_URL. The caller's list is kept as the master list, and a working copy is kept
 * beside it. getCount, getItem and both view builders read only the working copy. setFilter
 * rebuilds the working copy from the master list and then calls notifyDataSetChanged.
 */
package com.torvira.bilketa.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvira.bilketa.R;
import com.torvira.bilketa.model.DataBaseObject;
import com.torvira.bilketa.utils.Settings;

import java.util.ArrayList;

/**
 * Hainbat DataBaseObject-en zerrenda bistaratzeko adaptadorea
 */
public class DataBaseObjectAdapter extends ArrayAdapter<DataBaseObject> {

	protected Context _context;
	protected ArrayList<DataBaseObject> _items;
    /**
     * Working copy shown to views. Filtering refills or replaces it but leaves the master list
     * unchanged.
     */
    protected ArrayList<DataBaseObject> _filteredItems;
	protected int _layout;

	public DataBaseObjectAdapter(Context context, ArrayList<DataBaseObject> items) {
		this(context, R.layout.herri_spinner_row, items);
	}
	
	public DataBaseObjectAdapter(Context context, int layout, ArrayList<DataBaseObject> items) {
		super(context, layout, items);
		_context = context;
		_items = items;
        // Copied so that clearing it in setFilter leaves the caller's list intact.
        _filteredItems = new ArrayList<DataBaseObject>(items);
		_layout = layout;
	}
	
	@Override
	public DataBaseObject getItem(int position) {
        return _filteredItems.get(position);
	}
	
	@Override
	public int getCount() {
        return _filteredItems.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(_layout, null);
        }
		
		// A row whose layout lacks this TextView is returned without text.
		TextView tv = (TextView) v.findViewById(R.id.spinner_item_id);
		if (tv != null) {
			Typeface font = Typeface.createFromAsset(_context.getAssets(), Settings.FONT_URL);
			tv.setTypeface(font);
			tv.setText(_filteredItems.get(position).getBistaratzekoIzena());
		}
		
		return v;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(_layout, null);
        }
		
		TextView tv = (TextView) v.findViewById(R.id.spinner_item_id);
		if (tv != null) {
			Typeface font = Typeface.createFromAsset(_context.getAssets(), Settings.FONT_URL);
			tv.setTypeface(font);
			tv.setText(_filteredItems.get(position).getBistaratzekoIzena());
		}
		
		return v;
	}
	
	/**
	 * Returns the index of the first entry with this ID in the master list, or -1 if no entry
	 * matches. The index follows the master order, not the filtered order.
	 */
	public int getPositionByID(int id) {
		for (int i = 0; i < _items.size(); ++i) {
			if (_items.get(i).getID() == id) {
				return i;
			}
		}
		
		return -1;
	}

    public void setFilter(String query) {
        _filteredItems.clear();

        if (query == "") {
            // A shallow clone makes the working list hold every master entry again.
            _filteredItems = (ArrayList<DataBaseObject>) _items.clone();
            notifyDataSetChanged();
            return;
        }

        for (int i = 0; i < _items.size(); ++i) {
            DataBaseObject obj = _items.get(i);

            // This is a case-sensitive substring match: query "pa" keeps "papera" but not
            // "Papera".
            if (obj.getBistaratzekoIzena().indexOf(query) != -1) {
                _filteredItems.add(obj);
            }
        }

        notifyDataSetChanged();
    }
}
