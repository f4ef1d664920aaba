/*
 * Builds one clickable row of an upcoming-games table with a home badge, home name, "vs.", away
 * name and away badge. Badges come from the static MainActivity.badgesLexicon cache, keyed by team
 * id. On a cache miss the row starts an asynchronous PNG download, then caches and shows a bundled
 * placeholder. A successful download replaces both the image and the cache entry, and a failed one
 * re-caches the placeholder. Tapping the row toggles isSelected, repaints every row of the parent
 * table and opens Head2HeadActivity with both teams' ids and names.
 */
package renmevio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixvotor.Head2HeadActivity;
import com.ixvotor.MainActivity;
import com.ixvotor.R;

import org.apache.http.client.HttpResponseException;

import lanbeTix.NextGameModel;

public class NextGamesTableRow extends TableRow {

	/**
	 * Source of team names and ids; read by the badge requests and by the click handler when it
	 * builds the Head2Head intent.
	 */
	private NextGameModel game;
	private TextView homeTeamTV;
	private TextView middleInfoTV;
	private TextView awayTeamTV;
	private ImageView homeImage;
	private ImageView awayImage;
	/**
	 * Position of this row among fatherTable's children; adjustSelectedBackgroundColor uses it to
	 * tell this row apart from the others, so it must match the position the row is added at.
	 */
	private int index;
	private TableLayout fatherTable;
	private LinearLayout fatherLinear;
	private String leagueName;
	/**
	 * Flipped on every click: false until the first tap, then alternating true and false.
	 */
	private boolean isSelected;
	private float fontSize;

	/**
	 * Base location of the team badge PNGs; each request appends the team id and ".png".
	 */
	private String ICON_URL = "https://storage.googleapis.com/team_badges/";

	public NextGamesTableRow(Context context, NextGameModel game, int index, TableLayout fatherTable,LinearLayout father, String leagueName, Typeface tf, float fontSize, float teamFontSize) {
		super(context);

		this.index = index;
		this.fatherTable = fatherTable;
		this.fatherLinear = father;
		this.leagueName = leagueName;
		this.isSelected = false;
		this.fontSize = fontSize;

		final float scale = getContext().getResources().getDisplayMetrics().density;

		// Converts 31 dp to pixels with rounding: at density 2.0, 31*2 + 0.5 = 62.5, which is cast
		// to 62 px. The badge views use the same height.
		int height = (int) (31*scale + 0.5f);

		TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, height);
		this.setLayoutParams(tableRowParams);
		// The weights of the five children add up to this sum: 2.5 + 7.5 + 1 + 7.5 + 2.5 = 21, so
		// each team name gets 7.5/21 of the width and the "vs." label gets 1/21.
		this.setWeightSum(21f);
		this.setOrientation(LinearLayout.VERTICAL);

		this.setGravity(Gravity.CENTER);

		this.isSelected = false;

		this.game = game;	


