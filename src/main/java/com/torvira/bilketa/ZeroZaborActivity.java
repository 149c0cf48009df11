/*
 * Acts as the main menu. On creation it loads the saved town and language from the database into
 * Settings and asks for a language when none is stored. It also clears the selection-changed flag
 * and wires four buttons, each of which opens one screen. The language dialog lists the rows of
 * the hizkuntzak table in ID order and stores the tapped position plus one as the language ID.
 */
package com.torvira.bilketa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.torvira.bilketa.model.DataBaseObject;
import com.torvira.bilketa.utils.DataBaseController;
import com.torvira.bilketa.utils.Settings;

import java.util.ArrayList;

public class ZeroZaborActivity extends Activity implements View.OnClickListener
{
	/**
	 * Town ID as of the last onResume; it is reset to -1 on every creation.
	 */
	private static int AURREKO_HERRI_ID;

	@SuppressWarnings("unused")
	private AlphaAnimation alphaDown, alphaUp;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		DataBaseController _dbController;
		// Lortu datu basean dauden ezarpenak
		_dbController = new DataBaseController(this);
		_dbController.open();
		Settings.AUKERATUTAKO_HERRIA_ID = _dbController.getAukeratutakoHerria();
		Settings.AUKERATUTAKO_HIZKUNTZA_ID = _dbController.getAukeratutakoHizkuntza();
		_dbController.close();

		// Bestela hizkuntza aukeratu
		if (Settings.AUKERATUTAKO_HIZKUNTZA_ID == -1)
			hizkuntzaGaldetu();
		
		// Cleared on each creation, so the list screen keeps its cached adapter until the flag is
		// set again.
		Settings.IS_AUKERAKETA_ALDATUA = false;
		AURREKO_HERRI_ID = -1;

		Settings.setToSelectedLocale(getBaseContext());

		setContentView(R.layout.main);
		
		// Botoiak klik egiteko
		findViewById(R.id.btn_zerrenda).setOnClickListener(this);
		findViewById(R.id.btn_egutegia).setOnClickListener(this);
		findViewById(R.id.btn_info).setOnClickListener(this);
		findViewById(R.id.btn_settings).setOnClickListener(this);
		
		// Half-second fades between full and 20% opacity that keep their final state once
		// finished.
		alphaDown = new AlphaAnimation(1, 0.2f);
		alphaUp = new AlphaAnimation(0.2f, 1);

		alphaDown.setDuration(500);
		alphaUp.setDuration(500);

		alphaDown.setFillAfter(true);
		alphaUp.setFillAfter(true);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AURREKO_HERRI_ID = Settings.AUKERATUTAKO_HERRIA_ID;
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_zerrenda:
				Intent myZerrendaIntent = new Intent(ZeroZaborActivity.this, HondakinZerrendaActivity.class);
	    	    startActivity(myZerrendaIntent);
				break;
			case R.id.btn_egutegia:
				Intent myEgutegiaIntent = new Intent(ZeroZaborActivity.this, HondakinEgutegiaActivity.class);
	    	    startActivity(myEgutegiaIntent);
				break;
			case R.id.btn_info:
				Intent myInfoIntent = new Intent(ZeroZaborActivity.this, HerriInformazioActivity.class);
				startActivity(myInfoIntent);
				break;
			case R.id.btn_settings:
				// Settings is started here as an activity, besides holding the shared static
				// fields read across these screens.
				Intent myConfIntent = new Intent(ZeroZaborActivity.this, Settings.class);
				startActivity(myConfIntent);	    	    
                break;
		}
	}
	
	private void hizkuntzaGaldetu()
	{
		DataBaseController _dbController = new DataBaseController(this);
		_dbController.open();
		ArrayList<DataBaseObject> hizkuntzak = _dbController.getObjektuak("hizkuntzak", "ORDER BY id ASC");
		_dbController.close();
		
		int hizkuntzaKop = hizkuntzak.size();
		final CharSequence[] items = new CharSequence[hizkuntzaKop];
		
		for(int i = 0; i < hizkuntzaKop; i++)
		{
			items[i] = hizkuntzak.get(i).getIzena();
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Hizkuntza aukeratu:");
		builder.setItems(items, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Sakatu den hizkuntzaren ID-a eguneratu.
				DataBaseController currDBController = new DataBaseController(ZeroZaborActivity.this);
				currDBController.open();
				// Position 0 maps to ID 1, e.g. the third entry gives ID 3; this matches only
				// while the table's IDs run 1 to n without gaps.
				Settings.AUKERATUTAKO_HIZKUNTZA_ID = which + 1;
				currDBController.setAukeratutakoHizkuntza(Settings.AUKERATUTAKO_HIZKUNTZA_ID);
				currDBController.close();
				
				Settings.setToSelectedLocale(ZeroZaborActivity.this);
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
}
