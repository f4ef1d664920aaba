/*
 * Builds a horizontal panel for one team's profile, with a narrow coloured icon column beside a
 * wider column that holds a name header and a scrolling content area. The constructor sizes
 * everything from the screen density and builds both columns. If the network is available it then
 * starts an asynchronous JSON request for the profile. The badge comes from
 * MainActivity.badgesLexicon when cached and is otherwise downloaded. The icon panels stay
 * disabled and the scroll area shows a progress bar until the profile request finishes
 * successfully; then makeVisible fills the content and onClick swaps statistics or roster content
 * into the scroll area by view tag.
 */
package evdeRen;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixvotor.CheckNetwork;
import com.ixvotor.MainActivity;
import com.ixvotor.R;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

import lanbeTix.TeamProfileModel;

/**
 * View, containing team profile information
 */
public class TeamProfileDrawView extends LinearLayout implements View.OnClickListener{
	
	private LinearLayout firstColumnLL;
	private LinearLayout secondColumnLL;
	private RelativeLayout teamBadgeRL;
	private RelativeLayout teamStatisticsRL;
	private RelativeLayout playersIconRL;
	private RelativeLayout fcRL;
	/**
	 * Base address of the profile service; the constructor appends teamId to it once per instance.
	 */
	private String TEAM_PROFILE_URL = "https://predictions.example/restful/teamprofileXml/";
	/**
	 * Base address for badge images; the constructor turns it into base + teamId + ".png".
	 */
	private String FLAG_URL = "https://storage.googleapis.com/team_badges/";
	private String teamId;
	private TextView teamNameTV;
	private ImageView teamBadgeIV;
	private ImageView teamStatisticsIV;
	private ImageView playersIconIV;
	private ImageView fcIV;
	private TeamProfileModel teamModel;
	private TeamStatisticsContentLL statisticsContent;
	private TeamRosterContentLL rosterContent;
	private ProgressBar progress; 
	private ScrollView contentScroll;
	private Typeface contentFont;
	private Typeface titleFont;
	private float scale;
	private int badgeSize;
	private int margin;
	private int lineHeight;
	private float extra_small_font_size;
	private float small_font_size;
	private float normal_font_size;
	private float large_font_size;
	/**
	 * Written by the profile request's onSuccess and onFailure and read by its onFinish to decide
	 * whether to reveal the content.
	 */
	private boolean request_ok=false;

	public TeamProfileDrawView(Context context, String team_id) {
		super(context);
		
		contentFont = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltcn.otf");
		titleFont = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltex.otf");
	
		scale = getContext().getResources().getDisplayMetrics().density;
		// Converts dp to pixels, rounding to nearest: at density 2.0, badgeSize is (int)(60.5) =
		// 60, lineHeight 120 and margin 6.
		badgeSize = (int) (30.0f * scale + 0.5f);
		lineHeight = (int) (60.0f * scale + 0.5f);
		margin = (int) (3.0f * scale + 0.5f);
		
		// getDimension returns pixels, which is why every text size below is applied with
		// COMPLEX_UNIT_PX.
		extra_small_font_size=getResources().getDimension(R.dimen.team_profile_extra_small_font_size);
		small_font_size=getResources().getDimension(R.dimen.team_profile_small_font_size);
		normal_font_size=getResources().getDimension(R.dimen.team_profile_normal_font_size);
		large_font_size=getResources().getDimension(R.dimen.team_profile_large_font_size);
		
		setBackgroundColor(0);
		contentScroll = new ScrollView(context);
		// Zero height with weight 7 gives the scroll area 7/8 of secondColumnLL, whose weight sum
		// is 8 and whose header takes the remaining 1.
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 7);
		scrollParams.setMargins(margin, margin, margin, margin);
		contentScroll.setLayoutParams(scrollParams);
		
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		FrameLayout.LayoutParams progrParams = new FrameLayout.LayoutParams (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		progrParams.gravity = Gravity.CENTER;
		progress.setLayoutParams(progrParams);
		progress.setVisibility(View.VISIBLE);
		// The progress bar is the scroll view's only child until makeVisible removes it; a
		// ScrollView holds one child, so it must go before content is added.
		contentScroll.addView(progress);
		
		// With a weight sum of 12, the first column (weight 2) gets 1/6 of the width and the
		// second (weight 10) gets 5/6.
		setWeightSum(12);
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.TRANSPARENT);
		// Zero height with weight 9.25 assumes this view sits in a vertical LinearLayout parent.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, (float) 9.25);
		margin = (int) (3.0f * scale + 0.5f);
		lp.setMargins(margin, margin, 0, margin);
		this.setLayoutParams(lp);
		
