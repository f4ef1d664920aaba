/*
 * Builds a vertical list of upcoming match rows from a JSON array fetched over HTTP, one inflated
 * row per fixture. The constructor starts the request; onSuccess parses each array element with
 * Gson into fixturesList, and onFinish then either builds the rows or shows an error dialog. Each
 * row formats the match timestamp into a date and a time, and loads both team flags from the
 * shared bitmap map MainActivity.badgesLexicon or, when absent, from a network request. Tapping a
 * row opens Head2HeadActivity with both team ids and names.
 */
package belviNor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixvotor.Head2HeadActivity;
import com.ixvotor.MainActivity;
import com.ixvotor.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.client.HttpResponseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanbeTix.MundialFixtureModel;

public class FixturesContent extends LinearLayout{

	/**
	 * Endpoint expected to return a JSON array whose elements Gson maps onto MundialFixtureModel.
	 */
	private String MUNDIAL_FIXTURES_URL = "https://predictions-backend.example/restful/worldcupnextgames";
	private Typeface font;
	private int fontSize;
	private int smallFontSize;
	/**
	 * Filled only by the success callback and read in onFinish, where its size decides between
	 * building rows and showing the error dialog.
	 */
	private List<MundialFixtureModel> fixturesList;
	private LayoutInflater inflater;

	public FixturesContent(Context context, Typeface font, int fontSize, int smallFontSize) {
		super(context);
		this.font = font;
		this.fontSize = fontSize;
		this.smallFontSize = smallFontSize;
		// Height 0 with weight 8.5 lets a vertical LinearLayout parent size this view from its
		// weight share rather than from its content.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 8.5f);
		this.setLayoutParams(lp);
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER);

		fixturesList = new ArrayList<MundialFixtureModel>();
		inflater = LayoutInflater.from(context);

