/*
 * Builds the detail view for one waste item. The database is queried for the item as seen in the
 * selected town and for that town's collection start and end hours. One row per waste type is then
 * stacked in a vertical list, with gray dividers between rows. The static builder serves two
 * callers: this activity, which reads the item ID from the "zaborID" extra, and the list screen's
 * two-pane mode, which adds the returned layout to its own detail pane. Both share one static
 * RelativeLayout that is emptied and detached from any earlier parent on each call.
 */
package com.torvira.bilketa;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvira.bilketa.model.HondakinMota;
import com.torvira.bilketa.model.Hondakina;
import com.torvira.bilketa.utils.DataBaseController;
import com.torvira.bilketa.utils.Settings;

import java.util.ArrayList;

public class HondakinDetailActivity extends Activity
{
	/**
	 * Shared by every call from both callers; a view can have only one parent, which is why each
	 * build detaches it before returning it.
	 */
	private static RelativeLayout _hondakinLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			// null means the item was not found, and no earlier item's layout is shown instead.
			RelativeLayout layout = setCurrentHondakina(this, extras.getInt("zaborID"), this);
			if (layout != null)
				setContentView(layout);
		}
	}
	
	/**
	 * Returns the filled shared layout, or null when the item has no data for the selected town.
	 * The database is opened and closed before any view is built, so all three queries finish
	 * first.
	 */
	public static RelativeLayout setCurrentHondakina(Context context, int zaborID, Activity activity)
	{
		DataBaseController _dbController = new DataBaseController(context);
		_dbController.open();
		Hondakina zabor = _dbController.getZaborInfo(zaborID, Settings.AUKERATUTAKO_HERRIA_ID);
		String hasieraOrduak = _dbController.getHasieraOrduaByHerriID(Settings.AUKERATUTAKO_HERRIA_ID);
		String amaieraOrduak = _dbController.getBukaeraOrduaByHerriID(Settings.AUKERATUTAKO_HERRIA_ID);
		_dbController.close();
		
		// A missing item empties the shared layout, so a pane that holds it shows no earlier item.
		if (zabor == null)
		{
			if (_hondakinLayout != null)
				_hondakinLayout.removeAllViews();
			return null;
		}
		
		ArrayList<HondakinMota> motak = zabor.getMotak();

		if (_hondakinLayout == null)
			_hondakinLayout = new RelativeLayout(context);
		else
			_hondakinLayout.removeAllViews();
		
		// Android refuses to add a view that already has a parent, so the layout is removed from
		// whichever pane or window held it last.
		ViewGroup parent = (ViewGroup)_hondakinLayout.getParent();
		if (parent != null)
			parent.removeView(_hondakinLayout);
		
		_hondakinLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		
		LinearLayout hondakinLayoutT = new LinearLayout(context);
		ViewGroup.LayoutParams lParamsLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		hondakinLayoutT.setLayoutParams(lParamsLayout);
		hondakinLayoutT.setOrientation(LinearLayout.VERTICAL);
		View hondakinaRow;
		
		int motaKopurua = motak.size();
		
		RelativeLayout.LayoutParams lParams;
		HondakinMota mota;
		
		// Banatzaile bat sortzeko neurri hau da
		final int divHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
		
		for (int i =0; i < motaKopurua; i++)
		{
			mota = motak.get(i);
			
			// Every row repeats the item's display name. The type's name, display name, pickup
			// days and schedule flag vary per type, while the "start - end" hours string is the
			// same for all rows.
			hondakinaRow = createView(context, zabor.getBistaratzekoIzena(), mota.getIzena(), mota.getBistaratzekoIzena(), mota.getBiltzekoEgunakBistaratzeko(context), hasieraOrduak + " - " + amaieraOrduak, mota.getHasOrdutegia());
			
			hondakinLayoutT.addView(hondakinaRow);

			// Dividers go only between rows: with 3 types, i = 0 and i = 1 add one and i = 2 does
			// not, giving 2 dividers; a single type gets none.
			if (motaKopurua > 1 && i < (motaKopurua -1))
			{
				View divView = new View(context);
				divView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, divHeight));
				divView.setBackgroundColor(context.getResources().getColor(android.R.color.darker_gray));
				hondakinLayoutT.addView(divView);
			}
			
		}
		
		lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		_hondakinLayout.addView(hondakinLayoutT, lParams);

		return _hondakinLayout;
    }
	
	/**
	 * Inflates one row whose layout depends on the selected town ID. The listed IDs get the
	 * errausketa layout, whose day and hour texts come from fixed string resources, and all other
	 * towns get the standard row with an icon. Each view is null-checked, so a layout that lacks
	 * one just skips it.
	 */
	private static View createView(Context mContext, String zaborIzena, String motaIzena, String motaBistaratzekoIzena, String biltzekoEgunak, String ordutegia, boolean hasOrdutegia)
	{
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		
		View v;
		switch(Settings.AUKERATUTAKO_HERRIA_ID)
		{
			case 27:
			case 29:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			{
				v = inflater.inflate(R.layout.errausketa_detail, null);
				TextView txtIzena = (TextView)v.findViewById(R.id.txt_err_zaborIzena);
				TextView txtMota = (TextView)v.findViewById(R.id.txt_err_zaborMota);
				TextView txtEguna = (TextView)v.findViewById(R.id.txt_err_biltzekoEguna);
				TextView txtOrdutegia = (TextView)v.findViewById(R.id.txt_err_biltzekoOrdutegia);
				
				if (txtIzena != null)
				{
					Typeface all_typefaces = Typeface.createFromAsset(mContext.getAssets(), Settings.FONT_URL);
					txtIzena.setTypeface(all_typefaces);
					txtIzena.setText(zaborIzena);
				}
				if (txtMota != null)
				{
					// The type's internal name doubles as a color resource name; getIdentifier
					// returns 0 when no such color exists, and the neutral color is used instead.
					int colorTextId = mContext.getResources().getIdentifier(motaIzena, "color", mContext.getPackageName());
					if (colorTextId == 0)
						colorTextId = R.color.neutroa;
					Typeface all_typefaces = Typeface.createFromAsset(mContext.getAssets(), Settings.FONT_URL);
					txtMota.setTypeface(all_typefaces);
					txtMota.setTextColor(mContext.getResources().getColor(colorTextId));
					txtMota.setText(motaBistaratzekoIzena);
				}
				if (txtEguna != null)
				{
					Typeface all_typefaces = Typeface.createFromAsset(mContext.getAssets(), Settings.FONT_URL);
					txtEguna.setTypeface(all_typefaces);
					txtEguna.setText(mContext.getString(mContext.getResources().getIdentifier("err_egunak", "string", mContext.getPackageName())));
				}
				if (txtOrdutegia != null)
				{
					Typeface all_typefaces = Typeface.createFromAsset(mContext.getAssets(), Settings.FONT_URL);
					txtOrdutegia.setTypeface(all_typefaces);
					txtOrdutegia.setText(mContext.getString(mContext.getResources().getIdentifier("err_ordutegiak", "string", mContext.getPackageName())));
				}
				break;
			}
			default:
			{
				v = inflater.inflate(R.layout.hondakin_detail_item, null);
				ImageView view = (ImageView)v.findViewById(R.id.img_hondakinIcon);
				TextView txtHondakinIzena = (TextView)v.findViewById(R.id.txt_zaborIzena);
				TextView txtHondakinMota = (TextView)v.findViewById(R.id.txt_zaborMota);
				TextView txtBiltzekoEgunak = (TextView)v.findViewById(R.id.txt_biltzekoEguna);
				TextView txtOrdutegia = (TextView)v.findViewById(R.id.txt_biltzekoOrdutegia);

				if (view!= null)
				{
					// The icon is the drawable named "<type>_ikono"; when none exists, the image
					// the layout already defines is left as it is.
					int imageResId = mContext.getResources().getIdentifier(motaIzena+"_ikono", "drawable", mContext.getPackageName());
					if (imageResId != 0)
						view.setImageDrawable(mContext.getResources().getDrawable(imageResId));
				}
				if (txtHondakinIzena != null)
				{
					Typeface all_typefaces = Typeface.createFromAsset(mContext.getAssets(), Settings.FONT_URL);
					txtHondakinIzena.setTypeface(all_typefaces);
					txtHondakinIzena.setText(zaborIzena);
				}
				if (txtHondakinMota != null)
				{
					int colorTextId = mContext.getResources().getIdentifier(motaIzena, "color", mContext.getPackageName());
					if (colorTextId == 0)
						colorTextId = R.color.neutroa;
					Typeface all_typefaces = Typeface.createFromAsset(mContext.getAssets(), Settings.FONT_URL);
					txtHondakinMota.setTypeface(all_typefaces);
					txtHondakinMota.setTextColor(mContext.getResources().getColor(colorTextId));
					txtHondakinMota.setText(motaBistaratzekoIzena);
				}
				// Days and hours are filled only for types that have a schedule and only when a
				// specific town is chosen, meaning an ID above the "any town" ID; otherwise the
				// layout's own text stays.
				if (txtBiltzekoEgunak != null && hasOrdutegia && Settings.AUKERATUTAKO_HERRIA_ID > Settings.EDOZEIN_HERRIA_ID)
				{
					Typeface all_typefaces = Typeface.createFromAsset(mContext.getAssets(), Settings.FONT_URL);
					txtBiltzekoEgunak.setTypeface(all_typefaces);
					txtBiltzekoEgunak.setText(biltzekoEgunak);
				}
				if (txtOrdutegia != null && hasOrdutegia && Settings.AUKERATUTAKO_HERRIA_ID > Settings.EDOZEIN_HERRIA_ID)
				{
					Typeface all_typefaces = Typeface.createFromAsset(mContext.getAssets(), Settings.FONT_URL);
					txtOrdutegia.setTypeface(all_typefaces);
					txtOrdutegia.setText(ordutegia);
				}
				break;
			}
		}

		
		return v;
	}

}
