/*
 * Shows scores from a livescores endpoint in four tabs (live, upcoming, fixtures and finished),
 * picked through a footer of four touch-driven buttons. Each livescores response is parsed into
 * nested country, league and game lists and split three ways by each game's status; fixtures come
 * from a second endpoint that is requested at most once. printDictionaries turns the list for the
 * chosen tab into LastLivescoresCountryElement rows, puts them in that tab's container and swaps
 * that container into the scroll view. After startUpdating runs, the static handler iSender
 * repeats the livescores fetch every 35 seconds, and usersChoice decides which tab each refresh
 * redraws. createLoader and removeLoader swap this view's first child between a spinner and the
 * scroll, and both keep the footer as the second child.
 */
package valteTra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
 * Acts as the touch listener for its own four footer buttons. Once createLoader has run, this view
 * holds two children: the content (loader or scroll, weight 8.5) and the footer (weight 1.5),
 * which together fill the weight sum of 10.
 */
@SuppressLint("NewApi") public class LastLivescoresDrawView extends LinearLayout implements View.OnTouchListener{


	/**
	 * Rebuilt on every createLoader call and set to null by removeLoader, so it refers to a
	 * spinner only while one is showing.
	 */
	private  RelativeLayout progressRel;
	private  ProgressBar progress;
	
	
	/**
	 * Static, so it is shared by every instance of this view. Each message with what 0 starts one
	 * livescores fetch and schedules the next one.
	 */
	public static Handler iSender;
	private final String URL_LIVESCORES="http://predictions.example/restful/livescores";
	/**
	 * Requested at most once per view, guarded by hasFixturesSent.
	 */
	private final String URL_FIXTURES="http://predictions.example/restful/nextgames";
	private List<Map<String,List<Map<String,List<ScoreModel>>>>> livescoresLiveMap;   //A list of dictionaries from key "country" to a list of leagues, each league a dictionary of league : list<ScoreModel>
	/**
	 * Same nesting as livescoresLiveMap, holding games whose status is neither live nor "FT".
	 */
	private List<Map<String,List<Map<String,List<ScoreModel>>>>> livescoresUpcomingMap;
	/**
	 * Same nesting, holding only games whose status is exactly "FT".
	 */
	private List<Map<String,List<Map<String,List<ScoreModel>>>>> finishedGamesMap;
	/**
	 * Filled only from the fixtures response and never cleared, so it keeps whatever the single
	 * fixtures request returned.
	 */
	private List<Map<String,List<Map<String,List<ScoreModel>>>>> fixturesGamesMap;
	private Typeface titleFont;  
	private Typeface contentFont;
	/**
	 * Read by the HTTP onFinish callback and by updateLinearSlot, so a refresh that finishes after
	 * a tab change redraws the newly chosen tab.
	 */
	private int usersChoice=1; //means livescores  =1, upcoming = 2,  fixtures =3,  finished =4   
	/**
	 * Set when the request is sent, not when it answers, so later Fixtures presses reuse whatever
	 * that first response produced, even an empty result.
	 */
	private boolean hasFixturesSent=false;  //This tells us if the fixtures already have been requested from the server once.
	private float scale;	
	private TitleDV titleDrawView;
	private boolean request_ok=false;
	
