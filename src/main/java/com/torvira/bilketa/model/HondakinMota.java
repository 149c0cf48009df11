/*
 * Waste type with optional collection days, given as string resource names, and a time text. The
 * time starts empty and is set later through setOrdutegia.
 */
package com.torvira.bilketa.model;

import android.content.Context;

import com.torvira.bilketa.R;

import java.util.ArrayList;

/**
 * Datu basean dauden hondakinen moten objektuen klasea
 */
public class HondakinMota extends DataBaseObject {
	private ArrayList<String> _biltzekoEgunak;
	private String _ordutegia;
	private boolean _hasOrdutegia;
	
	public HondakinMota(Context context, int id, String izena) {
		// Leaves the day list null, so the day-based getters need the other constructor.
		this(context, id, izena, null, false);
	}
	
	public HondakinMota(Context context, int id, String izena, ArrayList<String> biltzekoEgunak, boolean hasOrdutegia) {
		super(context, id, izena);
		
		_biltzekoEgunak = biltzekoEgunak;
		_ordutegia = "";
		_hasOrdutegia = hasOrdutegia;
	}
	
	public ArrayList<String> getBiltzekoEgunak() {
		return _biltzekoEgunak;
	}
	
	/**
	 * Joins localized day names with ", " and puts the "eta" string before the last name. For days
	 * A, B and C, the loop adds ", " after A (i=0 < 1) and the "eta" string after B (i=1 == 1),
	 * and nothing after C. One day gives just its name, and no days give "".
	 */
	public String getBiltzekoEgunakBistaratzeko(Context c) {
		int len = _biltzekoEgunak.size();
		String biltzekoEgunakBistaratzeko = "";
		
		for (int i = 0; i < len; ++i) {
			int res = c.getResources().getIdentifier(_biltzekoEgunak.get(i), "string", c.getPackageName());
			String egunaBistaratzeko = c.getString(res);
			biltzekoEgunakBistaratzeko += egunaBistaratzeko;

			if (i < len - 2) {
				biltzekoEgunakBistaratzeko += ", ";
			} else if (i == len - 2) {
				biltzekoEgunakBistaratzeko += " " + c.getString(R.string.eta) + " ";
			}
		}
		
		return biltzekoEgunakBistaratzeko;
	}
	
	public String getOrdutegia() {
		return _ordutegia;
	}
	
	public boolean getHasOrdutegia() {
		// Returns false when the first day entry is "egunero", even if the flag is set.
		return _hasOrdutegia && !_biltzekoEgunak.get(0).equals("egunero");
	}
	
	public void setOrdutegia(String ordutegia) {
		_ordutegia = ordutegia;
	}
	
	public void setHasOrdutegia(boolean hasOrdutegia) {
		_hasOrdutegia = hasOrdutegia;
	}
}
