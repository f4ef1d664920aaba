/*
 * Builds a panel that loads a map of factor names to values from a REST service, shows one
 * selectable row per factor, and posts the user's choices to get predictions that are then drawn
 * as a pie chart. The constructor adds a subtitle bar whose arrows cycle through five bet types;
 * each switch rewrites ActualResultRestURL, the path suffix of the prediction request. The table,
 * the Predict button and the description box are built only in the GET's onFinish, so
 * submitButtonRL and descriptionTV stay null until that request completes. Pressing Predict shows
 * a loader, sends the selections as JSON, parses the returned array with Gson, and then either
 * reuses or inserts a pie chart element in the parent layout. Errors show a dialog whose code
 * decides whether the factor and next-games elements are removed from the parent layout.
 */
package renmevio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanbeTix.PredictionPiechartModel;

/**
 * Extends ContentView, whose content layout receives the subtitle bar, the factor table, the
 * Predict button, the description box and the loader overlay.
 */
public class FactorsContentView extends ContentView {
	/**
	 * Set to null when each POST starts and filled only on a parsed response, so onFinish reads
	 * null or empty as "no result".
	 */
	private Vector<PredictionPiechartModel> predictionsVector;
	private Bitmap pressedBitmap;
	private Bitmap notPressedBitmap;
	private Bitmap lockedBitmap;
	/**
	 * GET endpoint whose body is read as a flat JSON object of factor name to value.
	 */
	private String FACTORS_URL = "https://service-one.example/restful/factors";
	private TableLayout factorsTable;
	/**
	 * Timeout for the prediction POST, in milliseconds (60 seconds).
	 */
	final int DEFAULT_TIMEOUT = 60000;
	private RelativeLayout submitButtonRL;

	private ProgressBar progress;
	private RelativeLayout progressRel;

	/**
	 * Extra-info string from ContentView, used as the last path segment of the prediction URL.
	 */
	private String resultRestURL;

	/**
	 * Bet-type prefix such as "3Way/". It is null until checkCurrentPredictionString or an arrow
	 * touch sets it.
	 */
	private String IntermediateResultRestURL;
	private RelativeLayout descriptionRL;
	private TextView descriptionTV;
	private RelativeLayout subtitleRL;
	private TextView subtitleTV;
	private ImageView leftArrowImg;
	private ImageView rightArrowImg;
	private Bitmap leftArrowBitmap;
	private Bitmap rightArrowBitmap;
	/**
	 * The arrows step through this list by currentIndex. The labels compared in the prefix-mapping
	 * code must match these strings exactly, or no prefix is set.
	 */
	private Vector<String> availablePredictions = new Vector<String>();
	private int currentIndex = 0;
	/**
	 * Rows whose value contains "@", kept so removeLocks can unlock them later.
	 */
	private ArrayList<FactorsTableRow> myList = new ArrayList<FactorsTableRow>();

	/**
	 * Full suffix appended to the POST base URL, for example "3Way/" followed by the extra info.
	 */
	private String ActualResultRestURL;

	/**
	 * Filled by the GET. Because it is a HashMap, the table's row order follows hash iteration,
	 * not the order of the response.
	 */
	private Map<String, String> factorsMap;

	public FactorsContentView(Context context, LinearLayout fatherLayout,
			String title, String extraInfoStr, int contentViewCode) {
		super(context, fatherLayout, title, extraInfoStr, contentViewCode);
		Log.d("FactorsCV", " Create factors title : " + title + " extra : " + extraInfoStr);
		factorsMap = new HashMap<String, String>();
		factorsTable = new TableLayout(context);
		factorsTable.setOrientation(TableLayout.VERTICAL);

		// The initial text "3 Way Result" matches entry 0 of availablePredictions, which is where
		// currentIndex starts.
		createSubtitleLayout(getContext(),"3 Way Result");

		// Inserted at index 0 so the subtitle sits above every view added to the content layout
		// later.
		super.getContentLayout().addView(subtitleRL, 0);
		availablePredictions.add("3 Way Result");
		availablePredictions.add("HT 3 Way Result");
		availablePredictions.add("Over/Under 2.5 Goals");
		availablePredictions.add("HT Over/Under 1.5 Goals");
		availablePredictions.add("Both Teams to Score");
		// Starts the URL at "3Way/" plus the extra info, matching currentIndex 0 before any arrow
		// touch.
		buildResultRestURLStr();
		// Must run before the GET finishes, because buildFactorsTable hands these bitmaps to each
		// row.
		loadBitmaps();

		if (CheckNetwork.isInternetAvailable(context)) {
			factorsReq();
		} else {
			// With no network, no table or Predict button is ever built. Code 1 makes the dialog's
			// Okay remove the factor and next-games elements.
			showErrorPopUp(1);
		}

		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
	}

