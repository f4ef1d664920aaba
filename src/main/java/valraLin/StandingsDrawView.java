/*
 * Shows a league stage's standings table with a header row, a loading area and a two-button
 * footer. The constructor adds the header at index 0 and the loader at index 1. If no network is
 * reported, it shows an error dialog; otherwise it starts an asynchronous GET. On success the JSON
 * stageList is scanned for the entry whose stage_id matches, and its teams become
 * StandingsTeamModel objects. onFinish then removes the loader, puts the scrolling table at index
 * 1 and the footer at index 2. The footer's Results button opens StandingsRoundActivity for the
 * same league, and the error dialog's button sends the activity back.
 */
package valraLin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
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
import com.ixvotor.StandingsActivity;
import com.ixvotor.StandingsRoundActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanbeTix.StandingsTeamModel;

public class StandingsDrawView extends LinearLayout{
	
	protected StandingsActivity act = null;
	private TextView standingsTVButton,resultsTVButton;
	private ProgressBar progress;
	/**
	 * Holds only the base path here; the constructor appends the league's mapped value, so each
	 * instance requests its own league.
	 */
	private String STANDINGS_URL = "https://standings-api.example/restful/standings/";
	/**
	 * Set by onSuccess or onFailure and read in onFinish, which runs after either of them and
	 * decides whether the table gets built.
	 */
	private boolean request_ok = false;
	private Typeface titleFont;
	private LinearLayout titleLL,footerLL;
	private ScrollView scroll;
	private TableLayout table;
	/**
	 * Both drawables are shared by the two touch listeners and by resetButtonColors; they stay
	 * null until createFooterLL has run.
	 */
	private GradientDrawable button1GD,button2GD;
	private RelativeLayout progressRel;
	private float normal_font_size,small_font_size;
	private float scale;// added to scale the dp measures to the current device pixel measure
	
	private String leagueId,stageId;
	
	/**
	 * Filled in order by the response parser and read once by buildTableWithTeams, so list order
	 * becomes row order.
	 */
	private List<StandingsTeamModel> teamsList;
	private int lineHeight;
	
