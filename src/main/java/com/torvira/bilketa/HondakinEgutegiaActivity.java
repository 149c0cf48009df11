/*
 * Lists the selected town's waste types in a calendar-style list. The types and the town's
 * collection start and end hours are read in one database session. Every type gets the same "start
 * - end" string, and the list is then handed to EgutegiAdapter.
 */
package com.torvira.bilketa;

import android.app.ListActivity;
import android.os.Bundle;

import com.torvira.bilketa.adapters.EgutegiAdapter;
import com.torvira.bilketa.model.HondakinMota;
import com.torvira.bilketa.utils.DataBaseController;
import com.torvira.bilketa.utils.Settings;

import java.util.ArrayList;

public class HondakinEgutegiaActivity extends ListActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egutegi_layout);
		
		Settings.setToSelectedLocale(getBaseContext());
		
		DataBaseController _dbController;
		// Lortu herriaren hondakin motak eta bilketa ordutegia.
		_dbController = new DataBaseController(this);
		_dbController.open();
		ArrayList<HondakinMota> egutegiHondakinak = _dbController.getHondakinMotak(Settings.AUKERATUTAKO_HERRIA_ID);
		String hasieraOrduak = _dbController.getHasieraOrduaByHerriID(Settings.AUKERATUTAKO_HERRIA_ID);
		String amaieraOrduak = _dbController.getBukaeraOrduaByHerriID(Settings.AUKERATUTAKO_HERRIA_ID);
		_dbController.close();
		
		// With no types the loop does nothing and the list stays empty; each type receives an
		// identical hours string.
		for (int i = 0; i < egutegiHondakinak.size(); i++)
			egutegiHondakinak.get(i).setOrdutegia(hasieraOrduak + " - " + amaieraOrduak);

		setListAdapter(new EgutegiAdapter(this, egutegiHondakinak));
	}

}
