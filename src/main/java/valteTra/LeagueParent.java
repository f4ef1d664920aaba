package valteTra;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixvotor.MainActivity;
import com.ixvotor.R;

import java.util.List;

import org.apache.http.client.HttpResponseException;

import lanbeTix.ScoreModel;

import renmevio.UIConstantValues;

/**
 * Groups the games of one league for an expandable list. Building it starts a badge request for
 * every home and away team id not yet in MainActivity.badgesLexicon. The entries arrive later, in
 * the response handler.
 */
public class LeagueParent {
	private String leagueNameStr;
	private String numOfGamesStr;
	private List<ScoreModel> children;
	
	
	Bitmap unknownBadge;
	
	
	public LeagueParent(String leagueNameStr, String numOfGamesStr, List<ScoreModel> children, boolean liveScores, Resources res){
		
		
		
		// With liveScores the name comes from the first game, so children must not be empty;
		// get(0) on an empty list throws IndexOutOfBoundsException.
		if(liveScores) this.leagueNameStr = children.get(0).getLeagueName(); 
		else this.leagueNameStr = leagueNameStr;
		this.numOfGamesStr = numOfGamesStr;
		this.children = children;

		loadTeamBadges();
		// Uses the same crop and 80x80 scale as downloaded badges, so lexicon entries share one
		// size. The failure branch stores this bitmap.
		unknownBadge = Bitmap.createScaledBitmap(UIConstantValues.getCroppedBitmap(BitmapFactory.decodeResource(res, R.drawable.leaderboard_flag_ie)), 80, 80, true);
		Log.d("Refresh", " children size : " + children.size());
		
	}
	
	/**
	 * @return the name of the league
	 */
	public String getLeagueNameStr() {
		return leagueNameStr;
	}
	
	/**
	 * @return the # of games that are played in this league
	 */
	public String getNumOfGames() {
		return numOfGamesStr;
	}
	
	/**
	 * @return the list of the games in this league
	 */
	public List<ScoreModel> getChildrenArrayList() {
		return children;
	}
	
	/**
	 * Loads away and home images from the server
	 * in order to update the expandable list view.
	 */
	private void loadTeamBadges() {
		
		// The lexicon is filled only when a response arrives. A team that plays twice in this
		// league is therefore requested twice, and the later response replaces the earlier entry.
		for (int i = 0; i < children.size(); i ++) {
			

			/*To reduce the time for loading badges i used
			 *a lexidoon at which will be stored the bitmaps 
			 *for every badge that will be loaded from the server
			 */
			
			//1) check if homeBtm is chashed in lexidon
			if (MainActivity.badgesLexicon.containsKey(children.get(i).getHomeId()))
			{
				Log.d("Badges", " cashed team : " + children.get(i).getHomeId() + " name : " );
			}
			//if not it starts the server request
			else
			{
				loadTeamBadgesBMPs(children.get(i).getHomeId());
			}
				
			
			//2) check if awayBtm is chashed in lexidon
			if (MainActivity.badgesLexicon.containsKey(children.get(i).getAwayId()))
			{
				Log.d("Badges", " cashed team : " + children.get(i).getAwayId() + " name : " );
			}
			//if not it starts the server request
			else
			{
				loadTeamBadgesBMPs(children.get(i).getAwayId());
			}
		}
		
	}
	/**
	 * Requests the badge image of a team from the server.
	 */
	public void loadTeamBadgesBMPs (String teamId) {
		String ICON_URL = "https://storage.googleapis.com/team_badges/" + teamId +".png";
		getTeamBadgeAsyncHttpRequest(ICON_URL, teamId);
	}
	
	
	/**
	 * Loads from our server the image of the spesified
	 * team to be placed in expandable List view
	 */
	private void getTeamBadgeAsyncHttpRequest(String URL, final String teamId){
		
		//2) check if btm is chashed in lexidon
		if (MainActivity.badgesLexicon.containsKey(teamId))
		{
			Log.d("Badges", " cashed team : " + teamId + " name : " );
		}
		//if not it starts the server request
		else
		{
			AsyncHttpClient  imageClient = new AsyncHttpClient();
			// The handler turns away any other content type, which then goes to the failure
			// branch.
			String[] allowedTypes = new String[] { "image/png" };
			

			imageClient.get(URL, new BinaryHttpResponseHandler(allowedTypes) {
			
			@Override
			public void onSuccess(byte[] fileData) {
			
			// An empty body adds no entry, so the team is requested again next time.
			if (fileData.length>0) {
			
			/*	removes backgroud of spesified image
			 *  and returns a scaled in spesific
			 *  size cropped image
			 */
									
			/* store into a LexiDon Pairs of Team Ids with
			 * the according Image Bitmap
			 */
			MainActivity.badgesLexicon.put(teamId, Bitmap.createScaledBitmap(UIConstantValues.getCroppedBitmap(BitmapFactory.decodeByteArray(fileData, 0, fileData.length)), 80, 80, true));
			Log.d("Badges", " inserted at lexidon team : " + teamId + " name : " );
			
			}
			}
			
			
			
			
			
						
			@Override
			protected void handleMessage(Message msg) {
			switch(msg.what) {
  	        case SUCCESS_MESSAGE:
  	            // On success, index 0 holds the status code and index 1 the body. A String body is
  	            // reported as a failure with that status code.
  	            Object[] response = (Object[]) msg.obj;
  	            if (response[1] instanceof String)
  	            {
  	            	
  	            	handleFailureMessage(new HttpResponseException(((Integer) response[0]).intValue(), "String cannot be cast to byte[]"), (String) response[1]);
  	            }
  	            else 
  	            	handleSuccessMessage(((Integer) response[0]).intValue(), (byte[]) response[1]);
  	            break;
  	        case FAILURE_MESSAGE:
  	        	/*In case of failure which means
  	        	that there isn't such a file in 
  	        	cloud storage we set the unknown
  	        	badge for the team since we don't
  	        	want it to be a blank space*/
  	        	Log.d("Badges", "FAILURE MSG");
  	        	
  	        	MainActivity.badgesLexicon.put(teamId, unknownBadge);
  	        	
  	        	
  	            // On failure, index 0 holds the Throwable and index 1 the body. A null body is
  	            // forwarded as an empty string.
  	            response = (Object[]) msg.obj;
  	            byte[] response_body = null;
  	            if (response[1] != null)
  	                response_body = response[1].toString().getBytes();
  	            handleFailureMessage((Throwable)response[0], response_body == null ? "" : response[1].toString());	           
  	            break;
  	        default:
  	            // Other message kinds keep the base handler's processing.
  	            super.handleMessage(msg);
  	        }
			}
						
			@Override
			public void onFailure(Throwable arg0, byte[] fileData) {
			/*	removes backgroud of spesified image 
			 *	and returns a scaled in spesific
			 *	size cropped image
			 */
			MainActivity.badgesLexicon.put(teamId, Bitmap.createScaledBitmap(UIConstantValues.getCroppedBitmap(BitmapFactory.decodeByteArray(fileData, 0, fileData.length)), 80, 80, true));
			Log.d("Badges", "Fail!");
			}
			
			
			@Override
			public void onFinish() {
			Log.d("Badges", " on finish request________" );
			}
			});

		}
		
		
		
	}

	
}