	public StandingsDrawView(Context context,String leagueId,String stageId) {
		super(context);
		act = (StandingsActivity) context;
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0,9.25f));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.parseColor("#FFFFFF"));
		// The weights add up to 12 in both states: header 1 plus loader 11 while loading, then
		// header 1, scroll 9 and footer 2 once the table is shown.
		this.setWeightSum(12.0f);
		Log.d("Standings","League id : " + leagueId + " cat  : " + MainActivity.standingsMappingMap.get(leagueId));
		titleFont = Typeface.createFromAsset(context.getAssets(),"helvetica_neue_ltpro_ltex.otf");
		normal_font_size = getResources().getDimension(R.dimen.prediction_screen_normal_font_size);
		small_font_size = getResources().getDimension(R.dimen.prediction_screen_small_font_size);
		this.leagueId = leagueId;
		this.stageId = stageId;
		// The league id is turned into the request path through MainActivity.standingsMappingMap,
		// the same lookup that is logged above.
		STANDINGS_URL += MainActivity.standingsMappingMap.get(leagueId);
		scale = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel; at density 1.5, 50 * 1.5 +
		// 0.5 = 75.5, which becomes 75.
		lineHeight = (int) (50 * scale + 0.5f); // we suppose the view to have the height of 50 dp
		teamsList = new ArrayList<StandingsTeamModel>();
		createTitleLayout(context);
		createLoader(context);
		// The scroll view and the table are created now but are attached only in
		// buildTableWithTeams, after the data has arrived.
		scroll = new ScrollView(context);
		scroll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0,9.f));
		table = new TableLayout(context);
		table.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		// Without a connection no request is made, so the loader stays in place under the error
		// dialog.
		if(CheckNetwork.isInternetAvailable(context)){
			getStandingsHttpRequest();
		}else{
			showErrorPopUp();
		}
		
	}
	private void createTitleLayout(Context context){
		
		titleLL = new LinearLayout(context);
		titleLL.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0,1.f));
		titleLL.setOrientation(LinearLayout.HORIZONTAL);
		// The header cells use weights 6, 1, 2, 1 and 1, which add up to this sum of 11; the blank
		// 6-weight cell sits over the team-name column.
		titleLL.setWeightSum(11.f);
		titleLL.setBackgroundColor(Color.parseColor("#E9E9E9"));
		titleLL.setGravity(Gravity.CENTER);
		
		TextView tv1 = new TextView(context);
		tv1.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,6.f));
		tv1.setText("");
		tv1.setTextSize(0,normal_font_size);
		tv1.setTypeface(titleFont);
		
		TextView tv2 = new TextView(context);
		tv2.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,1.f));
		tv2.setText("GP");
		tv2.setTextSize(0,normal_font_size);
		tv2.setGravity(Gravity.CENTER);
		tv2.setTypeface(titleFont);
		tv2.setTextColor(Color.BLACK);
		
		TextView tv3 = new TextView(context);
		tv3.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,2.f));
		tv3.setText("GF");
		tv3.setTextSize(0,normal_font_size);
		tv3.setGravity(Gravity.CENTER);
		tv3.setTypeface(titleFont);
		tv3.setTextColor(Color.BLACK);
		
		TextView tv4 = new TextView(context);
		tv4.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,1.f));
		tv4.setText("GA");
		tv4.setTextSize(0,normal_font_size);
		tv4.setGravity(Gravity.CENTER);
		tv4.setTypeface(titleFont);
		tv4.setTextColor(Color.BLACK);

		TextView tv5 = new TextView(context);
		tv5.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,1.f));
		tv5.setText("PT");
		tv5.setTextSize(0,normal_font_size);
		tv5.setGravity(Gravity.CENTER);
		tv5.setTypeface(titleFont);
		tv5.setTextColor(Color.BLACK);
		
		titleLL.addView(tv1,0);
		titleLL.addView(tv2,1);
		titleLL.addView(tv3,2);
		titleLL.addView(tv4,3);
		titleLL.addView(tv5,4);
		
		this.addView(titleLL,0);
		
	}
	
	private void buildTableWithTeams(){
		
		// Each row gets i + 1 as its displayed position and is inserted at index i. An empty list
		// still produces an empty table and the footer.
		for(int i = 0; i < teamsList.size();i++){
			
			table.addView(new StandingsTableRow(getContext(),teamsList.get(i).getTeamId(),teamsList.get(i).getTeamName(),teamsList.get(i).getGP(), teamsList.get(i).getGoalsFor(), teamsList.get(i).getGoalsAgainst(), teamsList.get(i).getPT(),i+1,normal_font_size,leagueId),i);

		}
		
		scroll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0,9.f));
		table.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		table.invalidate();
		
		scroll.addView(table);
		scroll.invalidate();
		// Index 1 is the slot the loader held; onFinish calls removeLoader first, so the table
		// takes that slot between the header and the footer.
		this.addView(scroll,1);
		
		// The footer is added only after the table, so its index 2 lands after the scroll view.
		createFooterLL();
		
		this.invalidate();
		
	}
	
	/**
	 * Puts the footer back in its initial look, with Standings white and selected and Results in
	 * the theme color. It needs createFooterLL to have run first, because the buttons and
	 * drawables are null until then.
	 */
	public void resetButtonColors(){
		
		resultsTVButton.setTextColor(Color.WHITE);
		button2GD.setColor(Color.parseColor("#156F8C"));
		standingsTVButton.setTextColor(Color.parseColor("#156F8C"));
		button1GD.setColor(Color.parseColor("#FFFFFF"));
		resultsTVButton.invalidate();
		standingsTVButton.invalidate();
		this.invalidate();
		
	}
	
	@SuppressLint("NewApi")
	private void createFooterLL(){
		
		footerLL = new LinearLayout(getContext());
		footerLL.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0,2.f));
		footerLL.setOrientation(LinearLayout.HORIZONTAL);
		footerLL.setWeightSum(10.f);
		footerLL.setGravity(Gravity.CENTER);
		footerLL.setBackgroundColor(Color.parseColor("#156F8C"));
		
		// The same rounding as lineHeight: 40 dp at density 2.0 gives 40 * 2 + 0.5 = 80.5, which
		// becomes 80 px.
		int buttonHeight = (int) (40 * scale + 0.5f); // to transform the 40dp to current android device measure
		
		//create the button1GD for the standings button in the footer
		int margin = (int) (10 * scale + 0.5f);
		lineHeight = margin;
		button1GD = new GradientDrawable();
		button1GD.setStroke(2, Color.parseColor("#DDE5E9"));
		button1GD.setColor(Color.parseColor("#FFFFFF"));
		// The eight values are x and y radii for the top-left, top-right, bottom-right and
		// bottom-left corners. Only the left corners of this button are rounded, and the mirrored
		// array for the Results button rounds its right corners, so the pair looks like one
		// segmented control.
		float[] radii1 = new float[]{10.f,10.f,0.f,0.f,0.f,0.f,10.f,10.f};
		button1GD.setCornerRadii(radii1); 
		
		standingsTVButton = new TextView(getContext());
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0,buttonHeight,5.f);
		params1.setMargins(margin, 0, 0, 0);
		standingsTVButton.setLayoutParams(params1);
		standingsTVButton.setText("Standings");
		standingsTVButton.setTypeface(titleFont);
		standingsTVButton.setTextSize(0,normal_font_size);
		standingsTVButton.setGravity(Gravity.CENTER);
		standingsTVButton.setTextColor(Color.parseColor("#156F8C"));
		standingsTVButton.setTag("StandingsButton");
		// Touching Standings only swaps the colors back to the standings-selected look and
		// navigates nowhere. Returning false leaves the event unconsumed.
		standingsTVButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				resultsTVButton.setTextColor(Color.WHITE);
				button2GD.setColor(Color.parseColor("#156F8C"));
				standingsTVButton.setTextColor(Color.parseColor("#156F8C"));
				button1GD.setColor(Color.parseColor("#FFFFFF"));
				return false;
			}
		});
		//create the button2GD for the results button in the footer
		button2GD = new GradientDrawable();
		button2GD.setStroke(2, Color.parseColor("#DDE5E9"));
		button2GD.setColor(Color.parseColor("#156F8C"));
		float radii2[] = new float[]{0.f,0.f,10.f,10.f,10.f,10.f,0.f,0.f};
		button2GD.setCornerRadii(radii2); 
		
		resultsTVButton = new TextView(getContext());
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,buttonHeight,5.f);
		params2.setMargins(0, 0, margin, 0);
		resultsTVButton.setLayoutParams(params2);
		resultsTVButton.setText("Results");
		resultsTVButton.setTypeface(titleFont);
		resultsTVButton.setTextSize(0,normal_font_size);
		resultsTVButton.setGravity(Gravity.CENTER);
		resultsTVButton.setTextColor(Color.WHITE);
		resultsTVButton.setTag("ResultsButton");
		// Touching Results inverts the colors and opens StandingsRoundActivity with this leagueId
		// and isMundial set to false. The log line reads resultsMappingMap for the same league id.
		resultsTVButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				resultsTVButton.setTextColor(Color.parseColor("#156F8C"));
				button2GD.setColor(Color.parseColor("#FFFFFF"));
				standingsTVButton.setTextColor(Color.WHITE);
				button1GD.setColor(Color.parseColor("#156F8C"));
				Log.d("StandingsListener"," leagueId : " + leagueId + " country :  " + MainActivity.resultsMappingMap.get(leagueId).getCountry() + " tour  : " + MainActivity.resultsMappingMap.get(leagueId).getTournament());
				Intent intent = new Intent(getContext(),StandingsRoundActivity.class);
				intent.putExtra("leagueId", leagueId);
				intent.putExtra("isMundial", false);
				getContext().startActivity(intent);
				return false;
			}
		});
		
		// here we set the correct background Gradient Drawable according to the running sdk
		if(MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK){
			standingsTVButton.setBackground(button1GD);
			resultsTVButton.setBackground(button2GD);
		}else{
			standingsTVButton.setBackgroundDrawable(button1GD);
			resultsTVButton.setBackgroundDrawable(button2GD);
		}
		
		footerLL.addView(standingsTVButton,0);
		footerLL.addView(resultsTVButton,1);
		// The footer goes last, under the title at index 0 and the scroll view at index 1.
		this.addView(footerLL, 2);
	}
	
	private void getStandingsHttpRequest(){
		
		AsyncHttpClient asyncClient = new AsyncHttpClient();
		// With this client, onFinish is called after either onSuccess or onFailure, and that is
		// where the outcome stored in request_ok is acted on.
		asyncClient.get(STANDINGS_URL, new AsyncHttpResponseHandler(){
			
			@Override
			public void onStart(){}
			@Override
			public void onSuccess(String response){
				// The flag is set before parsing. If parsing throws, it is cleared and the error
				// dialog is shown instead of the table.
				request_ok = true;
				
				try {
					// The response must be an object with a stageList array. A missing key or
					// malformed text throws a JSONException and takes the catch path.
					JSONArray stageObj = new JSONObject(response).getJSONArray("stageList");
					for(int i = 0; i < stageObj.length();i++){
						JSONObject jo = stageObj.getJSONObject(i);
						Log.d("Standings"," id : " + jo.getString("id"));
						// Only stages whose stage_id equals this view's stageId contribute teams.
						// If none matches, the list stays empty but request_ok remains true.
						if(stageId.equals(jo.getString("stage_id"))){
							JSONArray standingsAr = jo.getJSONArray("teams");
							for(int j = 0; j < standingsAr.length();j++){
								Gson gson = new Gson();
								// Each team object is re-serialized and mapped by Gson, so the
								// JSON field names must match the fields of StandingsTeamModel.
								StandingsTeamModel tmp = gson.fromJson(standingsAr.getJSONObject(j).toString(), StandingsTeamModel.class);
								teamsList.add(tmp);
								Log.d("Standings"," tmp " + tmp.getTeamName() + " id : " + tmp.getTeamId());
							}
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					request_ok = false;
					showErrorPopUp();
				}
				
			}
			@Override
			public void onFailure(Throwable e, String response){
				
				// The loader is removed here as well as in onFinish, so the error dialog is not
				// shown over a spinner.
				request_ok = false;
				removeLoader();
				showErrorPopUp();
			}
			@Override
			public void onFinish(){
				// On success the loader must go before buildTableWithTeams, because the table is
				// inserted at the index the loader occupies.
				if(request_ok){
					removeLoader();
					buildTableWithTeams();
				}else{
					removeLoader();
				}
			}
			
		});
		
	}
	
	
	/**
	 * The dialog is cancelable, so closing it with back dismisses it without calling goBack and
	 * leaves the user on this screen.
	 */
	private void showErrorPopUp(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());    
		builder.setCancelable(true);
		builder.setTitle("Something wrong happened! Go back and try again!");
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("Okay",
		new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        
		    	// goBack on the owning StandingsActivity runs before the dialog is dismissed, so
		    	// pressing Okay always leaves this screen.
		    	act.goBack();
		    	dialog.dismiss();
		    }
		});
		AlertDialog alert = builder.create();

		alert.show();
	}
	
	private void createLoader(Context context){
		progressRel = new RelativeLayout(context);
		// A weight of 11 fills all the space below the 1-weight header until the table replaces
		// it.
		progressRel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0,11.f));
		progressRel.setGravity(Gravity.CENTER);
		progressRel.setBackgroundColor(Color.LTGRAY);
		
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		RelativeLayout.LayoutParams progrParams= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		progress.setLayoutParams(progrParams);
		progress.setVisibility(View.VISIBLE);
		
		progressRel.addView(progress);
		
		this.addView(progressRel,1);
	}
	
	/**
	 * The fields are cleared after the view is removed, so the loader cannot be reused once the
	 * request has ended.
	 */
	private void removeLoader(){
		
		this.removeView(progressRel);
		progressRel = null;
		progress = null;
		
	}

}
