/*
 * Shows a block of HTML information for the town currently chosen in Settings, using the font from
 * Settings. English (language ID 5) gets a fixed notice. Any other language reads the town name
 * from the database, maps some names onto a shared or respelled key, and picks a string resource
 * whose name is the lowercased key plus "_info".
 */
package com.torvira.bilketa;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.torvira.bilketa.utils.DataBaseController;
import com.torvira.bilketa.utils.Settings;

public class HerriInformazioActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.herri_informazio_layout);

		TextView txtInfo = (TextView)findViewById(R.id.txt_informazioa);
		txtInfo.setTypeface(Typeface.createFromAsset(getAssets(), Settings.FONT_URL));
		String html = "";
		if (Settings.AUKERATUTAKO_HIZKUNTZA_ID == 5)
			html = "This information is not available in English, for more information go to recycling-info.example";
		else{
			String herriaIzena = "";
			// The "any town" choice uses the "besteak" key directly, so no database query runs for
			// it.
			if (Settings.AUKERATUTAKO_HERRIA_ID == Settings.EDOZEIN_HERRIA_ID)
				herriaIzena = "besteak";
			else{
				DataBaseController _dbController;
				// Lortu herriaren izena beharrezko strings identifikatzailea
				// lortzeko.
				_dbController = new DataBaseController(this.getBaseContext());
				_dbController.open();
				herriaIzena = _dbController.getHerriIzenaByID(Settings.AUKERATUTAKO_HERRIA_ID);
				_dbController.close();
				// Herri batzuk informazioa beste herri baten berbera dute
				if (herriaIzena.equals("Arbizu") || herriaIzena.equals("Bakaiku") || herriaIzena.equals("Etxarri_Aranatz") || herriaIzena.equals("Iturmendi") || herriaIzena.equals("Lakuntza") || herriaIzena.equals("Olazti") || herriaIzena.equals("Uharte_Arakil") || herriaIzena.equals("Urdiain"))
					herriaIzena = "Sakana";
				else if (herriaIzena.equals("Amasa-Villabona"))
					herriaIzena = "Amasa_Villabona";
			}
			Log.i("TORVIRA", "[" + herriaIzena + "] herriaren informazioa.");
			// The resource is looked up by name at runtime, so every key that reaches here needs a
			// matching string resource; e.g. "Amasa-Villabona" becomes "amasa_villabona_info" and
			// the eight Sakana towns all give "sakana_info".
			int resourceID = this.getResources().getIdentifier(herriaIzena.toLowerCase() + "_info", "string", this.getPackageName());
			html = this.getString(resourceID);
		}
		txtInfo.setText(Html.fromHtml(html));
	}

}
