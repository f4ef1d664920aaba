/*
 * Shows group standings fetched from a web service, with a large progress spinner while the
 * request runs. The constructor reads the stage id and adds the spinner. It then either starts
 * getStandingsRequest or, with no network, shows an error dialog. The response handler fills two
 * parallel lists: one map per group, and the group names in the same order. onFinish then replaces
 * the spinner with one StandingsGroupLL per group. hasErrorOccured lets at most one error dialog
 * appear per instance.
 */
package belviNor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixvotor.CheckNetwork;
import com.ixvotor.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanbeTix.StandingsTeamModel;

public class StandingsContentLL extends LinearLayout{
	/**
	 * Static, so each new instance overwrites it, and it is shared with other classes of the
	 * package.
	 */
	protected static String MUNDIAL_STAGE_ID = null;
	/**
	 * Parallel to groupsList: entry i is a one-key map whose key is groupsList.get(i).
	 */
	private List<Map<String,List<StandingsTeamModel>>> standingsMap;
	private List<String> groupsList;
	private ProgressBar progress;
	private boolean hasErrorOccured = false;
	private Typeface tf;
	
	public StandingsContentLL(Context ctx, Typeface tf){
		super(ctx);
		// A height of zero with weight 8.5 lets the parent LinearLayout size this view from its
		// share of the weights.
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0,8.5f ));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		this.tf = tf;
		standingsMap = new ArrayList<Map<String,List<StandingsTeamModel>>>();
		groupsList = new ArrayList<String>();
		progress = new ProgressBar(ctx, null, android.R.attr.progressBarStyleLarge);
		
		// Takes the stage id of the last entry in the competition list stored under key "263";
		// that key must be present with a non-empty list, or this line throws.
		MUNDIAL_STAGE_ID = MainActivity.competitionsMap.get("263").get(MainActivity.competitionsMap.get("263").size()-1).getStageId();
		// The list was just created, so this branch always runs and the spinner is shown first.
		if (standingsMap.size()==0){
				
				RelativeLayout progressRel = new RelativeLayout(ctx);
				progressRel.setGravity(Gravity.CENTER);
				progressRel.setLayoutParams(new RelativeLayout.LayoutParams(MainActivity.displayWidth, MainActivity.displayHeight/2));
				
				RelativeLayout.LayoutParams progrParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				progrParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				progress.setLayoutParams(progrParams);
				
				progressRel.addView(progress);
				progress.setLayoutParams(progrParams);
				progress.setVisibility(View.VISIBLE);
				// Added at index 0, so buildContent or showErrorPopUp can later clear it with
				// removeAllViews.
				this.addView(progressRel,0);
			if (CheckNetwork.isInternetAvailable(ctx))
				getStandingsRequest();
			else 
				showErrorPopUp();
		}
		}                                                                     
		
		private void getStandingsRequest(){
			String url = "https://standings-api.example/restful/standings"+"/fifa_worldcup";
		
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, new AsyncHttpResponseHandler(){

				@Override
				public void onStart() {

				}
				@Override
				public void onSuccess(String response) {
					try {
						if(response!=null){
							// Expected shape: an object with a stageList array whose items carry a
							// league name and a teams array; Gson maps each team object onto
							// StandingsTeamModel.
							JSONArray ar = (new JSONObject(response)).getJSONArray("stageList");
							Log.d("MundialStandings", "resp length : " + ar.length());
							for (int i = 0; i<ar.length(); i++){
								JSONObject obj2 = ar.getJSONObject(i);
								String leagueName = obj2.getString("league");
								JSONArray teamsArr = obj2.getJSONArray("teams");
								List<StandingsTeamModel> tmpTeamsList =new ArrayList<StandingsTeamModel>(); 
								for (int j= 0; j<teamsArr.length(); j++){
									Gson gson = new Gson();
									StandingsTeamModel tmp = gson.fromJson(teamsArr.get(j).toString(), StandingsTeamModel.class);
									Log.d("MundialStandings", "league : " + leagueName + " team name :       "+ tmp.getTeamName());
									tmpTeamsList.add(tmp);
								}
								Map<String, List<StandingsTeamModel>> tmpMap = new HashMap<String, List<StandingsTeamModel>>();
								tmpMap.put(leagueName, tmpTeamsList);
								standingsMap.add(tmpMap);
								groupsList.add(leagueName);
							}	
						}
					} catch (JSONException e) {
						// On malformed JSON both lists are cleared together so they stay aligned;
						// onFinish then finds no groups and shows the error dialog.
						e.printStackTrace();
						standingsMap.clear();
						groupsList.clear();
					}					
				}
				@Override
				public void onFailure(Throwable error, String content) {
					// The flag stops a second dialog, because onFinish also runs after a failure
					// and checks for empty results.
					if (!hasErrorOccured)
						showErrorPopUp();

				}

				@Override
				public void onFinish() {

					// A successful parse removes the spinner and builds the groups; an empty or
					// null response falls to the error branch.
					if(standingsMap.size()!=0){
						removeAllViews();
						buildContent();

					}

					else{
						if (!hasErrorOccured)
							showErrorPopUp();
					}
				}



			});
		}


		private void buildContent(){
			for (int i = 0; i < standingsMap.size(); i++){
				// The teams of group i are looked up by groupsList.get(i), which is why the two
				// lists must be filled and cleared in step.
				this.addView(new StandingsGroupLL(getContext(), groupsList.get(i), standingsMap.get(i).get(groupsList.get(i)), tf));
			}
		}
		private void showErrorPopUp(){
			// Clears the spinner so the error dialog is not left over an endless loading view.
			removeAllViews();
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setCancelable(true);
			builder.setTitle("Something wrong happened! Try again!");
			builder.setInverseBackgroundForced(true);
			builder.setNegativeButton("Okay",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					dialog.dismiss();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
			hasErrorOccured = true;

		}


	}
