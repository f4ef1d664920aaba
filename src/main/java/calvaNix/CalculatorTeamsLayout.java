/*
 * Builds, in code, a three-line header card for one match: team badges on either side of the match
 * date, then the two team names, then country and league. The constructor computes density-scaled
 * sizes, then loadImages creates the badge ImageViews before the line builders add them, so that
 * order must hold. Badges come from the shared MainActivity.badgesLexicon cache; on a cache miss a
 * placeholder is cached and shown while an asynchronous download of the PNG badge runs. A
 * successful download replaces the cached entry and the shown image, and a failed one replaces
 * only the cached entry, with an unknown badge.
 */
package calvaNix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixvotor.MainActivity;
import com.ixvotor.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.client.HttpResponseException;

import renmevio.UIConstantValues;

@SuppressLint("NewApi")
public class CalculatorTeamsLayout extends LinearLayout {

	/**
	 * Badge URLs are this prefix, then the team id, then .png, so a team id of 42 requests 42.png
	 * under this prefix.
	 */
	private String ICON_URL = "https://storage.googleapis.com/team_badges/";

	private String homeTeam, awayTeam, matchDate, countryName, leagueName;

	private String homeId;

	private String awayId;

	private Typeface titleFont;

	private ImageView homeImage;

	private ImageView awayImage;

	private LinearLayout firstLineLL;

	private LinearLayout secondLineLL;

	private RelativeLayout thirdLineRL;

	/**
	 * Title text size in pixels from a dimension resource; every TextView applies it with
	 * COMPLEX_UNIT_PX, so it is not scaled a second time.
	 */
	private float fontSize;

	private int badgeHeight;

	private float scale;

	private int bigMargin;

	private int smallMargin;

	public CalculatorTeamsLayout(Context context, String homeTeamVal,
			String awayTeamVal, String homeTemIdVal, String awayTeamIDVal,
			String matchDateVal, String countryNameVal, String leagueNameVal,
			Typeface tf) {

		super(context);
		setOrientation(VERTICAL);
		// Height 0 with weight 1.5 lets the parent LinearLayout size the card by weight; the
		// weight sum of 10 is split 6, 2 and 2 among the three lines.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.5f));
		setWeightSum(10);
		setBackgroundColor(Color.parseColor("#11253E"));

		this.homeTeam = homeTeamVal;
		this.homeId = homeTemIdVal;
		this.awayTeam = awayTeamVal;
		this.awayId = awayTeamIDVal;
		this.matchDate = matchDateVal;
		this.countryName = countryNameVal;
		this.leagueName = leagueNameVal;
		this.titleFont = tf;
		this.fontSize = getResources().getDimension(
				R.dimen.arbitrage_calc_title_font_size);
		this.scale = this.getContext().getResources().getDisplayMetrics().density;
		// Converts dp to pixels, rounding to nearest: at density 1.5, 70 * 1.5 + 0.5 = 105.5
		// truncates to 105, 25 gives 38 and 5 gives 8.
		this.badgeHeight = (int) (70 * this.scale + 0.5f);
		this.bigMargin = (int) (25 * this.scale + 0.5f);
		this.smallMargin = (int) (5 * this.scale + 0.5f);

		// loadImages must run first, because createFirstLineLayout adds homeImage and awayImage,
		// which are only created there.
		loadImages(context);
		createFirstLineLayout(context);
		createSecondLineLayout(context);
		createThirdLineRL(context);

	}

