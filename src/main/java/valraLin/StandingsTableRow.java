/*
 * Builds one clickable standings row for a team: position, badge, name and four stat columns laid
 * out by weight, and a click opens the team's profile screen. The badge is taken first from the
 * shared MainActivity.badgesLexicon cache, and on a miss a cropped default badge is cached and
 * shown. An asynchronous PNG download from a URL built from the team id then replaces this row's
 * image when the data decodes. The whole row is built in the constructor; the download callbacks
 * only touch flagIV and redraw.
 */
package valraLin;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixvotor.MainActivity;
import com.ixvotor.R;
import com.ixvotor.TeamProfileActivity;

import org.apache.http.client.HttpResponseException;

import renmevio.UIConstantValues;

@SuppressLint("NewApi") public class StandingsTableRow extends TableRow {
	
	/**
	 * Per-row base URL; the constructor appends the team id and ".png" to it once, so that must
	 * happen before any badge request reads it.
	 */
	private String FLAG_URL = "https://storage.googleapis.com/team_badges/";
	private String teamName;
	ImageView flagIV;
	private String gp;
	private String gf;
	private String ga;
	private String pt;
	private String teamId;
	private Typeface contentFont;
	private float fontSize;
	int lineHeight;
	int badgeSize;
	int pos;

	public StandingsTableRow(Context context, String teamId, String teamName,
			String gp, String gf, String ga, String pt, int pos, float fontSize, String leagueId) {
		super(context);


		this.contentFont = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltcn.otf");
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Converts dp to pixels, rounding to nearest: at density 2.0, 55*2+0.5 = 110.5 gives a 110
		// px row, and 35 dp gives a 70 px badge.
		this.lineHeight = (int) (55 * scale + 0.5f);
		this.badgeSize = (int) (35 * scale + 0.5f);

		this.setOrientation(HORIZONTAL);
		TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT, this.lineHeight);
		// The 2 px top margin is in raw pixels and is not scaled by density.
		lp.setMargins(0, 2, 0, 0);
		this.setLayoutParams(lp);
		// The seven children's weights add up to this sum: 1 + 1.5 + 3.5 + 1 + 2 + 1 + 1 = 11, so
		// each zero-width child gets its share of the row width.
		this.setWeightSum(11);
		this.setGravity(Gravity.CENTER);
		this.fontSize = fontSize;

		GradientDrawable grdr = new GradientDrawable();
		// In these two league ids, only rows whose incoming position leaves remainder 1 mod 4 (1,
		// 5, 9, ...) get a black border and green fill; other rows in those leagues get a drawable
		// with no stroke or colour set. This check uses pos before it is renumbered further down.
		if (leagueId.equals("1005") || leagueId.equals("1007")) {
			if (pos%4 == 1 || pos == 1) {
				grdr.setStroke(4, Color.BLACK);
				grdr.setColor(Color.parseColor("#81fa81"));
			}
		} else {
			grdr.setStroke(1, Color.LTGRAY);	
			grdr.setColor(Color.WHITE);
		}

