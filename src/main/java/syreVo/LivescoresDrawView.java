/*
 * Fetches scores as JSON from two REST endpoints and shows them as switchable lists above a
 * four-button footer. Each game is read into a ScoreModel with Gson and grouped as a list of
 * one-key country maps, each holding a list of one-key league maps of games. The livescores
 * response is split by status into live, upcoming and finished collections, while fixtures are
 * fetched once, on the first touch of their button. Each collection feeds a MyTwoLevelLisview in
 * the weight-8.5 slot; a loader panel fills that slot while a request is pending, and the buttons
 * stay disabled until removeLoader runs. A static Handler repeats the livescores request, and
 * later responses re-feed the existing list views instead of building new ones.
 */
package syreVo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixvotor.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanbeTix.ScoreModel;

import brideTra.TitleDV;

/**
 * Acts as its own OnTouchListener, so one onTouch serves all four footer TextViews and tells them
 * apart by their string tags.
 */
public class LivescoresDrawView extends LinearLayout implements View.OnTouchListener 
{
	private Typeface titleFont,contentFont;
	private float scale;

	/**
	 * Live games as country -> leagues -> games. A country or league is added only if it has at
	 * least one game in this bucket. The list object is kept for the view's life and is cleared
	 * and refilled in place on each livescores response.
	 */
	private List<Map<String,List<Map<String,List<ScoreModel>> >>> livescoresLiveMap;
	/**
	 * Games whose status is neither live nor exactly "FT". This includes an empty status, times
	 * containing ":", and states such as "Postp." or "AET".
	 */
	private List<Map<String,List<Map<String,List<ScoreModel>> >>> livescoresUpcomingMap;
	/**
	 * Only games whose status equals "FT".
	 */
	private List<Map<String,List<Map<String,List<ScoreModel>> >>> finishedGamesMap;
	/**
	 * Every game from the fixtures endpoint, with no status split; cleared and refilled on each
	 * fixtures response.
	 */
	private List<Map<String,List<Map<String,List<ScoreModel>> >>> fixturesGamesMap;

	private CountriesExpandableListAdapter adapter;
	
	
	private TitleDV titleDrawView;

	private LinearLayout footerRL;
	
	
	/**
	 * Kept as fields so adjustButtonColors can recolour the backgrounds in place: the selected
	 * button is white with #156F8C text, the others the reverse.
	 */
	private GradientDrawable button1GD,button2GD,button3GD,button4GD;
	
	private TextView firstButtonTV,secondButtonTV,thirdButtonTV,fourthButtonTV;
	private ProgressBar progress;
	private RelativeLayout progressRel;
	private MyTwoLevelLisview scoresLevelLisview,upcomingListview,finishedListview,fixturesListview;
	/**
	 * The list placed at child index 0. removeLoader adds it, so it must be set before
	 * removeLoader is called.
	 */
	private MyTwoLevelLisview activeLevelLisview;
	//http request
	private final String URL_LIVESCORES = "https://scores.example/restful/livescores";
	private final String URL_FIXTURES = "https://scores.example/restful/nextgames";
	/**
	 * 1 live, 2 upcoming, 3 fixtures, 4 finished, as set in onTouch; a refresh reads it to choose
	 * activeLevelLisview.
	 */
	private int usersChoice = 1;
	
	/**
	 * Set as soon as the fixtures request is issued, whatever its outcome, so later Fixtures
	 * touches reuse fixturesListview without fetching again.
	 */
	private boolean hasFixturesSent = false;
	
