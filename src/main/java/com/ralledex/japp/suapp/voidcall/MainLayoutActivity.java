/*
 * Builds the blocking screen and wires its inputs to the shared DataManager. The add button checks
 * both fields, stores the entry and refreshes the list. The radio group writes the reject mode,
 * and the contact dialog toggles per-row flags, then adds every flagged contact on confirm.
 * Helper.context is set to this activity first, because the dialog and ad requests read it. Two
 * banners load at start, and back loads an interstitial whose listener decides when the activity
 * finishes.
 */
package com.ralledex.japp.suapp.voidcall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ralledex.japp.suapp.voidcall.utils.Helper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainLayoutActivity extends Activity {

	private ListView listView;
	private VoidAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must precede the contact dialog and createAdRequest, which both read Helper.context.
		Helper.context = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_layout);
		
		listView = (ListView) findViewById(R.id.listView1);
		adapter = new VoidAdapter(this);

		listView.setAdapter(adapter);
		Button add = (Button)findViewById(R.id.add);
		
		final EditText name = (EditText)findViewById(R.id.name);		
		final EditText phone = (EditText)findViewById(R.id.phone);
		
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String nameText = name.getText().toString();
				// An empty field shows a toast and stops, so nothing is stored unless both name
				// and phone are given.
				if(nameText == null || "".equals(nameText)) {
					Toast.makeText(MainLayoutActivity.this, getString(R.string.nameInput), Toast.LENGTH_LONG).show();
					return;
				}
				
				String phoneText = phone.getText().toString();
				if(phoneText == null || "".equals(phoneText)) {
					Toast.makeText(MainLayoutActivity.this, getString(R.string.phoneInput), Toast.LENGTH_LONG).show();
					return;
				}
				
				// The stored key is derived from the phone text in DataManager.add, not from the
				// name.
				DataManager.getInstance().add(nameText, phoneText);
				adapter.notifyDataSetChanged();
				
				
				// The fields are cleared and focus goes back to name, ready for the next entry.
				name.setText("");
				phone.setText("");
				
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(phone.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
			    name.requestFocus();
			}
		});
		
		
		
	
		
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than the two reject buttons, including the off button, maps to
				// REJECT_OFF.
				if(checkedId == R.id.rejectAll) {
					DataManager.getInstance().setReject(DataManager.REJECT_ALL);
				} else if(checkedId == R.id.rejectList) {
					DataManager.getInstance().setReject(DataManager.REJECT_LIST);
				} else {
					DataManager.getInstance().setReject(DataManager.REJECT_OFF);
				}
			}
		});
		
		// The listener is already attached, so setChecked here fires it and writes the same mode
		// back, which leaves the stored value unchanged.
		int reject = DataManager.getInstance().getReject();
		if(reject == DataManager.REJECT_ALL) {
			RadioButton rejectAll = (RadioButton) findViewById(R.id.rejectAll);
			rejectAll.setChecked(true);
		}  else if(reject  == DataManager.REJECT_LIST) {
			RadioButton rejectList = (RadioButton) findViewById(R.id.rejectList);
			rejectList.setChecked(true);
		} else {
			RadioButton rejectOff = (RadioButton) findViewById(R.id.rejectOff);
			rejectOff.setChecked(true);
		}
		
		
		View contact = findViewById(R.id.contact);
		contact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Helper.context);
				builder.setTitle(Helper.context.getString(R.string.contact));

				final LayoutInflater layoutInflater = (LayoutInflater) Helper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View layout = layoutInflater.inflate(R.layout.contact_layout, null);
				
				final ListView listView = (ListView) layout.findViewById(R.id.contactList);
				final ContactAdapter contactAdapter = new ContactAdapter();
				listView.setAdapter(contactAdapter);
				
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						
						// Flips the flag at the clicked row position in DataManager's array, then
						// redraws the rows.
						DataManager.getInstance().changeChecked(position);
					
						((ContactAdapter)listView.getAdapter()).notifyDataSetChanged();
						
					}
					
				});
	
				builder.setView(layout);
				builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Each flagged contact goes through add(name, phone), so it gets an id and
						// suffix key like a typed entry, and the main list is then redrawn to show
						// it.
						DataManager.getInstance().addSelectedContactToRejectList();
						
						dialog.dismiss();
						
						adapter.notifyDataSetChanged();
						
					}
				});
				builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				
				builder.create().show();
			}
		});
		
		// Each banner gets its own request.
		AdView adView1 = (AdView) this.findViewById(R.id.adView1);
		AdRequest adRequest = createAdRequest();
		adView1.loadAd(adRequest);

		AdView adView2 = (AdView) this.findViewById(R.id.adView2);
		AdRequest adRequest2 = createAdRequest();
		adView2.loadAd(adRequest2);

		// Must run in onCreate because loadInterstitialAd uses mInterstitialAd, which initAd
		// creates.
		initAd();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(name.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/**
	 * When online, back loads an interstitial instead of leaving, and the activity finishes only
	 * once that ad is closed or fails to load. When offline, back behaves as usual.
	 */
	@Override
	public void onBackPressed() {
		if(Helper.isOnline()) {
			loadInterstitialAd();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Created in initAd; every back press while online calls loadAd on it again.
	 */
	private InterstitialAd mInterstitialAd;
	private void loadInterstitialAd() {
		AdRequest adRequest = MainLayoutActivity.createAdRequest();
		mInterstitialAd.loadAd(adRequest);
	}
	
	public static AdRequest createAdRequest() {
		final String android_id = Settings.Secure.getString(Helper.context.getContentResolver(),
				Settings.Secure.ANDROID_ID); 
		String ret = md5(android_id == null ? "" : android_id).toUpperCase();

		// A default request with no extra options set.
		AdRequest adRequest = new AdRequest.Builder()
								.build();
		
		return adRequest;
	}
	
    /**
     * Returns the MD5 digest of the string's bytes in the platform default charset, as 32
     * lowercase hex characters.
     */
    public final static String md5( String s ) {
    	String ret = "";
		try {
			MessageDigest digest = MessageDigest
					.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF turns a signed byte into 0 to 255: byte -1 gives "ff", and
				// byte 10 gives "a", which the loop pads to "0a" so every byte takes two
				// characters.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}

			ret = hexString.toString();

		} catch (NoSuchAlgorithmException e) {

		}

		return ret;

    }
    
    /**
     * Shows the interstitial as soon as it loads, and closes this activity once the ad is
     * dismissed or fails to load.
     */
    private void initAd() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ads_interstital));
        mInterstitialAd.setAdListener(new AdListener() {
        	@Override
        	public void onAdLoaded() {
        		super.onAdLoaded();
        		// The ad is shown the moment it loads, so the load started by a back press leads
        		// straight to display.
        		mInterstitialAd.show();
        	}
        	
        	@Override
        	public void onAdClosed() {
        		super.onAdClosed();
        		finish();
        	}	
        	
        	@Override
        	public void onAdFailedToLoad(int errorCode) {
        		super.onAdFailedToLoad(errorCode);
        		finish();
        	}
        });

    }
}
