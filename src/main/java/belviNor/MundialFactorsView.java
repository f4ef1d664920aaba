/*
 * Shows a list of factors fetched from a REST endpoint, lets the user tick some of them and submit
 * them, and displays the returned predictions in a pie-chart element. The constructor checks the
 * network and starts factorsReq. Its success callback fills factorsMap from the JSON object's
 * keys, and its finish callback builds the table rows, the submit button and the description box
 * inside the inherited content layout. Pressing submit shows a loader and posts the selections as
 * JSON. The response array is parsed with Gson into predictionsVector, and buildPiechartView then
 * updates the pie-chart element in fatherLayout or adds a new one. Failures show a dialog whose
 * button removes next-games elements (code 5) from fatherLayout.
 */
package belviNor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixvotor.CheckNetwork;
import com.ixvotor.MainActivity;
import com.ixvotor.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanbeTix.PredictionPiechartModel;

public class MundialFactorsView extends MundialFactorsContentView{

	
	private String FACTORS_URL="https://predictor-api.example/restful/mundialfactors";
	
	/**
	 * Holds the parent's extra-info string; set in the constructor and refreshed by updateFactors.
	 */
	private String resultRestURL;
	
	/**
	 * Keys are factor titles and values are their descriptions. Because this is a HashMap, rows
	 * appear in hash iteration order, not in the order the server sent them.
	 */
	private Map<String, String> factorsMap;
	/**
	 * A new Vector is created for each successful submit response, so results from an earlier
	 * submit are never mixed in.
	 */
	private Vector<PredictionPiechartModel> predictionsVector;
	
	private TableLayout factorsTable;
	
	// drawables for the imageviews
	private Bitmap pressedBitmap;
	private Bitmap notPressedBitmap;
	private Bitmap lockedBitmap;
	
	private RelativeLayout progressRel;
	private ProgressBar progress;
	
	private RelativeLayout submitButtonRL;
	private RelativeLayout descriptionRL;
	private TextView descriptionTV;
	
	public MundialFactorsView(Context context, LinearLayout father, String title, String extraInfo, int contentCode) {		
		super(context, father, title, extraInfo, contentCode);
		
		Log.d("FactorsCV", " Create factors title : " + title + " extra : "  + extraInfo );
		// Must be created before factorsReq, because the request callback writes into it.
		factorsMap = new HashMap<String, String>();
		factorsTable = new TableLayout(context);
		factorsTable.setOrientation(LinearLayout.VERTICAL);
		
		// create the required REST API result
		buildResultRestURLStr();
		// load the imageview bitmaps, checkboxes and lock
		loadBitmaps();
		// start the factors URL request
		if ( CheckNetwork.isInternetAvailable(context) ) {
			factorsReq();
		}else{
			showErrorPopUp();
		}
		
		this.setGravity(Gravity.CENTER);
	}
	
	protected void updateFactors(String newTitle, String newExtraInfo){
		updateTitle(newTitle);
		updateExtraInfo(newExtraInfo);
		// Read again after updateExtraInfo so that it picks up the new extra-info value.
		resultRestURL = super.getExtraInfoStr();
	}
	
	private void buildResultRestURLStr(){
		resultRestURL = super.getExtraInfoStr();
	}
	