	/**
	 * Refreshes the title and extra info, then recomputes the URL for the current bet type. For
	 * example, with currentIndex 2 and extra info "123", the prefix becomes "OverUnder/" and the
	 * full suffix "OverUnder/123".
	 */
	protected void updateFactors(String title, String extraInfo) {

		updateTitle(title);
		updateExtraInfo(extraInfo);
		this.invalidate();
		// Read after updateExtraInfo so the new extra info is the one used.
		this.resultRestURL = super.getExtraInfoStr();
		checkCurrentPredictionString();
		this.ActualResultRestURL = this.IntermediateResultRestURL
				+ this.resultRestURL;

	}

	/**
	 * Assumes bet-type index 0, so it is only correct before any arrow has been touched.
	 */
	private void buildResultRestURLStr() {
		this.resultRestURL = super.getExtraInfoStr();
		this.ActualResultRestURL = "3Way/" + this.resultRestURL;
	}



	private void loadBitmaps() {
		pressedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.synasourse_checkbox_new_pressed);
		notPressedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.synasourse_checkbox_new);
		lockedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.prediction_screen_factor_lock);
	}

	/**
	 * Builds a colored bar holding a left arrow, centered text and a right arrow, aligned to the
	 * top of its parent.
	 */
	@SuppressLint("NewApi")
	void createSubtitleLayout(Context context, String text) {

		GradientDrawable subtitleGd = new GradientDrawable();
		subtitleGd.setStroke(1, Color.parseColor("#073A51"));
		subtitleGd.setColor(Color.parseColor("#156F8D"));
		RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		subtitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		subtitleRL = new RelativeLayout(context);
		subtitleRL.setLayoutParams(subtitleParams);
		subtitleRL.setGravity(Gravity.CENTER);
		// Both branches apply the same drawable; the SDK check only picks setBackground on newer
		// API levels and setBackgroundDrawable on older ones.
		if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK) {

			subtitleRL.setBackground(subtitleGd);
		} else {

			subtitleRL.setBackgroundDrawable(subtitleGd);
		}
		subtitleTV = new TextView(getContext());
		subtitleTV.setTypeface(super.getTitleFont());
		subtitleTV.setTextColor(Color.WHITE);
		subtitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				super.getNormalFontSizeInPixels());
		RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		subParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		subtitleTV.setLayoutParams(subParams);
		subtitleTV.setGravity(Gravity.CENTER);
		subtitleTV.setBackgroundColor(Color.TRANSPARENT);
		subtitleTV.setText(text);
		// Creates leftArrowImg and rightArrowImg. It must run before the addView calls below, or
		// they would add null views.
		loadArrowBitmaps();

		subtitleRL.addView(leftArrowImg);
		subtitleRL.addView(subtitleTV);
		subtitleRL.addView(rightArrowImg);
		subtitleRL.invalidate();
	}

	/**
	 * Maps the label at currentIndex to its path prefix and rebuilds the full suffix. A label
	 * matching none of the five leaves both fields unchanged.
	 */
	private void checkCurrentPredictionString() {

		String betttype = availablePredictions.get(currentIndex);
		Log.d("ela twra", String.valueOf(currentIndex));
		if (betttype.equals("3 Way Result")) {
			this.ActualResultRestURL = "3Way/" + this.resultRestURL;
			this.IntermediateResultRestURL = "3Way/";
		}
		if (betttype.equals("HT 3 Way Result")) {
			this.ActualResultRestURL = "HT3Way/" + this.resultRestURL;
			this.IntermediateResultRestURL = "HT3Way/";
		}
		if (betttype.equals("Over/Under 2.5 Goals")) {
			this.ActualResultRestURL = "OverUnder/" + this.resultRestURL;
			this.IntermediateResultRestURL = "OverUnder/";
		}
		if (betttype.equals("HT Over/Under 1.5 Goals")) {
			this.ActualResultRestURL = "HTOverUnder/" + this.resultRestURL;
			this.IntermediateResultRestURL = "HTOverUnder/";
		}
		if (betttype.equals("Both Teams to Score")) {
			this.ActualResultRestURL = "GoalGoal/" + this.resultRestURL;
			this.IntermediateResultRestURL = "GoalGoal/";
		}

	}

	private void loadArrowBitmaps() {
		leftArrowBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.white_arrow_left);
		rightArrowBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.white_arrow_right);

		// Converts 30 dp to pixels with rounding: at density 2.0, 30 * 2 + 0.5 = 60.5, truncated
		// to 60 px.
		float scale = getContext().getResources().getDisplayMetrics().density;
		int imageWidh = (int) (30 * scale + 0.5f);
		RelativeLayout.LayoutParams leftImgParams = new RelativeLayout.LayoutParams(
				imageWidh, imageWidh);
		leftImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		leftArrowImg = new ImageView(getContext());
		leftArrowImg.setImageBitmap(leftArrowBitmap);
		leftArrowImg.setTag("Left");
		// Steps currentIndex back by one and wraps from 0 to the last entry (4). It then updates
		// the subtitle and repeats the prefix mapping of checkCurrentPredictionString inline.
		leftArrowImg.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				currentIndex -= 1;
				if (currentIndex < 0) {
					currentIndex = availablePredictions.size() - 1;
				}
				subtitleTV.setText(availablePredictions.get(currentIndex));
				invalidate();

												String betttype = availablePredictions.get(currentIndex);
												if (betttype.equals("3 Way Result")) {
													ActualResultRestURL = "3Way/" + resultRestURL;
													IntermediateResultRestURL = "3Way/";
												}
												if (betttype.equals("HT 3 Way Result")) {
													ActualResultRestURL = "HT3Way/" + resultRestURL;
													IntermediateResultRestURL = "HT3Way/";
												}
												if (betttype.equals("Over/Under 2.5 Goals")) {
													ActualResultRestURL = "OverUnder/" + resultRestURL;
													IntermediateResultRestURL = "OverUnder/";
												}
												if (betttype.equals("HT Over/Under 1.5 Goals")) {
													ActualResultRestURL = "HTOverUnder/" + resultRestURL;
													IntermediateResultRestURL = "HTOverUnder/";
												}
												if (betttype.equals("Both Teams to Score")) {
													ActualResultRestURL = "GoalGoal/" + resultRestURL;
													IntermediateResultRestURL = "GoalGoal/";
												}
						// Returning false leaves the touch event unconsumed.
						return false;
			}
		});

		leftArrowImg.setLayoutParams(leftImgParams);

		rightArrowImg = new ImageView(getContext());
		rightArrowImg.setImageBitmap(rightArrowBitmap);
		rightArrowImg.setTag("Right");
		// Steps currentIndex forward by one, wrapping from the last entry back to 0, then applies
		// the same prefix mapping.
		rightArrowImg.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
						Log.d("trololo", " skatakia ");
						currentIndex += 1;
						// An equality test is enough because the index only ever grows by one from
						// a valid value.
						if (currentIndex == availablePredictions.size()) {
							currentIndex = 0;
						}
						subtitleTV.setText(availablePredictions.get(currentIndex));
						invalidate();

						String betttype = availablePredictions.get(currentIndex);
						if (betttype.equals("3 Way Result")) {
							ActualResultRestURL = "3Way/" + resultRestURL;
							IntermediateResultRestURL = "3Way/";
						}
						if (betttype.equals("HT 3 Way Result")) {
							ActualResultRestURL = "HT3Way/" + resultRestURL;
							IntermediateResultRestURL = "HT3Way/";
						}
						if (betttype.equals("Over/Under 2.5 Goals")) {
							ActualResultRestURL = "OverUnder/" + resultRestURL;
							IntermediateResultRestURL = "OverUnder/";
						}
						if (betttype.equals("HT Over/Under 1.5 Goals")) {
							ActualResultRestURL = "HTOverUnder/" + resultRestURL;
							IntermediateResultRestURL = "HTOverUnder/";
						}
						if (betttype.equals("Both Teams to Score")) {
							ActualResultRestURL = "GoalGoal/" + resultRestURL;
							IntermediateResultRestURL = "GoalGoal/";
						}
						return false;
			}
		});
		RelativeLayout.LayoutParams rightImgParams = new RelativeLayout.LayoutParams(
				imageWidh, imageWidh);
		rightImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		rightArrowImg.setLayoutParams(rightImgParams);
	}

	/**
	 * Loads the factor map asynchronously. All view building waits for this request to end.
	 */
	private void factorsReq() {

		AsyncHttpClient factorsAsync = new AsyncHttpClient();
		factorsAsync.get(FACTORS_URL, new AsyncHttpResponseHandler() {

			public void onStart() {

			}

			public void onSuccess(String response) {

				try {
					JSONObject jo = new JSONObject(response);

					Iterator<String> it = jo.keys();
					while (it.hasNext()) {
						// Every key's value is read as a string. A JSONException stops the loop
						// but keeps the entries already put into the map.
						String key = (String) it.next();

						String value = jo.getString(key);

						Log.d("FactorsCV", "Eisagwgh key : " + key + " value : " + value);
						factorsMap.put(key, value);
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

			public void onFailure(Throwable e, String response) {
				Log.d("HttpRequest", "ON FAILURE resp : " + response);
				showErrorPopUp(1);

			}

			// onFinish runs after success and after failure alike. The table, button and
			// description are therefore built even when the GET failed, from whatever factorsMap
			// holds, possibly nothing.
			public void onFinish() {

				buildFactorsTable();
				createSubmitButton();
				buildFactorDescriptionMultilineTextView();

			}

		});

	}

	/**
	 * Builds a 100 x 30 dp Predict button anchored bottom-right. The margins on the following
	 * lines are raw pixels, not dp.
	 */
	@SuppressLint("NewApi")
	private void createSubmitButton() {
		GradientDrawable buttonGd = new GradientDrawable();
		buttonGd.setStroke(1, Color.WHITE);
		buttonGd.setCornerRadius(15);
		buttonGd.setColor(Color.parseColor("#156E8E"));
		float scale = getContext().getResources().getDisplayMetrics().density;
		int buttonHeight = (int) (30 * scale + 0.5f);
		int buttonWidth = (int) (100 * scale + 0.5f);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				buttonWidth, buttonHeight);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		buttonParams.setMargins(10, 10, 10, 20);
		submitButtonRL = new RelativeLayout(getContext());
		submitButtonRL.setLayoutParams(buttonParams);
		if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK) {
			submitButtonRL.setBackground(buttonGd);
		} else {
			submitButtonRL.setBackgroundDrawable(buttonGd);
		}
		submitButtonRL.setGravity(Gravity.CENTER);
		// The loader is shown first, which also disables the button, and then the POST is sent.
		// Without network, code 2 only dismisses the dialog.
		submitButtonRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (CheckNetwork.isInternetAvailable(getContext())) {
					createLoader2();
					postFactorsHttpRequest();
				} else {
					showErrorPopUp(2);
				}
			}
		});
		TextView submitTV = new TextView(getContext());
		submitTV.setTypeface(super.getTitleFont());
		submitTV.setText("Predict");
		submitTV.setGravity(Gravity.CENTER);
		submitTV.setTextColor(Color.WHITE);
		submitTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				super.getNormalFontSizeInPixels());
		submitButtonRL.addView(submitTV);
		super.getContentLayout().addView(submitButtonRL);
		super.getContentLayout().invalidate();

	}

	/**
	 * Builds a 150 x 150 dp box at the top-right, with a 100 px top margin. Its text is set later
	 * through setDescriptionText.
	 */
	private void buildFactorDescriptionMultilineTextView() {
		GradientDrawable buttonGd = new GradientDrawable();
		buttonGd.setStroke(1, Color.WHITE);
		buttonGd.setCornerRadius(15);
		buttonGd.setColor(Color.parseColor("#156E8E"));
		float scale = getContext().getResources().getDisplayMetrics().density;
		int buttonHeight = (int) (150 * scale + 0.5f);
		int buttonWidth = (int) (150 * scale + 0.5f);
		RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(
				buttonWidth, buttonHeight);
		descParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		descParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		
		descParams.setMargins(10, 100, 10, 20);
		descriptionRL = new RelativeLayout(getContext());
		descriptionRL.setLayoutParams(descParams);

		descriptionTV = new TextView(getContext());
		descriptionTV.setTypeface(super.getContentFont());
		descriptionTV.setGravity(Gravity.CENTER);
		descriptionTV.setTextColor(Color.BLACK);
		descriptionTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				super.getBigFontSizeInPixels());
		descriptionRL.addView(descriptionTV);
		super.getContentLayout().addView(descriptionRL);
		super.getContentLayout().invalidate();

	}

	/**
	 * Fades the description in over one second and shows the text up to the first "@". For
	 * example, "Form@x" shows "Form". It needs descriptionTV, so it only works after the GET has
	 * finished.
	 */
	protected void setDescriptionText(String textes) {

		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);

		String text = textes;
		// indexOf returns -1 when there is no "@", which is why the substring is taken only inside
		// the contains branch.
		int index = text.indexOf("@");
		fadeIn.setDuration(1000); // fade duration in milliseconds
		fadeIn.setFillAfter(true);
		descriptionTV.setAnimation(fadeIn);
		fadeIn.start();
		if (text.contains("@")) {
			descriptionTV.setText(text.substring(0, index));
		} else {
			descriptionTV.setText(text);
		}
	}

	/**
	 * Adds one row per map entry, passing the three bitmaps, this view and the big font size. It
	 * then places the table in the content layout.
	 */
	private void buildFactorsTable() {

		Iterator<Map.Entry<String, String>> it = factorsMap.entrySet()
				.iterator();

		while (it.hasNext()) {

			FactorsTableRow tmp2;
			Map.Entry<String, String> pairs = (Map.Entry<String, String>) it
					.next();
			FactorsTableRow tmpRow = new FactorsTableRow(getContext(),
					pairs.getKey(), pairs.getValue(), pressedBitmap,
					notPressedBitmap, lockedBitmap, this,
					super.getBigFontSizeInPixels());

			factorsTable.addView(tmpRow);
			// Rows whose value contains "@" are locked until the service is bought
			if (pairs.getValue().contains("@")) {
				tmp2 = tmpRow;
				myList.add(tmp2);
			}

		}

		float scale = getContext().getResources().getDisplayMetrics().density;

		// 4 dp left margin converted to pixels. The 90 px top margin set below is not scaled.
		int factorsTableLPWidth = (int) (4 * scale + 0.5f);
		// Resets the content layout to full width and wrap-content height before the table is
		// added.
		super.getContentLayout().setLayoutParams(
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams factorsTableLP = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		factorsTableLP.setMargins(factorsTableLPWidth, 90, 0, 0);
		factorsTable.setLayoutParams(factorsTableLP);

		super.getContentLayout().addView(factorsTable);
		factorsTable.invalidate();

	}

	/**
	 * Calls successBuyService on each row collected in myList. Rows without "@" are not touched.
	 */
	protected void removeLocks() {
		for (FactorsTableRow tr : myList) {
			tr.successBuyService();
		}
	}

	/**
	 * Posts the selected factors to the prediction endpoint for the current bet type and shows the
	 * result as a pie chart.
	 */
	private void postFactorsHttpRequest() {
		String url = "https://service-two.example/user/predicts/"
				+ this.ActualResultRestURL;
		Log.d("FactorsCV", " url : " + url);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(DEFAULT_TIMEOUT);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		// Token from the default shared preferences under "TEMP_TOKEN", or an empty string if it
		// is absent.
		String token = prefs.getString("TEMP_TOKEN", "");
		String origin = new String("android");

		if (origin.equals(null)) {
			origin = "android";
		}

		client.addHeader("origin", origin);
		client.addHeader("Username", MainActivity.USER.getUsername());
		client.addHeader("TempToken", token);

		JSONObject jsonParams = new JSONObject();
		StringEntity entity = null;
		try {
			// Builds one JSON field per table child, mapping getFactorName to getIsSelectedAsInt.
			// Every child is cast to FactorsTableRow, so only rows may be added to factorsTable.
			for (int i = 0; i < factorsTable.getChildCount(); i++) {
				jsonParams.put(((FactorsTableRow) factorsTable.getChildAt(i))
						.getFactorName(),
						((FactorsTableRow) factorsTable.getChildAt(i))
								.getIsSelectedAsInt());
			}

			entity = new StringEntity(jsonParams.toString());
			Log.d("FactorsCV", " json params to string : " + jsonParams.toString());
		} catch (UnsupportedEncodingException e1) {
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		client.post(null, url, entity, "application/json",
				new AsyncHttpResponseHandler() {

					// Lets onFinish tell a transport failure, which onFailure has already
					// reported, from a success that yielded nothing. This way the dialog is shown
					// only once.
					private boolean failed = false;

					@Override
					public void onStart() {
						// Cleared so results from an earlier request are never shown again.
						predictionsVector = null;
						Log.d("FactorsCV", " Post request on start...");
					}

					@Override
					public void onSuccess(String response) {
						try {

							// The body must be a JSON array, and each element is turned into a
							// PredictionPiechartModel by Gson. If the array itself fails to parse,
							// the vector stays null. If a later element fails, the vector keeps
							// the models already added.
							JSONArray ar = new JSONArray(response);
							predictionsVector = new Vector<PredictionPiechartModel>();
							Log.d("NextGames", " resp length : " + ar.length());
							for (int i = 0; i < ar.length(); i++) {
								JSONObject tmp = ar.getJSONObject(i);
								Gson gson = new Gson();
								PredictionPiechartModel model = gson.fromJson(
										tmp.toString(),
										PredictionPiechartModel.class);
								predictionsVector.add(model);
							}

						} catch (JSONException e) {
							Log.d("NextGames", "Exceptiob");
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable e, String response) {
						Log.d("FactorsCV", " Post request on failure....." + response);
						failed = true;
						showErrorPopUp(2);
					}

					@Override
					public void onFinish() {

						removeLoader();
						Log.d("FactorsCV", " Post request on finish......");

						if (predictionsVector != null
								&& predictionsVector.size() != 0) {

							buildPiechartView();
						} else if (!failed) {

							showErrorPopUp(2);
						}

					}
				});

	}

	/**
	 * Removes the parent's children with element type code 4, then those with code 5. Every child
	 * is cast to ScrollElement.
	 */
	private void removeFactorsAndNextGames() {
		for (int i = 0; i < fatherLayout.getChildCount(); i++) {
			if (((ScrollElement) fatherLayout.getChildAt(i)).getElementTypeCode() == 4) {

				fatherLayout.removeViewAt(i);

			}
		}
		for (int i = 0; i < fatherLayout.getChildCount(); i++) {
			if (((ScrollElement) fatherLayout.getChildAt(i)).getElementTypeCode() == 5) {

				fatherLayout.removeViewAt(i);

			}
		}
	}

	/**
	 * With remove equal to 1, Okay also removes the factor and next-games elements; any other
	 * value just dismisses. Because the dialog is cancelable, dismissing it with Back skips the
	 * listener, so nothing is removed.
	 */
	private void showErrorPopUp(final int remove) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setCancelable(true);
		builder.setTitle("Something wrong happened! Try again!");
		builder.setInverseBackgroundForced(true);

		builder.setNegativeButton("Okay",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (remove == 1) {
							removeFactorsAndNextGames();
						}
						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Posts the scroll to the current thread's looper instead of running it at once. The parent of
	 * fatherLayout must be a ScrollView, or the cast fails.
	 */
	private final void focusOnView(final View v) {
	    new Handler().post(new Runnable() {
	        @Override
	        public void run() {
	            ((ScrollView) fatherLayout.getParent()).scrollTo(0, v.getTop());
	        }
	    });
	}

	/**
	 * Hands the models to an existing type 6 element and scrolls to it. If there is none, it
	 * inserts a new type 6 ScrollElement with this view's title and extra info.
	 */
	private void buildPiechartView() {
		if (predictionsVector.size() != 0) {

			for (int i = 0; i < fatherLayout.getChildCount(); i++) {

				if (((ScrollElement) fatherLayout.getChildAt(i))
						.getElementTypeCode() == 4) {

					((ScrollElement) fatherLayout.getChildAt(i))
							.getContentView().getIsExpanded();
				}
				if (((ScrollElement) fatherLayout.getChildAt(i))
						.getElementTypeCode() == 5) {

					break;
				}

			}
			// Reuse an existing pie chart element if there is one
			for (int i = 0; i < fatherLayout.getChildCount(); i++) {

				if (((ScrollElement) fatherLayout.getChildAt(i))
						.getElementTypeCode() == 6) {
					((ResultPiechartContentView) ((ScrollElement) fatherLayout.getChildAt(i)).getContentView())
					.setPiechartData(predictionsVector);
					this.focusOnView(fatherLayout.getChildAt(i));
					return;
				}

			}
			
			ScrollElement pieEl = new ScrollElement(getContext(), fatherLayout,
					super.getTitleStr(), super.getExtraInfoStr(), 6);
			// The new element goes to index 0, the top of the parent list. This branch does not
			// scroll.
			fatherLayout.addView(pieEl, 0);
			((ResultPiechartContentView) pieEl.getContentView())
					.setPiechartData(predictionsVector);

		} else {
			// onFinish calls this method only with a non-empty vector, so this code 1 branch is
			// reached only from other callers.
			showErrorPopUp(1);
		}

	}

	private void createLoader2() {
		createLoader(getContext());

	}

	/**
	 * Covers the content layout with an overlay sized to its current width and height, with a
	 * centered large spinner. It disables Predict so a second POST cannot start while one runs,
	 * and it requires submitButtonRL to exist already.
	 */
	private void createLoader(Context context) {
		progressRel = new RelativeLayout(context);
		progressRel.setGravity(Gravity.CENTER);
		submitButtonRL.setEnabled(false);
		progressRel
				.setLayoutParams(new RelativeLayout.LayoutParams(
						super.getContentLayout().getWidth(), super
								.getContentLayout().getHeight()));
		getContentLayout().addView(progressRel);
		progress = new ProgressBar(context, null,
				android.R.attr.progressBarStyleLarge);
		RelativeLayout.LayoutParams progrParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progrParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progress.setLayoutParams(progrParams);
		progress.setVisibility(View.VISIBLE);
		progressRel.addView(progress);
	}

	/**
	 * Undoes createLoader: re-enables Predict and removes the overlay. The fields are nulled so
	 * the next createLoader starts fresh.
	 */
	private void removeLoader() {
		this.submitButtonRL.setEnabled(true);
		getContentLayout().removeView(progressRel);
		progressRel = null;
		progress = null;
	}

}