		// setBackground is used above the SDK threshold and the older setBackgroundDrawable
		// otherwise; the NewApi lint suppression on the class covers this call.
		if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK){
			this.setBackground(grdr);
		} else {
			this.setBackgroundDrawable(grdr);
		}

		this.teamId = teamId;
		this.teamName = teamName;
		this.gp = gp;
		this.gf = gf;
		this.ga = ga;
		this.pt = pt;

		FLAG_URL+=teamId+".png";

		TextView tv0 = new TextView(context);
		// group-stage leagues: positions restart from 1 every four rows
		if (leagueId.equals("1005") || leagueId.equals("1007")) {
			// Equivalent to pos > 4. A multiple of four maps to 4 instead of 0: 8 becomes 4, 7
			// becomes 3 and 5 becomes 1, while positions 1 to 4 stay as they are.
			if ((pos >= 4) && !(pos == 4)) {
				if (pos%4==0){
					pos=4;
				} else {
					pos=pos%4;						
				}
			}
		}
		tv0.setText(String.valueOf(pos));	
		tv0.setMaxLines(1);
		// Text sizes use COMPLEX_UNIT_PX, so fontSize is taken from the caller as a pixel value,
		// not sp.
		tv0.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.fontSize);
		tv0.setLayoutParams(new LayoutParams(0,LayoutParams.MATCH_PARENT,1f));
		tv0.setGravity(Gravity.CENTER);
		tv0.setTypeface(this.contentFont);
		tv0.setTextColor(Color.BLACK);

		flagIV = new ImageView(context);
		// The badge view is lineHeight wide and badgeSize tall inside a RelativeLayout, which
		// centres it horizontally within its 1.5-weight column.
		flagIV.setLayoutParams(new RelativeLayout.LayoutParams(this.lineHeight, badgeSize));

		RelativeLayout flagRL = new RelativeLayout(context);		
		LayoutParams flp = new LayoutParams(0,LayoutParams.MATCH_PARENT,1.5f);
		flagRL.setLayoutParams(flp);
		flagRL.setGravity(Gravity.CENTER_HORIZONTAL);
		flagRL.addView(flagIV);

		TextView tv1 = new TextView(context);
		tv1.setText(teamName);
		// The team name is the only column allowed two lines, and it is centred vertically but not
		// horizontally; it and the points column keep the default typeface.
		tv1.setMaxLines(2);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.fontSize);
		tv1.setLayoutParams(new LayoutParams(0,LayoutParams.MATCH_PARENT,3.5f));
		tv1.setGravity(Gravity.CENTER_VERTICAL);
		tv1.setTextColor(Color.BLACK);

		TextView tv2 = new TextView(context);
		tv2.setText(gp);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.fontSize);
		tv2.setGravity(Gravity.CENTER);
		tv2.setLayoutParams(new LayoutParams(0,LayoutParams.MATCH_PARENT,1f));
		tv2.setTypeface(this.contentFont);
		tv2.setTextColor(Color.BLACK);

		TextView tv3 = new TextView(context);
		tv3.setText(gf);
		tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.fontSize);
		tv3.setGravity(Gravity.CENTER);
		tv3.setLayoutParams(new LayoutParams(0,LayoutParams.MATCH_PARENT,2.f));
		tv3.setTypeface(this.contentFont);
		tv3.setTextColor(Color.BLACK);

		TextView tv4 = new TextView(context);
		tv4.setText(ga);
		tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.fontSize);
		tv4.setGravity(Gravity.CENTER);
		tv4.setLayoutParams(new LayoutParams(0,LayoutParams.MATCH_PARENT,1f));
		tv4.setTypeface(this.contentFont);
		tv4.setTextColor(Color.BLACK);

		TextView tv5 = new TextView(context);
		tv5.setText(pt);
		tv5.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.fontSize);
		tv5.setGravity(Gravity.CENTER);
		tv5.setLayoutParams(new LayoutParams(0,LayoutParams.MATCH_PARENT,1f));
		tv5.setTextColor(Color.BLACK);

		// Explicit indices fix the column order: position, badge, name, gp, gf, ga, pt.
		this.addView(tv0, 0);
		this.addView(flagRL, 1);
		this.addView(tv1, 2);
		this.addView(tv2, 3);
		this.addView(tv3, 4);
		this.addView(tv4, 5);		
		this.addView(tv5, 6);

		// On a cache miss a download is started, but it completes asynchronously and its success
		// handler never writes to badgesLexicon, so the check right after normally still fails. A
		// default badge is then cropped, scaled to 80x80, stored under this team id and shown.
		// Later rows for the same team take the cached branch.
		if (MainActivity.badgesLexicon.containsKey(this.teamId)) {
			flagIV.setImageBitmap(MainActivity.badgesLexicon.get(this.teamId));
		} else {
			this.getBadgeAsyncHttpRequest();
			if (!MainActivity.badgesLexicon.containsKey(this.teamId)){
				Bitmap unknownBadge = BitmapFactory.decodeResource(this.getResources(), R.drawable.away_team_badge);
				Bitmap tempBm = UIConstantValues.getCroppedBitmap(unknownBadge);
				tempBm = Bitmap.createScaledBitmap(tempBm, 80, 80, true);
				MainActivity.badgesLexicon.put(teamId, tempBm);

				flagIV.setImageBitmap(MainActivity.badgesLexicon.get(this.teamId));
			}
		}
		// This request runs for every row, cached or not; a downloaded badge is set on this row's
		// flagIV only, so badgesLexicon keeps whatever image it already held.
		this.getBadgeAsyncHttpRequest();
		this.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goToTeamProfile();

			}
		});
		this.invalidate();
	}
	
	/**
	 * Passes only the team id, under the key "teamId", to TeamProfileActivity.
	 */
	private void goToTeamProfile() {
		Intent intent = new Intent(getContext(), TeamProfileActivity.class);
		intent.putExtra("teamId", teamId);
		getContext().startActivity(intent);				
	}	


	private void getBadgeAsyncHttpRequest() {

		AsyncHttpClient client = new AsyncHttpClient();

		// Only image/png responses are accepted; the handler reports any other content type as a
		// failure.
		String[] allowedTypes = new String[] { "image/png" };
		client.get(FLAG_URL, new BinaryHttpResponseHandler(allowedTypes) {

			@Override
			public void onSuccess(byte[] fileData) {
				try{
					// decodeByteArray returns null for data it can't decode; a
					// NullPointerException thrown by the following steps is caught and printed,
					// and the badge already shown stays.
					Bitmap tempBm = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
					tempBm = UIConstantValues.getCroppedBitmap(tempBm);
					// Scaled to a badgeSize square, e.g. 70 x 70 at density 2.0, unlike the 80 x
					// 80 cached placeholder.
					tempBm = Bitmap.createScaledBitmap(tempBm, badgeSize, badgeSize, true);
					if (tempBm!=null) {
						flagIV.setImageBitmap(tempBm);
						flagIV.invalidate();
					}
				} catch (NullPointerException ex){
					ex.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				// Completed the request (either success or failure)
				Log.d("Badges", " on finish request!");
				// Redraws the whole row whatever the outcome, so the new badge or the unchanged
				// one is painted.
				invalidate();
				try {
					this.finalize();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			// Each message carries an Object array of [status code or Throwable, body]. A success
			// whose body arrived as a String is turned into a failure, with an
			// HttpResponseException carrying that status, so onSuccess receives byte arrays. A
			// failure with a null body passes an empty string, and other message types go to the
			// default handling.
			@Override
			protected void handleMessage(Message msg) {
				switch (msg.what) {
				case SUCCESS_MESSAGE:
					Object[] response = (Object[]) msg.obj;
					if (response[1] instanceof String){
						handleFailureMessage(new HttpResponseException((Integer) response[0], "String cannot be cast to byte[]"),(String) response[1]);
					} else {
						handleSuccessMessage(((Integer) response[0]).intValue(),
								(byte[]) response[1]);
					}					
					break;
				case FAILURE_MESSAGE:
					response = (Object[]) msg.obj;
					String s = (response[1]==null) ? "" : response[1].toString();
					handleFailureMessage((Throwable) response[0], s);
					break;
				default:
					super.handleMessage(msg);
				}
			}

			// An error body that still decodes as an image is shown; a null or undecodable body
			// leaves the badge unchanged.
			@Override
			public void onFailure(Throwable e, byte[] errorResponse) {
				// Response failed :(
				Bitmap tempBm = (errorResponse == null) ? null
						: BitmapFactory.decodeByteArray(errorResponse, 0, errorResponse.length);
				if (tempBm!=null) {
					flagIV.setImageBitmap(tempBm);
					flagIV.invalidate();
				}
				Log.d("Badges", "Fail!");
			}
		});
	}
}
