/*
 * Runs the main menu: onCreate draws a title and a BallAnimationDrawView and, when online, starts
 * four concurrent GET requests that fill static maps of countries, competitions, standings
 * mappings and results mappings for other screens. Every request's onFinish calls getAllRequests,
 * which does nothing until all four maps are non-empty. Once they are, it rebuilds
 * competitionCountriesList and, if wantPrediction or wantStatistics is 1, clears that flag and
 * opens the matching activity. Credentials kept in the default SharedPreferences trigger an
 * account lookup. A Facebook login posts its token to the account server, stores the returned temp
 * token, then runs GetUserAccountHttpRequest, which sets USER, IS_USER_SIGNED_IN and the ball
 * view's login bar.
 */
package com.ixvotor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ballAnimation.BallAnimationDrawView;

import com.crashlytics.android.Crashlytics;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphUser;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanbeTix.CompetitionModel;
import lanbeTix.CountryModel;
import lanbeTix.LeagueMapCountryTournamentModel;

import brideTra.TitleDV;

import userModels.FacebookUserResponse;
import userModels.UserGTB;

public class MainActivity extends Activity {

	// variables for the server requests and lists/maps
	// that will take all the data from them
	private String COUNTRIES_URL = "https://data-api.example/restful/countries";
	private String COMPETITIONS_URL = "https://data-api.example/restful/competitionpred";
	private String STANDINGS_MAPPING_URL = "https://data-api.example/restful/standings/mapping";
	private String RESULTS_MAPPING_URL = "https://data-api.example/restful/results/mapping";
	/**
	 * Keyed by CountryModel.getName() and holding only countries whose getActiveName() is
	 * non-null; a later country with the same name replaces the earlier one. Like the other
	 * collections here it is null until onCreate runs with a connection, and each such onCreate
	 * replaces it with an empty map.
	 */
	public static Map<String, CountryModel> countriesMap;
	
	/**
	 * One entry per top-level key of the competitions reply, each list in the order of that key's
	 * array. buildCompetitionCountriesList reads element 0 of every list, so each list is expected
	 * to hold at least one competition.
	 */
	public static Map<String, List<CompetitionModel>> competitionsMap;
	/**
	 * Copies the standings mapping object key for key, with each value read as a string.
	 */
	public static Map<String, String> standingsMappingMap;
	/**
	 * Holds each value of the results mapping object, deserialized by Gson into a
	 * LeagueMapCountryTournamentModel under its key.
	 */
	public static Map<String, LeagueMapCountryTournamentModel> resultsMappingMap;
	
	/**
	 * One country name per competitionsMap entry, appended by buildCompetitionCountriesList; the
	 * same name appears more than once when several leagues share a country.
	 */
	public static List<String> competitionCountriesList;
	
	/**
	 * Created at class load and, unlike the collections above, not replaced in onCreate, so its
	 * entries outlive a new MainActivity.
	 */
	public static Map<String, Bitmap> badgesLexicon = new HashMap<String, Bitmap>();

	// destination code used for wantPrediction and wantStatistics
	public static int wantPrediction = 0;
	/**
	 * A value of 1 asks getAllRequests to open that screen once data is ready. The flag is reset
	 * to 0 before the activity starts, so each request opens at most one screen. wantPrediction
	 * wins if both flags are 1.
	 */
	public static int wantStatistics = 0;

	// animation
	private BallAnimationDrawView ballDV;

	// dimensions of screen
	public static int displayWidth;
	/**
	 * Screen size in pixels from the default display, captured in onCreate before the layout is
	 * set; both stay 0 until then.
	 */
	public static int displayHeight;

	// facebook methods
	private Session.StatusCallback statusCallback;


	// android sdk versions
	public static int CURRENT_SDK_VERSION;

	/**
	 * Set in onCreate to API levels 11 and 16 for comparison against CURRENT_SDK_VERSION, which
	 * holds Build.VERSION.SDK_INT; all three stay 0 before onCreate.
	 */
	public static int HONEYCOMB_SDK_VERSION;
	public static int GRADIENT_DRAWABLE_MIN_SDK;

	// bundle os activity
	private Bundle bundle;

