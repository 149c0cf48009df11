/*
 * Builds each calendar row from a HondakinMota. The icon and the text colour are resources looked
 * up by the type's name. The collection days and time are always filled in, but they are hidden
 * unless the type has a schedule and a specific town is selected in Settings. Rows read the
 * caller's list directly by position, and every text gets the app font.
 */
package com.torvira.bilketa.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.bilketa.R;
import com.torvira.bilketa.model.HondakinMota;
import com.torvira.bilketa.utils.Settings;

import java.util.ArrayList;

/**
 * Hondakinen motak bistaratzeko adaptadorea (Egutegia ataleko elementuak)
 */
public class EgutegiAdapter extends ArrayAdapter<HondakinMota> implements Filterable {

	protected Context _context;
	protected ArrayList<HondakinMota> _items;
	protected int _layout;
		
	public EgutegiAdapter(Context context, ArrayList<HondakinMota> items) {
		super(context, R.layout.egutegia_item, items);
		_context = context;
		_items = items;
		// Always the calendar item layout, because the constructor takes no layout argument.
		_layout = R.layout.egutegia_item;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(_layout, null);
        }
		
		ImageView img_hondakinIcon = (ImageView) v.findViewById(R.id.img_hondakinIcon);
		TextView txt_hondakina = (TextView) v.findViewById(R.id.txt_zaborMota);
		TextView txt_biltzekoEguna = (TextView) v.findViewById(R.id.txt_biltzekoEguna);
		TextView txt_biltzekoOrdutegia = (TextView) v.findViewById(R.id.txt_biltzekoOrdutegia);
		HondakinMota h = _items.get(position);
		
		if (img_hondakinIcon != null) {
			// The drawable must be named after the type's name plus "_ikono". getIdentifier
			// returns 0 when no such resource exists, and the icon is then made invisible but
			// keeps its space.
			int res_icon = _context.getResources().getIdentifier(h.getIzena() + "_ikono", "drawable", _context.getPackageName());
			
			if (res_icon != 0) {
				img_hondakinIcon.setVisibility(View.VISIBLE);
				img_hondakinIcon.setImageDrawable(_context.getResources().getDrawable(res_icon));
			} else {
				img_hondakinIcon.setVisibility(View.INVISIBLE);
			}
		}
		
		if (txt_hondakina != null) {
			// A colour resource named exactly like the type is used, and the neutral colour is the
			// fallback.
			int res_color = _context.getResources().getIdentifier(h.getIzena(), "color", _context.getPackageName());
			
			if (res_color == 0) {
				res_color = R.color.neutroa;
			}
			
			Typeface font = Typeface.createFromAsset(_context.getAssets(), Settings.FONT_URL);
			txt_hondakina.setTypeface(font);
			txt_hondakina.setTextColor(_context.getResources().getColor(res_color));
			txt_hondakina.setText(h.getBistaratzekoIzena());
		}
		
		if (txt_biltzekoEguna != null) {
			// The days are hidden when the type has no schedule or the selected town ID is at or
			// below EDOZEIN_HERRIA_ID. INVISIBLE keeps the view's layout space.
			if (!h.getHasOrdutegia() || (Settings.AUKERATUTAKO_HERRIA_ID <= Settings.EDOZEIN_HERRIA_ID)) {
				txt_biltzekoEguna.setVisibility(View.INVISIBLE);
			} else {
				txt_biltzekoEguna.setVisibility(View.VISIBLE);
			}

			Typeface font = Typeface.createFromAsset(_context.getAssets(), Settings.FONT_URL);
			txt_biltzekoEguna.setTypeface(font);
			// The text is set even while hidden, so every row calls getBiltzekoEgunakBistaratzeko
			// and needs a non-null day list.
			txt_biltzekoEguna.setText(h.getBiltzekoEgunakBistaratzeko(_context));
		}
		
		if (txt_biltzekoOrdutegia != null) {
			if (!h.getHasOrdutegia() || (Settings.AUKERATUTAKO_HERRIA_ID <= Settings.EDOZEIN_HERRIA_ID)) {
				txt_biltzekoOrdutegia.setVisibility(View.INVISIBLE);
			} else {
				txt_biltzekoOrdutegia.setVisibility(View.VISIBLE);
			}

			Typeface font = Typeface.createFromAsset(_context.getAssets(), Settings.FONT_URL);
			txt_biltzekoOrdutegia.setTypeface(font);
			txt_biltzekoOrdutegia.setText(h.getOrdutegia());
		}
		
		return v;
	}
}