	private void loadImages(Context context) {

		homeImage = new ImageView(context);
		// Width 0 and weight 3 on each badge, plus weight 4 on the date, fill the first line's
		// weight sum of 10.
		homeImage.setLayoutParams(new LinearLayout.LayoutParams(0,
				badgeHeight, 3f));

		awayImage = new ImageView(context);
		awayImage.setLayoutParams(new LinearLayout.LayoutParams(0,
				badgeHeight, 3f));

		// A cached entry may be a downloaded badge, a placeholder or the unknown badge; any of
		// them is shown without a new request.
		if (MainActivity.badgesLexicon.containsKey(homeId)) {

			homeImage.setImageBitmap(MainActivity.badgesLexicon.get(homeId));
		} else {
			// The request completes later on its callback, so the check below normally still
			// misses; the placeholder is then cached and shown until onSuccess replaces both.
			getHomeTeamIconAsyncHttpRequest();
			if (!MainActivity.badgesLexicon.containsKey(homeId)) {
				Bitmap homeTeamBadge = BitmapFactory.decodeResource(
						getResources(), R.drawable.home_team_badge);
				Bitmap badge = UIConstantValues.getCroppedBitmap(homeTeamBadge);
				// The placeholder is cached at 80 by 80 pixels, while downloaded and unknown
				// badges are scaled to badgeHeight.
				badge = Bitmap.createScaledBitmap(badge, 80, 80, true);
				MainActivity.badgesLexicon.put(homeId, badge);

				
				homeImage.setImageBitmap(MainActivity.badgesLexicon.get(homeId));
				
			}
		}
		if (MainActivity.badgesLexicon.containsKey(awayId)) {
			awayImage.setImageBitmap(MainActivity.badgesLexicon.get(awayId));
		} else {
			// Same flow as the home badge, with the away_team_badge drawable as placeholder.
			getAwayTeamIconAsyncHttpRequest();
			if (!MainActivity.badgesLexicon.containsKey(awayId)) {

				Bitmap AwayTeamBadge = BitmapFactory.decodeResource(
						getResources(), R.drawable.away_team_badge);
				Bitmap badge = UIConstantValues.getCroppedBitmap(AwayTeamBadge);
				badge = Bitmap.createScaledBitmap(badge, 80, 80, true);
				MainActivity.badgesLexicon.put(awayId, badge);
				awayImage.setImageBitmap(MainActivity.badgesLexicon.get(awayId));
				
			}
		}

	}

