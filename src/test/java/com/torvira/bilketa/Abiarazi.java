/*
 * Launches the app's entry activity under Robolectric and prints its first screen: the title and
 * items of any alert dialog that is showing, then the text of every shown text view in the
 * window's view tree. The activity class comes from the manifest's launch intent, so the code
 * works whichever activity is the entry point.
 */
package com.torvira.bilketa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Aplikazioa abiarazten du: manifestuaren abiarazlea sortu, hasi eta berrekin, eta bere pantailan
 * agertzen dena idatzi. Ez da proba bat: mvn test -Dtest=Abiarazi
 */
@RunWith(RobolectricTestRunner.class)
public class Abiarazi
{
	@Test
	@SuppressWarnings("unchecked")
	public void abiarazi() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> klasea = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(klasea, intent).setup().get();

		// The latest dialog may already have been dismissed, so it is checked with isShowing
		// before anything is printed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
		{
			System.out.println(shadowOf(dialog).getTitle());
			for (CharSequence item : shadowOf(dialog).getItems())
				System.out.println("  " + item);
		}
		idatzi(activity.getWindow().getDecorView());
	}

	/**
	 * Walks the tree depth first. Buttons and edit fields are TextView subclasses, so their text
	 * is printed too, and isShown skips any view that has a hidden ancestor.
	 */
	private static void idatzi(View v)
	{
		if (v instanceof TextView && v.isShown())
			System.out.println("[" + ((TextView) v).getText() + "]");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				idatzi(((ViewGroup) v).getChildAt(i));
	}
}
