/*
 * Drives the waste list screen. The tests wait for the list to load, then check sort order, each
 * row's colour strip, filtering through the search field and sharing a query. They also open a
 * waste's detail, either as a new activity or, on a wide screen, in the list screen's own panel.
 * Static Settings fields select the town and language, and the detail screen reads them when it is
 * built, so a test changes the town before each detail build.
 */
package com.torvira.bilketa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvira.bilketa.model.Hondakina;
import com.torvira.bilketa.utils.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "eu")
public class HondakinZerrendaActivityTest
{
	@Before
	public void setUp()
	{
		// Every test starts from the any-town choice, language 1 and the change flag set, since
		// these static fields outlive a single test.
		Settings.AUKERATUTAKO_HERRIA_ID = Settings.EDOZEIN_HERRIA_ID;
		Settings.AUKERATUTAKO_HIZKUNTZA_ID = 1;
		Settings.IS_AUKERAKETA_ALDATUA = true;
	}

	/**
	 * Polls up to 500 times with 10 ms sleeps, about five seconds in all. Each pass idles the main
	 * looper so that posted results are delivered. If the condition never holds, the final
	 * assertion fails the test.
	 */
	static void itxaron(BooleanSupplier baldintza) throws InterruptedException
	{
		for (int i = 0; i < 500 && !baldintza.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(baldintza.getAsBoolean());
	}

	private HondakinZerrendaActivity zerrendaKargatu() throws InterruptedException
	{
		HondakinZerrendaActivity activity = Robolectric.buildActivity(HondakinZerrendaActivity.class).setup().get();
		// The adapter may still be null when setup returns, so the helper waits until it is set.
		itxaron(() -> activity.getListAdapter() != null);
		return activity;
	}

	/**
	 * Returns -1 when no row has that internal name.
	 */
	private static int posizioa(ListAdapter adapter, String izena)
	{
		for (int i = 0; i < adapter.getCount(); i++)
			if (((Hondakina) adapter.getItem(i)).getIzena().equals(izena))
				return i;
		return -1;
	}

	@Test
	public void zerrendaOsoaKargatzenDa_mailakBereiztuGabeOrdenatuta() throws Exception
	{
		HondakinZerrendaActivity activity = zerrendaKargatu();
		ListAdapter adapter = activity.getListAdapter();
		assertEquals(13, adapter.getCount());

		List<String> izenak = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			izenak.add(((Hondakina) adapter.getItem(i)).getBistaratzekoIzena());
		List<String> ordenatuta = new ArrayList<String>(izenak);
		// The order ignores case. "Pizza kaxa" comes before "PVC hodia" because i sorts before v,
		// whereas plain String order would put the uppercase V (86) ahead of i (105).
		ordenatuta.sort(String.CASE_INSENSITIVE_ORDER);
		assertEquals(ordenatuta, izenak);
		assertTrue(izenak.indexOf("Pizza kaxa") < izenak.indexOf("PVC hodia"));

		// Mota bakarrekoak bere kolorearen marra du; bi motakoak ez.
		ListView lista = activity.getListView();
		View pilak = adapter.getView(posizioa(adapter, "pilak"), null, lista);
		assertEquals(View.VISIBLE, pilak.findViewById(R.id.view_hondakinKolorea).getVisibility());
		assertEquals("Pilak", ((TextView) pilak.findViewById(R.id.txt_hondakinIzena)).getText().toString());
		View pizza = adapter.getView(posizioa(adapter, "pizza_kaxa"), null, lista);
		assertEquals(View.INVISIBLE, pizza.findViewById(R.id.view_hondakinKolorea).getVisibility());
	}

	@Test
	public void bilaketakIragaztenDuEtaLaguneiGaldetzenDa() throws Exception
	{
		HondakinZerrendaActivity activity = zerrendaKargatu();
		EditText bilaketa = activity.findViewById(R.id.txt_bilaketa);
		View botoia = activity.findViewById(R.id.btn_laguneiGaldetu);
		// The ask-friends button is hidden at first. It shows once "BOTILA" narrows the list to
		// two rows, and hides again when "a" leaves five or more.
		assertEquals(View.INVISIBLE, botoia.getVisibility());

		bilaketa.setText("BOTILA");
		itxaron(() -> activity.getListAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, botoia.getVisibility());

		botoia.performClick();
		Intent aukeratzailea = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, aukeratzailea.getAction());
		Intent partekatu = aukeratzailea.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, partekatu.getAction());
		// The shared text is a fixed hashtag prefix followed by the query exactly as typed, with
		// the uppercase kept.
		assertEquals("#gaikazalantza-> BOTILA", partekatu.getStringExtra(Intent.EXTRA_TEXT));