		teamId = team_id;
		// The URLs must be completed before createFirstColumnLayout runs, because that method may
		// start the badge download with FLAG_URL and looks up teamId in the badge cache.
		TEAM_PROFILE_URL+=teamId;
		FLAG_URL=FLAG_URL+teamId+new String(".png");
		
		createFirstColumnLayout(context);
		createSecondColumnLayout(context);
		///Check current network connectivity and run asyncronous call
		if (CheckNetwork.isInternetAvailable(context)) {
			getTeamProfileHttpRequest();
		} else {
			// Without network no request is made, so the panels stay disabled and the progress bar
			// stays in place.
			showErrorPopUp();
		}
		
        addView(firstColumnLL, 0);
        addView(secondColumnLL,1);        
		
		// Children added to contentScroll slide in from the left edge over the display width, and
		// removed children slide out to the right, each over 500 ms; this animates the swaps in
		// makeVisible and onClick.
		LayoutTransition transition = new LayoutTransition();
        Animator appearAnim = ObjectAnimator.ofFloat(null, "translationX", new float[]{-MainActivity.displayWidth, 0});
        Animator disappearAnim = ObjectAnimator.ofFloat(null, "translationX", new float[]{0, MainActivity.displayWidth});
        transition.setDuration(500);
        transition.setAnimator(LayoutTransition.APPEARING, appearAnim);
        transition.setAnimator(LayoutTransition.DISAPPEARING, disappearAnim);
        contentScroll.setLayoutTransition(transition);

	}
	
	/**
	 * Create first column linear layout element, which contains three relative layout elements:
	 * the team badge, team statistics and players icons
	 * @param context
	 */
	private void createFirstColumnLayout(Context context) {
		firstColumnLL = new LinearLayout(context);
		firstColumnLL.setOrientation(LinearLayout.VERTICAL);
		// Weight 2 out of this view's weight sum of 12.
		firstColumnLL.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 2));
		firstColumnLL.setBackgroundColor(Color.parseColor("#156F8C"));
		// Each of the three panels added below has weight 1 against a sum of 8, so each takes 1/8
		// of the column height.
		firstColumnLL.setWeightSum(8);
		
		// The casts assume these drawable resources are bitmaps.
		BitmapDrawable fcBmp = (BitmapDrawable) getResources().getDrawable(R.drawable.teamprofile_fc_icon);
		BitmapDrawable teamStatisticsBmp = (BitmapDrawable) getResources().getDrawable(R.drawable.teamprofile_team_statistics_icon);
		BitmapDrawable playersIconBmp = (BitmapDrawable) getResources().getDrawable(R.drawable.teamprofile_players_icon);
		
		RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(lineHeight,lineHeight);
		// One params object is shared by all three icon views, so they get the same square size
		// and bottom margin.
		RelativeLayout.LayoutParams ivparams = new RelativeLayout.LayoutParams(badgeSize,badgeSize);
	    ivparams.setMargins(0, 0, 0, margin);
	    
	    teamBadgeIV = new ImageView(context);
	    teamBadgeIV.setLayoutParams(badgeParams);
	    fcIV = new ImageView(context);
	    teamStatisticsIV = new ImageView(context);
	    teamStatisticsIV.setLayoutParams(ivparams);
	    playersIconIV = new ImageView(context);
	    playersIconIV.setLayoutParams(ivparams);
	    
	    fcIV.setImageDrawable(fcBmp);
	    fcIV.setLayoutParams(ivparams);
	    teamStatisticsIV.setImageDrawable(teamStatisticsBmp);
	    teamStatisticsIV.setLayoutParams(ivparams);
	    playersIconIV.setImageDrawable(playersIconBmp);
	    playersIconIV.setLayoutParams(ivparams);
	    
		teamBadgeRL = new RelativeLayout(context);
		teamBadgeRL.setGravity(Gravity.CENTER);
		fcRL = new RelativeLayout(context);
		fcRL.setGravity(Gravity.CENTER);
		teamStatisticsRL = new RelativeLayout(context);
		teamStatisticsRL.setGravity(Gravity.CENTER);
		// The statistics panel starts highlighted, using the same colour onClick applies to the
		// selected panel.
		teamStatisticsRL.setBackgroundColor(Color.parseColor("#0E1B2A"));
		playersIconRL = new RelativeLayout(context);
		playersIconRL.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
		teamBadgeRL.setLayoutParams(imageParams);
		teamBadgeRL.setBackgroundColor(Color.WHITE);
		fcRL.setLayoutParams(imageParams);
		teamStatisticsRL.setLayoutParams(imageParams);
		playersIconRL.setLayoutParams(imageParams);
		
		teamBadgeRL.addView(teamBadgeIV);
		fcRL.addView(fcIV);
		teamStatisticsRL.addView(teamStatisticsIV);
		playersIconRL.addView(playersIconIV);
		// The icons and panels stay disabled until makeVisible runs after a successful profile
		// request.
		teamStatisticsIV.setEnabled(false);
		playersIconIV.setEnabled(false);
		fcIV.setEnabled(false);
		teamStatisticsRL.setEnabled(false);
		playersIconRL.setEnabled(false);
		fcRL.setEnabled(false);
		
		// onClick compares against these tag strings, so they must match exactly.
		teamStatisticsRL.setTag("Statistics");
		playersIconRL.setTag("Players");
		fcRL.setTag("Fcrl");
		
		teamStatisticsRL.setOnClickListener(this);
		playersIconRL.setOnClickListener(this);
		fcRL.setOnClickListener(this);

		firstColumnLL.addView(teamBadgeRL, 0);
		firstColumnLL.addView(teamStatisticsRL, 1);
		firstColumnLL.addView(playersIconRL, 2);
		
		// A cached bitmap is shown immediately; otherwise it is downloaded, which requires
		// teamBadgeIV to exist already.
		if(MainActivity.badgesLexicon.containsKey(teamId)) {
			Bitmap bmp = MainActivity.badgesLexicon.get(teamId);
			teamBadgeIV.setImageBitmap(bmp);
			teamBadgeIV.invalidate();
		} else {
			getBadgeAsyncHttpRequest();
		}
	}
	
	
	/**
	 * Create second column linear layout element, which contains two rows:
	 * the team name and team profile information layouts as a scrollview element
	 * @param context
	 */
	@SuppressLint("NewApi") private void createSecondColumnLayout(Context context) {

		secondColumnLL = new LinearLayout(context);
		secondColumnLL.setOrientation(LinearLayout.VERTICAL);
		// Weight 10 out of 12 gives this column 5/6 of the width.
		secondColumnLL.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 10));
		secondColumnLL.setBackgroundColor(Color.TRANSPARENT);
		secondColumnLL.setWeightSum(8);
		
		RelativeLayout headerRL = new RelativeLayout(context);
	    LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams
                (LayoutParams.MATCH_PARENT, 0, 1);
	    headerParams.setMargins(margin, 0, 0, margin);
	    headerRL.setLayoutParams(headerParams);
	    headerRL.setGravity(Gravity.CENTER);
	    headerRL.setBackgroundColor(Color.parseColor("#6EAD1A"));
	    
	    teamNameTV = new TextView(context);
	    // Placeholder text, replaced by the model's team name in makeVisible.
	    teamNameTV.setText("TEAM NAME");
	    teamNameTV.setTypeface(this.titleFont);
	    teamNameTV.setTextColor(Color.WHITE);
	    teamNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, large_font_size);
	    teamNameTV.setBackgroundColor(0);
	    headerRL.addView(teamNameTV);
	    
	    // Rounded outline for the content area: transparent fill, 15 px corner radius and a 1 px
	    // black stroke.
	    GradientDrawable gd = new GradientDrawable();
	    gd.setColor(Color.TRANSPARENT);
	    gd.setCornerRadius(15);
	    gd.setStroke(1, Color.BLACK);
	    // setBackground is used above the SDK threshold and the older setBackgroundDrawable
	    // otherwise, hence the NewApi lint suppression.
	    if (MainActivity.CURRENT_SDK_VERSION>MainActivity.GRADIENT_DRAWABLE_MIN_SDK) {
	    	contentScroll.setBackground(gd);
	    }
	    else {
	    	contentScroll.setBackgroundDrawable(gd);
	    }
	    

	    secondColumnLL.addView(headerRL, 0);
	    secondColumnLL.addView(contentScroll, 1);
	}
	
	/**
	 * Parses model team data from the restful service
	 */
	private void getTeamProfileHttpRequest() {
		
		AsyncHttpClient asyncClient =  new AsyncHttpClient();
		asyncClient.get(TEAM_PROFILE_URL, new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onSuccess(String response) {
				// The flag is set even if parsing then fails; in that case teamModel stays null
				// and makeVisible shows the not-available message instead.
				request_ok = true;
				try {
					JSONObject teamProfileObj = new JSONObject(response);
					Gson gson = new Gson();
					// The response is first parsed as a JSONObject, which throws on malformed
					// JSON, then re-serialised and mapped to TeamProfileModel by Gson.
					teamModel = gson.fromJson(teamProfileObj.toString(), TeamProfileModel.class);
					Log.d("TeamProfile", " model = "+ teamModel.getTeamName());
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			
			// On failure the user is notified; this call's onFinish then sees request_ok false,
			// so the UI stays disabled.
			public void onFailure(Throwable e, String response) {
				request_ok = false;
				showErrorPopUp();
			}
			
			// Called after either onSuccess or onFailure, so the content is revealed only when the
			// success path set the flag.
			public void onFinish () {
				if (request_ok) {
					makeVisible();
				}
			}
		});
	}
	
	/**
	 * It makes visible the UI only after the asynchronous call to parse the json data is finished
	 */
	private void makeVisible() {
		teamStatisticsIV.setEnabled(true);
		playersIconIV.setEnabled(true);
		fcIV.setEnabled(true);
		teamStatisticsRL.setEnabled(true);
		playersIconRL.setEnabled(true);
		fcRL.setEnabled(true);
		//Remove progress bar
		progress.setVisibility(View.GONE);
		// The progress bar must leave the scroll view because a ScrollView accepts only one child.
		contentScroll.removeView(progress);
		if (teamModel==null) {
			createNotAvailableView();
		} else {
			teamNameTV.setText(teamModel.getTeamName());
			statisticsContent = new TeamStatisticsContentLL(getContext(), teamModel, titleFont, 
					contentFont, extra_small_font_size, small_font_size, normal_font_size, large_font_size);
			contentScroll.addView(statisticsContent);
			// The roster is built now but not attached; onClick shows it when the players panel is
			// tapped.
			rosterContent=new TeamRosterContentLL(getContext(), teamModel.getSquad(), small_font_size, normal_font_size);
		}
	}
	
	
	/**
	 * Gets team badge from web using asynchronous http client
	 */
	private void getBadgeAsyncHttpRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		// The binary handler accepts only the image/png content type.
		String[] allowedTypes = new String[] { "image/png" };
		client.get(FLAG_URL, new BinaryHttpResponseHandler(allowedTypes) {
			@Override
			public void onSuccess(byte[] imageData) {
				// decodeByteArray returns null for undecodable bytes; the null check keeps the
				// current image in that case.
				Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
				if (bmp!=null) {
					teamBadgeIV.setImageBitmap(bmp);
					teamBadgeIV.invalidate();
				}
			}

            public void onFinish() {
                Log.d("Badges"," on finish request!");
                invalidate();
                try {
                    this.finalize();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

			// Routes raw handler messages. On success, a String body is turned into a failure
			// carrying an HttpResponseException with the status code; otherwise the status and
			// bytes go to the success path. On failure, a null body becomes the empty string.
			protected void handleMessage(Message msg) {
				switch (msg.what) {
				case SUCCESS_MESSAGE:
					Object[] response = (Object[]) msg.obj;
					if (response[1] instanceof String) {
						handleFailureMessage(new HttpResponseException((Integer) response[0],
								"String cannot be cast to byte[]"), (String) response[1]);
					} else {
						handleSuccessMessage(((Integer) response[0]).intValue(), (byte[]) response[1]);
					}
					break;
				case FAILURE_MESSAGE:
					response = (Object[]) msg.obj;
					String message = (response[1] == null) ? "" : response[1].toString(); // 1 = responseBody
					handleFailureMessage((Throwable) response[0], message);
					break;
				default:
					super.handleMessage(msg);
				break;
				}
			}

			
			@Override
			public void onFailure(Throwable e, byte[] imageData) {
				// A failure can still carry a body, so decoding is attempted and any valid image
				// is shown.
				if (imageData != null) {
					Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
					if (bmp!=null) {
						teamBadgeIV.setImageBitmap(bmp);
						teamBadgeIV.invalidate();
					}
				}
				Log.d("Badges", "Fail!");
			}

		});
	}
	
	/**
	 * If there is an error in the asynchronous http request, the user is notified
	 */
	private void showErrorPopUp() {
		//Show error status dialog
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		// The dialog can be cancelled, and its only button just dismisses it; nothing retries the
		// request.
		builder.setCancelable(true);
		builder.setTitle("Something wrong happened! Go back and try again!");
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("Okay", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onClick(View v) {
		// Clicks do nothing until a successful parse has created the statistics content.
		if (statisticsContent == null) {
			return;
		}
		// Each listener view received its tag in createFirstColumnLayout, so getTag is not null
		// here.
		if (v.getTag().equals("Statistics")) {
			teamStatisticsRL.setBackgroundColor(Color.parseColor("#0E1B2A"));
			playersIconRL.setBackgroundColor(Color.TRANSPARENT);
			fcRL.setBackgroundColor(Color.TRANSPARENT);
			// The old child is removed before the new one is added because a ScrollView holds one
			// child; the remove and add also trigger the slide animations.
			contentScroll.removeAllViews();
			contentScroll.addView(statisticsContent);
		} else if (v.getTag().equals("Players")) {
			teamStatisticsRL.setBackgroundColor(Color.TRANSPARENT);
			playersIconRL.setBackgroundColor(Color.parseColor("#0E1B2A"));
			fcRL.setBackgroundColor(Color.TRANSPARENT);
			contentScroll.removeAllViews();
			contentScroll.addView(rosterContent);
		} else if (v.getTag().equals("Fcrl")) {
			teamStatisticsRL.setBackgroundColor(Color.TRANSPARENT);
			playersIconRL.setBackgroundColor(Color.TRANSPARENT);
			fcRL.setBackgroundColor(Color.parseColor("#0E1B2A"));
		}
	}
	
	/**
	 * Creates TextView element telling the user that this information is not available
	 */
	private void createNotAvailableView() {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tv.setText("The team "+" is not available.. Please retry!");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, small_font_size);
		tv.setMaxLines(5);
		tv.setTextColor(Color.RED);
		tv.setTypeface(contentFont,Typeface.BOLD);
		// Shown in the content area, which is empty once the progress bar is removed.
		contentScroll.addView(tv);
		// Requests a redraw so that the newly added message is shown.
		this.invalidate();
	}

}
