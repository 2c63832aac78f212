package bo.englischdeutsch;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serves lookups from a prebuilt SQLite file that is copied once from the app's assets into the
 * databases folder; nothing is created by schema.
 */
public class DatabaseHelper extends SQLiteOpenHelper{

	//The device's usual folder of the application database; the constructor sets it to the
	//helper's own database folder, which copy, check, open and the helper then share.
	private static String DB_PATH = "/data/data/bo.englischdeutsch/databases/";

	private static String DB_NAME = "fulldb";

	private SQLiteDatabase myDataBase; 

	private final Context myContext;
	
	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	File DBFile = new File(DB_PATH,DB_NAME);
	public DatabaseHelper(Context context) {

		// Version 1 with empty onCreate and onUpgrade, because all tables and rows come from the
		// copied file.
		super(context, DB_NAME, null, 1);
		
		this.myContext = context;
		DBFile = context.getDatabasePath(DB_NAME);
		DB_PATH = DBFile.getParent() + "/";
	}	

	/**
	 * Creates a empty database on the system and rewrites it with your own database.
	 */
	public void createDataBase() throws IOException{

		// A file that already opens is kept, so the asset copy happens only on the first call.
		boolean dbExist = checkDataBase();

		if(dbExist){
			//do nothing - database already exist
		}else{

			//By calling this method and empty database will be created into the default system path
        	//of your application so we are gonna be able to overwrite that database with our database.
        	this.getReadableDatabase();
        	// Its connection is closed first, so no query reads the empty file's pages after the copy.
        	this.close();

        	try {

    			// Only reached when no database opened, so an existing database file is never
    			// overwritten.
    			copyDataBase(DBFile);

    		} catch (IOException e) {

        		throw new Error("Error copying database");

        	}
        }

    }

	/**
	 * Returns up to 12 rows, each as 20 fields joined by "--" in the order WORD, N, V, A, ABBR,
	 * ADV, ART, AUX, CONJ, INTRJ, NUM, PART, PHR, PREF, PREP, PRON, SUFF, NPR, ID, PHRASE. Callers
	 * rely on this order.
	 */
	public String[] ReadFromDB(String searched_ltr, String langCode) {
		String[] result_array = {};
		
		// Empty input returns an empty array without opening the database.
		if(searched_ltr.length()==0) {
		} else {
			String sWordlower = searched_ltr.toLowerCase();
			ArrayList<String> temp_array = new ArrayList<String>();
			String[] notes_array = {};
			String sqlQuery = "";
			if (langCode=="en") {
				// LIKE with % on both sides matches anywhere in the word. Shortest matches come
				// first, so the exact word sorts ahead of longer words that contain it.
				sqlQuery = "SELECT * FROM en_other WHERE WORD like '%" + searched_ltr + "%' ORDER BY LENGTH(WORD) LIMIT 12";
			}
			if (langCode=="other") {
				// This table is also searched on WORDTL using the lowercased input.
				sqlQuery = "SELECT * FROM other_en WHERE WORD like '%" + searched_ltr + 
								"%' OR WORDTL like '%" + sWordlower + "%' ORDER BY LENGTH(WORD) LIMIT 12";
			}
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor k = db.rawQuery(sqlQuery, null);
			
			if(k.moveToFirst()){
				do {
					String wordl = k.getString(k.getColumnIndex("WORD"));
					String wordn = k.getString(k.getColumnIndex("N"));
					String wordv = k.getString(k.getColumnIndex("V"));
					String worda = k.getString(k.getColumnIndex("A"));
					String wordabbr = k.getString(k.getColumnIndex("ABBR"));
					String wordadv = k.getString(k.getColumnIndex("ADV"));
					String wordart = k.getString(k.getColumnIndex("ART"));
					String wordaux = k.getString(k.getColumnIndex("AUX"));
					String wordconj = k.getString(k.getColumnIndex("CONJ"));
					String wordintrj = k.getString(k.getColumnIndex("INTRJ"));
					String wordnum = k.getString(k.getColumnIndex("NUM"));
					String wordpart = k.getString(k.getColumnIndex("PART"));
					String wordphr = k.getString(k.getColumnIndex("PHR"));
					String wordpref = k.getString(k.getColumnIndex("PREF"));
					String wordprep = k.getString(k.getColumnIndex("PREP"));
					String wordpron = k.getString(k.getColumnIndex("PRON"));
					String wordsuff = k.getString(k.getColumnIndex("SUFF"));
					String wordnpr = k.getString(k.getColumnIndex("NPR"));
					String wordid = k.getString(k.getColumnIndex("ID"));
					String wordphrase = k.getString(k.getColumnIndex("PHRASE"));

					// Field position here is the index MainActivity uses to pick each label.
					temp_array.add(wordl + "--" + wordn + "--" + wordv + "--" + worda + "--" + wordabbr + "--" + wordadv + "--" + wordart + "--" + wordaux + "--" + wordconj + "--" + wordintrj + "--" + wordnum + "--" + wordpart + "--" + wordphr + "--" + wordpref + "--" + wordprep + "--" + wordpron + "--" + wordsuff + "--" + wordnpr + "--" + wordid + "--" + wordphrase);
				} while (k.moveToNext());
			}
			k.close();
			
			result_array = temp_array.toArray(notes_array);
		}
	    return(result_array);
	}
    
	//Check if database exists.
	private boolean checkDataBase(){

    	SQLiteDatabase checkDB = null;

    	try{
    		String myPath = DB_PATH + DB_NAME;
    		// Opening read-only throws SQLiteException when the file is missing, so reaching the
    		// next line means it exists.
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

    	}catch(SQLiteException e){

    		//database does't exist yet.

    	}

    	if(checkDB != null){

    		// The check only needs to know the file opens, so the handle is not kept.
    		checkDB.close();

    	}

    	return checkDB != null ? true : false;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    private void copyDataBase(File DBFile) throws IOException{

    	//Open your local db as the input stream
    	AssetManager assets = myContext.getAssets();
    	OutputStream myOutput = new FileOutputStream(DBFile);
    	DBFile.createNewFile();
    	//Open the empty db as the output stream

    	//transfer bytes from the inputfile to the outputfile
    	
    	byte[] buffer = new byte[1024];
    	String name="";
    	String[] list = assets.list(name);
        // binarySearch below needs the asset names in sorted order.
        Arrays.sort(list);
        int i = 1;
        while (i < 15)
        {
            // Pieces are named by number: i=1 gives "01.db" and i=12 gives "012.db". They are
            // appended in that order into one file.
            name = String.format("0%d.db", i);
            System.out.println(name);
            // The first missing piece ends the copy, so the pieces must be numbered without gaps.
            if (Arrays.binarySearch(list, name) < 0) {
                break;
            }
            InputStream myInput = assets.open(name);
            
            while(true)
            {
                int length = myInput.read(buffer);
                if (length == -1) {
                    break;
                }
                myOutput.write(buffer, 0, length);
            }
            myInput.close();
            
            i++;
        }
        
    	//Close the streams
    	myOutput.close();

    }

 	public void openDataBase() throws SQLException{

    	//Open the database
        String myPath = DB_PATH + DB_NAME;
    	// Kept in myDataBase so close() can release it.
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

    }

    @Override
	public synchronized void close() {

    	    // Releases the handle from openDataBase first, then the helper's own connection.
    	    if(myDataBase != null)
    		    myDataBase.close();

    	    super.close();

	}
    
	@Override
    public void onCreate(SQLiteDatabase db) {
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
