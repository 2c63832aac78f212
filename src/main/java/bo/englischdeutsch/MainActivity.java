/*
 * Runs a two-way dictionary lookup screen. Each text field holds the query for one direction, and
 * typing in either one clears the other. RunDatabse reads the non-empty field into Selecteditem
 * and langCode. It then has DatabaseHelper make sure the database file exists, fetches the
 * matching rows, and fills the outdata layout with one label and text pair per non-empty field. A
 * banner ad is built in code and placed in the adTop layout.
 */
package bo.englischdeutsch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.sql.SQLException;

public class MainActivity extends Activity {
	EditText mEnOther;
	EditText mOtherEn;
	String[] DataToDB;
	String tempsq;
	TextView outdata;
	String langCode;
	String Selecteditem;
	String[] result_array;
	String[] wordIndex;
	Spinner samplespinner;
	/**
	 * These are labels indexed by field position in a row string from ReadFromDB. Index 0 is the
	 * headword and so has no label. The order must match the column order ReadFromDB concatenates
	 * (WORD, N, V, A, and so on), or labels land on the wrong fields.
	 */
	String[] wlistEN = {"", "N", "V", "A", "ABBR", "ADV", "ART", "AUX", "CONJ", "INTRJ", "NUM", "PART", "PHR", "PREF", "PREP", "PRON", "SUFF", "NPR", "ID", "PHRASE"};
	String[] wlistOTHER = {"", "N", "VERB", "ADJ", "ABBR", "ADV", "ART", "AUX", "CONJ", "INTRJ", "NUM", "PART", "PHR", "PREF", "PREP", "PRON", "SUFF", "NPR", "ID", "PHRASE"};
	private String mystring[];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//On create, set local view to main layout
		setContentView(R.layout.activity_main);
		
		mEnOther = findViewById(R.id.en_other);
		mOtherEn = findViewById(R.id.other_en);
		
		mEnOther.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}   
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {    
			// Only non-empty text clears the other field. The cleared field's watcher then sees
			// length 0 and does nothing, so the two watchers never trigger each other endlessly.
			if (s.length() != 0) {
			mOtherEn.setText("");
			} 
			}
	  	});

		mOtherEn.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}   
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {    
			if (s.length() != 0) {
			mEnOther.setText("");
			} 
			}
	  	});
		
        AdView mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		LinearLayout adTop = findViewById(R.id.adTop);
		// Any views already in adTop are removed, so it holds only this banner.
		adTop.removeAllViews();
		adTop.addView(mAdView);
        mAdView.loadAd(new AdRequest.Builder().build());
	}

	@SuppressLint("NewApi")
	public void RunDatabse(View view){
		DatabaseHelper myDbHelper = new DatabaseHelper(this);
		Selecteditem = "";
		// If both fields had text, the second check would win, but the watchers keep at most one
		// field non-empty. Single quotes are doubled for the SQL string literal, so an input of
		// "Don't " becomes "don''t".
		if (mEnOther.length()>0){
			Selecteditem = mEnOther.getText().toString().toLowerCase().trim().replace("'", "''");
			langCode = "en";
		}
		if (mOtherEn.length()>0){
			Selecteditem = mOtherEn.getText().toString().toLowerCase().trim().replace("'", "''");
			langCode = "other";
		}
		final View outputLayout = findViewById(R.id.outdata);
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(mOtherEn.getWindowToken(), 0);
	    imm.hideSoftInputFromWindow(mEnOther.getWindowToken(), 0);
		// Results from the previous lookup are removed before the new ones are drawn.
		if (((LinearLayout) outputLayout).getChildCount()>0)
		  ((LinearLayout) outputLayout).removeAllViews();
		try {
			// The database is copied from assets only when the file cannot be opened, so later
			// lookups reuse it.
			myDbHelper.createDataBase();
			
			DataToDB = myDbHelper.ReadFromDB(Selecteditem, langCode);
			
			if (DataToDB.length>0){
				for (int i = 0; i < DataToDB.length; i++) {
					// String.split drops trailing empty strings, so a row can yield fewer than 20
					// parts. Index r still lines up with the label arrays.
					result_array = DataToDB[i].split("--");
					
					for (int r = 0; r < result_array.length; r++) {
						
						if (result_array[r].length() != 0){

							TextView perkthimi = new TextView(this);
							TextView expW = new TextView(this);
							
							if (langCode.equals("en")) {
								expW.setText(wlistEN[r]);
							} else {
								expW.setText(wlistOTHER[r]);
							}
							expW.setId(5555);
							expW.setTextSize(13);
							expW.setTextColor(Color.parseColor("#999999"));
							// Each "|" inside a field becomes a line break, so "a|b" shows on two
							// lines.
							perkthimi.setText(result_array[r].replace("|", "\n"));
							perkthimi.setId(5);
							perkthimi.setTextSize(16);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								perkthimi.setTextIsSelectable(true);
							}
							
							// Position 0 is the matched word itself. It is shown larger and in
							// black, gets no label, and has no bottom border.
							if (r==0){
								perkthimi.setTextSize(20);
								perkthimi.setTextColor(Color.parseColor("#000000"));
							}
	
							// The label is added before its text, so it appears directly above it.
							if (r!=0) {
								((LinearLayout) outputLayout).addView(expW);
							}
							((LinearLayout) outputLayout).addView(perkthimi);
							if (r!=0) {
								perkthimi.setBackgroundResource(R.drawable.borderbtm);
							}
						}
					}
				}
			} else {
				TextView mesazhi = new TextView(this);
				mesazhi.setText("No translation found.\n");
		    	mesazhi.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				mesazhi.setTextColor(Color.parseColor("#BD111F"));
				mesazhi.setId(403);
				((LinearLayout) outputLayout).addView(mesazhi);
			}
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		try {
			// The database is opened read-only after the results are drawn. The close that follows
			// shuts both this connection and the helper's own connection.
			myDbHelper.openDataBase();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch(android.database.SQLException sqle) {
			throw sqle;
		}
		myDbHelper.close();
	}
}
