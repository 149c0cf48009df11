/*
 * Checks the database controller and the object adapter against the bundled database asset. The
 * first test plants an older file, version 15, with chosen town 5, language 3 and an empty
 * zaborrak table. It then checks that opening the controller brings the waste rows back while both
 * choices survive, including across a reopen. The second test loads the towns into the adapter and
 * checks row text, filtering and lookup by id.
 */
package com.torvira.bilketa;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvira.bilketa.adapters.DataBaseObjectAdapter;
import com.torvira.bilketa.utils.DataBaseController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseControllerTest
{
	@Test
	public void bertsioZaharraOrdezkatuEtaAukerakGordetzenDira() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// The asset is copied to the path the controller opens, so the edits below land in the
		// file it will find.
		File fitxategia = context.getDatabasePath("zerozabor.db");
		fitxategia.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open("databases/zerozabor.db"); OutputStream out = new FileOutputStream(fitxategia))
		{
			in.transferTo(out);
		}
		SQLiteDatabase zaharra = SQLiteDatabase.openDatabase(fitxategia.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		zaharra.execSQL("UPDATE aukerak SET aukeratutako_herri_id = 5, aukeratutako_hizkuntza_id = 3");
		zaharra.execSQL("DELETE FROM zaborrak");
		zaharra.setVersion(15);
		zaharra.close();

		// Eguneratzen duen irekitzeak berak kopia berria irakurri eta idazten du.
		DataBaseController dbc = new DataBaseController(context).open();
		assertEquals(5, dbc.getAukeratutakoHerria());
		// The table holds 13 rows again although every row was deleted above, while town 5 is
		// kept.
		assertEquals(13, dbc.getHondakinak().size());
		dbc.setAukeratutakoHerria(27);
		dbc.close();

		dbc = new DataBaseController(context).open();
		assertEquals(27, dbc.getAukeratutakoHerria());
		assertEquals(3, dbc.getAukeratutakoHizkuntza());
		dbc.close();
	}

	@Test
	public void objektuenAdaptadoreakIzenakIragaziEtaIDzBilatzenDu()
	{
		Context context = RuntimeEnvironment.getApplication();
		DataBaseController dbc = new DataBaseController(context).open();
		DataBaseObjectAdapter adapter = new DataBaseObjectAdapter(context, dbc.getObjektuak("herriak"));
		dbc.close();

		assertEquals(6, adapter.getCount());
		View errenkada = adapter.getView(0, null, new FrameLayout(context));
		assertEquals("Amasa-Villabona", ((TextView) errenkada.findViewById(R.id.spinner_item_id)).getText().toString());

		adapter.setFilter("a");
		assertEquals(4, adapter.getCount());
		// With the filter on, positions are renumbered: index 1 is the second match, not the
		// second town.
		assertEquals("Asteasu", adapter.getItem(1).getBistaratzekoIzena());
		adapter.setFilter("");
		assertEquals(6, adapter.getCount());

		// Id 27 sits at position 5, the last of six rows; an id that is not present gives -1.
		assertEquals(5, adapter.getPositionByID(27));
		assertEquals(-1, adapter.getPositionByID(99));
	}
}
