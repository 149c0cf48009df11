/*
 * Gives the app its bundled SQLite database and the queries run against it. open() first copies
 * the asset file "databases/zerozabor.db" into the app's database folder if no file is there yet,
 * then opens it for writing. When the copy stored on the device has a lower schema version,
 * onUpgrade saves the chosen town and language in static fields and replaces the file with the
 * asset. The next constructor then writes those choices back. Every query method reads through
 * mDb, so open() must run before any of them and close() after.
 */
package com.torvira.bilketa.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torvira.bilketa.model.DataBaseObject;
import com.torvira.bilketa.model.Hizkuntza;
import com.torvira.bilketa.model.HondakinMota;
import com.torvira.bilketa.model.Hondakina;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseController extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "zerozabor.db";
    /**
     * Raising this above the version stored in an installed file makes the helper call onUpgrade,
     * which swaps the whole file for the asset copy; it does not migrate the data.
     */
    private static final int DATABASE_VERSION = 16;

	private SQLiteDatabase mDb;
	private Context myContext;
	/**
	 * Static, so an instance built before myContext is set can still find the file through the
	 * path left by an earlier instance.
	 */
	private static String DB_PATH;

	/**
	 * Carry the old town and language choices from onUpgrade to the next constructor; both are -1
	 * when the old aukerak table had no row.
	 */
	private static int AURREKO_HERRI_ID, AURREKO_HIZKUNTZA_ID;
	private static boolean IS_DB_UPGRADED = false;
	
	public DataBaseController(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        
        // This restore runs before myContext and DB_PATH are set on this instance, so open() here
        // depends on the static DB_PATH and on the file already existing, which onUpgrade has just
        // ensured.
        if(IS_DB_UPGRADED) {
        	
        	//gorde aurreko aukeraketaren datuak
        	IS_DB_UPGRADED = false;
        	open();
        	
        	setAukeratutakoHerria(AURREKO_HERRI_ID);
        	setAukeratutakoHizkuntza(AURREKO_HIZKUNTZA_ID);
        	
        	close();
        }
        
		myContext = ctx;
		DB_PATH = myContext.getDatabasePath(DATABASE_NAME).getParent() + "/";
	}
    
    /**
     * Failures are only logged, so the returned controller can hold a null mDb after a failed
     * open, and the next query then fails.
     */
    public DataBaseController open() throws SQLException {
    	SQLiteDatabase db1;
    	try {
    		mDb = null;
    		
    		if(!isDataBaseExist()) {
    			// Opening and closing through the helper before copying means the database folder
    			// and file exist for FileOutputStream to overwrite.
    			db1 = this.getReadableDatabase();
    			db1.close();
    			copyDataBase();
    		}
    		
			mDb = this.getWritableDatabase();

			// onUpgrade replaced the file under this handle, so the fresh copy is opened instead,
			// once the next constructor has restored the selections in it.
			if(IS_DB_UPGRADED) {
				close();
				new DataBaseController(myContext);
				mDb = this.getWritableDatabase();
			}
		} catch(SQLException mSQLException) {
			Log.e("log_tag", "Can not open database");
		} catch (IOException e) {
			Log.e("log_tag", "Can not copy initial database");
		}

		return this;
	}
	
	public ArrayList<DataBaseObject> getObjektuak(String table) {
		return getObjektuak(table, "ORDER BY izena ASC");
	}
	
	/**
	 * The order argument is pasted into the SQL after the table name, so it must be a full clause
	 * such as "ORDER BY id ASC" or an empty string.
	 */
	public ArrayList<DataBaseObject> getObjektuak(String table, String order) {
		
		String query = "SELECT * FROM " + table + " " + order;
		
		Cursor mCur =  mDb.rawQuery(query, null);
		ArrayList<DataBaseObject> array = new ArrayList<DataBaseObject>();
		
		if (mCur!=null) {
			if (mCur.moveToFirst()) {
				int indexId 		= mCur.getColumnIndexOrThrow("ID");
				int indexIzen 		= mCur.getColumnIndexOrThrow("izena");

				do {

					String izena = mCur.getString(indexIzen);
					String izenArgitaratu = "";
					String atzizkia = "_lok";
					
					// Names ending in a "_lok" or "_zintz" suffix get a display name; for other
					// rows the display name passed on stays "".
					if(izena.indexOf(atzizkia) != -1 || izena.indexOf("_zintz") != -1) {

						if(izena.indexOf(atzizkia) == -1) {
							atzizkia = "_zintz";
						}

						int resId = myContext.getResources().getIdentifier(atzizkia, "string", myContext.getPackageName());

						if(resId != 0) {
							// The suffix is also the name of a string resource; "Alde_Zaharra_lok"
							// becomes "Alde_Zaharra (" plus that string plus ")", then "Alde
							// Zaharra (…)" once underscores become spaces. With no such resource
							// the display name stays "".
							izenArgitaratu = izena.replace(atzizkia, " (") + myContext.getString(resId) + ")"; 
						}
						
						izenArgitaratu = izenArgitaratu.replace("_", " ");
					}

				    array.add(new DataBaseObject(myContext,
		    									mCur.getInt(indexId),
		    									izena, 
		    									izenArgitaratu));

				} while (mCur.moveToNext());
			}
			
			mCur.close();
		}
		
		return array;
	}
	
	/**
	 * Runs one getZaborInfo call for each waste row, so every item also issues its type and day
	 * queries.
	 */
	public ArrayList<Hondakina> getHondakinak() {
		
		ArrayList<Hondakina> array = new ArrayList<Hondakina>();
		
		//hondakinen query-a lortu
		String query = "SELECT * FROM zaborrak ORDER BY izena ASC";
		Cursor cuZaborrak = mDb.rawQuery(query, null);
		
		if(cuZaborrak!=null) {
			
			if(cuZaborrak.moveToFirst()) {
				int indexId = cuZaborrak.getColumnIndexOrThrow("ID");
				// Read once, before the loop, so every item is resolved against the same town.
				int herriID = getAukeratutakoHerria();
				
				do {
					
					Hondakina hondakina = getZaborInfo(cuZaborrak.getInt(indexId), herriID);

					array.add(hondakina);
					
				} while (cuZaborrak.moveToNext());
			}
			
			cuZaborrak.close();
		}
		
		return array;
	}
	
	public ArrayList<HondakinMota> getHondakinMotak(int herriID) {

		// Types are probed by each ID from 1 up to the largest; IDs with no row give an empty
		// cursor and are skipped.
		int motaKopurua = (int) mDb.compileStatement("SELECT MAX(ID) FROM zabor_motak").simpleQueryForLong();
		ArrayList<HondakinMota> array = new ArrayList<HondakinMota>();
		
		for(int i = 1; i <= motaKopurua; i++) {
			String query = "";
			
			// For the "any town" ID no schedule is joined, so such types carry no days and no
			// timetable flag.
			if(herriID == Settings.EDOZEIN_HERRIA_ID) {
				query = "SELECT " + 
						"zabor_motak.izena AS mota_izena, " +
						"zabor_motak.ID AS mota_id, " +
						"zabor_motak.has_ordutegia AS has_ordutegia " +
						"FROM zabor_motak " +
						"WHERE mota_id = " + i;
			} else {
				query = "SELECT " + 
						"zabor_motak.izena AS mota_izena, " +
						"zabor_motak.ID AS mota_id, " +
						"zabor_motak.has_ordutegia AS has_ordutegia, " +
						"egun_antolaketa.egun_id AS egunak " +
						"FROM zabor_motak " +
						"INNER JOIN egun_antolaketa " +
						"ON egun_antolaketa.herri_id = " + herriID + " " +
						"AND egun_antolaketa.zabor_mota_id = zabor_motak.ID " +
						"WHERE mota_id = " + i;
			}
			
			ArrayList<String> biltzekoEgunak = new ArrayList<String>();
			
			String[] egunIDak = new String[0];
			String motaIzena = "";
			boolean hasOrdutegia = false;
		 
			//hondakinen query-a lortu
			Cursor cuMotak = mDb.rawQuery(query, null);
			
			if(cuMotak!=null) {
				
				// With a specific town the inner join returns nothing when that town has no
				// egun_antolaketa row for the type, so the type is left out of the result.
				if(cuMotak.moveToFirst()) {
					motaIzena = cuMotak.getString(cuMotak.getColumnIndexOrThrow("mota_izena"));
					
					if(herriID == Settings.EDOZEIN_HERRIA_ID) {
						hasOrdutegia = false;
					} else {
						int hasOrdutegiaRes = cuMotak.getInt(cuMotak.getColumnIndexOrThrow("has_ordutegia"));
						hasOrdutegia = (hasOrdutegiaRes == 1);
						
						// egun_id holds a comma list of day IDs, for example "1,3"; each part is
						// looked up in egunak below and its name is added in that order.
						egunIDak = cuMotak.getString(cuMotak.getColumnIndexOrThrow("egunak")).split(",");
					}
					
					for(int j = 0; j < egunIDak.length; j++) {
						String queryEgun = "SELECT izena FROM egunak WHERE ID = " + egunIDak[j];
						Cursor cuEgunak = mDb.rawQuery(queryEgun, null);
			
						if(cuEgunak!=null) {
							if(cuEgunak.moveToFirst()) {
								biltzekoEgunak.add(cuEgunak.getString(cuEgunak.getColumnIndexOrThrow("izena")));
								cuEgunak.close();
							}
						}
						
					}
					
					HondakinMota mota = new HondakinMota(
							myContext,
							i, 
							motaIzena, 
							biltzekoEgunak,
							hasOrdutegia);
					array.add(mota);
				}
				
				cuMotak.close();
			}
		}
			
		return array;
	
	}
	
	/**
	 * Returns -1 when aukerak has no row.
	 */
	public int getAukeratutakoHerria() {
		
		int id = -1;

		Cursor cuHerria =  mDb.rawQuery("SELECT aukeratutako_herri_id FROM aukerak", null);
		if (cuHerria!=null) {
			if (cuHerria.moveToFirst()) {
				id = cuHerria.getInt(0);
			}
		}
		cuHerria.close();
		
		return id;
	}
	
	public void setAukeratutakoHerria(int id) {
				
		// There is no WHERE clause, so every row of aukerak is set, while the getters read only
		// the first row.
		String query = "UPDATE aukerak SET aukeratutako_herri_id = " + id;
				
		Log.i("DataBaseController", query);
		
		mDb.execSQL(query);
	}
	
	public int getAukeratutakoHizkuntza() {
		
		int id = -1;

		Cursor cuHizkuntza =  mDb.rawQuery("SELECT aukeratutako_hizkuntza_id FROM aukerak", null);
		if (cuHizkuntza!=null) {
			if (cuHizkuntza.moveToFirst()) {
				id = cuHizkuntza.getInt(0);
			}
		}
		cuHizkuntza.close();
		
		return id;
	}
	
	public void setAukeratutakoHizkuntza(int id) {
		
		String query = "UPDATE aukerak SET aukeratutako_hizkuntza_id = " + id;
		
		Log.i("DataBaseController", query);
		
		mDb.execSQL(query);
	}
	
	/**
	 * Returns "" when no town has this ID; the same goes for the end hour below.
	 */
	public String getHasieraOrduaByHerriID(int herriID) {
		String ordua = "";
		
		String query = "SELECT hasiera_ordua FROM herriak WHERE ID = " + herriID;
		
		Cursor cuOrdu = mDb.rawQuery(query, null);
		if (cuOrdu!=null) {
			if (cuOrdu.moveToFirst()) {
				ordua = cuOrdu.getString(0);
			}
		}
		
		cuOrdu.close();
		
		return ordua;
	}
	
	public String getBukaeraOrduaByHerriID(int herriID) {
		String ordua = "";
		
		String query = "SELECT bukaera_ordua FROM herriak WHERE ID = " + herriID;
		
		Cursor cuOrdu = mDb.rawQuery(query, null);
		if (cuOrdu!=null) {
			if (cuOrdu.moveToFirst()) {
				ordua = cuOrdu.getString(0);
			}
		}
		
		cuOrdu.close();
		
		return ordua;
	}
	
	/**
	 * Uses the same suffix rule as getObjektuak, but a name with a suffix and no matching string
	 * resource comes back as "", and underscores become spaces in every name.
	 */
	public String getHerriIzenaByID(int herriID) {
		String izena = "";
		
		String query = "SELECT izena FROM herriak WHERE ID = " + herriID;
		
		Cursor cuHerria = mDb.rawQuery(query, null);
		if (cuHerria!=null) {
			if (cuHerria.moveToFirst()) {
				izena = cuHerria.getString(0);
			}
		}
		
		cuHerria.close();
		
		String izenArgitaratu = "";
		String atzizkia = "_lok";
		
		if(izena.indexOf(atzizkia) != -1 || izena.indexOf("_zintz") != -1) {

			if(izena.indexOf(atzizkia) == -1) {
				atzizkia = "_zintz";
			}

			int resId = myContext.getResources().getIdentifier(atzizkia, "string", myContext.getPackageName());

			if(resId != 0) {
				izenArgitaratu = izena.replace(atzizkia, " (") + myContext.getString(resId) + ")"; 
			}
			
			izena = izenArgitaratu;
		}
		
		return izena.replace("_", " ");
	}
	
	/**
	 * Returns null when no language has this ID.
	 */
	public Hizkuntza getHizkuntzaByID(int hizkuntzaID) {
		Hizkuntza hizkuntza = null;
		
		String query = "SELECT * FROM hizkuntzak WHERE ID = " + hizkuntzaID;
		
		
		Cursor cuHizkuntza = mDb.rawQuery(query, null);
		if (cuHizkuntza!=null) {
			if (cuHizkuntza.moveToFirst()) {
				hizkuntza = new Hizkuntza(myContext,
										  cuHizkuntza.getInt(cuHizkuntza.getColumnIndex("ID")), 
				    			   		  cuHizkuntza.getString(cuHizkuntza.getColumnIndex("laburdura")), 
				    					  cuHizkuntza.getString(cuHizkuntza.getColumnIndex("izena")));
			}
		}
		
		cuHizkuntza.close();
		
		return hizkuntza;
	}
	
	/**
	 * Returns null when no waste row has this ID, since the type list then stays empty.
	 */
	public Hondakina getZaborInfo(int zaborID, int herriID) {

		//zabor mota baten datuak atzitu query-a
		String query = "SELECT " + 
				"zaborrak.izena AS zabor_izena, " +
				"zaborrak.zabor_mota_id AS mota_idak " +
				"FROM zaborrak " +
				"WHERE zaborrak.ID = " + zaborID;
		Cursor cuZabor = mDb.rawQuery(query, null);
		
		Hondakina hondakina = null;
		
		if(cuZabor != null) {
			
			String[] hondakinMotaIDak = new String[0];
			
			if(cuZabor.moveToFirst()) {
				int indexMotaID = cuZabor.getColumnIndexOrThrow("mota_idak");
				int indexZabor = cuZabor.getColumnIndexOrThrow("zabor_izena");
				String mota = cuZabor.getString(indexMotaID);
				
				// zabor_mota_id may list several types, for example "2,5" yields types 2 and 5, or
				// a single "3" yields one.
				if(mota.indexOf(",") != -1) { 			
					hondakinMotaIDak = mota.split(",");
				} else {
					hondakinMotaIDak = new String[1];
					hondakinMotaIDak[0] = mota;
				}
				
				hondakina = new Hondakina(myContext, zaborID, cuZabor.getString(indexZabor)); 
			}
			
			cuZabor.close();
			
			
			// Each type is built as in getHondakinMotak; with a specific town, types that have no
			// schedule row for that town are not added.
			for(int i = 0; i < hondakinMotaIDak.length; i++) {
				int motaID = Integer.parseInt(hondakinMotaIDak[i]);
				String queryMota = "";
				
				if(herriID == Settings.EDOZEIN_HERRIA_ID) {
					queryMota = "SELECT " + 
							"zabor_motak.izena AS mota_izena, " +
							"zabor_motak.ID AS mota_id, " +
							"zabor_motak.has_ordutegia AS has_ordutegia " +
							"FROM zabor_motak " +
							"WHERE mota_id = " + motaID;
				} else {
					queryMota = "SELECT " + 
							"zabor_motak.izena AS mota_izena, " +
							"zabor_motak.ID AS mota_id, " +
							"zabor_motak.has_ordutegia AS has_ordutegia, " +
							"egun_antolaketa.egun_id AS egunak " +
							"FROM zabor_motak " +
							"INNER JOIN egun_antolaketa " +
							"ON egun_antolaketa.herri_id = " + herriID + " " +
							"AND egun_antolaketa.zabor_mota_id = zabor_motak.ID " +
							"WHERE mota_id = " + motaID;
				}
				
				ArrayList<String> biltzekoEgunak = new ArrayList<String>();
				
				String[] egunIDak = new String[0];
				String motaIzena = "";
				boolean hasOrdutegia = false;
			 
				//hondakinen query-a lortu
				Cursor cuMotak = mDb.rawQuery(queryMota, null);
				
				if(cuMotak!=null) {
					
					if(cuMotak.moveToFirst()) {
						motaIzena = cuMotak.getString(cuMotak.getColumnIndexOrThrow("mota_izena"));
						
						if(herriID == Settings.EDOZEIN_HERRIA_ID) {
							hasOrdutegia = false;
						} else {
							int hasOrdutegiaRes = cuMotak.getInt(cuMotak.getColumnIndexOrThrow("has_ordutegia"));
							hasOrdutegia = (hasOrdutegiaRes == 1);
							
							egunIDak = cuMotak.getString(cuMotak.getColumnIndexOrThrow("egunak")).split(",");
						}
						
						for(int j = 0; j < egunIDak.length; j++) {
							String queryEgun = "SELECT izena FROM egunak WHERE ID = " + egunIDak[j];
							Cursor cuEgunak = mDb.rawQuery(queryEgun, null);
				
							if(cuEgunak!=null) {
								if(cuEgunak.moveToFirst()) {
									biltzekoEgunak.add(cuEgunak.getString(cuEgunak.getColumnIndexOrThrow("izena")));
									cuEgunak.close();
								}
							}
							
						}
						
						if(hondakina != null) {
							hondakina.addMota(new HondakinMota(
									myContext,
									motaID, 
									motaIzena, 
									biltzekoEgunak,
									hasOrdutegia));
						}
					}
					
					cuMotak.close();
				}
			}
		}
		
		return hondakina;
	}
	
	private boolean isDataBaseExist(){
		File dbFile = new File(DB_PATH + DATABASE_NAME);
		
		return dbFile.exists();
	}
	
	/**
	 * Overwrites any file at the target path, copying the asset in 1024-byte chunks.
	 */
	private void copyDataBase() throws IOException {
 
    	//Open your local db as the input stream
    	InputStream myInput = myContext.getAssets().open("databases/" + DATABASE_NAME);
 
    	String outFileName = DB_PATH + DATABASE_NAME;
 
    	//Open the empty db as the output stream
    	OutputStream myOutput = new FileOutputStream(outFileName);
 
    	//transfer bytes from the inputfile to the outputfile
    	byte[] buffer = new byte[1024];
    	int length;
    	// read() returns -1 at the end of the stream, which ends the loop.
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    	}
 
    	//Close the streams
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
 
    }
	
    /**
     * Closes the handle held in mDb, then lets the helper close what it holds.
     */
    @Override
	public synchronized void close() 
	{
	    if(mDb != null) 
		    mDb.close();
	    
	    super.close();
	}

	/**
	 * The schema and data come from the asset copy made in open(), so nothing is created here.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// Not used - we create the database from a file
	}

	/**
	 * Runs inside getWritableDatabase() during open(); the flag set at the end makes open() reopen
	 * the new file through a fresh constructor.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Copy the database from assets to replace the existing database
		Log.v("josu", "oldVersion: " + oldVersion + " newVersion: " + newVersion);
		if (oldVersion < newVersion) {
			try {
				String query = "SELECT aukeratutako_hizkuntza_id FROM aukerak";

				Cursor cuHizkuntza =  db.rawQuery(query, null);
				// Reset before reading so an empty aukerak table leaves -1, not a value from an
				// earlier upgrade.
				AURREKO_HIZKUNTZA_ID = -1;
				
				if (cuHizkuntza != null) {
					if (cuHizkuntza.moveToFirst()) {
						AURREKO_HIZKUNTZA_ID = cuHizkuntza.getInt(0);
					}
				}
				
				cuHizkuntza.close();
				
				query = "SELECT aukeratutako_herri_id FROM aukerak";
				
				Cursor cuHerria = db.rawQuery(query, null);
				AURREKO_HERRI_ID = -1;
				
				if (cuHerria != null) {
					if (cuHerria.moveToFirst()) {
						AURREKO_HERRI_ID = cuHerria.getInt(0);
					}
				}
				cuHerria.close();
				
				//aurreko datu basea ezabatu
				File toDelete = new File(DB_PATH + DATABASE_NAME);
				toDelete.delete();
				
				//berria kopiatu
				copyDataBase();
				
				IS_DB_UPGRADED = true;
			} catch (IOException e) {
				// Thrown as an Error so that a failed copy stops the app instead of going on with
				// a deleted database.
				throw new Error("Error upgrading database: " + e.getMessage());
			}
		}
	}
}