	// rest api responses
	public static boolean getCountries = false;
	/**
	 * Each flag turns true when its request succeeds. It turns false on a reply of at most one
	 * character, a NullPointerException while parsing, or a failed request. getAllRequests and
	 * haveAllRequestReceived check map sizes, not these flags.
	 */
	public static boolean getCompetitions = false;
	public static boolean getStandings = false;
	public static boolean getResultsMapping = false;

	/**
	 * In this class it turns true only in GetUserAccountHttpRequest, when the account reply holds
	 * facebookUsername, which is also when USER gets the parsed account. onActivityResult and
	 * onResume set it false when no stored credentials are found.
	 */
	public static boolean IS_USER_SIGNED_IN = false;
	public static UserGTB USER;

	/**
	 * Works in a fixed order: crash reporting, thread policy and screen metrics first, then the
	 * layout. Only with a connection does it go on to build the views and collections, check
	 * stored credentials and start the data requests.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Crashlytics.start(this);

		// permitAll lifts every StrictMode thread check for the main thread, so disk and network
		// calls made on it are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// get the key hash for facebook to check
		getAppKeyHash();

		bundle = savedInstanceState;

		CURRENT_SDK_VERSION = android.os.Build.VERSION.SDK_INT;
		HONEYCOMB_SDK_VERSION = 11;
		GRADIENT_DRAWABLE_MIN_SDK = 16;

		// find out the width and height of the screen
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;

		// set the xml
		setContentView(R.layout.activity_ball_animation);

		/*
		 * check if network is available if it is then start creating the ball
		 * animation else show message that the user will have to connect to the
		 * internet and try again
		 */
		if (CheckNetwork.isInternetAvailable(this)) {
			// start updating lists and stuff
			// first of all set the parent linear layout parameters
			LinearLayout ll = (LinearLayout) findViewById(R.id.ballAnimationLL);
			// A weight sum of 10 is the total that the children's layout weights are measured
			// against.
			ll.setWeightSum(10);
			ll.setBackgroundColor(Color.parseColor("#F4F4F4"));

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.ballRelativeLayout);
			rl.setBackgroundColor(Color.parseColor("#F4F4F4"));

			// first of all initialize and set the title
			TitleDV title = new TitleDV(this, "Main Menu");
			// Index 0 puts the title before any child the layout already holds.
			ll.addView(title, 0);

			// Then set the animation
			ballDV = new BallAnimationDrawView(this);
			rl.addView(ballDV);
			// Asks the relative layout to redraw now that the animation view is in it.
			rl.invalidate();
			
			// start initialize the maps and the lists
			countriesMap = new HashMap<String, CountryModel>();
			// The collections are created here, before any request starts, because every response
			// callback and getAllRequests reads or writes them. Doing it in each onCreate also
			// discards data left by an earlier instance.
			competitionsMap = new HashMap<String, List<CompetitionModel>>();
			standingsMappingMap = new HashMap<String, String>();
			competitionCountriesList = new ArrayList<String>();
			resultsMappingMap = new HashMap<String, LeagueMapCountryTournamentModel>();
			
			// Runs after ballDV exists, since the email path of checkIfHasTempToken calls into it;
			// its boolean result is not needed here.
			checkIfHasTempToken();
			
