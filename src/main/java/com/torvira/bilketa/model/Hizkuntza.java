/*
 * Language entry: a DataBaseObject plus its abbreviation.
 */
package com.torvira.bilketa.model;

import android.content.Context;

/**
 * Datu basean dauden hizkuntza objektuen klasea
 */
public class Hizkuntza extends DataBaseObject {
	private String _laburdura;
	
	/**
	 * The abbreviation argument comes before the name, unlike in the parent's constructor.
	 */
	public Hizkuntza(Context context, int id, String laburdura, String izena) {
		super(context, id, izena);
		
		_laburdura = laburdura;
	}
	
	public String getLaburdura() {
		return _laburdura;
	}
}