	/**
	 * Integer division runs first: a display 1920 px high gives 1920/7 = 274, then 274*5 = 1370
	 * px.
	 */
	int scrollHeight;	
	private ScrollView scroll;
	/**
	 * Emptied and refilled with country rows on every printDictionaries call. It is also the
	 * parent reference handed to each LastLivescoresCountryElement.
	 */
	private LinearLayout linear;
	/**
	 * The per-tab containers are what the scroll actually shows. updateLinearSlot casts every
	 * child of the first three to LastLivescoresCountryElement, so nothing else may be added to
	 * them.
	 */
	private LinearLayout linearLivescores;
	private LinearLayout linearUpcoming;
	private LinearLayout linearFinished;
	private LinearLayout linearFixtures;
	private  LinearLayout footerRL;
	//footer buttons-----starts-----
	private TextView firstButtonTV;
	private TextView secondButtonTV;
	private TextView thirdButtonTV;
	private TextView fourthButtonTV;
	
	
	//button1
	private GradientDrawable button1GD;
	//button2
	private GradientDrawable button2GD;
	//button3
	private GradientDrawable button3GD;
	//button4
	private GradientDrawable button4GD;
	//-----ends----
	
	
	@SuppressWarnings("deprecation")
	public LastLivescoresDrawView(Context context,TitleDV tdv) {
		super(context);				
		this.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, (float) 9.25));
		this.setBackgroundColor(Color.LTGRAY);
		this.setWeightSum(10);
		this.setOrientation(LinearLayout.VERTICAL);
		
		// The fonts must exist before createFooterElement, because the buttons use titleFont.
		titleFont=Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltex.otf");  //Font of title and button texts
		contentFont=Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltcn.otf"); //text font 
		
		titleDrawView=tdv;
		titleDrawView.setTitle("Livescores - Live");
		livescoresLiveMap=new ArrayList<Map<String,List<Map<String,List<ScoreModel>>>>>();
		livescoresUpcomingMap=new ArrayList<Map<String,List<Map<String,List<ScoreModel>>>>>();
		finishedGamesMap=new ArrayList<Map<String,List<Map<String,List<ScoreModel>>>>>();
		fixturesGamesMap=new ArrayList<Map<String,List<Map<String,List<ScoreModel>>>>>();
		
		// Example: a 1280 px display gives (1280/7)*5 = 182*5 = 910 px.
		scrollHeight= (MainActivity.displayHeight/7)*5;//height of the list is 5/7 of the display
		scroll=new ScrollView(context);
		linear=new LinearLayout(context);
		linear.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, (float) (9)));
		linear.setOrientation(LinearLayout.VERTICAL);
		
		
		linearLivescores=new LinearLayout(context);
		linearLivescores.setOrientation(LinearLayout.VERTICAL);
		
		
		linearUpcoming=new LinearLayout(context);
		linearUpcoming.setOrientation(LinearLayout.VERTICAL);
		
		
		linearFinished=new LinearLayout(context);
		linearFinished.setOrientation(LinearLayout.VERTICAL);
		
		
		linearFixtures=new LinearLayout(context);
		linearFixtures.setOrientation(LinearLayout.VERTICAL);
		
		
		// The footer must be built before createLoader, which adds footerRL as the second child.
		// createFooterElement also disables the buttons, and they stay disabled until the first
		// response's onFinish reaches removeLoader.
		createFooterElement(context);
		
		createLoader(context);
		
		// Weight 8.5 plus the footer's 1.5 equals the weight sum of 10 set above, so the scroll
		// takes 85% of the height.
		scroll.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, (float) 8.5));
		scroll.addView(linear);
				
		// Only one fetch happens here. Repeated polling starts only when startUpdating runs from
		// the Livescores button.
		getLivescoresLastHttpRequest();		
		
		this.invalidate();
		
	}	
	public LinearLayout getLinearLayout(){
		return linear;
	}
	
	/**
	 * Removing the pending what-0 message ends the polling loop, because the next fetch is only
	 * scheduled from inside handleMessage.
	 */
	public void stopUpdating(){
		
			this.iSender.removeMessages(0);
	}
	public void startUpdating(){
		
		
		 // Removing any pending tick from the previous handler before replacing it keeps only one
		 // polling loop alive.
		 if(iSender!=null)
			 iSender.removeMessages(0);
		 // The no-argument Handler binds to the Looper of the calling thread.
		 this.iSender = new Handler() {
		          public void handleMessage(Message msg) {			          	  
		        	  getLivescoresLastHttpRequest();
		        	  // The next tick is queued right after the request starts, not after it
		        	  // answers, so fetches begin every 35000 ms however long each response takes.
		        	  iSender.sendEmptyMessageDelayed(0, 35000);
		            }
		      };
		      
		      // Posts the first tick at once instead of waiting 35 seconds.
		      iSender.sendEmptyMessage(0);
	}
	/**
	 * The response is an array of objects, each keyed by country. Each country maps to an array of
	 * objects keyed by league, and each league maps to an array of ScoreModel JSON. Each game
	 * lands in exactly one of the live, upcoming or finished dictionaries. Each parsed response
	 * replaces whatever those lists held before.
	 */
	private void getLivescoresLastHttpRequest(){
		// A new client is created on every call, so overlapping polls run independently and each
		// one replaces the three lists when it answers.
		AsyncHttpClient httpClient = new AsyncHttpClient();		
		httpClient.get(URL_LIVESCORES,new AsyncHttpResponseHandler() {
		    @Override
		    public void onStart() {
		        // called before request is started
		    }
		    @Override
		    public void onSuccess(String response) {
				try {
					JSONArray ar= new JSONArray(response);					
					// The lists are cleared only after the body has parsed as a JSON array, so a
					// body that is not an array leaves the previous data in place.
					livescoresLiveMap.clear();
					livescoresUpcomingMap.clear();
					finishedGamesMap.clear();
					Iterator<String> it;
					for(int i=0;i< ar.length();i++){
						JSONObject countryObj= ar.getJSONObject(i);
						it=countryObj.keys();							
						while(it.hasNext()){
							// These three lists collect the leagues of one country key and are
							// handed to the build methods once that country is done.
							List<Map<String,List<ScoreModel>>> leaguesList=new ArrayList<Map<String,List<ScoreModel>>>();	
							List<Map<String,List<ScoreModel>>> leaguesUpcomingList=new ArrayList<Map<String,List<ScoreModel>>>();	
							List<Map<String,List<ScoreModel>>> leaguesFinishedList=new ArrayList<Map<String,List<ScoreModel>>>();	
							Map<String,List<ScoreModel>> leagueLiveMap;
							Map<String,List<ScoreModel>> leagueUpcomingMap; //this is for upcomingGames
							Map<String,List<ScoreModel>> leagueFinishedMap; //this is for finished games
							List<ScoreModel>	tmpLivescoresList;
							List<ScoreModel>	tmpUpcomingscoresList;  //this is for upcomingGames
							List<ScoreModel>	tmpFinishedList; //this is for finished games
							String key=it.next();							
							JSONArray leaguesArr= countryObj.getJSONArray(key);
							for(int j=0;j< leaguesArr.length();j++){
								JSONObject leaguesObject=leaguesArr.getJSONObject(j);										
								Iterator<String> it2=leaguesObject.keys();
								while(it2.hasNext()){
									// Fresh per league, so each league name maps to its own game
									// lists in each category.
									tmpLivescoresList=new ArrayList<ScoreModel>();
									tmpUpcomingscoresList=new ArrayList<ScoreModel>();
									tmpFinishedList=new ArrayList<ScoreModel>();
									String leagueNameStr=it2.next();
									Log.d("LivescoresNew","Key : "+key+" num of leagues :  "+leaguesArr.length()+"------- league : "+leagueNameStr);
									JSONArray tmpAr = leaguesObject.getJSONArray(leagueNameStr);									
									for(int k=0;k< tmpAr.length();k++){
										JSONObject modelObject= tmpAr.getJSONObject(k);										
										// Each game object is written back to a string and read by
										// Gson into a ScoreModel.
										Gson gson = new Gson();
										ScoreModel score = gson.fromJson(modelObject.toString(), ScoreModel.class);
										// Order matters: the live check runs first, then the "FT"
										// check, and everything else counts as upcoming. Example:
										// "FT" fails the live check and passes the finished check,
										// so the game goes to finished. "Postp.", an empty status
										// or any status containing ':' fails both checks and goes
										// to upcoming.
										if(checkIfIsLivescore(score))		//makes check if it is really livescore or not
											tmpLivescoresList.add(score);
										else if(checkIfIsFinished(score))  //if it is finished match ,add it to finished list
											tmpFinishedList.add(score);
										else
											tmpUpcomingscoresList.add(score);		//if it is not Livescore, add it to Upcoming List
									}
									// Leagues without games in a category are left out of it.
									// Example: a league with 2 live games and 1 "FT" game adds
									// {league: [2 games]} to the live list and {league: [1 game]}
									// to the finished list, and nothing to upcoming.
									if(tmpLivescoresList.size()!=0){
										leagueLiveMap=new HashMap<String,List<ScoreModel>>();
										leagueLiveMap.put(leagueNameStr, tmpLivescoresList);	
										leaguesList.add(leagueLiveMap);	
									}
									if(tmpUpcomingscoresList.size()!=0){
										leagueUpcomingMap=new HashMap<String,List<ScoreModel>>();
										leagueUpcomingMap.put(leagueNameStr, tmpUpcomingscoresList);	
										leaguesUpcomingList.add(leagueUpcomingMap);  //add to upcoming list the upcoming games
									}
									if(tmpFinishedList.size()!=0){
										leagueFinishedMap=new HashMap<String,List<ScoreModel>>();
										leagueFinishedMap.put(leagueNameStr, tmpFinishedList);
										leaguesFinishedList.add(leagueFinishedMap);  //add to finished list the finished games
									}
								}
							}
							// Each build method drops an empty league list, so a country appears
							// only in the categories where it has at least one game.
							buildLivescoreDictionary(key,leaguesList);
							buildUpcomingDictionary(key,leaguesUpcomingList);
							buildFinisdhedDictionary(key,leaguesFinishedList);
						}				
					}
				} catch (JSONException e) {
					// A JSON error stops parsing partway through. The lists keep the countries
					// added before the error, and onFinish still redraws them.
					e.printStackTrace();					
				}
		    }
		    @Override
		    public void onFailure(Throwable e, String response) {
		    }
		    @Override
		    public void onFinish() {		    	
		    	// onFinish runs after success and after failure alike. It redraws the tab chosen
		    	// when the response arrives and, through removeLoader, takes down the spinner and
		    	// re-enables the buttons.
		    	printDictionaries(usersChoice);	
		    }
		});		
	}
	private void getFixturesHttpRequest(){
		AsyncHttpClient httpClient = new AsyncHttpClient();		
		httpClient.get(URL_FIXTURES,new AsyncHttpResponseHandler() {
		    @Override
		    public void onStart() {
		        // called before request is started
		    }
		    @Override
		    public void onSuccess(String response) {
				try {
					// Unlike the livescores parse, nothing is cleared first; the results are
					// appended to fixturesGamesMap.
					JSONArray ar= new JSONArray(response);	
					Log.d("LivescoresNew"," ar lenght : "+ar.length());
					Iterator<String> it;
					for(int i=0;i< ar.length();i++){
						JSONObject countryObj= ar.getJSONObject(i);
						it=countryObj.keys();							
						while(it.hasNext()){
							List<Map<String,List<ScoreModel>>> leaguesList=new ArrayList<Map<String,List<ScoreModel>>>();	
							Map<String,List<ScoreModel>> leagueLiveMap;
							List<ScoreModel>	tmpLivescoresList;
							String key=it.next();							
							JSONArray leaguesArr= countryObj.getJSONArray(key);
							for(int j=0;j< leaguesArr.length();j++){
								JSONObject leaguesObject=leaguesArr.getJSONObject(j);
								Iterator<String> it2=leaguesObject.keys();
								while(it2.hasNext()){
									tmpLivescoresList=new ArrayList<ScoreModel>();
									String leagueNameStr=it2.next();
									Log.d("LivescoresNew","Key : "+key+" num of leagues :  "+leaguesArr.length()+"------- league : "+leagueNameStr);
									JSONArray tmpAr = leaguesObject.getJSONArray(leagueNameStr);									
									for(int k=0;k< tmpAr.length();k++){
										JSONObject modelObject= tmpAr.getJSONObject(k);										
										Gson gson = new Gson();
										ScoreModel score = gson.fromJson(modelObject.toString(), ScoreModel.class);
											// Every game is kept, with no status check, unlike the
											// livescores split.
											tmpLivescoresList.add(score);
									}
									if(tmpLivescoresList.size()!=0){
										leagueLiveMap=new HashMap<String,List<ScoreModel>>();
										leagueLiveMap.put(leagueNameStr, tmpLivescoresList);	
										leaguesList.add(leagueLiveMap);	
									}
								}
							}
							buildFixturesDictionary(key,leaguesList);
						}				
					}
				} catch (JSONException e) {
					e.printStackTrace();					
				}
		    }
		    @Override
		    public void onFailure(Throwable e, String response) {
		    }
		    @Override
		    public void onFinish() {		    	
		    	// This must run before printDictionaries(3), which only attaches linearFixtures to
		    	// the scroll and builds no rows for it.
		    	createFixturesLinear();
		    	printDictionaries(3);
		    }
		});		
	}
	/**
	 * Builds one row per country into linearFixtures. Nothing here clears that container, so it is
	 * meant to run once per fixtures response.
	 */
	private void createFixturesLinear(){
		
			for(int i=0;i< fixturesGamesMap.size();i++){	//Loop thru the dictionary
				Map<String, List<Map<String, List<ScoreModel>>>> testMapObject=fixturesGamesMap.get(i);
				Iterator it = testMapObject.entrySet().iterator();
		        while (it.hasNext()) {
		        	
		            Map.Entry<String, List<Map<String, List<ScoreModel>>>> pairs = (Map.Entry<String, List<Map<String, List<ScoreModel>>>>) it.next();		             		            
		            String countryKey = pairs.getKey();		            
		            Log.d("Fixtures","***********************Inserted country : "+countryKey);
		            List<Map<String,List<ScoreModel>>> tmpNestedMap = pairs.getValue();		            
		            // The last argument is false here, whereas the rows built for the other three
		            // tabs pass true.
		            LastLivescoresCountryElement tobeadded =  new LastLivescoresCountryElement(getContext(), linear, countryKey, tmpNestedMap,false);		            
		            linearFixtures.addView(tobeadded);
		        }
		        
		        linearFixtures.invalidate();
		        		    
		    }
		
	}
	/**
	 * A game counts as live only when its status is non-empty and is not "Postp.", not "FT" and
	 * has no ':' in it.
	 */
	private boolean checkIfIsLivescore(ScoreModel model){        /*This method gets any ScoreModel and checks if it is a livescore or not*/
		if(model.getStatus().equals("") || model.getStatus().equals("Postp.") ||  model.getStatus().equals("FT") || model.getStatus().contains(":"))
			return false;
		else
			return true;
	}
	/**
	 * Only an exact "FT" matches; any other text, including "Postp.", returns false.
	 */
	private boolean checkIfIsFinished(ScoreModel model){   /*This method gets any ScoreModel and checks if it is finished or not*/
		if(model.getStatus().equals("FT"))
			return true;
		else
			return false;
	}
	/**
	 * Wraps one country's league list in a single-key map and appends it, so each entry of
	 * livescoresLiveMap holds exactly one country. The other build methods below follow the same
	 * rule for their own lists.
	 */
	private void buildLivescoreDictionary(String country, List<Map<String,List<ScoreModel>>> leagueMap){
		
		if(leagueMap.size()!=0){
			Map<String,List<Map<String,List<ScoreModel>>>> countryTmpMap = new HashMap<String,List<Map<String,List<ScoreModel>>>>();
			countryTmpMap.put(country, leagueMap);
			livescoresLiveMap.add(countryTmpMap);
		}
		
	}
	private void buildUpcomingDictionary(String country, List<Map<String,List<ScoreModel>>> leagueMap){
		
		if(leagueMap.size()!=0){
			Map<String,List<Map<String,List<ScoreModel>>>> countryTmpMap = new HashMap<String,List<Map<String,List<ScoreModel>>>>();
			countryTmpMap.put(country, leagueMap);
			livescoresUpcomingMap.add(countryTmpMap);
		}
		
	}
	private void buildFinisdhedDictionary(String country, List<Map<String,List<ScoreModel>>> leagueMap){
		
		if(leagueMap.size()!=0){
			Map<String,List<Map<String,List<ScoreModel>>>> countryTmpMap = new HashMap<String,List<Map<String,List<ScoreModel>>>>();
			countryTmpMap.put(country, leagueMap);
			finishedGamesMap.add(countryTmpMap);
		}
		
	}
	
	/**
	 * Appends without removing earlier entries, so fixturesGamesMap only grows.
	 */
	private void buildFixturesDictionary(String country, List<Map<String,List<ScoreModel>>> leagueMap){
		
		if(leagueMap.size()!=0){
			Map<String,List<Map<String,List<ScoreModel>>>> countryTmpMap = new HashMap<String,List<Map<String,List<ScoreModel>>>>();
			countryTmpMap.put(country, leagueMap);
			fixturesGamesMap.add(countryTmpMap);
		}
		
	}
	
	/**
	 * m selects the list to draw (1 live, 2 upcoming, 3 fixtures, 4 finished). Rows go to linear,
	 * and through updateLinearSlot they also go to the container of the tab held in usersChoice.
	 */
	@SuppressWarnings("unchecked") 
	private void printDictionaries(int m){
				
		// removeLoader runs first, so the scroll is back in place and the buttons are enabled even
		// when there is nothing to draw.
		removeLoader();
		linear.removeAllViews();
		Map<String,List<Map<String,List<ScoreModel>>>> iteratorDictionary;
		List<Map<String,List<ScoreModel>>>	iteratorList;
		Iterator it= null;
		int cnt=0;
		int len=0;
		// Each of the four branches empties the live, upcoming and finished containers, so every
		// redraw rebuilds its rows from scratch. linearFixtures is never emptied here.
		if(m==1){  //if livescores
			len=livescoresLiveMap.size();
			linearFinished.removeAllViews();
			linearUpcoming.removeAllViews();
			linearLivescores.removeAllViews();
		}
		else if(m==2){
			len=livescoresUpcomingMap.size();
			linearFinished.removeAllViews();
			linearUpcoming.removeAllViews();
			linearLivescores.removeAllViews();
		}
		else if(m==3){  //if fixtures
			len=fixturesGamesMap.size();
			linearFinished.removeAllViews();
			linearLivescores.removeAllViews();
			linearUpcoming.removeAllViews();
		}else if(m==4){   //if finished
			len=finishedGamesMap.size();
			linearLivescores.removeAllViews();
			linearUpcoming.removeAllViews();
			linearFinished.removeAllViews();
		} 
		// For m 3, the first pass attaches linearFixtures and returns. With zero entries the loop
		// never runs, so the scroll keeps the container it already had, which for tabs 1, 2 and 4
		// was just emptied above.
		for(int i=0;i< len;i++){
			if(m==1){
				iteratorDictionary=livescoresLiveMap.get(i);
				it = iteratorDictionary.entrySet().iterator();
			}else if(m==2){
				iteratorDictionary=livescoresUpcomingMap.get(i);
				it = iteratorDictionary.entrySet().iterator();
			}else if(m==4){
				iteratorDictionary=finishedGamesMap.get(i);
				it = iteratorDictionary.entrySet().iterator();
			}
			
			else if(m==3){
	            linearFixtures.invalidate();
            	scroll.removeAllViews();
            	scroll.addView(linearFixtures);
	            scroll.invalidate();
	            
	            LastLivescoresDrawView.this.invalidate();
				return;
			}
	        // Each dictionary holds a single country, as the build methods create it, so this loop
	        // runs once per entry.
	        while (it.hasNext()) {  /*loops thru countries*/
	            
	            Map.Entry<String,List<Map<String,List<ScoreModel>>>> pairs = (Map.Entry<String,List<Map<String,List<ScoreModel>>>>) it.next();
	            iteratorList = pairs.getValue();
	            Log.d("blabla","iterator list size :  "+iteratorList.size());
	            LastLivescoresCountryElement tobeadded =  new LastLivescoresCountryElement(getContext(), linear, pairs.getKey(),iteratorList,true);	            
	            linear.addView(tobeadded);
	            // Uses usersChoice, not m, to pick the target container. Because that container
	            // was emptied above, a match is found only when the same country appears twice in
	            // one pass.
	            updateLinearSlot(pairs.getKey(),iteratorList);
	            cnt++;
	        }
	        // Runs once per country entry and re-attaches the same tab container each time.
	        if(usersChoice==1){
	        	linearLivescores.invalidate();
	        	scroll.removeAllViews();
	        	scroll.addView(linearLivescores);
	        	scroll.invalidate();
	        }
	        	
	        else if(usersChoice==2){
	        	linearUpcoming.invalidate();
	        	scroll.removeAllViews();
	        	scroll.addView(linearUpcoming);
	        	scroll.invalidate();
	        }	            
	        else if(usersChoice==4){
	        	linearFinished.invalidate();	            
	        	scroll.removeAllViews();
	        	scroll.addView(linearFinished);
	        	scroll.invalidate();
	        }
	        else if(usersChoice==3){
	        	linearFixtures.invalidate();
	        	scroll.removeAllViews();
	        	scroll.addView(linearFixtures);
	        	scroll.invalidate();
	        }	        
	        LastLivescoresDrawView.this.invalidate();
		}
    }
	@SuppressWarnings("unchecked")
	private void updateLinearSlot(String countryName, List<Map<String,List<ScoreModel>>> map){
		Log.d("Refresh","before updating country : "+countryName);
		boolean flag=false;
		if(usersChoice==1){
			for(int i=0;i< linearLivescores.getChildCount();i++){
				if(((LastLivescoresCountryElement)linearLivescores.getChildAt(i)).getCountryName().equals(countryName)){
					
					Log.d("Refresh","updating country : "+countryName);  
					((LastLivescoresCountryElement)linearLivescores.getChildAt(i)).updateListview(map);
					(linearLivescores.getChildAt(i)).invalidate();
					flag=true;  //the view is already contained in the linearlayout
					break;						
				}
			}
			Log.d("Refresh","add element : "+countryName);  
			// Reached only when the search loop finished without a name match.
			if(flag==false ){
				LastLivescoresCountryElement tobeadded =  new LastLivescoresCountryElement(getContext(), linear, countryName,map,true);				 
				   linearLivescores.addView(tobeadded);
			}
		}else if(usersChoice==2){
			for(int i=0;i< linearUpcoming.getChildCount();i++){
				if(((LastLivescoresCountryElement)linearUpcoming.getChildAt(i)).getCountryName().equals(countryName)){
					
					Log.d("Refresh","updating country : "+countryName);  
					((LastLivescoresCountryElement)linearUpcoming.getChildAt(i)).updateListview(map);
					(linearUpcoming.getChildAt(i)).invalidate();
					flag=true;  //the view is already contained in the linearlayout
					break;						
				}
			}
			Log.d("Refresh","add element : "+countryName);  
			if(flag==false ){
				LastLivescoresCountryElement tobeadded =  new LastLivescoresCountryElement(getContext(), linear, countryName,map,true);				 
				   linearUpcoming.addView(tobeadded);
			}
		}		
		else if(usersChoice==4){
			for(int i=0;i< linearFinished.getChildCount();i++){
				if(((LastLivescoresCountryElement)linearFinished.getChildAt(i)).getCountryName().equals(countryName)){
					
					Log.d("Refresh","updating country : "+countryName);  
					((LastLivescoresCountryElement)linearFinished.getChildAt(i)).updateListview(map);
					(linearFinished.getChildAt(i)).invalidate();
					flag=true;  //the view is already contained in the linearlayout
					break;						
				}
			}
			Log.d("Refresh","add element : "+countryName);  
			if(flag==false ){
				LastLivescoresCountryElement tobeadded =  new LastLivescoresCountryElement(getContext(), linear, countryName,map,true);				 
				// The finished container gets MATCH_PARENT width and WRAP_CONTENT height each time
				// a row is added to it.
				linearFinished.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));
				linearFinished.addView(tobeadded);
			}
		}
		// Replacing the params drops the weight of 9 that the constructor gave linear.
		linear.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));
		linear.invalidate();		
		scroll.invalidate();		
	}
	private void createFooterElement(Context context){
		footerRL=new LinearLayout(context);
		int height;
		scale = getContext().getResources().getDisplayMetrics().density;		
		// Converts 50 dp to pixels with rounding: at density 2.0, 50*2.0 + 0.5 = 100.5, which
		// becomes 100 px.
		height = (int) ((50 *scale + 0.5f));
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, (float) 1.5);
		params.setMargins(0, 0, 0, 0);
		footerRL.setGravity(Gravity.CENTER);
		footerRL.setLayoutParams(params);
		
		// A single params object is shared by all four buttons. Example: a display 1080 px wide
		// gives 1080/4 - 10 = 260 px per button.
		RelativeLayout.LayoutParams parm1 = new RelativeLayout.LayoutParams((MainActivity.displayWidth/4)-10,height);
	 	parm1.addRule(RelativeLayout.CENTER_VERTICAL);
	 	parm1.setMargins(10, 10, 10, 10); 
	 	button1GD=new GradientDrawable();
	 	button1GD.setStroke(2, Color.parseColor("#DDE5E9"));
	 	button1GD.setColor(Color.parseColor("#FFFFFF"));
		// Only the two left corners get a radius of 10, so the first button is rounded on its left
		// edge.
		button1GD.setCornerRadii(new float[] { 10, 10, 0, 0, 0, 0, 10, 10 });  //top left,top right,bottom right ,bottom left  ->ORDER : first two for top left   etc.,		
		firstButtonTV=new TextView(context);
	 	firstButtonTV.setGravity(Gravity.CENTER);
	 	firstButtonTV.setLayoutParams(parm1);   
	 	firstButtonTV.setTypeface(titleFont);
	 	firstButtonTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);	 	
	 	firstButtonTV.setText("LiveScores");
	 	// The first button starts in the selected style (white fill, teal text), matching
	 	// usersChoice 1 and the "Livescores - Live" title.
	 	firstButtonTV.setBackground(button1GD);  
	 	firstButtonTV.setTextColor(Color.parseColor("#156F8C"));
	 	firstButtonTV.setOnTouchListener(this);  
	 	firstButtonTV.setTag("LivescoresButton");
	 	
	 	//button2
	 	button2GD=new GradientDrawable();
	 	button2GD.setStroke(2, Color.parseColor("#DDE5E9"));
	 	button2GD.setColor(Color.parseColor("#156F8C"));
		secondButtonTV=new TextView(context);
	 	secondButtonTV.setGravity(Gravity.CENTER);
	 	secondButtonTV.setLayoutParams(parm1);   
	 	secondButtonTV.setTypeface(titleFont);
	 	secondButtonTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);	 	
	 	secondButtonTV.setText("UpComing");
	 	secondButtonTV.setBackground(button2GD);
	 	secondButtonTV.setTextColor(Color.WHITE);
	 	secondButtonTV.setOnTouchListener(this);
	 	secondButtonTV.setTag("UpcomingButton");
	 	
	 	//button3
	 	button3GD=new GradientDrawable();
	 	button3GD.setStroke(2, Color.parseColor("#DDE5E9"));
	 	button3GD.setColor(Color.parseColor("#156F8C"));
	 	thirdButtonTV=new TextView(context);
	 	thirdButtonTV.setGravity(Gravity.CENTER);
	 	thirdButtonTV.setLayoutParams(parm1);   
	 	thirdButtonTV.setTypeface(titleFont);
	 	thirdButtonTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);	 	
	 	thirdButtonTV.setText("Fixtures");
	 	thirdButtonTV.setBackground(button3GD);
	 	thirdButtonTV.setTextColor(Color.WHITE);
	 	thirdButtonTV.setOnTouchListener(this);
	 	thirdButtonTV.setTag("FixturesButton");
		//-------
	 	
	 	//button4
	 	button4GD=new GradientDrawable();
	 	button4GD.setStroke(2, Color.parseColor("#DDE5E9"));
	 	button4GD.setColor(Color.parseColor("#156F8C"));
		// Only the top-right and bottom-right corners get a radius of 10, so the last button is
		// rounded on its right edge.
		button4GD.setCornerRadii(new float[] { 0, 0, 10, 10 , 10 ,10, 0, 0 }); 
	 	
	 	fourthButtonTV=new TextView(context);
	 	fourthButtonTV.setGravity(Gravity.CENTER);
	 	fourthButtonTV.setLayoutParams(parm1);   
	 	fourthButtonTV.setTypeface(titleFont);
	 	fourthButtonTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);	 	
	 	fourthButtonTV.setText("Finished");
	 	fourthButtonTV.setBackground(button4GD);
	 	fourthButtonTV.setTextColor(Color.WHITE);
	 	fourthButtonTV.setOnTouchListener(this);
	 	fourthButtonTV.setTag("FinishedButton");
	 	//----
	 	
	 	footerRL.addView(firstButtonTV);
	 	footerRL.addView(secondButtonTV);
	 	footerRL.addView(thirdButtonTV);
	 	footerRL.addView(fourthButtonTV);
	 	
	 	footerRL.setBackgroundColor(Color.parseColor("#156F8D"));    //background of the footer
	 	
	 	// Disabled views do not get onTouch calls, so the buttons stay inert until the first
	 	// response reaches removeLoader.
	 	disableAllButtons();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getTag().equals("LivescoresButton")){		
			createLoader(getContext());
			disableAllButtons();
			titleDrawView.setTitle("Livescores - Live");
			
			// This only posts the first tick, which runs after this method returns. By then
			// usersChoice is already 1, so that refresh redraws the live tab.
			startUpdating();
			usersChoice=1;
			adjustButtonColors(1);
			// Cached data is drawn at once, which also removes the spinner created just above. The
			// fresh fetch redraws the tab when it finishes.
			printDictionaries(1);
		}else if(v.getTag().equals("UpcomingButton")){
			usersChoice=2;
			disableAllButtons();
			createLoader(getContext());
			titleDrawView.setTitle("Livescores - UpComing");
			adjustButtonColors(2);
			printDictionaries(2);
		}else if(v.getTag().equals("FixturesButton")){
			disableAllButtons();
			// Polling stops only on the fixtures tab. The Upcoming and Finished branches leave it
			// running, and each refresh redraws whichever tab is then chosen.
			stopUpdating();
			titleDrawView.setTitle("Livescores - Fixtures");
			usersChoice=3;
			adjustButtonColors(3);
			// The first press shows the spinner and sends the request; its onFinish builds the
			// rows and draws them. Later presses redraw what was built then.
			if(!hasFixturesSent){
				Log.d("Fixtures"," ksanasteleni to rewquest");
				createLoader(getContext());
				getFixturesHttpRequest();
				hasFixturesSent=true;
			}else{
				stopUpdating();
				printDictionaries(3);
			}
				
		}else if(v.getTag().equals("FinishedButton")){
			disableAllButtons();
			titleDrawView.setTitle("Livescores - Finished");
			usersChoice=4;
			createLoader(getContext());
			adjustButtonColors(4);
			printDictionaries(4);
		}
		// Runs in the same call as the disable at the top of each branch, so the buttons are
		// enabled again as soon as the handler returns.
		enableAllButtons();
		// Returning false leaves the event unconsumed, so it is passed on to the button's other
		// handling.
		return false;
	}
	/**
	 * The chosen button gets a white fill and teal text, and the other three get a teal fill and
	 * white text. Any value outside 1 to 4 changes nothing.
	 */
	private void adjustButtonColors(int buttonEnabled){
		if(buttonEnabled==1){
		 	button1GD.setColor(Color.parseColor("#FFFFFF"));
		 	firstButtonTV.setTextColor(Color.parseColor("#156F8C"));
		 	button2GD.setColor(Color.parseColor("#156F8C"));
		 	button3GD.setColor(Color.parseColor("#156F8C"));		 	
		 	button4GD.setColor(Color.parseColor("#156F8C"));
		 	secondButtonTV.setTextColor(Color.WHITE);
		 	thirdButtonTV.setTextColor(Color.WHITE);
		 	fourthButtonTV.setTextColor(Color.WHITE);
		}else if(buttonEnabled==2){
			button2GD.setColor(Color.parseColor("#FFFFFF"));
			secondButtonTV.setTextColor(Color.parseColor("#156F8C"));
			button1GD.setColor(Color.parseColor("#156F8C"));
			button3GD.setColor(Color.parseColor("#156F8C"));
			button4GD.setColor(Color.parseColor("#156F8C"));
			firstButtonTV.setTextColor(Color.WHITE);
			thirdButtonTV.setTextColor(Color.WHITE);
			fourthButtonTV.setTextColor(Color.WHITE);
		}else if(buttonEnabled==3){
			button3GD.setColor(Color.parseColor("#FFFFFF"));
			thirdButtonTV.setTextColor(Color.parseColor("#156F8C"));
			button1GD.setColor(Color.parseColor("#156F8C"));
			button2GD.setColor(Color.parseColor("#156F8C"));
			button4GD.setColor(Color.parseColor("#156F8C"));
			firstButtonTV.setTextColor(Color.WHITE);
			secondButtonTV.setTextColor(Color.WHITE);
			fourthButtonTV.setTextColor(Color.WHITE);
		}
			
		else if(buttonEnabled==4){
			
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
	 * Builds a new spinner container with the same 8.5 weight as the scroll, so the footer keeps
	 * its place while data loads.
	 */
	private void createLoader(Context context){
		progressRel=new RelativeLayout(context);
		progressRel.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, (float) 8.5));
		progressRel.setGravity(Gravity.CENTER);
		progressRel.setBackgroundColor(Color.LTGRAY);
		progress=new ProgressBar(context,null,android.R.attr.progressBarStyleLarge);
	    RelativeLayout.LayoutParams progrParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT ,LayoutParams.WRAP_CONTENT);
	    progress.setLayoutParams(progrParams); 
	    progress.setVisibility(View.VISIBLE);
	    
	    progressRel.addView(progress);
	    // Clearing all children detaches the scroll, and the footer is then re-added at index 1.
	    removeAllViews();
	    addView(progressRel,0);	    
	    addView(footerRL,1);
	}
	private void removeLoader(){
		// Reverses createLoader: the scroll goes back at index 0 with the footer after it, and the
		// button enable is undone here too.
		removeAllViews();
		addView(scroll,0);
		addView(footerRL,1);
		enableAllButtons();
		progressRel=null;
		progress=null;
		
	}
	
	private void disableAllButtons(){
		// Disabled buttons no longer receive onTouch calls, because the view checks its enabled
		// state before calling its touch listener.
		firstButtonTV.setEnabled(false);
		secondButtonTV.setEnabled(false);
		thirdButtonTV.setEnabled(false);		
		fourthButtonTV.setEnabled(false);
		
	}
	private void enableAllButtons(){
		firstButtonTV.setEnabled(true);
		secondButtonTV.setEnabled(true);
		thirdButtonTV.setEnabled(true);
		fourthButtonTV.setEnabled(true);
	}
	
}