	private void createFirstLineLayout(Context context) {
		GradientDrawable firstLineGd = new GradientDrawable();

		// The eight radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, so
		// only the top corners are rounded; the second line rounds only its bottom ones, and the
		// two lines read as one block.
		firstLineGd.setCornerRadii(new float[] { 15, 15, 15, 15, 0, 0, 0, 0 });

		firstLineGd.setColor(Color.parseColor("#495B70"));
		firstLineLL = new LinearLayout(context);
		// Only SDKs above GRADIENT_DRAWABLE_MIN_SDK use setBackground; older ones use the
		// deprecated setBackgroundDrawable.
		if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK)
			firstLineLL.setBackground(firstLineGd);
		else
			firstLineLL.setBackgroundDrawable(firstLineGd);
		firstLineLL.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams firstLineParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 6);
		// Only this line has a top margin, which sets the gap at the top of the card.
		firstLineParams.setMargins(bigMargin, smallMargin, bigMargin, 0);
		firstLineLL.setLayoutParams(firstLineParams);
		firstLineLL.setOrientation(HORIZONTAL);
		firstLineLL.setWeightSum(10);

		GradientDrawable dateGd = new GradientDrawable();
		dateGd.setCornerRadius(10);
		dateGd.setColor(Color.parseColor("#11253E"));
		TextView dateTV = new TextView(context);
		if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK)
			dateTV.setBackground(dateGd);
		else
			dateTV.setBackgroundDrawable(dateGd);
		LinearLayout.LayoutParams dateParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 4);
		dateTV.setLayoutParams(dateParams);
		dateTV.setTypeface(titleFont);
		dateTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		dateTV.setTextColor(Color.WHITE);
		dateTV.setGravity(Gravity.CENTER);
		// matchDate is read as epoch milliseconds and shown as day/month/year in the device's
		// default time zone; null shows N/A, while a non-numeric value makes Long.parseLong throw
		// NumberFormatException.
		if (matchDate != null) {
			DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			long milliSeconds = Long.parseLong(matchDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(milliSeconds);
			dateTV.setText(formatter.format(calendar.getTime()));
		} else {
			dateTV.setText("N/A");
		}

		// Child order fixes the left-to-right order: home badge, date, away badge.
		firstLineLL.addView(homeImage, 0);
		firstLineLL.addView(dateTV, 1);
		firstLineLL.addView(awayImage, 2);
		addView(firstLineLL, 0);

	}

	private void createSecondLineLayout(Context context) {
		GradientDrawable firstLineGd = new GradientDrawable();

		firstLineGd.setCornerRadii(new float[] { 0, 0, 0, 0, 15, 15, 15, 15 });

		firstLineGd.setColor(Color.parseColor("#495B70"));
		secondLineLL = new LinearLayout(context);
		if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK)
			secondLineLL.setBackground(firstLineGd);
		else
			secondLineLL.setBackgroundDrawable(firstLineGd);
		secondLineLL.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 2);
		params.setMargins(bigMargin, 0, bigMargin, 0);
		secondLineLL.setLayoutParams(params);
		secondLineLL.setOrientation(HORIZONTAL);
		secondLineLL.setWeightSum(10);

		// create home and away title TextViews
		TextView homeTV = new TextView(context);
		homeTV.setText(homeTeam);

		LinearLayout.LayoutParams homeParams = new LayoutParams(0,
				LayoutParams.MATCH_PARENT, 5);
		// Each name takes half the line at weight 5, minus smallMargin on both sides, and is
		// aligned to its own edge.
		homeParams.setMargins(smallMargin, 0, smallMargin, 0);
		homeTV.setLayoutParams(homeParams);
		homeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		homeTV.setTextColor(Color.WHITE);
		homeTV.setTypeface(titleFont);
		homeTV.setGravity(Gravity.LEFT);

		TextView awayTV = new TextView(context);
		awayTV.setText(awayTeam);
		LinearLayout.LayoutParams awayParams = new LayoutParams(0,
				LayoutParams.MATCH_PARENT, 5);
		awayParams.setMargins(smallMargin, 0, smallMargin, 0);
		awayTV.setLayoutParams(awayParams);
		awayTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		awayTV.setTextColor(Color.WHITE);
		awayTV.setTypeface(titleFont);
		awayTV.setGravity(Gravity.RIGHT);

		secondLineLL.addView(homeTV, 0);
		secondLineLL.addView(awayTV, 1);
		addView(secondLineLL, 1);

	}

	private void createThirdLineRL(Context context) {
		thirdLineRL = new RelativeLayout(context);
		thirdLineRL.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 2);
		thirdLineRL.setLayoutParams(params);

		thirdLineRL.setBackgroundColor(Color.TRANSPARENT);

		TextView countryLeagueTV = new TextView(context);
		// String concatenation turns a null country or league into the text null.
		countryLeagueTV.setText(countryName + " : " + leagueName);

		// Only width and height of these params are kept once the view is added to the
		// RelativeLayout; the RelativeLayout's own CENTER gravity centres the text.
		LinearLayout.LayoutParams date = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		countryLeagueTV.setLayoutParams(date);
		countryLeagueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		countryLeagueTV.setTextColor(Color.WHITE);
		countryLeagueTV.setTypeface(titleFont);
		countryLeagueTV.setGravity(Gravity.CENTER);
		thirdLineRL.addView(countryLeagueTV);

		// Index 2 places this line after the badges at 0 and the names at 1, which assumes the
		// three builders run in the constructor's order.
		addView(thirdLineRL, 2);
	}

	private void getHomeTeamIconAsyncHttpRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		// The handler accepts only image/png responses; another content type ends in the failure
		// path.
		String[] allowedTypes = new String[] { "image/png" };
		client.get(ICON_URL + homeId + ".png",
				new BinaryHttpResponseHandler(allowedTypes) {

					// When the response returned by REST has Http
					// response code '200'
					@Override
					public void onSuccess(byte[] fileData) {

						// The view shows a cropped badgeHeight square. The cache stores the same
						// cropped and scaled badge.
						if (fileData.length > 0) {
							Bitmap bitMAp = BitmapFactory.decodeByteArray(
									fileData, 0, fileData.length);

							Bitmap badge = UIConstantValues
									.getCroppedBitmap(bitMAp);
							badge = Bitmap.createScaledBitmap(badge,
									badgeHeight, badgeHeight, true);

							homeImage.setImageBitmap(badge);
							homeImage.invalidate();
							// add bitmap badge to lexicon of badges
							MainActivity.badgesLexicon.put(homeId, badge);

						}
					}

					// Dispatch raw results; on failure fall back to the
					// unknown badge
					@Override
					protected void handleMessage(Message msg) {
						// A SUCCESS_MESSAGE carries the status code at index 0 and the body at
						// index 1; a String body becomes a failure with an HttpResponseException
						// holding that code, and a byte array goes on to onSuccess.
						switch (msg.what) {
						case AsyncHttpResponseHandler.SUCCESS_MESSAGE:
							Object[] response1 = (Object[]) msg.obj;
							if (response1[1] instanceof String) {
								handleFailureMessage(
										new HttpResponseException(
												((Integer) response1[0])
														.intValue(),
												"String cannot be cast to byte[]"),
										response1[1].toString());
							} else
								handleSuccessMessage(
										((Integer) response1[0]).intValue(),
										(byte[]) response1[1]);
							break;
						case AsyncHttpResponseHandler.FAILURE_MESSAGE:
							// add unknown badge bitmap to lexicon of
							// badges
							addUnknownBadgeToBadgesLexicon(homeId);

							// A FAILURE_MESSAGE carries the Throwable at index 0 and a body at
							// index 1 that may be null and is then passed as an empty string; the
							// unknown badge cached just before replaces the placeholder only in
							// the cache, so later cards for this id show it.
							Object[] response = (Object[]) msg.obj;
							String msgStr = (response[1] == null) ? ""
									: response[1].toString();
							handleFailureMessage((Throwable) response[0],
									msgStr);
							break;
						default:
							// Other message types, such as start and finish, go to the superclass,
							// which is what calls onFinish.
							super.handleMessage(msg);
						}
					}

					// Once complete, successful or Unsuccessful
					@Override
					public void onFinish() {
						Log.d("GameRow", " on finish request!");
						// This invalidates the whole card, not the ImageView, so the card redraws
						// when the request ends either way.
						invalidate();
					}
				});

	}

	private void getAwayTeamIconAsyncHttpRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		String[] allowedTypes = new String[] { "image/png" };
		client.get(ICON_URL + awayId + ".png", new BinaryHttpResponseHandler(
				allowedTypes) {

			// When the response returned by REST has Http
			// response code '200'
			@Override
			public void onSuccess(byte[] fileData) {
				// An empty body leaves both the placeholder image and the cache entry as they are.
				if (fileData.length > 0) {
					// convert image to bitmap
					Bitmap bitMAp = BitmapFactory.decodeByteArray(fileData, 0,
							fileData.length);

					Bitmap badge = UIConstantValues.getCroppedBitmap(bitMAp);
					// Scaled to a badgeHeight square to match the ImageView height before it is
					// shown and cached.
					badge = Bitmap.createScaledBitmap(badge, badgeHeight,
							badgeHeight, true);

					awayImage.setImageBitmap(badge);
					awayImage.invalidate();
					// add bitmap badge to lexicon of badges
					MainActivity.badgesLexicon.put(awayId, badge);
				}
			}

			// Once complete, successful or Unsuccessful
			@Override
			public void onFinish() {
				Log.d("GameRow", " on finish request!");

				invalidate();
			}

			// Dispatch raw results; on failure fall back to the
			// unknown badge
			@Override
			protected void handleMessage(Message msg) {
				// Same dispatch as the home request: String bodies become failures and byte bodies
				// reach onSuccess.
				switch (msg.what) {
				case AsyncHttpResponseHandler.SUCCESS_MESSAGE:
					Object[] response1 = (Object[]) msg.obj;
					if (response1[1] instanceof String) {
						handleFailureMessage(new HttpResponseException(
								((Integer) response1[0]).intValue(),
								"String cannot be cast to byte[]"),
								response1[1].toString());
					} else
						handleSuccessMessage(
								((Integer) response1[0]).intValue(),
								(byte[]) response1[1]);
					break;
				case AsyncHttpResponseHandler.FAILURE_MESSAGE:

					// add unknown badge bitmap to lexicon of
					// badges
					addUnknownBadgeToBadgesLexicon(awayId);

					// The body may be null; it is then passed on as an empty string.
					Object[] response = (Object[]) msg.obj;
					String msgStr = (response[1] == null) ? "" : response[1]
							.toString();
					handleFailureMessage((Throwable) response[0], msgStr);
					break;
				default:
					super.handleMessage(msg);
				}
			}
		});

	}

	/**
	 * Caches under tId the leaderboard_flag_ie drawable, cropped and scaled to badgeHeight,
	 * replacing any earlier entry for that id, such as the placeholder.
	 */
	private void addUnknownBadgeToBadgesLexicon(String tId) {
		// add unknown badge bitmap to lexicon of badges
		Bitmap unknownFlagBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.leaderboard_flag_ie);
		Bitmap badge = UIConstantValues.getCroppedBitmap(unknownFlagBitmap);
		badge = Bitmap.createScaledBitmap(badge, badgeHeight, badgeHeight, true);
		MainActivity.badgesLexicon.put(tId, badge);
	}
}