		bilaketa.setText("a");
		itxaron(() -> activity.getListAdapter().getCount() >= 5);
		assertEquals(View.INVISIBLE, botoia.getVisibility());
	}

	@Test
	public void hondakinaSakatutaBereXehetasunaIrekitzenDa() throws Exception
	{
		HondakinZerrendaActivity activity = zerrendaKargatu();
		int pos = posizioa(activity.getListAdapter(), "paper_zapiak");
		// On a narrow screen, clicking a row starts the detail activity and passes the waste id as
		// the zaborID extra; paper_zapiak has id 13.
		shadowOf(activity.getListView()).performItemClick(pos);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(HondakinDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(13, intent.getIntExtra("zaborID", -1));

		// Herri benetako batean: bi mota, egunak "A, B eta C" eta herriaren ordutegia.
		Settings.AUKERATUTAKO_HERRIA_ID = 1;
		ViewGroup errenkadak = xehetasunErrenkadak(intent);
		assertEquals(3, errenkadak.getChildCount());
		assertEquals("Astelehena, Asteazkena eta Ostirala", testua(errenkadak.getChildAt(0), R.id.txt_biltzekoEguna));
		assertEquals("20:00 - 23:00", testua(errenkadak.getChildAt(0), R.id.txt_biltzekoOrdutegia));
		assertEquals("Asteartea eta Larunbata", testua(errenkadak.getChildAt(2), R.id.txt_biltzekoEguna));

		// 27. herriak errausketaren diseinua eta bere testu finkoak ditu.
		Settings.AUKERATUTAKO_HERRIA_ID = 27;
		errenkadak = xehetasunErrenkadak(intent);
		assertEquals(activity.getString(R.string.err_egunak), testua(errenkadak.getChildAt(0), R.id.txt_err_biltzekoEguna));
		assertEquals(activity.getString(R.string.err_ordutegiak), testua(errenkadak.getChildAt(0), R.id.txt_err_biltzekoOrdutegia));
	}

	/**
	 * Walks from the detail's content view to the first child of its root layout, which holds the
	 * rows. The path depends on that layout nesting.
	 */
	private static ViewGroup xehetasunErrenkadak(Intent intent)
	{
		HondakinDetailActivity detail = Robolectric.buildActivity(HondakinDetailActivity.class, intent).setup().get();
		ViewGroup edukia = detail.findViewById(android.R.id.content);
		return (ViewGroup) ((ViewGroup) edukia.getChildAt(0)).getChildAt(0);
	}

	private static String testua(View errenkada, int id)
	{
		return ((TextView) errenkada.findViewById(id)).getText().toString();
	}

	@Test
	@Config(qualifiers = "eu-sw600dp")
	public void pantailaHandianXehetasunaZerrendarenOndoan() throws Exception
	{
		HondakinZerrendaActivity activity = zerrendaKargatu();
		shadowOf(activity.getListView()).performItemClick(0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		ViewGroup panela = activity.findViewById(R.id.layout_hondakinDetail);
		assertEquals(1, panela.getChildCount());
	}
}
