/*
 * Loads arbitrage entries for one fixture and swaps a loading spinner for the calculator once they
 * arrive. The constructor appends the fixture id to the endpoint, shows the spinner, and starts an
 * asynchronous GET if a network is available, otherwise it shows an error dialog. The response
 * handler parses a JSON array into ArbitrageModel objects with Gson and sets request_ok; onFinish
 * then either replaces the spinner with a teams header built from the first entry plus an
 * AmountCalculatorLayout over the whole list, or shows the error dialog.
 */
package calvaNix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixvotor.CheckNetwork;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import lanbeTix.ArbitrageModel;

public class CalvaNixDrawView extends LinearLayout{

	//local var
	private String ARBITRAGES_URL = "https://predictions.example/restful/arbitrage/";
	private boolean request_ok = false;
	private String fixtureId;
	//ui
	private Typeface titleFont, contentFont;
	private CalculatorTeamsLayout teamsLayout;
	private AmountCalculatorLayout amountLayout;
	//data
	private ArrayList<ArbitrageModel> arbitragesList;
	private RelativeLayout progressRel;
	//views	
	private ProgressBar progress;

	public CalvaNixDrawView(Context ctx, String id) {
		super(ctx);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, (float) 9.25));
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		// Weight sum 7.5 matches the loader's 7.5 weight, so the spinner area fills the whole view
		// while loading.
		setWeightSum((float) 7.5);
		this.fixtureId = id;
		// The id is appended as is, relying on the base URL already ending in a slash.
		ARBITRAGES_URL += this.fixtureId;

		this.titleFont = Typeface.createFromAsset(ctx.getAssets(), "helvetica_neue_ltpro_ltex.otf");
		this.contentFont = Typeface.createFromAsset(ctx.getAssets(), "helvetica_neue_ltpro_ltcn.otf");

		this.arbitragesList = new ArrayList<ArbitrageModel>();

		createLoader(ctx);

		if (CheckNetwork.isInternetAvailable(ctx)) {
			getArbitragesHttpRequest();
		} else {
			showErrorPopUp();
		}
	}

	private void createLoader(Context ctx){
		progressRel = new RelativeLayout(ctx);
		progressRel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, (float) 7.5));
		progressRel.setGravity(Gravity.CENTER);
		progressRel.setBackgroundColor(Color.LTGRAY);
		progress = new ProgressBar(ctx, null, android.R.attr.progressBarStyleLarge);    
		RelativeLayout.LayoutParams progrParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progress.setLayoutParams(progrParams);
		progress.setVisibility(View.VISIBLE);
		progressRel.addView(progress);
		this.addView(progressRel, 0);
	}
	
	private void removeLoader(){
		// Drops the spinner references as well as the view, leaving only the content built next.
		this.removeView(progressRel);
		progressRel = null;
		progress = null;
	}
	
	private void buildContent(){
		// Removes every child before adding the header at index 0 and the calculator at index 1.
		this.removeAllViews();
		// All header data comes from entry 0, so this runs only when request_ok is true, which
		// requires a non-empty list.
		this.teamsLayout = new CalculatorTeamsLayout(getContext(), arbitragesList.get(0).getHomeTeam(), arbitragesList.get(0).getAwayTeam(), arbitragesList.get(0).getHomeTeamId(), arbitragesList.get(0).getAwayTeamId(), arbitragesList.get(0).getMatchDate(), arbitragesList.get(0).getCountryName(), arbitragesList.get(0).getLeagueName(), titleFont);
		this.amountLayout = new AmountCalculatorLayout(this.getContext(), this.arbitragesList, this.titleFont, this.contentFont);
		this.addView(this.teamsLayout, 0);
		this.addView(this.amountLayout, 1);
	}

	private void getArbitragesHttpRequest() {
		AsyncHttpClient asyncClient = new AsyncHttpClient();		
		asyncClient.get(this.ARBITRAGES_URL, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(String response) {
				// Set only after the whole array parses and holds at least one entry, so onFinish
				// builds content only from complete data.
				try {
					JSONArray arbitragesArr = new JSONArray(response);
					for (int i = 0; i < arbitragesArr.length(); i++) {
						Gson gson = new Gson();
						ArbitrageModel tmp = gson.fromJson(arbitragesArr.getJSONObject(i).toString(), ArbitrageModel.class);
						arbitragesList.add(tmp);
					}	
					request_ok = !arbitragesList.isEmpty();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable e, String response) {
				// A failed request always ends in the error dialog via onFinish.
				request_ok = false;
			}
			@Override
			public void onFinish() {
				if(request_ok){
					removeLoader();
					buildContent();
				}else{
					showErrorPopUp();
				}
			}
		});
	}

	private void showErrorPopUp() {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setCancelable(true);
		builder.setTitle("Something wrong happened! Go back and try again!");
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("Okay", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		// Create the AlertDialog object
		AlertDialog alert = builder.create();

		// Any exception from showing the dialog is swallowed, so the error popup itself cannot
		// crash the view.
		try {
			alert.show();
		} catch (Exception e) { }
	}
}
