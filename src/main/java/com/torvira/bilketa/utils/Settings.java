/*
 * Builds the settings screen where the user picks a town and a language; both lists and their
 * current values come from DataBaseController. The choices live in public static fields that other
 * code reads, and each change is saved to the database at once. A language change also resets the
 * app's locale through setToSelectedLocale. The back button only closes the screen once both
 * choices are set.
 */
package com.torvira.bilketa.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.torvira.bilketa.R;
import com.torvira.bilketa.model.DataBaseObject;
import com.torvira.bilketa.model.Hizkuntza;

import java.util.ArrayList;
import java.util.Locale;

public class Settings extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	public static final String FONT_URL 			= "fonts/PTSans.ttf";
	public static final String BOLD_FONT_URL 		= "fonts/PTSansBold.ttf";
	/**
	 * Entry value of the extra "other towns" item; the selected town is compared against it to
	 * choose between a town name and that label.
	 */
	public static int EDOZEIN_HERRIA_ID;

	public static int AUKERATUTAKO_HERRIA_ID;
	public static int AUKERATUTAKO_HIZKUNTZA_ID;
	/**
	 * Set to true by any change on this screen, so callers can tell that the selections changed.
	 */
	public static boolean IS_AUKERAKETA_ALDATUA;
	
	private ListPreference _herriakList;
	private ListPreference _hizkuntzaList;
	private DataBaseController dbc;

	/**
	 * The database is opened and closed around each batch of reads, and the dbc instance is kept
	 * for onPreferenceChange.
	 */
	@SuppressWarnings("deprecation")
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    addPreferencesFromResource(R.xml.settings);
	    IS_AUKERAKETA_ALDATUA = false;
	    
        dbc = new DataBaseController(this);
        dbc.open();
        
        ArrayList<DataBaseObject> array = dbc.getObjektuak("herriak");
        
        AUKERATUTAKO_HERRIA_ID = dbc.getAukeratutakoHerria();
		AUKERATUTAKO_HIZKUNTZA_ID = dbc.getAukeratutakoHizkuntza();
		
		dbc.close();
	    
        int length = array.size();
        
        // One slot larger than the town list because the "other towns" entry is placed at index 0
        // and towns start at index 1.
        CharSequence[] iz = new CharSequence[length+1];
		CharSequence[] id = new CharSequence[length+1];
		
		iz[0] = getString(R.string.beste_herriak);
		id[0] = String.valueOf(EDOZEIN_HERRIA_ID);
		
		String hizkuntzaIzena = "";
		String herriIzena = "";
		
		for(int i = 0; i < length; i+=1) {
			DataBaseObject obj = array.get(i);
			
			if(obj.getID() == AUKERATUTAKO_HERRIA_ID) {
				herriIzena = obj.getBistaratzekoIzena();
			}
			
			iz[i+1] = obj.getBistaratzekoIzena();
			id[i+1] = String.valueOf(obj.getID());
		}
		
		_herriakList = (ListPreference)getPreferenceManager().findPreference("herriaPref"); 
		_herriakList.setOnPreferenceChangeListener(this);
		_herriakList.setEntries(iz);
		_herriakList.setEntryValues(id);
		// Entry values are IDs as strings, so the stored selection is turned into a string to
		// match them.
		_herriakList.setDefaultValue(String.valueOf(AUKERATUTAKO_HERRIA_ID));

		if(AUKERATUTAKO_HERRIA_ID == EDOZEIN_HERRIA_ID) {
			_herriakList.setSummary(R.string.beste_herriak);
		} else {
			_herriakList.setSummary(herriIzena);
		}
		
		dbc.open();
		//hizkuntzak kargatu
		array = dbc.getObjektuak("hizkuntzak", "ORDER BY id ASC");
		dbc.close();
		length = array.size();
	    
        iz = new CharSequence[length];
		id = new CharSequence[length];
		
		for(int i = 0; i < length; i+=1) {
			DataBaseObject obj = array.get(i);
			
			if(obj.getID() == AUKERATUTAKO_HIZKUNTZA_ID) {
				hizkuntzaIzena = obj.getIzena();
			}
			
			iz[i] = obj.getIzena();
			id[i] = String.valueOf(obj.getID());
		}
		
		_hizkuntzaList = (ListPreference)getPreferenceManager().findPreference("hizkuntzaPref");
		
		_hizkuntzaList.setOnPreferenceChangeListener(this);
		_hizkuntzaList.setEntries(iz);
		_hizkuntzaList.setEntryValues(id);
		_hizkuntzaList.setDefaultValue(String.valueOf(AUKERATUTAKO_HIZKUNTZA_ID));
		_hizkuntzaList.setSummary(hizkuntzaIzena);
	}
	
	/**
	 * Returning true lets the ListPreference store the new value; keys other than the two lists
	 * return false.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		String key = preference.getKey();
		boolean ret = false;
		
		if(key.equals(_herriakList.getKey())) {
			IS_AUKERAKETA_ALDATUA = true;
			//herri aukeratua aldatu
			Settings.AUKERATUTAKO_HERRIA_ID = Integer.parseInt(value.toString());
			dbc.open();
			// Only IDs above the "other towns" value are looked up by name; anything else shows
			// the "other towns" label.
			if(Settings.AUKERATUTAKO_HERRIA_ID > Settings.EDOZEIN_HERRIA_ID) {
				_herriakList.setSummary(dbc.getHerriIzenaByID(Settings.AUKERATUTAKO_HERRIA_ID));
			} else {
				_herriakList.setSummary(R.string.beste_herriak);
			}
	    	
	    	//gorde datu basean
	    	//TODO MODU HOBEAGO BAT BILATU
	    	dbc.setAukeratutakoHerria(Settings.AUKERATUTAKO_HERRIA_ID);
	    	dbc.close();
			ret = true;
		} else if(key.equals(_hizkuntzaList.getKey())) {
			IS_AUKERAKETA_ALDATUA = true;
			//hizkuntza aldatu
			Settings.AUKERATUTAKO_HIZKUNTZA_ID = Integer.parseInt(value.toString());
			
			dbc.open();
			Hizkuntza hizkuntza = dbc.getHizkuntzaByID(Settings.AUKERATUTAKO_HIZKUNTZA_ID);
			_hizkuntzaList.setSummary(hizkuntza.getIzena());
			
	    	//TODO MODU HOBEAGO BAT BILATU
	    	dbc.setAukeratutakoHizkuntza(Settings.AUKERATUTAKO_HIZKUNTZA_ID);
	    	dbc.close();
			
			// Applies the new language to the base context's resources right away.
			setToSelectedLocale(this.getBaseContext());
			ret = true;
	    }
		
		return ret;
	}
	
	/**
	 * Skips the change while no language is chosen (-1). The stored short code becomes the Locale
	 * language, for example "eu" gives the Basque locale.
	 */
	public static void setToSelectedLocale(Context context) {
		DataBaseController aDbc = new DataBaseController(context);
		aDbc.open();
		
		if(Settings.AUKERATUTAKO_HIZKUNTZA_ID != -1) {
			
			Hizkuntza hizkuntza = aDbc.getHizkuntzaByID(Settings.AUKERATUTAKO_HIZKUNTZA_ID);
			
			Locale locale = new Locale(hizkuntza.getLaburdura());
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
		}
		
		aDbc.close();
	}
	
	@Override
	public void onBackPressed() {
		// Both choices must differ from -1 before the screen can be left; otherwise a toast asks
		// the user to pick them.
		if(Settings.AUKERATUTAKO_HERRIA_ID != -1 && Settings.AUKERATUTAKO_HIZKUNTZA_ID != -1) {
			finish();
		} else {
			Toast.makeText(this, R.string.aukeratu_herria_hizkuntza, Toast.LENGTH_SHORT)
			.show();
		}
	}
}