	private void loadBitmaps(){
		this.pressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.synasourse_checkbox_new_pressed);
		this.notPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.synasourse_checkbox_new);
		this.lockedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.prediction_screen_factor_lock);
	}
	
	
	/** start request to get all the factors from the rest services **/
	private void factorsReq(){
		AsyncHttpClient factorsAsync = new AsyncHttpClient();
		factorsAsync.get(FACTORS_URL , new AsyncHttpResponseHandler() {
			
			@Override
		    public void onSuccess(String response) {
		    	try {
					// Each top-level key becomes one factor, e.g. {"Form":"recent results"} yields
					// a row titled Form whose description is "recent results".
					JSONObject jo = new JSONObject(response);
					Iterator<String> it = jo.keys();
					while(it.hasNext()){
						String key = (String)it.next();
						String value = jo.getString(key);
						Log.d("FactorsCV", "Eisagwgh key : " + key + " value : " + value);
						factorsMap.put(key, value);
					}

				} catch (JSONException e) {
					// If parsing fails, the map keeps whatever keys were stored before the error,
					// and onFinish still builds rows from them.
					e.printStackTrace();
				}
		    }

			@Override
		    public void onStart() {
		        // called before request is started
				
		    }
			
			@Override
		    public void onFailure(Throwable e, String response) {
		    	Log.d("HttpRequest", "ON FAILURE resp : " + response);
		    	showErrorPopUp();
		    }
		    
		    // The async client calls this after onSuccess or onFailure, so the table, button and
		    // description box are built whenever the request ends, even with an empty map. The
		    // table is added first, then the button, then the description box.
		    public void onFinish() {
		        //build the factors table
		    	buildFactorsTable();
		    	// create the submit button
		    	createSubmitButton();
		    	// create the description text view
		    	buildFactorDescriptionMultilineTextView();
		    	
		    }
		});
	}
	
	/**
	 * The lint suppression covers setBackground, which is only reached when the SDK check below
	 * passes; older versions use setBackgroundDrawable.
	 */
	@SuppressLint("NewApi") private void createSubmitButton(){
	    GradientDrawable buttonGd = new GradientDrawable();
		//border attributes
		buttonGd.setStroke(1, Color.WHITE);
		buttonGd.setCornerRadius(15);
		buttonGd.setColor(Color.parseColor("#156E8E")); // blue
	
		// the button layout params
		float scale = getContext().getResources().getDisplayMetrics().density;
	    // The button is 30dp by 100dp, e.g. density 2.0 gives 60 by 200 px.
	    int mHeight = (int) (30 * scale + 0.5f);
	    int mWidth = (int) (100 * scale + 0.5f);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, mHeight);		
		// These rules pin the button to the bottom-right corner of the content layout.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(10, 10, 10, 20); // set the margins
		
		submitButtonRL = new RelativeLayout(getContext());
		submitButtonRL.setLayoutParams(params);		
		if(MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK)
			submitButtonRL.setBackground(buttonGd);
		else
			submitButtonRL.setBackgroundDrawable(buttonGd);
		submitButtonRL.setGravity(Gravity.CENTER); // set the gravity
		submitButtonRL.setOnClickListener(new View.OnClickListener() {
			
			
			
			public void onClick(View arg0) {
				/// create the async http request to the submit url
				if ( CheckNetwork.isInternetAvailable(getContext()) ) {
					createLoader2();
					postFactorsHttpRequest();
				}else{
					showErrorPopUp();
				}	
			}
		});
		TextView submitTV = new TextView(getContext());
		submitTV.setTypeface(super.getTitleFont());
		submitTV.setText("Submit");
		submitTV.setGravity(Gravity.CENTER);
		submitTV.setTextColor(Color.WHITE);
		submitTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, super.getNormalFontSizeInPixels());
		submitButtonRL.addView(submitTV);
		
		// set the button to subcontent of the scroll element
		super.getContentLayout().addView(submitButtonRL);
		super.getContentLayout().invalidate();
	}

	private void buildFactorDescriptionMultilineTextView(){
		GradientDrawable buttonGd = new GradientDrawable();
		//border attributes
		buttonGd.setStroke(1, Color.WHITE);
		buttonGd.setCornerRadius(15);
		buttonGd.setColor(Color.parseColor("#156E8E")); // blue
	
		// the description layout params
		float scale = getContext().getResources().getDisplayMetrics().density;
	    // A 150dp square pinned top-right, so the description box sits above the submit button,
	    // which is pinned bottom-right.
	    int mHeight = (int) (150 * scale + 0.5f);
	    int mWidth = (int) (150 * scale + 0.5f);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, mHeight);		
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(10, 10, 10, 20); // set the margins
		
		descriptionRL = new RelativeLayout(getContext());
		descriptionRL.setLayoutParams(params);
		
		descriptionTV = new TextView(getContext());
		descriptionTV.setTypeface(super.getContentFont());
		descriptionTV.setGravity(Gravity.CENTER);
		descriptionTV.setTextColor(Color.BLACK);
		descriptionTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, super.getNormalFontSizeInPixels());
		descriptionRL.addView(descriptionTV);
		
		// set the description to subcontent of the scroll element
		super.getContentLayout().addView(descriptionRL);
		super.getContentLayout().invalidate();
		
	}
	
	/**
	 * Called from row label taps; descriptionTV must already have been built by
	 * buildFactorDescriptionMultilineTextView.
	 */
	protected void setDescriptionText(String text){
		AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setDuration(1000);
		// fillAfter keeps the text fully opaque once the one-second fade-in ends.
		fadeInAnimation.setFillAfter(true);
		descriptionTV.setAnimation(fadeInAnimation);
		fadeInAnimation.start();
		descriptionTV.setText(text);
	}
	
	
	private void buildFactorsTable(){
		
		// One row per map entry; an empty map gives an empty table that is still added to the
		// layout.
		Iterator<Map.Entry<String,String>> it = factorsMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String,String> pairs = it.next(); // get a key value pair
			MundialFactorsTableRow tmpRow = new MundialFactorsTableRow(getContext(), pairs.getKey(), pairs.getValue(),pressedBitmap, notPressedBitmap, lockedBitmap, this, super.getNormalFontSizeInPixels()); 
			factorsTable.addView(tmpRow);
		}
		
		// set the correct params to the factors table
		float scale = getContext().getResources().getDisplayMetrics().density;
		// margin of 4dp
		int margin = (int)(4 * scale + 0.5f);
		// set the contentlayout wrap_content
		super.getContentLayout().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));		
		RelativeLayout.LayoutParams factorsTableLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		factorsTableLP.setMargins(margin, margin, 0, 0); // left and top margin only
		factorsTable.setLayoutParams(factorsTableLP);
		
		// add the factors table
		super.getContentLayout().addView(factorsTable);
		factorsTable.invalidate();
		
	}
	
	
	private void postFactorsHttpRequest(){
		// The URL ends with the stage id constant taken from StandingsContentLL.
		String url = "https://predictor-api.example/restful/mundialpredicts/1056/" + StandingsContentLL.MUNDIAL_STAGE_ID;
		String hastats = "H/A Stats";
		AsyncHttpClient client = new AsyncHttpClient();
		JSONObject jsonParams = new JSONObject();
		StringEntity entity = null;
		try {
			// Every child of factorsTable is a row added by buildFactorsTable, so the casts below
			// rely on nothing else being added to the table.
			for ( int i=0 ; i < factorsTable.getChildCount() ; i++ ) {
				String temp = ((MundialFactorsTableRow)factorsTable.getChildAt(i)).getFactorName(); 
				Log.d("Factors", "factor : " +  temp + " : " + ((MundialFactorsTableRow)factorsTable.getChildAt(i)).getIsSelectedAsInt() + " children " + factorsTable.getChildCount());
				// Either title, compared case-insensitively, is sent under the key "Points"; if
				// both rows exist, the later row's value overwrites the earlier one.
				if ( temp.toLowerCase().equals("teams' rank") || temp.toLowerCase().equals("fifa ranking") ) {
					jsonParams.put("Points", ((MundialFactorsTableRow)factorsTable.getChildAt(i)).getIsSelectedAsInt());
				}else{
					jsonParams.put(((MundialFactorsTableRow)factorsTable.getChildAt(i)).getFactorName(), ((MundialFactorsTableRow)factorsTable.getChildAt(i)).getIsSelectedAsInt());
				}
			}
			// Added after the loop, so "H/A Stats" is always sent as 1, even if a row has that
			// name.
			jsonParams.put(hastats, 1);
			// e.g. with "FIFA Ranking" ticked and "Form" not ticked, the body is
			// {"Points":1,"Form":0,"H/A Stats":1}, with key order depending on JSONObject.
			entity = new StringEntity(jsonParams.toString());
			Log.d("FactorsCV", " json params to string : " + jsonParams.toString());
		} catch (UnsupportedEncodingException e1) {
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		client.post(null, url, entity, "application/json",new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {
				Log.d("FactorsCV", " Post request on start...");
			}			
			
			@Override
		    public void onSuccess(String response) {
		    	try {
		    		// The response is expected to be a JSON array; each element is re-serialized
		    		// and mapped by Gson onto PredictionPiechartModel.
		    		JSONArray ar = new JSONArray(response);
		    		predictionsVector = new Vector<PredictionPiechartModel>();
		    		Log.d("NextGames" , " resp length : " + ar.length());
		    		for ( int i=0 ; i<ar.length() ; i++ ) {
		    			JSONObject tmp = ar.getJSONObject(i);
		    			Gson gson = new Gson();
		    			PredictionPiechartModel model = gson.fromJson(tmp.toString(), PredictionPiechartModel.class);
		    			predictionsVector.add(model);
		    		}
		    		// The loader is removed before the chart is built, so submit becomes enabled
		    		// again whether the chart is shown or the error dialog appears.
		    		removeLoader();
		    		Log.d("FactorsCV", " Post request on finish......");
		    		// An empty array counts as a failure and shows the error dialog instead of a
		    		// chart.
		    		if ( predictionsVector != null && predictionsVector.size()!=0 ) {
		    			for ( int i = 0 ; i < predictionsVector.size() ; i++ ) {
		    				Log.d("FactorsCV" , " ---------------  home : " + predictionsVector.get(i).getHomeTeam() + "    " + predictionsVector.get(i).getLossPer());
		    			}
		    			buildPiechartView();
		    		}else{
		    			showErrorPopUp();
		    		}
				} catch (JSONException e) {
					Log.d("NextGames", "Exceptiob");
					e.printStackTrace();
					removeLoader();
					showErrorPopUp();
				}
		    }
			
			@Override
		    public void onFailure(Throwable e, String response) {
				Log.d("FactorsCV", " Post request on failure....." + response);
				removeLoader();
				showErrorPopUp();
				
			}
			
			public void onFinish() {
		    }
        });
	}
	
	private void removeFactorsAndNextGames(){
		// Each child of fatherLayout is cast to MundialFactorsScrollElement, so the father layout
		// must hold only those elements.
		for ( int i=0 ; i<fatherLayout.getChildCount() ; i++ ) {
			// 5: next games element
			if ( ((MundialFactorsScrollElement)fatherLayout.getChildAt(i)).getElementTypeCode() == 5 ) {
				fatherLayout.removeViewAt(i);
			}
		}
	}
	
	/**
	 * The dialog is cancelable, so dismissing it with back skips removeFactorsAndNextGames; only
	 * the Okay button removes the code-5 elements.
	 */
	private void showErrorPopUp(){
		 AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
	     builder.setCancelable(true);
	     builder.setTitle("Something wrong happened! Try again!");
	     builder.setInverseBackgroundForced(true);
	     builder.setNegativeButton("Okay", 
	                new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    	removeFactorsAndNextGames();
	                    	dialog.dismiss();
	                    }
	                });
		     AlertDialog alert = builder.create();
		     alert.show();
	}
	
	private final void focusOnView(final View v){
	    // Posting to a Handler defers the scroll to a later turn of the main looper, so v.getTop()
	    // is read after pending layout work has run.
	    new Handler().post(new Runnable() {
	        @Override
	        public void run() {
	            ((ScrollView) fatherLayout.getParent()).scrollTo(0, v.getTop());   
	        }
	    });
	}
	
	private void buildPiechartView(){
		// if the prediction vector has elements
		if ( predictionsVector.size() != 0 ) {
			// walk the elements up to the next games element (5)
			int i;
			for ( i=0 ; i<fatherLayout.getChildCount() ; i++ ) {
				if ( ((MundialFactorsScrollElement)fatherLayout.getChildAt(i)).getElementTypeCode() == 4) {
					((MundialFactorsScrollElement)fatherLayout.getChildAt(i)).getContentView().getIsExpanded();
				}
				
				if ( ((MundialFactorsScrollElement)fatherLayout.getChildAt(i)).getElementTypeCode() == 5 ) {
					break;
				}
			}
			// check if the piechart element (6) already exists
			for ( int j=0 ; j<fatherLayout.getChildCount() ; j++ ) {
				if ( ((MundialFactorsScrollElement)fatherLayout.getChildAt(j)).getElementTypeCode() == 6) {
					((MundialResultPiechartContentView)((MundialFactorsScrollElement)fatherLayout.getChildAt(j)).getContentView()).setPiechartData(predictionsVector);
					focusOnView(fatherLayout.getChildAt(j));
					return;
				}
			}
			// Otherwise a new code-6 element is built with this view's title and extra info, then
			// inserted at index 0 so it appears at the top.
			MundialFactorsScrollElement pieEl = 
					new MundialFactorsScrollElement(getContext(), fatherLayout, super.getTitleStr(), super.getExtraInfoStr(), 6);
			fatherLayout.addView(pieEl, 0); //add it first
			((MundialResultPiechartContentView)pieEl.getContentView()).setPiechartData(predictionsVector);
		}else{
			showErrorPopUp();
		}
	}
	
	
	private void createLoader2(){
		createLoader(getContext());
	}
	/*
	 * Create and set the background loader
	 */
	private void createLoader(Context context){
			
			// add the loader view
			progressRel = new RelativeLayout(context);
			progressRel.setGravity(Gravity.CENTER);
			// Disabling submit blocks a second post while one is pending; removeLoader re-enables
			// it.
			submitButtonRL.setEnabled(false);
			// The overlay takes the content layout's current pixel width and height, so it covers
			// the whole area already on screen.
			progressRel.setLayoutParams(new RelativeLayout.LayoutParams(super.getContentLayout().getWidth(), super.getContentLayout().getHeight()));
			getContentLayout().addView(progressRel);
			// add the loader in the relative layout
			progress = new ProgressBar(context,null,android.R.attr.progressBarStyleLarge); 
			RelativeLayout.LayoutParams progrParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			progrParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			progress.setLayoutParams(progrParams);
			progress.setVisibility(View.VISIBLE);
			progressRel.addView(progress);
			
	}

	/**
	 * Called from every path of the submit callbacks, so the button is always re-enabled after a
	 * post ends.
	 */
	private void removeLoader(){
		submitButtonRL.setEnabled(true);
		getContentLayout().removeView(progressRel);
		progressRel = null;
		progress = null;
	}
	
}
