/*
 * Waste item that belongs to one or more waste types. The type list is held by reference, so
 * addMota and the callers of getMotak share and change the same list.
 */
package com.torvira.bilketa.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Datu basean dauden hondakinen objektuen klasea
 */
public class Hondakina extends DataBaseObject {
	private ArrayList<HondakinMota> _motak;
	
	public Hondakina(Context context, int id, String izena) {
		this(context, id, izena, new ArrayList<HondakinMota>());
	}
	
	public Hondakina(Context context, int id, String izena, HondakinMota mota) {
		// Copied into an ArrayList because Arrays.asList gives a fixed-size list that addMota
		// could not grow.
		this(context, id, izena, new ArrayList<HondakinMota>(Arrays.asList(mota)));
	}
	
	public Hondakina(Context context, int id, String izena, ArrayList<HondakinMota> motak) {
		super(context, id, izena);
		
		_motak = motak;
	}
	
	public ArrayList<HondakinMota> getMotak() {
		return _motak;
	}
	
	public void addMota(HondakinMota mota) {
		_motak.add(mota);
	}
	
	public void setMotak(ArrayList<HondakinMota> motak) {
		_motak = motak;
	}
}
