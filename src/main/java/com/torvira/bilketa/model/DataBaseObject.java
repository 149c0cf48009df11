/*
 * Holds a database row's ID and internal name, and derives a display name from them.
 */
package com.torvira.bilketa.model;

import android.content.Context;

/**
 * Datu basean dagoen objektuen klase orokorra
 */
public class DataBaseObject {
	private int _id;
	private String _izena;
	private String _bistaratzekoIzena;
	
	public DataBaseObject(Context context, int id, String izena) {
		this(context, id, izena, "");
	}
	
	public DataBaseObject(Context context, int id, String izena, String bistaratzekoIzena) {
		_id = id;
		_izena = izena;
		
		// The three-argument constructor passes the empty literal, which leads here. A string
		// resource named like izena is used if one exists. Otherwise underscores become spaces, so
		// "plastiko_ontziak" is shown as "plastiko ontziak".
		if (bistaratzekoIzena == "") {
			int res = context.getResources().getIdentifier(izena, "string", context.getPackageName());
			
			if (res != 0) {
				_bistaratzekoIzena = context.getString(res);
			} else {
				_bistaratzekoIzena = izena.replace("_", " ");
			}
		} else {
			_bistaratzekoIzena = bistaratzekoIzena;
		}
	}
	
	public int getID() {
		return _id;
	}
	
	public String getIzena() {
		return _izena;
	}
	
	public String getBistaratzekoIzena() {
		return _bistaratzekoIzena;
	}
}
