/*
 * Opens the settings screen and works through choosing a town and a language. The test covers the
 * list entries and their values, the summaries that follow each choice, the refusal to leave
 * before a choice is made, and storage of both choices in the database.
 */
package com.torvira.bilketa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.ListPreference;

import com.torvira.bilketa.utils.DataBaseController;
import com.torvira.bilketa.utils.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "eu")
public class SettingsTest
{
	@Test
	@SuppressWarnings("deprecation")
	public void herriaEtaHizkuntzaAukeratuEtaGorde()
	{
		Settings activity = Robolectric.buildActivity(Settings.class).setup().get();
		ListPreference herriak = (ListPreference) activity.findPreference("herriaPref");
		ListPreference hizkuntzak = (ListPreference) activity.findPreference("hizkuntzaPref");
		assertArrayEquals(new CharSequence[] {"Beste herriak", "Amasa-Villabona", "Arbizu", "Asteasu", "Lakuntza", "Tolosa", "Zizurkil"}, herriak.getEntries());
		// Ids run from 0 to 5 and then jump to 27, so the values are not list positions.
		assertArrayEquals(new CharSequence[] {"0", "1", "2", "3", "4", "5", "27"}, herriak.getEntryValues());
		assertArrayEquals(new CharSequence[] {"Euskara", "Castellano", "Français", "Deutsch", "English"}, hizkuntzak.getEntries());
		assertEquals("Beste herriak", herriak.getSummary());

		// Hizkuntzarik gabe atzera egitea ukatzen da.
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.aukeratu_herria_hizkuntza), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Calling the change listener directly returns true, which lets the preference keep the
		// new value. It also sets the summary to the entry text and sets the static change flag.
		assertTrue(herriak.getOnPreferenceChangeListener().onPreferenceChange(herriak, "2"));
		assertEquals("Arbizu", herriak.getSummary());
		assertTrue(Settings.IS_AUKERAKETA_ALDATUA);

		assertTrue(hizkuntzak.getOnPreferenceChangeListener().onPreferenceChange(hizkuntzak, "2"));
		assertEquals("Castellano", hizkuntzak.getSummary());
		// Choosing language 2 switches the app's resources at once, so the same string id now
		// returns Spanish text.
		assertEquals("Otros pueblos", activity.getString(R.string.beste_herriak));

		DataBaseController dbc = new DataBaseController(activity).open();
		// Both choices reach the database, not only the preferences.
		assertEquals(2, dbc.getAukeratutakoHerria());
		assertEquals(2, dbc.getAukeratutakoHizkuntza());
		dbc.close();

		// Once a choice has been made, back finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
