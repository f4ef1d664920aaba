/*
 * Builds a vertical panel that fetches a ranked arbitrage list from a server and shows it as a
 * table under a grey header row. The constructor lays out the header and a spinner, then, if a
 * network is available, issues an asynchronous GET. Its handler parses each JSON array element
 * into the shared arbitrageTopList, removes the spinner and swaps in a ListView fed by
 * TopArbitrageListviewAdapter. Tapping a row stores its index in clickedPos. Premium users go
 * straight to the detail screen; others are offered a purchase that checks credits, posts a buy
 * request and, on success, opens the same screen for the stored row.
 */
package albeDor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixvotor.CalvaNixActivity;
import com.ixvotor.CheckNetwork;
import com.ixvotor.MainActivity;
import com.ixvotor.R;
import com.ixvotor.ShopActivity;

import java.util.ArrayList;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanbeTix.ArbitrageModel;

public class ArbitrageDrawView extends LinearLayout {
	
	private String ARBITRAGE_TOP_LIST_URL = "https://predictions.example" + "/restful/arbitragetop";
	
	/**
	 * Set by the GET handler's onSuccess and onFailure and read in onFinish to choose between
	 * building the table and showing the error dialog; it starts false, so a request that never
	 * reports success counts as failed.
	 */
	private boolean request_ok = false;
	
	private ProgressBar progress;
	private RelativeLayout progressRel;
	
	private ListView matchesListView;
	private TopArbitrageListviewAdapter arrayAdapter;
	
	private LinearLayout titleLL;
	
	private ArrayList<ArbitrageModel> arbitrageTopList;
	
	private Typeface titleFont;
	private Typeface contentFont;
	private float medium_font_size;
	
	/**
	 * Index of the last tapped row, shared between the click listener and successBuyService, which
	 * may run much later from the purchase callback; it is -1 until a row is tapped.
	 */
	private int clickedPos = -1;
	
	private float scale;
	private int lineHeight;

