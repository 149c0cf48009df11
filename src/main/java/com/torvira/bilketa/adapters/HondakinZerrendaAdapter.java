/*
 * Shows waste items sorted by display name, each with a colour strip for its single type. Items
 * can be filtered by a case-insensitive substring. The constructor sorts the caller's list in
 * place, hands it to ArrayAdapter as the displayed list and keeps a copy in _items as the full
 * list. HondakinFilter searches _items, and publishResults refills the displayed list through
 * clear and add under mLock, so the full list survives every filter pass.
 */
package com.torvira.bilketa.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.torvira.bilketa.R;
import com.torvira.bilketa.model.DataBaseObject;
import com.torvira.bilketa.model.HondakinMota;
import com.torvira.bilketa.model.Hondakina;
import com.torvira.bilketa.utils.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Hondakinen zerrenda bistaratzeko adaptadorea
 */
public class HondakinZerrendaAdapter extends ArrayAdapter<Hondakina> implements Filterable {
	protected Context _context;
	protected ArrayList<Hondakina> _items;
	protected int _layout;
	/**
	 * Guards reads of _items while filtering and the rebuilding of the displayed list.
	 */
	private final Object mLock = new Object();
	private HondakinFilter _filter;
		
	public HondakinZerrendaAdapter(Context context, ArrayList<Hondakina> items) {
		this(context, R.layout.hondakin_zerrenda_item, items);
	}
	
	public HondakinZerrendaAdapter(Context context, int layout, ArrayList<Hondakina> items) {
		super(context, layout, items);
		_context = context;
		// Sorting comes before the copy, so both lists share the same case-insensitive name order.
		Collections.sort(items, new Comparator<DataBaseObject>() {
			@Override
			public int compare(DataBaseObject arg0, DataBaseObject arg1) {
				return arg0.getBistaratzekoIzena().compareToIgnoreCase(arg1.getBistaratzekoIzena());
			}
		});
		// A separate copy is needed because ArrayAdapter's clear and add in publishResults change
		// the list passed to super.
		_items = new ArrayList<Hondakina>(items);
		_layout = layout;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(_layout, null);
        }
		
		Hondakina h = getItem(position);
		View view_hondakinKolorea = v.findViewById(R.id.view_hondakinKolorea);
		int res_color = R.color.neutroa; 
		ArrayList<HondakinMota> motak = h.getMotak();
		
		// An item with several types gets no strip. A single-type item uses a colour resource
		// named like its type. At least one type is expected.
		if (motak.size() > 1) {
			res_color = R.color.neutroa;
		} else {
			int res = _context.getResources().getIdentifier(motak.get(0).getIzena(), "color", _context.getPackageName());
			
			if (res != 0) {
				res_color = res;
			}
		}
		
		if (view_hondakinKolorea != null) {
			// The neutral colour also means "no colour", so a missing resource hides the strip
			// too.
			if (res_color != R.color.neutroa) {
				view_hondakinKolorea.setVisibility(View.VISIBLE);
				view_hondakinKolorea.setBackgroundColor(_context.getResources().getColor(res_color));
			} else {
				view_hondakinKolorea.setVisibility(View.INVISIBLE);
			}
			
		}
		
		TextView tv = (TextView) v.findViewById(R.id.txt_hondakinIzena);

		if (tv != null) {
			Typeface font = Typeface.createFromAsset(_context.getAssets(), Settings.FONT_URL);
			tv.setTypeface(font);
			tv.setText(h.getBistaratzekoIzena());
		}
		
		return v;
	}
	
	/**
	 * The index refers to the full sorted list, not the filtered rows.
	 */
	public int getPositionByID(int id) {
		for (int i = 0; i < _items.size(); ++i) {
			if (_items.get(i).getID() == id) {
				return i;
			}
		}
		
		return -1;
	}
	
	@Override
	public Filter getFilter() {
		if (_filter == null) {
			_filter = new HondakinFilter();
		}
		
		return _filter;
	}
	
	private class HondakinFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// An empty prefix returns _items itself rather than a copy. publishResults then
			// iterates it while clearing only the displayed list.
			if (prefix == null || prefix.length() == 0) {
				synchronized (mLock) {
					results.values = _items;
					results.count = _items.size();
				}
			} else {
				synchronized (mLock) {
					ArrayList<Hondakina> filteredItems = new ArrayList<Hondakina>();

					for (int i = 0; i < _items.size(); ++i) {
						Hondakina h = _items.get(i);
						
						// Both sides are lower-cased, so "Pa" matches "papera".
						if (h.getBistaratzekoIzena().toLowerCase().indexOf(prefix.toString().toLowerCase()) != -1) {
							filteredItems.add(h);
						}
					}

					results.values = filteredItems;
					results.count = filteredItems.size();
				}
			}
			
			return results;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			synchronized (mLock) {
				ArrayList<Hondakina> localItems = (ArrayList<Hondakina>) results.values;
				clear();
				
				for (Hondakina item : localItems) {
					add(item);
				}
				
				notifyDataSetChanged();
			}
		}
	}
}
