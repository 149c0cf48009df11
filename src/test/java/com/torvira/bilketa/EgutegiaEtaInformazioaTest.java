/*
 * Checks the collection calendar screen and the town information screen, which both read the
 * chosen town and language from static fields on Settings. Each test sets those fields before
 * building its activity, because the screen reads them during setup. It then inspects the rows the
 * list adapter inflates, or the text of the information view. Town 1 shows days and hours, the
 * any-town choice hides both, and town 2 hides the hours of a type collected every day.
 */
package com.torvira.bilketa;

import static org.junit.Assert.assertEquals;

import android.text.Html;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torvira.bilketa.model.HondakinMota;
import com.torvira.bilketa.utils.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "eu")
public class EgutegiaEtaInformazioaTest
{
	@Before
	public void setUp()
	{
		// Static fields survive from one test to the next in a run, so the language is reset here
		// rather than inherited from an earlier test.
		Settings.AUKERATUTAKO_HIZKUNTZA_ID = 1;
	}

	/**
	 * Finds the row for a waste type by its internal name and inflates its view. A missing type
	 * fails with an AssertionError that carries the name.
	 */
	private static View errenkada(HondakinEgutegiaActivity activity, String mota)
	{
		ListAdapter adapter = activity.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (((HondakinMota) adapter.getItem(i)).getIzena().equals(mota))
				return adapter.getView(i, null, activity.getListView());
		throw new AssertionError(mota);
	}

	@Test
	public void egutegiakHerriarenMotaGuztiakEgunEtaOrduekin()
	{
		Settings.AUKERATUTAKO_HERRIA_ID = 1;
		HondakinEgutegiaActivity activity = Robolectric.buildActivity(HondakinEgutegiaActivity.class).setup().get();
		assertEquals(6, activity.getListAdapter().getCount());

		View errefusa = errenkada(activity, "errefusa");
		assertEquals("Errefusa", ((TextView) errefusa.findViewById(R.id.txt_zaborMota)).getText().toString());
		TextView egunak = errefusa.findViewById(R.id.txt_biltzekoEguna);
		TextView orduak = errefusa.findViewById(R.id.txt_biltzekoOrdutegia);
		// Two collection days are joined with " eta " rather than with a comma.
		assertEquals("Asteartea eta Larunbata", egunak.getText().toString());
		assertEquals("20:00 - 23:00", orduak.getText().toString());
		assertEquals(View.VISIBLE, orduak.getVisibility());
		// Ordutegirik gabeko mota batek ez ditu orduak erakusten.
		assertEquals(View.INVISIBLE, errenkada(activity, "beira").findViewById(R.id.txt_biltzekoOrdutegia).getVisibility());
	}

	@Test
	public void edozeinHerritanEgunakEtaOrduakEzkutatuta()
	{
		Settings.AUKERATUTAKO_HERRIA_ID = Settings.EDOZEIN_HERRIA_ID;
		HondakinEgutegiaActivity activity = Robolectric.buildActivity(HondakinEgutegiaActivity.class).setup().get();
		assertEquals(6, activity.getListAdapter().getCount());
		View organikoa = errenkada(activity, "organikoa");
		assertEquals(View.INVISIBLE, organikoa.findViewById(R.id.txt_biltzekoEguna).getVisibility());
		assertEquals(View.INVISIBLE, organikoa.findViewById(R.id.txt_biltzekoOrdutegia).getVisibility());
	}

	@Test
	public void eguneroBiltzenDenMotakEzDuOrdurik()
	{
		// Arbizun organikoa egunero biltzen da: ordutegia izan arren, ez da erakusten.
		Settings.AUKERATUTAKO_HERRIA_ID = 2;
		HondakinEgutegiaActivity activity = Robolectric.buildActivity(HondakinEgutegiaActivity.class).setup().get();
		assertEquals(View.INVISIBLE, errenkada(activity, "organikoa").findViewById(R.id.txt_biltzekoOrdutegia).getVisibility());
		assertEquals(View.VISIBLE, errenkada(activity, "errefusa").findViewById(R.id.txt_biltzekoOrdutegia).getVisibility());
	}

	/**
	 * Both static fields are set before the activity is built, because the information text is
	 * chosen during setup.
	 */
	private static String informazioa(int herria, int hizkuntza)
	{
		Settings.AUKERATUTAKO_HERRIA_ID = herria;
		Settings.AUKERATUTAKO_HIZKUNTZA_ID = hizkuntza;
		HerriInformazioActivity activity = Robolectric.buildActivity(HerriInformazioActivity.class).setup().get();
		return ((TextView) activity.findViewById(R.id.txt_informazioa)).getText().toString();
	}

	/**
	 * Html.fromHtml drops the markup, so the expected value is the rendered text the view shows
	 * rather than the raw resource string.
	 */
	private static String html(int id)
	{
		return Html.fromHtml(RuntimeEnvironment.getApplication().getString(id)).toString();
	}

	@Test
	public void herriarenInformazioaBereTestutik()
	{
		assertEquals(html(R.string.sakana_info), informazioa(2, 1));
		assertEquals(html(R.string.amasa_villabona_info), informazioa(1, 1));
		assertEquals(html(R.string.tolosa_info), informazioa(5, 2));
		assertEquals(html(R.string.besteak_info), informazioa(Settings.EDOZEIN_HERRIA_ID, 1));
		// Town 2 with language 5 gets a fixed sentence instead of a resource string.
		assertEquals("This information is not available in English, for more information go to recycling-info.example", informazioa(2, 5));
	}
}
