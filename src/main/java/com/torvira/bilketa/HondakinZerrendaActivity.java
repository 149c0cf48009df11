/*
 * Shows the searchable list of all waste items. The static adapter is built on a background thread
 * the first time, or whenever the selection-changed flag is set. That thread posts
 * HONDAKINAK_LORTUAK to a main-thread Handler, which attaches the adapter and closes the progress
 * dialog. Typing filters the adapter, and when fewer than five items match, a button appears that
 * opens a share chooser with the search text. Tapping an item shows its detail in the side pane on
 * two-pane layouts, or otherwise starts HondakinDetailActivity.
 */
package com.torvira.bilketa;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvira.bilketa.adapters.HondakinZerrendaAdapter;
import com.torvira.bilketa.model.DataBaseObject;
import com.torvira.bilketa.utils.DataBaseController;
import com.torvira.bilketa.utils.Settings;

public class HondakinZerrendaActivity extends ListActivity implements
		AdapterView.OnItemClickListener, TextWatcher, View.OnClickListener {
	static final int HONDAKINAK_LORTUAK = 0;

	private ProgressDialog _progressDialog;
	private LinearLayout _detailLayout;
	private EditText _bilaketaTxt;
	/**
	 * Static, so it outlives single instances of this activity and is reused on later visits
	 * unless the selection-changed flag is set.
	 */
	private static HondakinZerrendaAdapter ZABOR_ADAPTER;
	private Button _laguneiGaldetu;

	/**
	 * Created while the activity is constructed on the main thread, so its messages run there and
	 * may touch views; the loader thread only sends it a message.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HONDAKINAK_LORTUAK: {
				setListAdapter(ZABOR_ADAPTER);
				getListView().setOnItemClickListener(
						HondakinZerrendaActivity.this);

				if (_progressDialog != null)
					_progressDialog.dismiss();
				break;
			}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zerrenda);

		Settings.setToSelectedLocale(getBaseContext());

		// Reloads when no adapter exists yet or IS_AUKERAKETA_ALDATUA is set; otherwise the cached
		// items are reused without a query.
		if (ZABOR_ADAPTER == null
				|| Settings.IS_AUKERAKETA_ALDATUA) {
			final Runnable viewZaborrak = new Runnable() {
				public void run() {
					DataBaseController _dbController = new DataBaseController(
							HondakinZerrendaActivity.this);
					_dbController.open();
					ZABOR_ADAPTER = new HondakinZerrendaAdapter(
							HondakinZerrendaActivity.this,
							_dbController.getHondakinak());
					_dbController.close();

					Message m = new Message();
					m.what = HondakinZerrendaActivity.HONDAKINAK_LORTUAK;
					// A delay of 0 only queues the message, so setListAdapter runs on the main
					// thread rather than on this worker.
					myHandler.sendMessageDelayed(m, 0);
				}
			};
			Thread thread = new Thread(null, viewZaborrak, "MagentoBackground");
			thread.start();

			// Indeterminate and not cancelable; it is closed either by the handler when loading
			// ends or by onPause.
			_progressDialog = ProgressDialog.show(HondakinZerrendaActivity.this,
					getString(R.string.espetu),
					getString(R.string.hondakinak_kargatzen), true, false);
		} else {
			// An empty filter restores the full list that an earlier search may have left
			// filtered.
			ZABOR_ADAPTER.getFilter().filter("");
			setListAdapter(ZABOR_ADAPTER);
			getListView().setOnItemClickListener(this);
		}

		_bilaketaTxt = (EditText) findViewById(R.id.txt_bilaketa);
		_bilaketaTxt.setHint(R.string.hodakina_bilatu_hint);

		Typeface all_typefaces = Typeface.createFromAsset(getAssets(),
				Settings.FONT_URL);
		_bilaketaTxt.setTypeface(all_typefaces);

		_bilaketaTxt.addTextChangedListener(this);

		_laguneiGaldetu = (Button) findViewById(R.id.btn_laguneiGaldetu);
		_laguneiGaldetu.setOnClickListener(this);
		_laguneiGaldetu.setVisibility(View.INVISIBLE);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DataBaseObject zaborInfo = ZABOR_ADAPTER.getItem(position);

		// The resource flag follows the device configuration. In two-pane mode the shared detail
		// layout is detached from its old parent inside setCurrentHondakina, which lets it be
		// added again here; a null result leaves the pane holding the emptied shared layout.
		if (getResources().getBoolean(R.bool.has_two_panes)) {
			_detailLayout = (LinearLayout) findViewById(R.id.layout_hondakinDetail);
			RelativeLayout layout = HondakinDetailActivity
					.setCurrentHondakina(this, zaborInfo.getID(), this);

			if (layout != null && _detailLayout != null)
				_detailLayout.addView(layout);
		} else {
			Intent i = new Intent(this, HondakinDetailActivity.class);
			i.putExtra("zaborID", zaborInfo.getID());
			startActivity(i);
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (ZABOR_ADAPTER != null) {
			ZABOR_ADAPTER.getFilter().filter(s, new Filter.FilterListener() {

				@Override
				public void onFilterComplete(int count) {
					// Runs once filtering completes: e.g. 4 matches show the ask-friends button,
					// while 5 or more hide it.
					if (count < 5) {
						_laguneiGaldetu.setVisibility(View.VISIBLE);
					} else {
						_laguneiGaldetu.setVisibility(View.INVISIBLE);
					}
				}
			});

		}

	}

	@Override
	protected void onDestroy() {
		if (_bilaketaTxt != null)
			_bilaketaTxt.removeTextChangedListener(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissed here so the dialog does not outlive the window; this is why the handler checks
		// it for null.
		if (_progressDialog != null)
			_progressDialog.dismiss();
		_progressDialog = null;
	}

	@Override
	public void onClick(View v) {
		// The search text is sent as plain text with a fixed recipient and subject, and the user
		// picks the sending app from the chooser.
		String shareContent = "#gaikazalantza-> " + _bilaketaTxt.getText();

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@recycling-info.example" });
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Torvira zalantza");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
		startActivity(Intent.createChooser(shareIntent,
				getResources().getString(R.string.lagunei_galdetu)));
	}

}
