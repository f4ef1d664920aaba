/*
 * Shows a scrollable table of top scorers fetched from a web service. The constructor puts a
 * progress spinner in place. If a network is available it starts an asynchronous GET; otherwise it
 * goes straight to an error dialog. The response, a JSON array, is turned element by element into
 * MundialScorerPlayerModel objects collected in playersList. When the request finishes, a
 * non-empty list replaces the spinner with playersLinear, which holds a header row and one
 * TopScorersSlot plus a grey separator per player. An empty list clears the view and shows the
 * error dialog instead.
 */
package belviNor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixvotor.CheckNetwork;
import com.ixvotor.MainActivity;
import com.ixvotor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanbeTix.MundialScorerPlayerModel;

/**
 * As a ScrollView it may hold only one direct child, which is why every path that swaps content
 * calls removeAllViews first.
 */
public class TopScorersContent extends ScrollView {

	/**
	 * Filled only by the success callback and read by onFinish and buildTableWithPlayers; it
	 * starts empty, so a failed or unparseable response reaches the error branch.
	 */
	private List<MundialScorerPlayerModel> playersList;
	private Typeface tf;

	private String TOP_SCORERS_URL = "https://api.example/restful/worldcuptopscorers";
	private LinearLayout playersLinear;
	private ProgressBar progress;
	/**
	 * Text size in raw pixels, applied with COMPLEX_UNIT_PX to the header and passed on to each
	 * row.
	 */
	private int fontSize;

	private LinearLayout headerLL;

	public TopScorersContent(Context context, Typeface tf, int fontSize) {
		super(context);
		this.tf = tf;
		this.fontSize = fontSize;

		int margin = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
		// Height 0 with weight 9.25 makes this view take its weighted share of a vertical
		// LinearLayout parent's height rather than sizing to content; only the right side gets the
		// horizontal margin.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 9.25f);
		lp.setMargins(0, 0, margin, 0);
		setLayoutParams(lp);

		playersLinear = new LinearLayout(context);
		// FrameLayout params because the eventual parent is this ScrollView, a FrameLayout
		// subclass.
		playersLinear.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		playersLinear.setOrientation(LinearLayout.VERTICAL);
		playersLinear.setGravity(Gravity.CENTER);
		playersLinear.setBackgroundColor(Color.WHITE);

		playersList = new ArrayList<MundialScorerPlayerModel>();

		// The spinner is added before the request starts, so it stays visible until onFinish or
		// showErrorPopUp clears the view.
		createProgressBar(context);
		if (CheckNetwork.isInternetAvailable(context)) {
			getTopScorersRequest();
		} else {
			showErrorPopUp();
		}

	}

	private void createProgressBar(Context context) {

		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		RelativeLayout progressRel = new RelativeLayout(context);
		// The wrapper takes the full screen width and half the height from MainActivity's static
		// display size, e.g. 1080x1920 gives a 1080x960 box with the spinner centred in it.
		progressRel.setLayoutParams(new RelativeLayout.LayoutParams(MainActivity.displayWidth, MainActivity.displayHeight / 2));

		RelativeLayout.LayoutParams progrParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		progrParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progress.setLayoutParams(progrParams);
		progressRel.addView(progress);
		progress.setLayoutParams(progrParams);
		progress.setVisibility(View.VISIBLE);
		addView(progressRel);
	}

	private void createHeader(Context context) {

		headerLL = new LinearLayout(context);
		headerLL.setOrientation(LinearLayout.HORIZONTAL);
		// Weights 6, 2 and 2 fill the sum of 10; the 6 lines the Player heading up with a row's
		// icon (1) plus name (5) columns.
		headerLL.setWeightSum(10f);
		headerLL.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		headerLL.setBackgroundColor(Color.LTGRAY);

		TextView playerTV = new TextView(context);
		playerTV.setText("Player");
		playerTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		playerTV.setTypeface(tf, Typeface.BOLD);
		playerTV.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 6f));
		playerTV.setTextColor(Color.BLACK);
		playerTV.setGravity(Gravity.CENTER);

		TextView goalsTV = new TextView(context);
		goalsTV.setText("Goals");
		goalsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		goalsTV.setTypeface(tf, Typeface.BOLD);
		goalsTV.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
		goalsTV.setGravity(Gravity.CENTER);
		goalsTV.setTextColor(Color.BLACK);

		TextView penaltyGoalsTV = new TextView(context);
		penaltyGoalsTV.setText("Penalty G");
		penaltyGoalsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		penaltyGoalsTV.setTypeface(tf, Typeface.BOLD);
		penaltyGoalsTV.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
		penaltyGoalsTV.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		penaltyGoalsTV.setTextColor(Color.BLACK);

		headerLL.addView(playerTV, 0);
		headerLL.addView(goalsTV, 1);
		headerLL.addView(penaltyGoalsTV, 2);
		// Index 0 keeps the header above every row in the shared container.
		playersLinear.addView(headerLL, 0);

	}

	private void getTopScorersRequest() {
		AsyncHttpClient client = new AsyncHttpClient();

		client.get(TOP_SCORERS_URL, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String response) {

				try {
					// The body must be a top-level JSON array; anything else throws JSONException
					// and leaves playersList empty.
					JSONArray ar = new JSONArray(response);

					for (int i = 0; i < ar.length(); i++) {

						Gson gson = new Gson();
						JSONObject o = ar.getJSONObject(i);
						// Each element is re-serialised to text and bound by Gson, so field
						// matching follows the model class, not the JSONObject.
						MundialScorerPlayerModel model = gson.fromJson(o.toString(), MundialScorerPlayerModel.class);
						playersList.add(model);

					}

				} catch (JSONException e) {
					// A failure partway through keeps the players already added, so onFinish may
					// still build a table from a partial list.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable e, String response) {

			}

			@Override
			public void onFinish() {

				// onFinish follows both success and failure, so this single check covers both; a
				// failed request never fills the list and ends in the error dialog.
				if (playersList.size() > 0) {
					// Removes the spinner wrapper so that playersLinear can become the
					// ScrollView's only child.
					removeAllViews();
					buildTableWithPlayers();
				} else {
					showErrorPopUp();
				}

			}

		});

	}

	private void buildTableWithPlayers() {
		createHeader(getContext());
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Converts 2 dp to pixels with rounding, e.g. density 3.0 gives 6.5, truncated to 6 px.
		int sepHeight = (int) (2 * scale + 0.5f);

		// Rows follow the order of the JSON array, and each row, the last included, is followed by
		// its own separator.
		for (int i = 0; i < playersList.size(); i++) {
			playersLinear.addView(new TopScorersSlot(getContext(), playersList.get(i), tf, fontSize));
			View seperator = new View(getContext());
			seperator.setBackgroundColor(Color.LTGRAY);
			seperator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sepHeight));
			playersLinear.addView(seperator);
		}
		// Attached only after all rows are in place; adding it a second time would fail, because
		// the view already has a parent.
		addView(playersLinear);
	}

	private void showErrorPopUp() {
		// Clears the spinner so that the dialog is the only feedback; the view stays empty after
		// the dialog closes.
		removeAllViews();
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		// Cancelable, so back or a touch outside also closes it; the single button only dismisses
		// and starts no new request.
		builder.setCancelable(true);
		builder.setTitle("Something wrong happened! Try again!");
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("Okay", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}

}