	public LivescoresDrawView(Context con,TitleDV titleDv) 
	{
		super(con);
		// The view takes all remaining height in its parent, and its own weight sum of 10 makes
		// the children's 8.5 (list or loader) and 0.5 (footer) fractions of that.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0,10.0f));
		setBackgroundColor(Color.WHITE);
		setWeightSum(10.0f);
		setOrientation(LinearLayout.VERTICAL);
		titleDrawView = titleDv;
		titleDrawView.setTitle("Livescores - Live");
		
		
		titleFont = Typeface.createFromAsset(con.getAssets(),"helvetica_neue_ltpro_ltex.otf");
		contentFont = Typeface.createFromAsset(con.getAssets(),"helvetica_neue_ltpro_ltcn.otf");
		scale = getContext().getResources().getDisplayMetrics().density;
		

		
		
		livescoresLiveMap = new ArrayList<Map<String,List<Map<String,List<ScoreModel>>>>>();
		livescoresUpcomingMap = new ArrayList<Map<String,List<Map<String,List<ScoreModel>>>>>();
		finishedGamesMap = new ArrayList<Map<String,List<Map<String,List<ScoreModel>>>>>();
		fixturesGamesMap = new ArrayList<Map<String,List<Map<String,List<ScoreModel>>>>>();
		
		
		// Order matters: createLoader adds footerRL, so the footer must exist first. The first
		// request is sent with isUpdate false, so that its onFinish builds the list views and
		// starts the periodic refresh.
		createFooterElement(con);
		createLoader(con);
		getLivescoresLastHttpRequest(false);
		
		

	}
	/**
	 * Static, so one Handler is shared by every instance; startUpdating replaces it, and
	 * stopUpdating does nothing while iSender is null.
	 */
	public static Handler iSender;
    /**
     * Parses the same country/league/game shape as the livescores request, but keeps every game
     * and every league, even one with an empty game array. onFinish then builds the fixtures list
     * and swaps it in for the loader.
     */
    private void getFixturesHttpRequest()
    {
    	AsyncHttpClient client = new AsyncHttpClient();
    	client.get(URL_FIXTURES, new AsyncHttpResponseHandler() {

    	        // When the response returned by REST has Http response code '200'
    	        @Override
    	        public void onSuccess(String response) {
    	    		try 
    	    		{
    	    			if(response != null)
    	    			{
    	    				//empty  the list before adding new elements
    	    				fixturesGamesMap.clear();
    	    					
    	    				
    	    				
    	    				//convert string response to json array
    	    				JSONArray ar = new JSONArray(response); 
    	    				
    	    				// Expected shape: [{"A":[{"L1":[{game},{game}]}]}] yields one country
    	    				// map "A" whose league list holds a map "L1" with two ScoreModels.
    	    				// Each array element may hold several keys, and each key becomes its
    	    				// own entry.
    	    				for(int i=0;i<ar.length();i++)
    	    				{
    	    					JSONObject countryObj = ar.getJSONObject(i);
    	    					Iterator countryKeys = countryObj.keys();
    	    					
    	    					while(countryKeys.hasNext()) 
    	    					{
    	    						//list of leagues of this country
    	    						List<Map<String,List<ScoreModel>>> leaguesList = new ArrayList<Map<String,List<ScoreModel>>>();

    	    						//country name
    	    				        String countryKey = (String)countryKeys.next();

    	    				        
    	    				        //list of leagues
    	    				        JSONArray leaguesArr = countryObj.getJSONArray(countryKey);
    	    				        
    	    				        
    	    				        
    	    				        for( int j = 0; j < leaguesArr.length() ; j++ )
    	    				        {
    	    				        	JSONObject leaguesObject = leaguesArr.getJSONObject( j );
    	    				        	Iterator leaguesKeys = leaguesObject.keys();
    	    				        	
    	    				        	while(leaguesKeys.hasNext())
    	    				        	{
    	    				        		//game array list
    	    				        		List<ScoreModel> tmpLivescoresList = new ArrayList<ScoreModel>();
    	    				        		
    	    				        		//league name
    	    				        		String leagueNameStr = (String)leaguesKeys.next();    
    	    				        		
    	    				        		
    	    				        		JSONArray tmpAr = leaguesObject.getJSONArray(leagueNameStr);
    	    				        		
    	    				        		
    	    				        		for(int k=0;k<tmpAr.length();k++)
    	    				        		{
    	    				        			JSONObject modelObject = tmpAr.getJSONObject(k);
    	    				        			
    	    				        			Gson gson = new Gson();
    	    				        			// Each game object is serialised back to a string so
    	    				        			// that Gson can bind it to ScoreModel.
    	    				        			ScoreModel score = gson.fromJson(modelObject.toString(), ScoreModel.class);
    	    				        			
    	    				        			
    	    				        			tmpLivescoresList.add(score);
    	    				        		}
    	    				        		
    	    				        		Map<String,List<ScoreModel>> leagueLiveMap = new HashMap<String,List<ScoreModel>>();
    	    				        		leagueLiveMap.put(leagueNameStr, tmpLivescoresList);                       		

    	    				        		
    	    				        		
    	    				        		leaguesList.add(leagueLiveMap);
    	    				        		
    	    				        	}
    	    				        }
    	    				        
    	    				        
    	    				        
    	    				       
    	    				       
    	    				        // A country is added only if leaguesList is non-empty; a
    	    				        // league with zero games is still kept here.
    	    				        buildFixturesDictionary(countryKey,leaguesList);
    	    					}
    	    				        
    	    				    
    	    				}
    	    				
    	    			}
    	    		}
    	    		catch (JSONException e) 
    	    		{
    	    			// Games parsed before a malformed element stay in the map, and onFinish
    	    			// still runs afterwards.
    	    			e.printStackTrace();
    	    		}        		
    	        }

    	        // When the response returned by REST has Http response code other than '200'
    	        @Override
    	        public void onFailure(Throwable error, String content) {
    	        }

    			@Override
    			public void onStart() 
    			{
    				
    			}

    			@Override
    			public void onFinish() 
    			{
    				
    				
    	        	// Runs after success or failure, so the loader is always removed, even if the
    	        	// fixtures list is then empty.
    	        	buildFixturesDictionary();
    	        	
    	        	
    	        	
    			}
    	    });
    
    }
	