			// The data requests are posted through startUpdating and so begin after onCreate
			// returns.
			startUpdating();
		} else {
			// Offline, no views or collections are built and ballDV stays null, which onResume
			// checks before touching it.
			Toast.makeText(this,
					"No Internet Connection.. Please retry!", 1000).show();
		}
	}

	/**
	 * get the key hash for facebook to check
	 */
	private void getAppKeyHash() {
		// For every certificate the package is signed with, the SHA-1 digest (JCA name "SHA") is
		// Base64-encoded with default flags and logged under "Hash key". Any failure is only
		// logged, so startup goes on.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String something = new String(Base64.encode(md.digest(), 0));
				Log.d("Hash key", something);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("name not found", e.toString());
		} catch (NoSuchAlgorithmException e) {
			Log.e("no such an algorithm", e.toString());
		} catch (Exception e) {
			Log.e("exception", e.toString());
		}
	}
	
	/**
	 * Static holder for the one-shot handler; handleMessage sets it back to null as soon as the
	 * message arrives.
	 */
	private static Handler iSender2 = null;
	/**
	 * The Handler binds to the calling thread's looper, so when called from onCreate it starts the
	 * four requests on the main thread after the current work finishes. The requests run at once
	 * and may finish in any order; getAllRequests copes with this by checking all four maps on
	 * every reply.
	 */
	public void startUpdating() {

		iSender2 = new Handler() {
			public void handleMessage(Message msg) {
				iSender2 = null;
				// start requesting every getcompetitions and countries!
				getCountriesRequest();
				getCompetitionsRequest();
				getStandingsMappingRequest();
				getResultsMappingRequest();
				
			}
		};
		iSender2.sendEmptyMessage(0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result of -1, Activity.RESULT_OK, with data is passed on, first to super and then
		// to the active Facebook session so a login can complete; other results are dropped. If
		// handing it to the session throws, the stored credentials decide, and without them the
		// user is shown as logged out.
		if (resultCode == -1 && data != null) {
			super.onActivityResult(requestCode, resultCode, data);
			try {
				Session.getActiveSession()
						.onActivityResult(this, requestCode, resultCode, data);
			} catch (Exception e) {
				if (! checkIfHasTempToken()) {
					MainActivity.IS_USER_SIGNED_IN = false;
					ballDV.continueAsLoggedOut();
					
				}
			}
		}
	}

	/**
	 * Returns true only when the default SharedPreferences hold a non-empty TEMP_TOKEN and
	 * SERVER_USERNAME and IS_FACEBOOK_USER_BOOL_STR is exactly "TRUE" or "FALSE". In that case it
	 * also starts the matching account request. For example, "abc", "TRUE" and "bob" call
	 * GetUserAccountHttpRequest("abc", "bob"), while with "FALSE" the ball view's email account
	 * request runs instead. After resetSharedPrefs the keys exist but hold empty strings, so the
	 * result is false and nothing is sent.
	 */
	private boolean checkIfHasTempToken() {
		// check if there is a known facebook user!
		boolean retVal = false;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		if (prefs.contains("TEMP_TOKEN")
				&& prefs.contains("IS_FACEBOOK_USER_BOOL_STR")) {
			String tempTok = prefs.getString("TEMP_TOKEN", "");
			String isFBUser = prefs.getString("IS_FACEBOOK_USER_BOOL_STR", "");
			String serverName = prefs.getString("SERVER_USERNAME", "");
			Log.d("UserAccount", "  is fb user  :" + isFBUser);
			// if it has a temp token and is facebook user then
			// get this user account
			if (tempTok.length() != 0 && isFBUser.equals("TRUE")
					&& serverName.length() != 0) {
				Log.d("UserAccount", " if temptok server name : " + serverName);
				retVal = true;
				GetUserAccountHttpRequest(tempTok, serverName);
			}
			// else if it has a temp token but is not a facebook
			// user then check if email is validated
			else if (tempTok.length() != 0 && isFBUser.equals("FALSE")
					&& serverName.length() != 0) {
				Log.d("UserAccount", " else if temptok server name : " + serverName);
				retVal = true;
				ballDV.GetUserAccountHttpRequestForEmail(tempTok, serverName,
						false);
			}
		}
		return retVal;
	}

	/**
	 * Gives the active session's access token when the session is open, and the literal
	 * NOT_AVAILABLE_FACEBOOK_TOKEN otherwise.
	 */
	public String getFacebookUserTokenFromFacebook() {
		Session session = Session.getActiveSession();
		String accessToken;
		if (session.isOpened()) {
			Log.d("Facebook", " tokken received");
			accessToken = session.getAccessToken();
		} else {
			accessToken = "NOT_AVAILABLE_FACEBOOK_TOKEN";
		}
		return accessToken;
	}

	public void call_facebook_login() {
		// statusCallback must be assigned before my_facebook_login, which hands it to the
		// session's open request.
		statusCallback = new SessionStatusCallback();
		my_facebook_login();
	}

	/**
	 * Receives each state change of the Facebook session. Once the session is open it asks for the
	 * signed-in user asynchronously, and only a non-null user leads to the server login with the
	 * session's access token.
	 */
	public class SessionStatusCallback implements Session.StatusCallback {

		@Override
		public void call(final Session session, SessionState state,
				Exception exception) {
			if (session.isOpened()) {
				Request.newMeRequest(session,
						new Request.GraphUserCallback() {

							@Override
							public void onCompleted(GraphUser user,
									Response response) {
								if (user != null) {
									getFacebookUserTokenFromFacebook();
									session.getAccessToken();
									Log.d("facebook_login", "welcomeUser :  "
											+ user.getName());
									// send post request to server
									// with token
									sendFacebookLoginPostRequest(
											session.getAccessToken(), session);
								}
							}
						}).executeAsync();
			} else if (exception != null) {
				// A failed or cancelled sign-in ends logged out, as onResume shows it after one.
				ballDV.continueAsLoggedOut();
				ballDV.loginScreenSetEnabled(false);
			}
		}
	}

	/**
	 * Replaces the active session with a new one for this activity and opens it for reading with
	 * single sign-on, falling back to a login dialog, asking for public_profile and email. The
	 * outcome comes back through onActivityResult, which forwards it to this session, and then
	 * through statusCallback.
	 */
	private void my_facebook_login() {
		// Adds access tokens to the SDK's log output.
		Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);

		Session.getActiveSession();
		Session session = new Session(this);
		Session.setActiveSession(session);
		session.openForRead(new Session.OpenRequest(this)
				.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK)
				.setPermissions(
						Arrays.asList(new String[] { "public_profile", "email" }))
				.setCallback(statusCallback));
	}

	/**
	 * Sends the Facebook token to the account server as JSON of the form {"token": ...}. The
	 * Facebook session is closed and its token cleared first; the token string was already passed
	 * in. The ball view shows a loader and is disabled until a reply containing USERFACEBOOKNAME
	 * arrives.
	 */
	private void sendFacebookLoginPostRequest(String tokenFromFacebookStr,
			Session session) {

		String url = "https://account-api.example/restful/facebooklogin";
		session.closeAndClearTokenInformation();
		ballDV.createLoader(this);
		ballDV.setEnabled(false);

		AsyncHttpClient client = new AsyncHttpClient();

		JSONObject jsonParams = new JSONObject();
		StringEntity entity = null;
		try {
			jsonParams.put("token", tokenFromFacebookStr);
			entity = new StringEntity(jsonParams.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		client.post(null, url, entity, "application/json",
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						// called before request is started
					}

					@Override
					public void onSuccess(String response) {
						// called when response HTTP status is "200 OK"
						Log.d("Facebook_login", "---- : response received");
						// Success is judged by the body text: a 200 reply without USERFACEBOOKNAME
						// is only logged, and the loader and disabled state set above remain.
						if (!response.contains("USERFACEBOOKNAME")) {
							Log.d("Facebook_login", " FAILED! ");
						} else {
							ballDV.removeLoader();
							ballDV.setEnabled(true);
							FacebookUserResponse fbUser;

							// save into shared prefs the
							// temp token and user
							Gson gson = new Gson();
							// Gson maps the reply onto FacebookUserResponse, whose temp token and
							// username are then stored and used for the account lookup.
							fbUser = gson.fromJson(response.toString(),
									FacebookUserResponse.class);
							saveFacebookSharedPreferences(fbUser);
							Log.d("Facebook_login", " Success  username : "
									+ fbUser.getUSERNAME());
						}
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(Throwable e, String response) {
						// called when response HTTP status is
						// "4XX" (eg. 401, 403, 404)
					}
				});

	}

	// reset shared prefs
	private void resetSharedPrefs() {
		// Overwrites the four login keys with empty strings instead of removing them.
		// prefs.contains therefore still passes in checkIfHasTempToken, but its length checks
		// fail. USER_EMAIL keeps its value, and commit writes synchronously.
		SharedPreferences prefs2 = PreferenceManager
				.getDefaultSharedPreferences(this);

		Log.d("SharedPrefs",
				" Store to the phone the isFbUserBoolStr, tempToken and ServerUserName");
		SharedPreferences.Editor edit2 = prefs2.edit();
		edit2.putString("IS_FACEBOOK_USER_BOOL_STR", "");
		edit2.putString("TEMP_TOKEN", "");
		edit2.putString("SERVER_USERNAME", "");
		edit2.putString("FACEBOOK_USER_ID", "");
		edit2.commit();
	}

	/**
	 * Stores the server's reply under the keys checkIfHasTempToken reads, with
	 * IS_FACEBOOK_USER_BOOL_STR set to "TRUE", so later launches and resumes take the Facebook
	 * account path. It then closes the active session and fetches the account with the new temp
	 * token and username.
	 */
	private void saveFacebookSharedPreferences(FacebookUserResponse userModel) {
		// store temp token to memory
		SharedPreferences prefs2 = PreferenceManager
				.getDefaultSharedPreferences(this);

		Log.d("SharedPrefs",
				" Store to the phone the isFbUserBoolStr, tempToken and ServerUserName");
		SharedPreferences.Editor edit2 = prefs2.edit();
		edit2.putString("USER_EMAIL", userModel.getUSERFACEBOOKEMAIL());
		edit2.putString("IS_FACEBOOK_USER_BOOL_STR", "TRUE");
		edit2.putString("TEMP_TOKEN", userModel.getTempToken());
		edit2.putString("SERVER_USERNAME", userModel.getUSERNAME());
		edit2.putString("FACEBOOK_USER_ID", userModel.getUSERFACEBOOKID());
		edit2.commit();

		Log.d("Facebook_user", " name : " + userModel.getUSERNAME()
				+ " email : "
				+ userModel.getUSERFACEBOOKEMAIL() + "id : ");

		Session.getActiveSession().close();

		GetUserAccountHttpRequest(userModel.getTempToken(),
				userModel.getUSERNAME());
	}

	/**
	 * Looks up the account, sending the username and temp token as the Username and TempToken
	 * headers. A reply containing facebookUsername is parsed into USER, fills the login bar and
	 * marks the user signed in. Any other 200 reply shows an error and clears the stored
	 * credentials, so checkIfHasTempToken returns false from then on. A failed request changes
	 * nothing.
	 */
	public void GetUserAccountHttpRequest(String token, String user) {
		String url = "https://account-api.example/user/account";

		AsyncHttpClient client = new AsyncHttpClient();

		// add an header if necessary
		client.addHeader("Username", user);
		client.addHeader("TempToken", token);

		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				// called before request is started
			}

			@Override
			public void onSuccess(String response) {
				// called when response HTTP status is "200 OK"
				Log.d("UserAccount", response);
				if (!response.contains("facebookUsername")) {
					// something went wrong but he is still registered!
					ballDV.showErrorPopUp("Something went wrong! try again...");
					resetSharedPrefs();
				} else {
					Gson gson = new Gson();
					UserGTB userGTBModel = gson.fromJson(response.toString(),
							UserGTB.class);
					USER = userGTBModel;
					Log.d("Facebook_user", " -------username :  "
							+ userGTBModel.getFacebookUsername() + " user: "
							+ userGTBModel.getUsername() + "__"
							+ userGTBModel.getPremiumService("prediction"));
					Log.d("Facebook_user", " -------credits  :  "
							+ userGTBModel.getCredits() + " is premium : "
							+ userGTBModel
									.getDateDifferenceForService("prediction"));
					// Credits are joined to an empty string so they are passed as text.
					ballDV.setUserNameAndCreditsOnTheLoginBar(
							userGTBModel.getFacebookUsername(), ""
									+ userGTBModel.getCredits());
					ballDV.continueAsLoggedIn();
					IS_USER_SIGNED_IN = true;
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(Throwable e, String response) {
				// called when response HTTP status is
				// "4XX" (eg. 401, 403, 404)
			}

		});

	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Fills countriesMap from a JSON array; a reply of zero or one character counts as empty. For
	 * an array of three countries where one has no active name, the map ends with two entries.
	 * AsyncHttpResponseHandler calls onFinish after both success and failure, so getAllRequests
	 * runs after every reply. A failed request is sent again at once.
	 */
	private void getCountriesRequest() {

		AsyncHttpClient asyncClient = new AsyncHttpClient();
		asyncClient.get(COUNTRIES_URL, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String response) {
				getCountries = true;
				try {
					if (response.length() <= 1) {
						getCountries = false;
						return;
					}
					JSONArray ar = new JSONArray(response);
					for (int i = 0; i < ar.length(); i++) {
						JSONObject tmp = ar.getJSONObject(i);
						Gson gson = new Gson();
						CountryModel model = gson.fromJson(tmp.toString(),
								CountryModel.class);
						if (model.getActiveName() != null) {
							countriesMap.put(model.getName(), model);
						}
					}

				} catch (JSONException e) {
					Log.d("CountriesList", " Country List Exception");
					e.printStackTrace();
				} catch (NullPointerException ex) {
					getCountries = false;
					return;
				}
			}

			@Override
			public void onFinish() {
				Log.d("CountriesList", " map length : " + countriesMap.size());
				getAllRequests();
			}

			@Override
			public void onFailure(Throwable e, String response) {
				getCountries = false;
				getCountriesRequest();
			}
		});
	}

	/**
	 * Fills competitionsMap from an object whose keys map to arrays of competitions, so
	 * {"L1":[a,b],"L2":[c]} stores L1 with two models and L2 with one. A JSONException part way
	 * keeps the leagues finished before it. Empty replies, retries and onFinish work as in
	 * getCountriesRequest.
	 */
	private void getCompetitionsRequest() {
		AsyncHttpClient asyncClient = new AsyncHttpClient();
		asyncClient.get(COMPETITIONS_URL, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String response) {

				getCompetitions = true;
				try {
					if (response.length() <= 1) {
						getCompetitions = false;
						return;
					}
					JSONObject rootObject = new JSONObject(response);
					Log.d("Competition", " ar.lenght : "
							+ rootObject.length());
					Iterator<String> it = rootObject.keys();
					while (it.hasNext()) {
						String leagueKey = it.next();
						JSONArray array = rootObject.getJSONArray(leagueKey);
						List<CompetitionModel> tmpCompetitionsList = new ArrayList<CompetitionModel>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject tmp = array.getJSONObject(i);
							Gson gson = new Gson();
							CompetitionModel model = gson.fromJson(
									tmp.toString(), CompetitionModel.class);
							Log.d("Competition",
									"league id : " + leagueKey + " model "
											+ model.getCompetitionName()
											+ " stageID  " + model.getStageId());
							tmpCompetitionsList.add(model);
						}
						competitionsMap.put(leagueKey, tmpCompetitionsList);
					}
				} catch (JSONException e) {
					Log.d("Competition", " Competition List Exception");
					e.printStackTrace();
				} catch (NullPointerException ex) {
					getCompetitions = false;
					return;
				}
			}

			@Override
			public void onFinish() {
				getAllRequests();
			}

			@Override
			public void onFailure(Throwable e, String response) {
				getCompetitions = false;
				getCompetitionsRequest();
			}

		});
	}

	/**
	 * Copies each key of the standings object, with its value read as a string, into
	 * standingsMappingMap. Empty replies, retries and onFinish are handled as in the other
	 * requests.
	 */
	private void getStandingsMappingRequest() {
		AsyncHttpClient asyncClient = new AsyncHttpClient();
		asyncClient.get(STANDINGS_MAPPING_URL,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String response) {

						getStandings = true;
						try {
							if (response.length() <= 1) {
								getStandings = false;
								return;
							}
							JSONObject rootObject = new JSONObject(response);
							Log.d("Standings", " ar.lenght : "
									+ rootObject.length());
							Iterator<String> it = rootObject.keys();
							while (it.hasNext()) {
								String key = it.next();
								String value = rootObject.getString(key);
								standingsMappingMap.put(key, value);
							}

						} catch (JSONException e) {
							Log.d("Competition", " Competition List Exception");
							e.printStackTrace();
						} catch (NullPointerException ex) {
							getStandings = false;
							return;
						}
					}

					@Override
					public void onFinish() {
						getAllRequests();
					}

					@Override
					public void onFailure(Throwable e, String response) {
						getStandings = false;
						getStandingsMappingRequest();
					}
				});
	}
	
	/**
	 * Each value of the results object is turned back into JSON text with toString and parsed by
	 * Gson, so every key gets its own LeagueMapCountryTournamentModel.
	 */
	private void getResultsMappingRequest() {

		AsyncHttpClient asyncClient = new AsyncHttpClient();
		asyncClient.get(RESULTS_MAPPING_URL,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String response) {

						getResultsMapping = true;
						try {
							if (response.length() <= 1) {
								getResultsMapping = false;
								return;
							}

							JSONObject rootsObj = new JSONObject(response);
							Log.d("LeagueMapCountryTournamentModel", " arr lenght : " + rootsObj.length());
							Iterator<String> it = rootsObj.keys();
							while (it.hasNext()) {
								String key = it.next();
								Gson gson = new Gson();
								LeagueMapCountryTournamentModel tmp = gson
										.fromJson(rootsObj
												.get(key)
												.toString(),
												LeagueMapCountryTournamentModel.class);
								Log.d("LeagueMapCountryTournamentModel", " key : " + key + " country : " + tmp.getCountry() + " tourn : " + tmp.getTournament());
								resultsMappingMap.put(key, tmp);
							}
						} catch (JSONException e) {
							Log.d("Competition", " Competition List Exception");
							e.printStackTrace();
						} catch (NullPointerException ex) {
							getResultsMapping = false;
							return;
						}
					}

					@Override
					public void onFinish() {
						getAllRequests();
					}

					@Override
					public void onFailure(Throwable e, String response) {
						getResultsMapping = false;
						getResultsMappingRequest();
					}
				});
	}

	/**
	 * Called from every request's onFinish, once per reply, and acts only when all four maps are
	 * non-empty. For example, with countries, standings and results already filled, the
	 * competitions reply finishing last is what triggers it. Each passing call appends to
	 * competitionCountriesList, then opens at most one screen: prediction when wantPrediction is
	 * 1, otherwise statistics when wantStatistics is 1. The flag is reset first, so later passes
	 * do not reopen that screen.
	 */
	private void getAllRequests() {
		// and finally if all server requests returned!
		if (countriesMap.size() != 0 && competitionsMap.size() != 0
				&& standingsMappingMap.size() != 0 && resultsMappingMap.size() != 0) {
			buildCompetitionCountriesList();
			if (wantPrediction == 1) {
				wantPrediction = 0;
				ballDV.removeLoader(1, 0);
				Intent intent = new Intent(MainActivity.this,
						AnimatedLayoutActivity.class);
				startActivity(intent);
			} else if (wantStatistics == 1) {
				wantStatistics = 0;
				ballDV.removeLoader(0, 1);
				Intent intent = new Intent(MainActivity.this,
						StatisticsActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Matches the check in getAllRequests but also needs competitionCountriesList to be non-empty,
	 * which happens only after getAllRequests has passed. It relies on onCreate having created the
	 * collections, since they are null before that.
	 */
	public static boolean haveAllRequestReceived() {
		if (countriesMap.size() != 0 && competitionsMap.size() != 0
				&& standingsMappingMap.size() != 0
				&& competitionCountriesList.size() != 0 && resultsMappingMap.size() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Appends and never clears, adding one name per league in HashMap iteration order, and needs
	 * element 0 of each list to exist. With {"L1":[Spain cup, Spain league],"L2":[Spain super
	 * cup]}, the list gains "Spain" twice.
	 */
	private void buildCompetitionCountriesList() {
		// for each league add the country of its first
		// competition to the list
		Iterator<Map.Entry<String, List<CompetitionModel>>> it = competitionsMap
				.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, List<CompetitionModel>> pair = (Map.Entry<String, List<CompetitionModel>>) it
					.next();
			competitionCountriesList.add(pair.getValue().get(0).getCountryName());
		}
	}
	
    /** Called when activity is ready to be displayed */
    public void onResume() {
            // Runs after onCreate and again whenever an activity started from here returns. When
            // the views exist, it repeats the stored-credential check, which also sends an account
            // request if credentials are stored. It then re-enables the ball view and calls
            // loginScreenSetEnabled(false).
            super.onResume();
            // ballDV is null when onCreate ran without a connection.
            if (ballDV != null) {
            	// check if there is a known facebook
            	if (! checkIfHasTempToken()) {
            		MainActivity.IS_USER_SIGNED_IN = false;
                	ballDV.continueAsLoggedOut();
            		
            	}
            	ballDV.setEnabled(true);
            	ballDV.loginScreenSetEnabled(false);
            }
            Log.d("AvailableLeagues", "On resume");
    }
}
