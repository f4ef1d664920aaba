/*
 * Builds one row of the top-scorers table, with a team flag, player name, goals and penalty goals
 * laid out across a weight sum of 10. The flag comes from MainActivity.badgesLexicon, a static map
 * keyed by team name and shared by all rows. On a miss, the flag is downloaded as a PNG, then
 * scaled and stored in that map for later rows. The download runs through a
 * BinaryHttpResponseHandler whose message dispatch is overridden so that a text body on the
 * success path is routed to the failure handler.
 */
package belviNor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixvotor.MainActivity;

import org.apache.http.client.HttpResponseException;

import lanbeTix.MundialScorerPlayerModel;

import renmevio.UIConstantValues;

@SuppressLint("NewApi")
public class TopScorersSlot extends LinearLayout {

	/**
	 * Base of the flag URLs; the file name is built from the team name in
	 * getTeamIconAsyncHttpRequest.
	 */
	private String ICON_URL = "https://storage.googleapis.com/countries_flags_72/";

	private ImageView iv;
	private MundialScorerPlayerModel model;
	private Typeface tf;

	public TopScorersSlot(Context context, MundialScorerPlayerModel model, Typeface tf, int fontSize) {
		super(context);

		float scale = getContext().getResources().getDisplayMetrics().density;
		// 35 dp and 5 dp converted to pixels with rounding, e.g. density 2.0 gives a 70 px badge
		// and a 10 px margin.
		int badgeSize = (int) (35 * scale + 0.5f);
		int margin = (int) (5 * scale + 0.5f);

		LayoutParams par = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The bottom margin is doubled, spacing the row away from the separator that
		// TopScorersContent adds after it.
		par.setMargins(margin, margin, margin, margin * 2);

		setLayoutParams(par);
		setOrientation(HORIZONTAL);
		setWeightSum(10f);
		setBackgroundColor(Color.WHITE);

		this.model = model;
		this.tf = tf;

		// iv has to exist before the icon request, because a cache hit sets its bitmap at once
		// inside that call.
		iv = new ImageView(context);
		// Fixed badgeSize width with weight 1, so leftover row space is shared into this column
		// and it may grow past badgeSize.
		iv.setLayoutParams(new LinearLayout.LayoutParams(badgeSize, badgeSize, 1f));

		getTeamIconAsyncHttpRequest(model.getTeamName());
		Log.d("TopScorers", " " + model.getPlayerName() + " : " + model.getTeamName() + " :  " + model.getTeamId());

		TextView playerNameTV = new TextView(context);
		playerNameTV.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 5f));
		playerNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		playerNameTV.setText(model.getPlayerName());
		playerNameTV.setTextColor(Color.BLACK);
		playerNameTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		TextView goalsTV = new TextView(context);
		goalsTV.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f));
		goalsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		goalsTV.setText(model.getGoals());
		goalsTV.setTextColor(Color.BLACK);
		goalsTV.setGravity(Gravity.CENTER);

		TextView penGoalsTV = new TextView(context);
		penGoalsTV.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f));
		penGoalsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		penGoalsTV.setText(model.getPenaltyGoals());
		penGoalsTV.setGravity(Gravity.CENTER);
		penGoalsTV.setTextColor(Color.BLACK);

		addView(iv, 0);
		addView(playerNameTV, 1);
		addView(goalsTV, 2);
		addView(penGoalsTV, 3);

		invalidate();

	}

	private void getTeamIconAsyncHttpRequest(final String countryName) {
		AsyncHttpClient client = new AsyncHttpClient();

		// Only the URL uses the transformed name, e.g. "South Korea" requests SOUTH_KOREA.png,
		// while the cache is keyed by the name as given.
		String tmpCountryName = countryName.replace(' ', '_');
		// A row created while another row's download for the same team is still running misses the
		// cache and downloads too; the later put overwrites the entry.
		if (MainActivity.badgesLexicon.containsKey(countryName)) {

			// get from cache
			iv.setImageBitmap(MainActivity.badgesLexicon.get(countryName));
			iv.invalidate();
			Log.d("Badges", " cashed image! gia " + countryName);
		} else {

			// We create an array of acceptable image types
			String[] allowedTypes = new String[] { "image/png" };
			// Perform the request and check the result
			client.get(ICON_URL + tmpCountryName.toUpperCase() + ".png", new BinaryHttpResponseHandler(allowedTypes) {

				@Override
				public void onSuccess(byte[] fileData) {
					Bitmap original = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
					// The flag goes through UIConstantValues.getCroppedBitmap and is scaled to 80
					// x 80 pixels whatever the screen density; this scaled copy is what gets
					// cached.
					Bitmap bitmap = Bitmap.createScaledBitmap(UIConstantValues.getCroppedBitmap(original), 80, 80, true);
					iv.setImageBitmap(bitmap);
					iv.invalidate();
					// save image in cache
					MainActivity.badgesLexicon.put(countryName, bitmap);
				}

				@Override
				public void onFinish() {
					Log.d("GameRow", " on finish request!");
					// Redraws the whole row once the request ends, whether it succeeded or failed.
					invalidate();
				}

				@Override
				protected void handleMessage(Message msg) {
					// msg.obj is taken as an Object[] holding the status code or Throwable at
					// index 0 and the body at index 1.
					switch (msg.what) {
						case SUCCESS_MESSAGE:
							Object[] response = (Object[]) msg.obj;
							// A text body cannot be treated as image bytes, so it becomes a
							// failure carrying the HTTP status code.
							if (response[1] instanceof String) {
								handleFailureMessage(new HttpResponseException((Integer) response[0], "String cannot be cast to byte[]"), (String) response[1]);
							} else {
								handleSuccessMessage((Integer) response[0], (byte[]) response[1]);
							}
							break;
						case FAILURE_MESSAGE:
							response = (Object[]) msg.obj;
							// A null body is replaced by an empty string before it is passed on.
							String s = response[1] == null ? "" : response[1].toString();
							handleFailureMessage((Throwable) response[0], s);
							break;
						default:
							// Start, finish and any other messages keep the library's default
							// handling.
							super.handleMessage(msg);
							break;
					}
				}

			});

		}

	}
}