		this.homeTeamTV = new TextView(context);
		this.homeTeamTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, teamFontSize);
		this.homeTeamTV.setTypeface(tf);
		this.homeTeamTV.setGravity(Gravity.CENTER);
		
		// Names over 10 characters are cut to their first 10 plus "..", so "Manchester United"
		// becomes "Manchester..". The name must be non-null or length() throws.
		if (game.getHomeTeam().length()>10){
			this.homeTeamTV.setText(game.getHomeTeam().substring(0, 10)+"..");
		}else{
			this.homeTeamTV.setText(game.getHomeTeam());
		}

		this.homeTeamTV.setTextColor(Color.BLACK);
		this.homeTeamTV.setLayoutParams(new LayoutParams(0, LayoutParams.FILL_PARENT, 7.5f));


		this.awayTeamTV = new TextView(context);
		this.awayTeamTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, teamFontSize);
		this.awayTeamTV.setTypeface(tf);
		this.awayTeamTV.setGravity(Gravity.CENTER);
		
		if (game.getAwayTeam().length()>10){
			this.awayTeamTV.setText(game.getAwayTeam().substring(0, 10)+"..");
		}else{
			this.awayTeamTV.setText(game.getAwayTeam());
		}


		this.awayTeamTV.setTextColor(Color.BLACK);
		this.awayTeamTV.setLayoutParams(new LayoutParams(0, LayoutParams.FILL_PARENT, 7.5f));


		this.middleInfoTV = new TextView(context);
		// The middle label uses fontSize while the team names use teamFontSize; both are applied
		// as raw pixels.
		this.middleInfoTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		this.middleInfoTV.setTypeface(tf);
		this.middleInfoTV.setText("vs.");
		this.middleInfoTV.setGravity(Gravity.CENTER);
		this.middleInfoTV.setTextColor(Color.BLACK);
		this.middleInfoTV.setLayoutParams(new LayoutParams(0, LayoutParams.FILL_PARENT, 1f));

		this.homeImage = new ImageView(context);
		this.homeImage.setLayoutParams( (new TableRow.LayoutParams(0, height, 2.5f)));

		this.awayImage = new ImageView(context);
		this.awayImage.setLayoutParams( (new TableRow.LayoutParams(0, height, 2.5f)));
		
		// On a cache hit the row reuses the bitmap another row already stored for this team id.
		if(MainActivity.badgesLexicon.containsKey(game.getHomeId())){
			this.homeImage.setImageBitmap(MainActivity.badgesLexicon.get(game.getHomeId()));
		}else{
			// The download completes asynchronously, so the check below still runs; when it finds
			// no entry the placeholder is cached and shown, and a later onSuccess overwrites both.
			getHomeTeamIconAsyncHttpRequest();
			if(!MainActivity.badgesLexicon.containsKey(game.getHomeId())){
				Bitmap icon_home = BitmapFactory.decodeResource(getResources(),
				        R.drawable.home_team_badge);
				// The placeholder is the bundled drawable passed through
				// UIConstantValues.getCroppedBitmap and scaled to 80x80 px.
				Bitmap homeTeamBadge = Bitmap.createScaledBitmap(UIConstantValues.getCroppedBitmap(icon_home), 80, 80, true);
				
				MainActivity.badgesLexicon.put(game.getHomeId(), homeTeamBadge);
				this.homeImage.setImageBitmap(MainActivity.badgesLexicon.get(game.getHomeId()));
			}
		}
		// Same lookup, request and fallback as above for the away team, with its own placeholder
		// drawable.
		if(MainActivity.badgesLexicon.containsKey(game.getAwayId())){
			this.awayImage.setImageBitmap(MainActivity.badgesLexicon.get(game.getAwayId()));
		}else{
			getAwayTeamIconAsyncHttpRequest();
			if(!MainActivity.badgesLexicon.containsKey(game.getAwayId())){
				Bitmap icon_away = BitmapFactory.decodeResource(getResources(),
				        R.drawable.away_team_badge);
				Bitmap awayTeamBadge = Bitmap.createScaledBitmap(UIConstantValues.getCroppedBitmap(icon_away), 80, 80, true);
				
				MainActivity.badgesLexicon.put(game.getAwayId(), awayTeamBadge);
				this.awayImage.setImageBitmap(MainActivity.badgesLexicon.get(game.getAwayId()));
			}
		}

		// Children are added at fixed positions 0 to 4, matching the weight layout: badge, name,
		// "vs.", name, badge.
		this.addView(this.homeImage, 0);
		this.addView(this.homeTeamTV,1);
		this.addView(this.middleInfoTV,2);
		this.addView(this.awayTeamTV,3);
		this.addView(this.awayImage,4);

		// Each tap toggles the flag and then repaints the rows and opens the head-to-head screen,
		// whatever the new state is.
		this.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isSelected){
					Log.d("Not Selected!!", "not Selected");
					isSelected = false;
				}else if (!isSelected){
					Log.d("Selected!!", "Selected");
					isSelected = true;
				}

				adjustSelectedBackgroundColor();
			}
		});

		this.invalidate();
	}

	/*
	 * adjusts background color when a game item is selected
	 * and reset background color to other games
	 * also calls intent startActivity for head2head screen 
	 * passing teams' ids and names as extras.
	 */
	private void adjustSelectedBackgroundColor(){
		Log.d("Headsup", " team1 id : " + game.getHomeId()+ 
				" team2 id :" + game.getAwayId());
		// Walks every row of the parent table; each child other than the one at index is cast to
		// NextGamesTableRow, so the table must hold only these rows or a ClassCastException is
		// thrown.
		for (int i=0; i<fatherTable.getChildCount(); i++){
			if (i == index){
				if (isSelected)
					this.setBackgroundColor(Color.WHITE);
				else
					this.setBackgroundColor(Color.WHITE);
			}
			else{
				((NextGamesTableRow)fatherTable.getChildAt(i)).setBackgroundColor(Color.WHITE);
			}
		}
		// The extras team1Id/team1Name hold the home team and team2Id/team2Name the away team; the
		// full names are passed, not the shortened display text.
		Intent myIntent = new Intent(getContext() , Head2HeadActivity.class);
				myIntent.putExtra("team1Id", game.getHomeId());
				myIntent.putExtra("team2Id", game.getAwayId());
				myIntent.putExtra("team1Name", game.getHomeTeam());
				myIntent.putExtra("team2Name", game.getAwayTeam());
				getContext().startActivity(myIntent);
	}

	/**
	 * Returns the toggle state set by the click listener.
	 */
	protected boolean getIsSelected(){
		return this.isSelected;
	}
	/**
	 * Fetches the badge PNG for the game's home id; on success it replaces homeImage and the cache
	 * entry, and on failure it re-caches the placeholder.
	 */
	private void getHomeTeamIconAsyncHttpRequest(){

		AsyncHttpClient client = new AsyncHttpClient();
		// Only responses with content type image/png are accepted as binary data.
		String[] allowedTypes = new String[] { "image/png" };
		client.get(ICON_URL + this.game.getHomeId() +".png", new BinaryHttpResponseHandler(allowedTypes) {
		    @Override
		    public void onSuccess(byte[] fileData) {
		        // Success, image data is here
		    	try {
			    	// An empty body leaves the placeholder in place; a null fileData throws at the
			    	// length check, and the exception is caught and printed, so the row keeps its
			    	// current image.
			    	if (fileData.length > 0) {  
			    		Bitmap bmap = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
			    		homeImage.setImageBitmap(bmap);
			    		homeImage.invalidate();
			    		// Storing the decoded bitmap lets later rows for this team skip the
			    		// download.
			    		MainActivity.badgesLexicon.put(game.getHomeId(), bmap);
			    	}
		    	}catch(NullPointerException np){
		    		np.printStackTrace();
		    	}
		    }

			@Override
			protected void handleMessage(Message msg) {
		        switch(msg.what){
		            case 1: // failure message
		            	Log.d("icon ton poulo", "eimai se faileure");
		            	
		            	// On failure a fresh placeholder is put in the cache for this team id; the
		            	// image view itself is not changed.
		            	addUnknownBadgeToBadgesLexicon(game.getHomeId(), true);
		            	
		            	Object[] response2 = (Object[]) msg.obj;
                        String resp2 = "";
                        // A missing response body becomes an empty string before
                        // handleFailureMessage is called.
                        if (response2[1] == null){
                        	resp2 = "";
                        }else{
                        	resp2 = response2[1].toString();
                        }
		                handleFailureMessage((Throwable)response2[0], resp2);
		                break;
		            case 0: // success message
		                Object[] response = (Object[]) msg.obj;
		                // A success carrying a String instead of bytes is turned into a failure,
		                // with an HttpResponseException built from the status code in response[0].
		                if(response[1] instanceof String) {
		                    handleFailureMessage(new HttpResponseException(
		                        (Integer) response[0],
		                        "String cannot be cast to byte[]"
		                    ), (String) response[1]);
		                } else {
		                    handleSuccessMessage(
		                        (Integer) response[0],
		                        (byte[]) response[1]
		                    );
		                }
		                break;
		            default:
		                super.handleMessage(msg);
		                break;
		        }
		    }
			@Override
			public void onFinish() {
				// called either when request succeeds or fails
				Log.d("GameRow", " on finish request!");
				// This invalidate is the row's own, so the row is redrawn after either success or
				// failure.
				invalidate();
			}

		});

	}
	
	/**
	 * Mirrors the home request for the away team, writing to awayImage and caching under the
	 * game's away id.
	 */
	private void getAwayTeamIconAsyncHttpRequest(){

		AsyncHttpClient client = new AsyncHttpClient();
		String[] allowedTypes = new String[] { "image/png" };
		client.get(ICON_URL + this.game.getAwayId() +".png", new BinaryHttpResponseHandler(allowedTypes) {
		    @Override
		    public void onSuccess(byte[] fileData) {
		        // Success, image data is here
		    	try {
			    	// Array lengths are never negative, so this test matches the home handler's
			    	// length > 0.
			    	if (fileData.length != 0) {  
			    		Bitmap bmap = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
			    		awayImage.setImageBitmap(bmap);
			    		awayImage.invalidate();
			    		MainActivity.badgesLexicon.put(game.getAwayId(), bmap);
			    	}
		    	}catch(NullPointerException np){
		    		np.printStackTrace();
		    	}
		    }
		    @Override
			public void onFinish() {
				// called either when request succeeds or fails
				Log.d("GameRow", " on finish request!");
				invalidate();
			}

			@Override
			protected void handleMessage(Message msg) {
		        switch(msg.what){
		            case 1: // failure message
		            	// On failure the away placeholder is cached for this team id; the rest of
		            	// the handler follows the home version.
		            	addUnknownBadgeToBadgesLexicon(game.getAwayId(), false);
		            	Object[] response2 = (Object[]) msg.obj;
                        String resp2 = "";
                        if (response2[1] == null){
                        	resp2 = "";
                        }else{
                        	resp2 = response2[1].toString();
                        }
		                handleFailureMessage((Throwable)response2[0], resp2);
		                break;
		            case 0: // success message
		                Object[] response = (Object[]) msg.obj;
		                if(response[1] instanceof String) {
		                    handleFailureMessage(new HttpResponseException(
		                        (Integer) response[0],
		                        "String cannot be cast to byte[]"
		                    ), (String) response[1]);
		                } else {
		                    handleSuccessMessage(
		                        (Integer) response[0],
		                        (byte[]) response[1]
		                    );
		                }
		                break;
		            default:
		                super.handleMessage(msg);
		                break;
		        }
		    }

		});
	}
	
	/**
	 * Rebuilds the home or away placeholder, chosen by isHomeTeam, and stores it under teamId,
	 * replacing any entry already there.
	 */
	private void addUnknownBadgeToBadgesLexicon(String teamId, boolean isHomeTeam){
		if (isHomeTeam){
			Bitmap icon_home = BitmapFactory.decodeResource(getResources(),
			        R.drawable.home_team_badge);
			Bitmap homeTeamBadge = Bitmap.createScaledBitmap(UIConstantValues.getCroppedBitmap(icon_home), 80, 80, true);
			Log.d("home badge failure", "mpike");
			MainActivity.badgesLexicon.put(teamId, homeTeamBadge);
		}else{
			Bitmap icon_away = BitmapFactory.decodeResource(getResources(),
			        R.drawable.away_team_badge);
			Bitmap awayTeamBadge = Bitmap.createScaledBitmap(UIConstantValues.getCroppedBitmap(icon_away), 80, 80, true);
			MainActivity.badgesLexicon.put(teamId, awayTeamBadge);
		}
	}
}