	@SuppressWarnings("deprecation")
	public ArbitrageDrawView(Context context) {
		super(context);
		
		// With height 0 and weight 9.25 this view takes its height from the parent's weight share,
		// while its own children split a weight sum of 12: header 1, body 11.
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 9.25f));
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		setWeightSum(12);

		// create fonts
		titleFont = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltex.otf");
		contentFont = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltcn.otf");
		medium_font_size = getResources().getDimension(R.dimen.prediction_screen_normal_font_size);
		
		// set scale and heights
		scale = getContext().getResources().getDisplayMetrics().density;
		// Converts 60 dp to pixels with rounding; at density 2.0 this gives (int)(120.0 + 0.5) =
		// 120 px.
		lineHeight = (int) (60.0f * scale + 0.5f);
		
		// arraylist with all elements in draw view from server
		arbitrageTopList = new ArrayList<ArbitrageModel>();
		
		// create views
		createTitleLayout(context);
		
		// The spinner occupies child slot 1 until buildTableWithTeams replaces it with the list.
		createLoader(context);
		
		matchesListView = new ListView(context);
		matchesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				arg1.setSelected(true);
				Log.d("Arbitrage", " home : " + arbitrageTopList.get(position).getHomeTeam()+" fixture id : "+arbitrageTopList.get(position).getFixtureId());
				// Stored before either branch because successBuyService reads the row back through
				// clickedPos, including when it runs after the asynchronous purchase finishes.
				clickedPos = position;
				if(MainActivity.USER.getPremiumService("arbitrage")){
					successBuyService();
				}else{
					showPopupArbitragePremium();
				}
			}
			
		});
		
		// Without a connection no request is sent, so the spinner stays visible behind the error
		// dialog.
		if(CheckNetwork.isInternetAvailable(context)){
			getArbitrageHttpRequest();
		}
		else{
			showErrorPopUp();
		}
		
	}
	
	private void showPopupArbitragePremium(){
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	// Only the positive button continues; the negative button closes the dialog
		        	// with no purchase.
		        	proceedForBuyingArbitrageService();
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		            break;
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage("Do you want to unlock our Premium Arbitrage for one month for 2000 Credits?").setPositiveButton("Buy", dialogClickListener)
		    .setNegativeButton("Cancel", dialogClickListener).show();
	}
	
	private void proceedForBuyingArbitrageService() {
		// The local check compares against the same 2000 figure shown in the prompt; below it the
		// user is sent toward the shop instead of posting.
		if(MainActivity.USER.getCredits() >= 2000){
			sendBuyPostRequest();
		}else{
			showPopupNotEnoughCredits();
		}
	}
	
	private void showPopupNotEnoughCredits() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	goToShop();
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		            break;
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage("You don't have enough credits to unlock this premium service. Do you want to add more Credits?").setPositiveButton("Buy", dialogClickListener)
		    .setNegativeButton("Cancel", dialogClickListener).show();
	}

	private void sendBuyPostRequest() {
		String url = "https://predictions.example" + "/user/buyservice";
		AsyncHttpClient client = new AsyncHttpClient();
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
		// The token is read from default shared preferences; if none is stored, the empty default
		// is sent in the TempToken header.
		String token = sharedPref.getString("TEMP_TOKEN", "");
		client.addHeader("Username", MainActivity.USER.getUsername());
		client.addHeader("TempToken", token);
		
		JSONObject jsonParams = new JSONObject();
		ByteArrayEntity entity=null;
		try{
			jsonParams.put("service", "arbitrage");
			// The body is the JSON object {"service":"arbitrage"}, encoded with the platform
			// default charset.
			entity = new ByteArrayEntity(jsonParams.toString().getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		client.post(null,url,entity,"application/json", new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
			}    //start
			
			@Override
			public void onSuccess(String response) {
				Log.d("BuyService", "success resp : "+response);
				// Any success response, whatever its content, opens the detail screen for
				// clickedPos; a failure only logs the response.
				successBuyService();
			}   //success
			
			@Override
			public void onFailure(Throwable e, String response) {
				Log.d("BuyService", "fail resp : "+response);
			}

			@Override
			public void onFinish() {
			}   //finish
		});
	}
	
	private void successBuyService() {
		Intent intent = new Intent(getContext(), CalvaNixActivity.class);
		// Requires clickedPos to hold a valid index into arbitrageTopList, set by the row click
		// that started this flow.
		intent.putExtra("FixtureId", arbitrageTopList.get(clickedPos).getFixtureId());
		getContext().startActivity(intent);
	}

	private void goToShop(){
		Intent intent = new Intent(getContext(), ShopActivity.class);
		getContext().startActivity(intent);
	}

	private void createTitleLayout(Context context){
		titleLL = new LinearLayout(context);
		titleLL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
		titleLL.setOrientation(LinearLayout.HORIZONTAL);
		titleLL.setWeightSum(10);
		titleLL.setBackgroundColor(Color.LTGRAY);
		titleLL.setGravity(Gravity.CENTER);
		
		TextView matchesTV = new TextView(context);
		matchesTV.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 5.0f));
		matchesTV.setText("Matches");
		matchesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, medium_font_size);
		matchesTV.setTypeface(titleFont);
		matchesTV.setTextColor(Color.BLACK);
		matchesTV.setGravity(Gravity.CENTER);
		
		TextView betOptionsTV = new TextView(context);
		betOptionsTV.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.5f));
		betOptionsTV.setText("Bet Options");
		betOptionsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, medium_font_size);
		betOptionsTV.setTypeface(titleFont);
		betOptionsTV.setTextColor(Color.BLACK);
		betOptionsTV.setMaxLines(1);
		betOptionsTV.setGravity(Gravity.CENTER);
		
		TextView profitTV = new TextView(context);
		profitTV.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.5f));
		profitTV.setText("Profit");
		profitTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, medium_font_size);
		profitTV.setTypeface(titleFont);
		profitTV.setTextColor(Color.BLACK);
		profitTV.setGravity(Gravity.CENTER);
		
		titleLL.addView(matchesTV, 0);
		titleLL.addView(betOptionsTV, 1);
		titleLL.addView(profitTV, 2);
		
		// The header always goes at index 0; createLoader then inserts the spinner at index 1.
		this.addView(titleLL, 0);
	}

	private void createLoader(Context context){
		
		progressRel = new RelativeLayout(context);
		// Weight 11 of the parent's 12 leaves 1 for the header row.
		progressRel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 11.0f));
		progressRel.setGravity(Gravity.CENTER);
		progressRel.setBackgroundColor(Color.LTGRAY);
		
		
		progress = new ProgressBar(context,null,android.R.attr.progressBarStyleLarge);
		RelativeLayout.LayoutParams progrParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progress.setLayoutParams(progrParams);
		progress.setVisibility(View.VISIBLE);
		progressRel.addView(progress);
		
		this.addView(progressRel, 1);
	}

	private void removeLoader(){
		// The fields are nulled after removal; buildTableWithTeams clears all children anyway and
		// re-adds the header itself.
		this.removeView(progressRel);
		progressRel = null;
		progress = null;
	}

	private void buildTableWithTeams(){
		// Removing every child and re-adding the saved titleLL keeps the header at index 0 and
		// puts the list in the slot the spinner used.
		this.removeAllViews();
		
		// The adapter wraps the same arbitrageTopList that the click listener indexes, so list
		// positions map directly to the entries whose fixture ids are sent.
		arrayAdapter = new TopArbitrageListviewAdapter(getContext(), arbitrageTopList,contentFont);
		matchesListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 11.0f));
		matchesListView.setAdapter(arrayAdapter);
		matchesListView.invalidate();
		
		this.addView(titleLL, 0);
		this.addView(matchesListView, 1);
		ArbitrageDrawView.this.invalidate();
	}
	
	private void getArbitrageHttpRequest(){
		
		AsyncHttpClient asyncClient = new AsyncHttpClient();
		Log.d("Arbitrage", "url : "+ ARBITRAGE_TOP_LIST_URL);
	
		asyncClient.get(ARBITRAGE_TOP_LIST_URL, new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {   //start
			}
			@Override
			public void onSuccess(String response) {    //success
				// Marked before parsing, so a malformed array still counts as success and shows a
				// table with whatever elements were added before the exception.
				request_ok = true;
				try {
					JSONArray arbitragesArr = new JSONArray(response);
					for(int i=0;i<arbitragesArr.length();i++){
						Gson gson = new Gson();
						// Each element is turned back into a string and mapped by Gson onto
						// ArbitrageModel fields.
						ArbitrageModel tmp = gson.fromJson(arbitragesArr.getJSONObject(i).toString(),ArbitrageModel.class);
						arbitrageTopList.add(tmp);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable e, String response) {
				request_ok = false;
				removeLoader();
				showErrorPopUp();
			}
			@Override
			public void onFinish() {  //finish
				// onFinish runs after either onSuccess or onFailure; only a successful response
				// builds the table.
				if(request_ok){
					removeLoader();
					buildTableWithTeams();
				}else{
					showErrorPopUp();
				}
			}
		});
		
	}
	
	private void showErrorPopUp(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
	       // Cancelable, so the back key dismisses it just like the Okay button.
	       builder.setCancelable(true);
	       builder.setTitle("Something wrong happened! Go back and try again!");
	       builder.setInverseBackgroundForced(true);
	       builder.setNegativeButton("Okay", new DialogInterface.OnClickListener() {

	               @Override
	               public void onClick(DialogInterface dialog, int which) {
	                   dialog.dismiss();
	               }
	       });

	    AlertDialog alert = builder.create();
	    // Showing can fail if the hosting window is gone by the time the asynchronous callback
	    // runs; any exception here is ignored.
	    try{
	    alert.show();}
	    catch(Exception e){}
	}

}
