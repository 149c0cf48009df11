/*
 * Checks the main screen. On first launch it asks for a language in a dialog and stores the pick,
 * and each of its four buttons opens its own screen.
 */
package com.torvira.bilketa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.torvira.bilketa.utils.DataBaseController;
import com.torvira.bilketa.utils.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ZeroZaborActivityTest
{
	@Test
	public void lehenAbiaraztean_hizkuntzaGaldetuEtaGorde()
	{
		ZeroZaborActivity activity = Robolectric.buildActivity(ZeroZaborActivity.class).setup().get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hizkuntza aukeratu:", shadowOf(dialog).getTitle());
		assertArrayEquals(new CharSequence[] {"Euskara", "Castellano", "Français", "Deutsch", "English"}, shadowOf(dialog).getItems());

		// Items are zero-based, so tapping index 1, Castellano, stores language id 2 in both the
		// database and the static field, and the resources switch to Spanish at once.
		shadowOf(dialog).clickOnItem(1);
		DataBaseController dbc = new DataBaseController(activity).open();
		assertEquals(2, dbc.getAukeratutakoHizkuntza());
		dbc.close();
		assertEquals(2, Settings.AUKERATUTAKO_HIZKUNTZA_ID);
		assertEquals("Lista", activity.getString(R.string.zerrenda));
	}

	@Test
	public void botoiBakoitzakBerePantailaIrekitzenDu()
	{
		ZeroZaborActivity activity = Robolectric.buildActivity(ZeroZaborActivity.class).setup().get();
		int[] botoiak = {R.id.btn_zerrenda, R.id.btn_egutegia, R.id.btn_info, R.id.btn_settings};
		Class<?>[] pantailak = {HondakinZerrendaActivity.class, HondakinEgutegiaActivity.class, HerriInformazioActivity.class, Settings.class};

		// The two arrays are parallel. getNextStartedActivity removes the intent it returns, so
		// each pass sees only the activity that its own click started.
		for (int i = 0; i < botoiak.length; i++)
		{
			activity.findViewById(botoiak[i]).performClick();
			assertEquals(pantailak[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