	/**
	 * Wraps one country and its leagues in a one-key map and appends it to fixturesGamesMap,
	 * skipping a country that has no leagues.
	 */
	private void buildFixturesDictionary(String country,List<Map<String,List<ScoreModel>>> leagueMap)
	{
		if(leagueMap.size() != 0)
		{	
			Map<String,List<Map<String,List<ScoreModel>>> > countryTmpMap = new HashMap<String,List<Map<String,List<ScoreModel>>> >();
			countryTmpMap.put(country, leagueMap);
				
			fixturesGamesMap.add(countryTmpMap);
		}
	}
	
	/**
	 * Builds a new fixtures list over fixturesGamesMap, passing true as the last argument where
	 * the other lists pass false. It then makes that list active and lets removeLoader put it on
	 * screen and re-enable the buttons.
	 */
	private void buildFixturesDictionary()
	{
			//listviews from the adapter
		fixturesListview = new MyTwoLevelLisview(getContext(),fixturesGamesMap,titleFont,contentFont, getResources(),true);
		fixturesListview.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0,8.5f));
		fixturesListview.setAdapterData(fixturesGamesMap);
		 
		 activeLevelLisview = fixturesListview;
		 removeLoader();
	}
    /**
     * isUpdate is false only on the first load, which builds the three list views and starts the
     * refresh chain; timer refreshes pass true and re-feed the existing views.
     */
    private void getLivescoresLastHttpRequest( boolean isUpdate)
    {
     	AsyncHttpClient client = new AsyncHttpClient();
     	client.get(URL_LIVESCORES, new AsyncHttpResponseHandler() {

     	        // When the response returned by REST has Http response code '200'
     	        @Override
     	        public void onSuccess(String response) {
     	    		try 
     	    		{
     	    			if(response != null)
     	    			{
     	    				
     	    				//empty  the list before adding new elements
     	    				livescoresLiveMap.clear();
     	    				livescoresUpcomingMap.clear();
     	    				finishedGamesMap.clear();
     	    				
     	    				//convert string response to json array
     	    				JSONArray ar = new JSONArray(response); 
     	    				
     	    				for(int i=0;i<ar.length();i++)
     	    				{
     	    					JSONObject countryObj = ar.getJSONObject(i);
     	    					Iterator countryKeys = countryObj.keys();
     	    					
     	    					while(countryKeys.hasNext()) 
     	    					{
     	    						//lists of leagues of this country, split by game state
     	    						List<Map<String,List<ScoreModel>>> leaguesList = new ArrayList<Map<String,List<ScoreModel>>>();
     	    						List<Map<String,List<ScoreModel>>> leaguesUpcomingList = new ArrayList<Map<String,List<ScoreModel>>>();
     	    						List<Map<String,List<ScoreModel>>> leaguesFinishedList = new ArrayList<Map<String,List<ScoreModel>>>();
     	    				
     	    						//country name
     	    				        String countryKey = (String)countryKeys.next();

     	    				        
     	    				        //list of leagues
     	    				        JSONArray leaguesArr = countryObj.getJSONArray(countryKey);
     	    				        
     	    				        
     	    				        
     	    				        for( int j = 0; j < leaguesArr.length() ; j++ )
     	    				        {
     	    				        	JSONObject leaguesObject = leaguesArr.getJSONObject( j );
     	    				        	Iterator leaguesKeys = leaguesObject.keys();
     	    				        	
     	    				        	while(leaguesKeys.hasNext())
     	    				        	{
     	    				        		//game array list
     	    				        		List<ScoreModel> tmpLivescoresList = new ArrayList<ScoreModel>();
     	    				        		List<ScoreModel> tmpUpcomingscoresList = new ArrayList<ScoreModel>();
     	    				        		List<ScoreModel> tmpFinishedList = new ArrayList<ScoreModel>();
     	    				        		
     	    				        		//league name
     	    				        		String leagueNameStr = (String)leaguesKeys.next();    
     	    				        		
     	    				        		
     	    				        		
     	    				        		JSONArray tmpAr = leaguesObject.getJSONArray(leagueNameStr);
     	    				        		
     	    				        		
     	    				        		for(int k=0;k<tmpAr.length();k++)
     	    				        		{
     	    				        			
     	    				        			JSONObject modelObject = tmpAr.getJSONObject(k);
     	    				        			
     	    				        			Gson gson = new Gson();
     	    				        			ScoreModel score = gson.fromJson(modelObject.toString(), ScoreModel.class);
     	    				        			 
     	    				        			// The live test runs first, then "FT", and anything
     	    				        			// else becomes upcoming. "19:30" contains ":" and so
     	    				        			// goes to upcoming, "FT" goes to finished, "AET"
     	    				        			// goes to upcoming, and a non-empty status matching
     	    				        			// none of the excluded values goes to live.
     	    				        			if(checkIfIsLivescore(score))
     	    				        			{
     	    				        				//score game is live so add it
     	    				        				
     	    				        				tmpLivescoresList.add(score);
     	    				        			}
     	    				        			else if(checkIfIsFinished(score))
     	    				        			{
     	    				        				//game is finished add it to a tmp tmpFinishedList
     	    				        				tmpFinishedList.add(score);
     	    				        			}
     	    				        			else
     	    				        			{
     	    				        				//game at upcoming list add it
     	    				        				tmpUpcomingscoresList.add(score);
     	    				        			}
     	    				        	
     	    				        			
     	    				        		}
     	    				        		
     	    				        		//if league has something playing now put it 
     	    				        		if(tmpLivescoresList.size() != 0)
     	    				        		{
	    	    				        		// A league goes into a bucket only if that bucket
	    	    				        		// received at least one of its games, so one league
	    	    				        		// can appear in several buckets with different
	    	    				        		// games.
	    	    				        		Map<String,List<ScoreModel>> leagueLiveMap = new HashMap<String,List<ScoreModel>>();
	    	    				        		leagueLiveMap.put(leagueNameStr, tmpLivescoresList);                       		

	    	    				        		
	    	    				        		
	    	    				        		leaguesList.add(leagueLiveMap);
     	    				        		}
     	    				        		
	    	    				        	//place for upcoming games
	    	    				        	if(tmpUpcomingscoresList.size() != 0)
	    	    				        	{
	    	    				        		Map<String,List<ScoreModel>> leagueUpcomingMap = new HashMap<String,List<ScoreModel>>();
	    	    				        		leagueUpcomingMap.put(leagueNameStr, tmpUpcomingscoresList);                       		

	    	    				        		
	    	    				        		
	    	    				        		leaguesUpcomingList.add(leagueUpcomingMap);
	    	    				        	}
	    	    				        	
	    	    				        	//place for finished games
	    	    				        	if(tmpFinishedList.size() != 0)
	    	    				        	{
	    	    				        		Map<String,List<ScoreModel>> leagueFinishedMap = new HashMap<String,List<ScoreModel>>();
	    	    				        		leagueFinishedMap.put(leagueNameStr, tmpFinishedList);                       		

	    	    				        		
	    	    				        		
	    	    				        		leaguesFinishedList.add(leagueFinishedMap);
	    	    				        	}
     	    				        	}
     	    				        }
     	    				        
     	    				        
     	    				        
     	    				        
     	    				        // Each builder drops this country from its collection when its
     	    				        // league list for that bucket is empty.
     	    				        buildLivescoreDictionary(countryKey,leaguesList);
     	    				        buildUpcomingDictionary(countryKey,leaguesUpcomingList);
     	    				        buildFinisdhedDictionary(countryKey,leaguesFinishedList);
     	    					}
     	    				        
     	    				    
     	    				}
     	    				
     	    			}
     	    		}
     	    		catch (JSONException e) 
     	    		{
     	    			// Buckets keep whatever was parsed before the malformed element, and
     	    			// onFinish still runs.
     	    			e.printStackTrace();
     	    		}        		
     	        }

     	        // When the response returned by REST has Http response code other than '200'
     	        @Override
     	        public void onFailure(Throwable error, String content) {
     	        }

     			@Override
     			public void onStart() 
     			{
     				
     			}

     			@Override
     			public void onFinish() 
     			{
     				
     				
     				
     				// On the first load, buildDictionary shows the live list, and then
     				// startUpdating sends an immediate message, so a second request with isUpdate
     				// true goes out as soon as the first completes.
     				if(isUpdate == false)
     				{
     					buildDictionary();
     					startUpdating(0);
     				}
     				else if(isUpdate == true)
     				{
     					// Covers a refresh that completes before any list view exists, for example
     					// one started through startUpdating before the first load finished.
     					if(scoresLevelLisview == null)
     					{
     						
     						buildDictionary();
     					}
     					else
     					{
     							//all below can be in one if statement
     							if(scoresLevelLisview.getChildCount() >= 0)
     							{	
     								scoresLevelLisview.setAdapterData(livescoresLiveMap);
     							}

     							if(upcomingListview.getChildCount() >= 0 )
     							{
     								upcomingListview.setAdapterData(livescoresUpcomingMap);
     							}
     							
     							if(finishedListview.getChildCount() >=0)
     							{
     								finishedListview.setAdapterData(finishedGamesMap);
     							}
     						
     					}
     					
     					
     					// This only repoints the field; the child shown on screen stays as onTouch
     					// or removeLoader placed it.
     					if(usersChoice == 1)
     	        		{
     	        			activeLevelLisview = scoresLevelLisview;
     	        		}
     	        		else if(usersChoice == 2)
     	        		{
     	        			activeLevelLisview = upcomingListview;
     	        		}
     	        		else if(usersChoice == 3)
     	        		{
     	        			activeLevelLisview = fixturesListview;
     	        		}
     	        		else if(usersChoice == 4)
     	        		{
     	        			activeLevelLisview = finishedListview;
     	        		}
     				}
     				
     				
     			}
     	    });
    }
    
    /**
     * A game is live when its status is non-empty, contains no ":" and equals none of the listed
     * states. getStatus must not return null, because equals is called on its result.
     */
    private boolean checkIfIsLivescore(ScoreModel model)
    {
		return (!model.getStatus().equals("") && !model.getStatus().equals("Postp.") && !model.getStatus().equals("FT") && !model.getStatus().contains(":") && !model.getStatus().equals("Cancl.") && !model.getStatus().equals("Awarded") && !model.getStatus().equals("Pen.") && !model.getStatus().equals("Susp.") && !model.getStatus().equals("Aban.") && !model.getStatus().equals("Int.") && !model.getStatus().equals("AET"));
    }
    
    private boolean checkIfIsFinished(ScoreModel model)
    {
    	// Only the exact text "FT" counts; "AET" and "Pen." fail both tests and are put in the
    	// upcoming bucket.
    	return model.getStatus().equals("FT");
    }
    
    /**
     * Removes only the queued message and keeps the Handler. If a refresh is running at that
     * moment, its handleMessage still queues the next one.
     */
    public void stopUpdating()
    {
    	if (iSender != null) iSender.removeMessages(0);
    }

    @Override
    protected void onDetachedFromWindow()
    {
    	super.onDetachedFromWindow();
    	// Clears the static field so the refresh chain stops and the static field no longer holds
    	// the anonymous Handler, which as an inner class refers to this view.
    	if (iSender != null)
    	{
    		iSender.removeMessages(0);
    		iSender = null;
    	}
    }
    /**
     * Refreshes at once, then every 35000 ms (35 s), because each refresh reschedules itself. A
     * message still queued on the previous Handler (onResume and the first load both call this) is
     * removed first, so only one chain of refreshes runs. The no-argument Handler uses the calling
     * thread's looper, which must be the UI thread since the refresh updates views.
     */
    public void startUpdating(int isFromOnResume)
    {
    	if (iSender != null) iSender.removeMessages(0);
    	// An anonymous Handler subclass; its handleMessage reschedules through the static field,
    	// so it uses whichever Handler iSender holds when it runs.
    	iSender = new Handler()
    	{
    		@Override
        	public void handleMessage(Message msg) 
    		{  
    			//refresh the scores and schedule the next refresh
    			getLivescoresLastHttpRequest(true);
                iSender.sendEmptyMessageDelayed(0, 35000);    
    		}
    	};	
    	iSender.sendEmptyMessage(0);
    }
  
	/**
	 * Wraps one country and its live leagues in a one-key map and appends it to livescoresLiveMap,
	 * skipping an empty league list.
	 */
	private void buildLivescoreDictionary(String country,List<Map<String,List<ScoreModel>>> leagueMap)
	{
		if(leagueMap.size() != 0)
		{	
			Map<String,List<Map<String,List<ScoreModel>> >> countryTmpMap = new HashMap<String,List<Map<String,List<ScoreModel>> >>();
			countryTmpMap.put(country, leagueMap);
				
			livescoresLiveMap.add(countryTmpMap);
		}
	}
	
	/**
	 * Same wrapping as buildLivescoreDictionary, appending to livescoresUpcomingMap.
	 */
	private void buildUpcomingDictionary(String country,List<Map<String,List<ScoreModel>>> leagueMap)
	{
		if(leagueMap.size() != 0)
		{	
			Map<String,List<Map<String,List<ScoreModel>> >> countryTmpMap = new HashMap<String,List<Map<String,List<ScoreModel>> >>();
			countryTmpMap.put(country, leagueMap);
				
			livescoresUpcomingMap.add(countryTmpMap);
		}
	}
	
	/**
	 * Same wrapping as buildLivescoreDictionary, appending to finishedGamesMap.
	 */
	private void buildFinisdhedDictionary(String country,List<Map<String,List<ScoreModel>>> leagueMap)
	{
		if(leagueMap.size() != 0)
		{	
			Map<String,List<Map<String,List<ScoreModel>> >> countryTmpMap = new HashMap<String,List<Map<String,List<ScoreModel>> >>();
			countryTmpMap.put(country, leagueMap);
				
			finishedGamesMap.add(countryTmpMap);
		}
	}
	 
	 /**
	  * Creates one list view per status collection, all with weight 8.5 so any of them fits the
	  * slot above the footer. Only the live list is shown, through removeLoader, which also
	  * enables the buttons.
	  */
	 private void buildDictionary()
	 {
		 //listviews from the adapter
 		scoresLevelLisview = new MyTwoLevelLisview(getContext(),livescoresLiveMap,titleFont,contentFont, getResources(),false);
 		upcomingListview = new MyTwoLevelLisview(getContext(),livescoresUpcomingMap,titleFont,contentFont, getResources(),false);
 		finishedListview = new MyTwoLevelLisview(getContext(),finishedGamesMap,titleFont,contentFont, getResources(),false);
 		
 		scoresLevelLisview.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0,8.5f));
 		upcomingListview.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0,8.5f));
 		finishedListview.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0,8.5f));
 		
    	activeLevelLisview = scoresLevelLisview;
		removeLoader();
	 }
	 
	 /**
	  * setBackground exists only on newer API levels, so the lint check is suppressed and the
	  * comparison with MainActivity's SDK constants picks setBackgroundDrawable on older ones.
	  */
	 @SuppressLint("NewApi")
	private void createFooterElement(Context con)
	 {
		RelativeLayout.LayoutParams HotStatisticsButtonsRLparams;
		
		footerRL = new LinearLayout(con);
		LayoutParams rlparams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.5f);
		rlparams.setMargins(0, 0, 0, 0);
		footerRL.setGravity(Gravity.CENTER);
		footerRL.setLayoutParams(rlparams);
		
		
		
		// One params object is shared by all four buttons. Width is a quarter of
		// MainActivity.displayWidth minus 10 px, using integer division (1080 gives 1080/4-10 =
		// 260), and height is 60 px.
		HotStatisticsButtonsRLparams = new RelativeLayout.LayoutParams(MainActivity.displayWidth/4-10, 60);
		HotStatisticsButtonsRLparams.addRule(RelativeLayout.CENTER_VERTICAL); 
		HotStatisticsButtonsRLparams.setMargins(10, 10, 10, 10);
		
		button1GD = new GradientDrawable();
		button1GD.setStroke(2, Color.parseColor("#DDE5E9"));
		button1GD.setColor(Color.parseColor("#FFFFFF"));
		// Eight values as x/y radius pairs for the top-left, top-right, bottom-right and
		// bottom-left corners: this button is rounded on its left side, the fourth on its right,
		// and the middle two stay square.
		button1GD.setCornerRadii(new float[]{10.0f,10.0f,0.0f,0.0f,0.0f,0.0f,10.0f,10.0f});
		
		firstButtonTV = new TextView(con);
		firstButtonTV.setGravity(Gravity.CENTER);
		firstButtonTV.setLayoutParams(HotStatisticsButtonsRLparams);
		firstButtonTV.setTypeface(titleFont);
		firstButtonTV.setTextSize(12);
		firstButtonTV.setText("LiveScores");
		if(MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK)
		{
			firstButtonTV.setBackground(button1GD);
		}
		else
		{
			firstButtonTV.setBackgroundDrawable(button1GD);
		}
		
		// The first button starts in the selected colours, which matches the initial usersChoice
		// of 1.
		firstButtonTV.setTextColor(Color.parseColor("#156F8C"));
		firstButtonTV.setOnTouchListener(this);
		// onTouch compares this tag with equals, so the four tag strings must stay unique and
		// match the strings there.
		firstButtonTV.setTag("LivescoresButton");
		
		
		
		
		button2GD = new GradientDrawable();
		button2GD.setStroke(2, Color.parseColor("#DDE5E9"));
		button2GD.setColor(Color.parseColor("#156F8C"));
		
		secondButtonTV = new TextView(con);
		secondButtonTV.setGravity(Gravity.CENTER);
		secondButtonTV.setLayoutParams(HotStatisticsButtonsRLparams);
		secondButtonTV.setTypeface(titleFont);
		secondButtonTV.setTextSize(12);
		secondButtonTV.setText("Today");
		if(MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK)
		{
			secondButtonTV.setBackground(button2GD);
		}
		else
		{
			secondButtonTV.setBackgroundDrawable(button2GD);
		}
		
		secondButtonTV.setTextColor(Color.WHITE);
		secondButtonTV.setOnTouchListener(this);
		secondButtonTV.setTag("UpcomingButton");
		
		
		
		
		
		button3GD = new GradientDrawable();
		button3GD.setStroke(2, Color.parseColor("#DDE5E9"));
		button3GD.setColor(Color.parseColor("#156F8C"));
		
		thirdButtonTV = new TextView(con);
		thirdButtonTV.setGravity(Gravity.CENTER);
		thirdButtonTV.setLayoutParams(HotStatisticsButtonsRLparams);
		thirdButtonTV.setTypeface(titleFont);
		thirdButtonTV.setTextSize(12);
		thirdButtonTV.setText("Fixtures");
		if(MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK)
		{
			thirdButtonTV.setBackground(button3GD);
		}
		else
		{
			thirdButtonTV.setBackgroundDrawable(button3GD);
		}
		
		thirdButtonTV.setTextColor(Color.WHITE);
		thirdButtonTV.setOnTouchListener(this);
		thirdButtonTV.setTag("FixturesButton");
		
		
		
		button4GD = new GradientDrawable();
		button4GD.setStroke(2, Color.parseColor("#DDE5E9"));
		button4GD.setColor(Color.parseColor("#156F8C"));
		button4GD.setCornerRadii(new float[]{0.0f,0.0f,10.0f,10.0f,10.0f,10.0f,0.0f,0.0f});
		
		fourthButtonTV = new TextView(con);
		fourthButtonTV.setGravity(Gravity.CENTER);
		fourthButtonTV.setLayoutParams(HotStatisticsButtonsRLparams);
		fourthButtonTV.setTypeface(titleFont);
		fourthButtonTV.setTextSize(12);
		fourthButtonTV.setText("Finished");
		if(MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK)
		{
			fourthButtonTV.setBackground(button4GD);
		}
		else
		{
			fourthButtonTV.setBackgroundDrawable(button4GD);
		}
		
		fourthButtonTV.setTextColor(Color.WHITE);
		fourthButtonTV.setOnTouchListener(this);
		fourthButtonTV.setTag("FinishedButton");
		
		
		footerRL.addView(firstButtonTV);
		footerRL.addView(secondButtonTV);
		footerRL.addView(thirdButtonTV);
		footerRL.addView(fourthButtonTV);
		
		footerRL.setBackgroundColor(Color.parseColor("#156F8D"));
		
		// While disabled, a view does not pass touches to its OnTouchListener, so onTouch cannot
		// reach list views that buildDictionary has not created yet.
		disableAllButtons();
		
	 }
	 
	
	 /**
	  * Called for every MotionEvent of a touch, not only once per tap, and returns false so the
	  * event is not consumed. Each branch sets the title and selection, re-feeds its list, and
	  * rebuilds the children as list at index 0 and footer at index 1.
	  */
	 @Override
    public boolean onTouch(View v, MotionEvent event) 
	{
		
		
		if(v.getTag().equals("LivescoresButton") )
		{
			
			titleDrawView.setTitle("Livescores - Live");
			usersChoice = 1;
			adjustButtonColors(1);
			
			scoresLevelLisview.setAdapterData(livescoresLiveMap);
			activeLevelLisview = scoresLevelLisview;
			// removeAllViews also detaches the footer, so it has to be added again after the list.
			removeAllViews();
			addView(activeLevelLisview,0);
			addView(footerRL,1);
		}
		else if(v.getTag().equals("UpcomingButton"))
		{
			usersChoice = 2;
			titleDrawView.setTitle("Livescores - UpComing");
			adjustButtonColors(2);
			
			upcomingListview.setAdapterData(livescoresUpcomingMap);
			activeLevelLisview = upcomingListview;
			removeAllViews();
			addView(activeLevelLisview,0);
			addView(footerRL,1);
		}
		else if(v.getTag().equals("FixturesButton"))
		{
			usersChoice = 3;
			// Buttons stay disabled until the fixtures list is shown: removeLoader enables them
			// after the first fetch, and enableAllButtons does so on later touches.
			disableAllButtons();
			titleDrawView.setTitle("Livescores - Fixtures");
			adjustButtonColors(3);
			if(hasFixturesSent == false)
			{
				createLoader(getContext());
				Log.d("Fixtures", " ksanasteleni to rewquest");
				getFixturesHttpRequest();
				hasFixturesSent = true;
			}
			else
			{
				// After the first fetch fixturesListview was built in onFinish, so it is reused
				// with the same collection.
				fixturesListview.setAdapterData(fixturesGamesMap);
				activeLevelLisview = fixturesListview;
				enableAllButtons();
				removeAllViews();
				addView(activeLevelLisview,0);
				addView(footerRL,1);
			}
			
		}
		else if(v.getTag().equals("FinishedButton"))
		{
			titleDrawView.setTitle("Livescores - Finished");
			usersChoice = 4;
			adjustButtonColors(4);
			
			finishedListview.setAdapterData(finishedGamesMap);
			activeLevelLisview = finishedListview;
			removeAllViews();
			addView(activeLevelLisview,0);
			addView(footerRL,1);
		}
		return false;
    }
    
    /**
     * Values 1 to 4 select a button; any other value changes nothing. For 3, button3GD turns white
     * with #156F8C text and the other three get a #156F8C fill with white text.
     */
    private void adjustButtonColors(int buttonEnabled)
    {
		if(buttonEnabled == 1)
		{
			button1GD.setColor(Color.parseColor("#FFFFFF"));
			firstButtonTV.setTextColor(Color.parseColor("#156F8C"));
			
			
			button2GD.setColor(Color.parseColor("#156F8C"));
			
			button3GD.setColor(Color.parseColor("#156F8C"));
			
			button4GD.setColor(Color.parseColor("#156F8C"));
			
			secondButtonTV.setTextColor(Color.WHITE);
			thirdButtonTV.setTextColor(Color.WHITE);
			fourthButtonTV.setTextColor(Color.WHITE);
		}
		else if(buttonEnabled == 2)
		{

			button2GD.setColor(Color.parseColor("#FFFFFF"));
			secondButtonTV.setTextColor(Color.parseColor("#156F8C"));
			
			
			button1GD.setColor(Color.parseColor("#156F8C"));
			
			button3GD.setColor(Color.parseColor("#156F8C"));
			
			button4GD.setColor(Color.parseColor("#156F8C"));
			
			firstButtonTV.setTextColor(Color.WHITE);
			thirdButtonTV.setTextColor(Color.WHITE);
			fourthButtonTV.setTextColor(Color.WHITE);
		}
		else if(buttonEnabled == 3)
		{
			button3GD.setColor(Color.parseColor("#FFFFFF"));
			thirdButtonTV.setTextColor(Color.parseColor("#156F8C"));
			
			
			button1GD.setColor(Color.parseColor("#156F8C"));
			
			button2GD.setColor(Color.parseColor("#156F8C"));
			
			button4GD.setColor(Color.parseColor("#156F8C"));
			
			firstButtonTV.setTextColor(Color.WHITE);
			secondButtonTV.setTextColor(Color.WHITE);
			fourthButtonTV.setTextColor(Color.WHITE);
		}
		else if(buttonEnabled == 4)
		{
			
			button4GD.setColor(Color.parseColor("#FFFFFF"));
			fourthButtonTV.setTextColor(Color.parseColor("#156F8C"));
			
			
			button1GD.setColor(Color.parseColor("#156F8C"));
			
			button2GD.setColor(Color.parseColor("#156F8C"));
			
			button3GD.setColor(Color.parseColor("#156F8C"));
			
			firstButtonTV.setTextColor(Color.WHITE);
			secondButtonTV.setTextColor(Color.WHITE);
			thirdButtonTV.setTextColor(Color.WHITE);
		}
    	
    }
    
    /**
     * Replaces all children with a light-grey panel of weight 8.5 holding a large spinner,
     * followed by the footer. footerRL must already exist.
     */
    private void createLoader(Context con)
    {
    	removeAllViews();
    	
    	progressRel = new RelativeLayout(con);
    	progressRel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0,8.5f));
    	progressRel.setGravity(Gravity.CENTER);
    	progressRel.setBackgroundColor(Color.LTGRAY);
    	
        progress = new ProgressBar(con, null,android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams progrParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progress.setLayoutParams(progrParams);
     
        progress.setVisibility(View.VISIBLE); // To Show ProgressBar
        progressRel.addView(progress);
        
        addView(progressRel,0);
        addView(footerRL,1);
    }
    
    /**
     * activeLevelLisview must be non-null here; the spinner fields are dropped because a new
     * loader is created each time.
     */
    private void removeLoader()
    {
    	removeAllViews();
    	addView(activeLevelLisview, 0);
    	addView(footerRL, 1);
    	enableAllButtons();
    	progressRel = null;
    	progress = null;
    }
    
    /**
     * Called while a request is pending; only enableAllButtons, directly or through removeLoader,
     * turns the buttons back on.
     */
    private void disableAllButtons()
    {
    	firstButtonTV.setEnabled(false);
    	secondButtonTV.setEnabled(false);
    	thirdButtonTV.setEnabled(false);
    	fourthButtonTV.setEnabled(false);
    }
    
    private void enableAllButtons()
    {
    	firstButtonTV.setEnabled(true);
    	secondButtonTV.setEnabled(true);
    	thirdButtonTV.setEnabled(true);
    	fourthButtonTV.setEnabled(true);
    }
 
}