		// The request starts from the constructor, so rows appear asynchronously some time after
		// the view is created and added.
		getStandingsRequest();	
	}


	private void getStandingsRequest() {

		AsyncHttpClient client = new AsyncHttpClient();

		client.get(MUNDIAL_FIXTURES_URL, new AsyncHttpResponseHandler(){

			@Override
			public void onStart() {}

			@Override
			public void onSuccess(String response) {
				// A null response adds nothing; a JSONException stops parsing at the bad element
				// but keeps the models already added, which onFinish then displays.
				try {
					if(response!=null){
						JSONArray ar = new JSONArray(response);
						Log.d("MundialFixtures", " ar lenght : " + ar.length());
						for(int i = 0; i < ar.length(); i++){
							JSONObject obj = ar.getJSONObject(i);
							Gson gson = new Gson();
							MundialFixtureModel model = gson.fromJson(obj.toString(), MundialFixtureModel.class);
							fixturesList.add(model);
							Log.d("MundialFixtures", "model : " + model.getHomeTeam());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Records that onFailure already showed the dialog, so onFinish does not show a second
			// one when the list is empty.
			private boolean failed;

			@Override
			public void onFailure(Throwable e, String response) {
				failed = true;
				showErrorPopUp();
			}

			@Override
			public void onFinish() {
				// Rows are built whenever at least one fixture was parsed; an empty result without
				// a prior failure, such as a response of [], shows the dialog instead.
				if(fixturesList.size() > 0)
					createContent();
				else if(!failed)
					showErrorPopUp();
			}
		});

	}

	private void createContent(){

		for(int i = 0 ; i < fixturesList.size() ; i++){
			addView(createFixturesLine(fixturesList.get(i)));
			Log.d("MundialFixtures", " i : " + i + " size : " + fixturesList.size());
		}
		invalidate();
	}

	@SuppressLint("NewApi")
	private View createFixturesLine(final MundialFixtureModel model){

		// attachToRoot is false so the row's XML layout params are resolved against this layout
		// without adding it; createContent adds it.
		View v = inflater.inflate(R.layout.livescores_listview_item_row, this, false);

		TextView homeTeamTV = (TextView) v.findViewById(R.id.homeTeamTV);
		homeTeamTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

		TextView awayTeamTV = (TextView) v.findViewById(R.id.awayTeamTV);
		awayTeamTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

		TextView timeTV = (TextView) v.findViewById(R.id.scoreScoreTV);
		TextView dateTV = (TextView) v.findViewById(R.id.ScoreStatusTV);
		timeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		dateTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);

		homeTeamTV.setTypeface(font);
		awayTeamTV.setTypeface(font);
		timeTV.setTypeface(font, Typeface.BOLD);
		dateTV.setTypeface(font);

		final ImageView homeBadgeIV = (ImageView) v.findViewById(R.id.homeBadgeIV);
		final ImageView awayBadgeIV = (ImageView) v.findViewById(R.id.livescoresCountryViewCountryIV);

		homeTeamTV.setText(model.getHomeTeam());
		awayTeamTV.setText(model.getAwayTeam());
		
		// Neither date formatter pins a zone other than the default, so both date and time are
		// shown in the device's local time.
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		
		// The match date must be a decimal string of epoch milliseconds; any other text makes
		// Long.parseLong throw NumberFormatException.
		long milliSeconds = Long.parseLong(model.getMatchDate()); 
				
		Calendar calendar = Calendar.getInstance(); 
		calendar.setTimeInMillis(milliSeconds); 

		dateTV.setText(formatter.format(calendar.getTime()));
		
		// 24-hour clock, so a kickoff at 9:05 pm reads 21:05.
		DateFormat format2 = new SimpleDateFormat("HH:mm");
		format2.setTimeZone(TimeZone.getDefault());
		
		timeTV.setText(format2.format(calendar.getTime()));
				
		getCountryFlagAsyncHttpRequest(homeBadgeIV, model.getHomeTeam());
		getCountryFlagAsyncHttpRequest(awayBadgeIV, model.getAwayTeam());

		v.invalidate();

		// The listener captures this row's model, so each row opens the head-to-head screen for
		// its own two teams.
		v.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getContext(), Head2HeadActivity.class);
				intent.putExtra("team1Id", model.getHomeId());
				intent.putExtra("team2Id", model.getAwayId());
				intent.putExtra("team1Name", model.getHomeTeam());
				intent.putExtra("team2Name", model.getAwayTeam());
				getContext().startActivity(intent);

			}
		});

		GradientDrawable d = new GradientDrawable();
		d.setStroke(1, Color.BLACK);
		d.setColor(Color.WHITE);

		// Above the SDK threshold the newer setBackground is used; older versions fall back to
		// setBackgroundDrawable.
		if(MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK)
			v.setBackground(d);
		else
			v.setBackgroundDrawable(d);

		return v;
	}

	/**
	 * The map is keyed by the team name as given, while the URL uses it with spaces turned into
	 * underscores and upper-cased, e.g. "Costa Rica" requests COSTA_RICA.png. A cache hit sets the
	 * bitmap at once and makes no request.
	 */
	private void getCountryFlagAsyncHttpRequest(final ImageView flagIV, final String countryName){

		AsyncHttpClient client = new AsyncHttpClient();

		String tmpCountryName = countryName.replace(' ', '_');
		if(MainActivity.badgesLexicon.containsKey(countryName)){
			flagIV.setImageBitmap(MainActivity.badgesLexicon.get(countryName));
			Log.d("Badges", " cashed image! gia " + countryName);
		}
		else{
			Log.d("Badges", " mesa sto request gia " + countryName);
			// The handler accepts only responses with content type image/png.
			String[] allowedTypes = new String[] { "image/png" };

			client.get("https://storage.googleapis.com/countries_flags_72/" + tmpCountryName.toUpperCase() + ".png", new BinaryHttpResponseHandler(allowedTypes) {

				@Override
				public void onSuccess(byte[] fileData) {

					// decodeByteArray returns null for bytes that are not a decodable image, so
					// the view and map are only touched on a real bitmap.
					Bitmap bmp = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
					if(bmp != null){
						flagIV.setImageBitmap(bmp);
						flagIV.invalidate();
						// Only a decoded bitmap is stored, so a failed decode is requested again
						// by later rows for that name.
						MainActivity.badgesLexicon.put(countryName, bmp);
					}
					Log.d("Badges", " insert image at lexicon : " + countryName);
				}

				@Override
				public void onFinish() {
					Log.d("Badges", " on finish request!");
					// Redraws the whole list after each flag request ends, whether it succeeded or
					// failed.
					invalidate();
					try {
						finalize();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				@Override
				protected void handleMessage(Message msg) {
					// A success message whose body arrived as a String is routed to the failure
					// path with an HttpResponseException carrying the status code, instead of
					// being cast to byte[]; a failure message with a null body passes an empty
					// string.
					switch(msg.what) {
					case SUCCESS_MESSAGE:
						Object[] response = (Object[]) msg.obj;
						if (response[1] instanceof String) {
							handleFailureMessage(new HttpResponseException((Integer) response[0], "String cannot be cast to byte[]"), (String) response[1]);
						} else {
							handleSuccessMessage((Integer) response[0], (byte[]) response[1]);
						}
						break;
					case FAILURE_MESSAGE:
						response = (Object[]) msg.obj;
						String s = (response[1] == null) ? "" : response[1].toString();
						handleFailureMessage((Throwable) response[0], s);
						break;
					default:  
						super.handleMessage(msg);
					}
				}

				@Override
				public void onFailure(Throwable e, byte[] imageData) {
					Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
					if(bmp != null){
						flagIV.setImageBitmap(bmp);
						flagIV.invalidate();
					}

					// The result is stored even when decoding gave null, so later rows for that
					// name find the key and skip the request.
					MainActivity.badgesLexicon.put(countryName, bmp);
					Log.d("Badges", "Fail!" );

				}
			});
		}
	}


	/**
	 * Shows a cancelable dialog with a single button that just dismisses it; nothing is retried.
	 */
	private void showErrorPopUp() {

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

	}

}
