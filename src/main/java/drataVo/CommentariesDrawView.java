/*
 * Builds a match commentary panel: a dark header with both team badges, two score boxes and the
 * team names, above a scrolling list with one row per commentary entry. The constructor stores the
 * ids and names, appends the league and match ids to the commentaries URL, looks up the badges and
 * builds the header, then starts an asynchronous GET. A successful response is parsed with Gson
 * into commentariesModel. When the request finishes, either a toast reports that no commentary
 * exists or buildCommentsLinear fills in the scores, builds the rows, and only then attaches the
 * header and the list to this view, which has no children until that point.
 */
package drataVo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixvotor.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import lanbeTix.TimelineCommentariesModel;

@SuppressLint("NewApi")
public class CommentariesDrawView extends LinearLayout
{
	/**
	 * Base address; the constructor appends "<leagueId>/<matchId>", so league 8 and match 120
	 * request ".../commentaries/8/120". As an instance field initializer, it starts again from the
	 * base for each new view.
	 */
	private String COMMENTARIES_URL = "http://predictions.example/restful/commentaries/";
	private LinearLayout firstLayout;
	/**
	 * Header container; it is built in the constructor but added to this view only by
	 * buildCommentsLinear.
	 */
	RelativeLayout firstLayoutRL;
	private ScrollView commentsScroll;
	private LinearLayout commentsLinear;
	/**
	 * Set only by a successful, non-empty response that parses; otherwise it stays null.
	 */
	private TimelineCommentariesModel commentariesModel;

	private TextView homeScoreTV;
	private TextView awayScoreTV;
	/**
	 * Green component of each row's time column; it is reset to 111 before the rows are built and
	 * kept within 111 to 255.
	 */
	int varColor;

	private Bitmap undeterminedBadge;
	private Bitmap homeTeamBadge;
	private Bitmap awayTeamBadge;
	/**
	 * Written by the response callbacks and read in onFinish to choose between the error toast and
	 * building the list.
	 */
	private boolean COMMENTS_NOT_AVAILABLE = false;
	String outHomeTeamName;
	String outAwayTeamName;
	String outLeagueId;
	String outMatchId;
	String outHomeTeamId;
	String outAwayTeamId;
	public static Handler iSender2;

	public CommentariesDrawView(Context context, String lId, String mId,
			String hId, String aId, String hName, String aName)
	{
		super(context);
		this.outLeagueId = lId;
		this.outMatchId = mId;
		this.outHomeTeamId = hId;
		this.outAwayTeamId = aId;
		this.outHomeTeamName = hName;
		this.outAwayTeamName = aName;

		COMMENTARIES_URL += outLeagueId + "/" + outMatchId;

		Log.d("Commentaries", "" + COMMENTARIES_URL);

		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.LTGRAY);
		// Children split the height by weight out of 10: the header takes 2.5 and the comment list
		// 7.5.
		this.setWeightSum(10f);

		// Badges must be loaded before createFirstLayout puts them in image views, and the header
		// must exist before the request, because the callbacks write to its score labels.
		loadTeamBadges(context, this.getResources());
		createFirstLayout(context);
		getCommentariesHttpRequest();
	}

	private void createFirstLayout(Context context)
	{
		firstLayoutRL = new RelativeLayout(context);
		firstLayoutRL.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				0,2.5f));
		firstLayoutRL.setGravity(Gravity.CENTER);

		firstLayoutRL.setBackgroundColor(Color.parseColor("#313131"));

		RelativeLayout.LayoutParams firstLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		firstLayoutParams.setMargins(0, 30, 0, 30);
		firstLayout = new LinearLayout(context);
		firstLayout.setOrientation(LinearLayout.VERTICAL);
		firstLayout.setGravity(Gravity.CENTER);
		firstLayout.setLayoutParams(firstLayoutParams);
		firstLayout.setWeightSum(10f);
		
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#666666"));
		gd.setCornerRadius(15);
		gd.setStroke(2, Color.TRANSPARENT);
		firstLayout.setBackground(gd);

		LinearLayout teamsLayout = new LinearLayout(context);
		teamsLayout.setOrientation(HORIZONTAL);
		teamsLayout.setGravity(Gravity.CENTER);
		
		// Density converts dp to pixels, and adding 0.5 before the int cast rounds the result, so
		// at density 2.0 the 60 dp height gives 120 px and the 250 dp width gives 500 px.
		final float scale = getContext().getResources().getDisplayMetrics().density;
		int height = (int) (60* scale + 0.5f); 
		int width = (int) (250* scale + 0.5f); 
				
		// Fixed 250 dp width; weights 6 and 4 out of firstLayout's 10 split its height between the
		// badge-and-score row and the names row.
		teamsLayout.setLayoutParams(new LayoutParams(width, 0,6f));

		
		ImageView homeTeamIV = new ImageView(context);
		homeTeamIV.setImageBitmap(homeTeamBadge);
		

		// Each score sits in a 30 dp square. The home box has a 10 dp left and 20 dp right margin,
		// and the away box mirrors this, so the two scores end up 40 dp apart.
		int scoreTVHeight = (int) (30* scale + 0.5f);
		RelativeLayout homescoreRL = new RelativeLayout(context);
		LayoutParams tvlp = new LayoutParams(
				scoreTVHeight, scoreTVHeight);
		
		int leftMarginHomeTV = (int) (10* scale + 0.5f);
		int rightMarginHomeTV = (int) (20* scale + 0.5f);
		tvlp.setMargins(leftMarginHomeTV, 0, rightMarginHomeTV, 0);
		
		// One drawable is shared as the background of both score boxes.
		GradientDrawable labelGD = new GradientDrawable();
		labelGD.setColor(Color.parseColor("#313131"));
		labelGD.setCornerRadius(7);
		labelGD.setStroke(1, Color.TRANSPARENT);

		homescoreRL.setLayoutParams(tvlp);
		homescoreRL.setGravity(Gravity.CENTER);
		homescoreRL.setBackground(labelGD);

		homeScoreTV = new TextView(context);
		// Placeholder text, replaced by the model's goals when the comments are built.
		homeScoreTV.setText("2");
		homeScoreTV.setTextColor(Color.WHITE);
		homeScoreTV.setGravity(Gravity.CENTER);
		homescoreRL.addView(homeScoreTV);
		homescoreRL.invalidate();
		
		

		ImageView awayTeamIV = new ImageView(context);
		awayTeamIV.setImageBitmap(awayTeamBadge);


		RelativeLayout awayscoreRL = new RelativeLayout(context);
		LayoutParams tvlp2 = new LayoutParams(
				scoreTVHeight, scoreTVHeight);
		tvlp2.setMargins(rightMarginHomeTV,0,leftMarginHomeTV,0);
		awayscoreRL.setLayoutParams(tvlp2);
		awayscoreRL.setGravity(Gravity.CENTER);
		awayscoreRL.setBackground(labelGD);

		awayScoreTV = new TextView(context);
		awayScoreTV.setText("4");
		awayScoreTV.setTextColor(Color.WHITE);
		awayscoreRL.addView(awayScoreTV);
		awayscoreRL.invalidate();

		// Left to right: home badge, home score, away score, away badge.
		teamsLayout.addView(homeTeamIV, 0);
		teamsLayout.addView(homescoreRL, 1);
		teamsLayout.addView(awayscoreRL, 2);
		teamsLayout.addView(awayTeamIV, 3);


		LinearLayout teamNamesLL = new LinearLayout(context);
		teamNamesLL.setOrientation(HORIZONTAL);
		teamNamesLL.setLayoutParams(new LayoutParams(width, 0,4f));
		teamNamesLL.setWeightSum(10f);
		teamNamesLL.setGravity(Gravity.CENTER);

		TextView homeTeamStrTV = new TextView(context);

		homeTeamStrTV.setText(outHomeTeamName);
		homeTeamStrTV.setTextColor(Color.WHITE);
		homeTeamStrTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		// Width 0 with weight 5 of 10 gives each name half of the 250 dp row, so each name sits
		// under its own side.
		homeTeamStrTV.setLayoutParams(new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT,5f));
		homeTeamStrTV.setGravity(Gravity.CENTER);

		TextView awayTeamStrTV = new TextView(context);
		awayTeamStrTV.setText(outAwayTeamName);
		awayTeamStrTV.setTextColor(Color.WHITE);
		awayTeamStrTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		awayTeamStrTV.setLayoutParams(new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT,5f));
		awayTeamStrTV.setGravity(Gravity.CENTER);

		teamNamesLL.addView(homeTeamStrTV, 0);
		teamNamesLL.addView(awayTeamStrTV, 1);
		
		
		firstLayout.addView(teamsLayout, 0);
		firstLayout.addView(teamNamesLL, 1);
		firstLayout.invalidate();

		firstLayoutRL.addView(firstLayout);
	}

	
	
	/**
	 * Called on every build, so each call makes a fresh scroll view and list; the scroll takes
	 * weight 7.5 under the 2.5 header.
	 */
	private void createCommentsListLayout(Context context)
	{
		commentsScroll = new ScrollView(context);
		commentsScroll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				0,7.5f));

		commentsLinear = new LinearLayout(context);
		commentsLinear.setOrientation(LinearLayout.VERTICAL);

		// ScrollView is a FrameLayout, so its single child is laid out with FrameLayout params.
		commentsLinear.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		commentsScroll.addView(commentsLinear);
	}
	
	private void loadTeamBadges(Context context, Resources res)
	{		
		// Badges come from the shared MainActivity.badgesLexicon, keyed by team id.
		homeTeamBadge = MainActivity.badgesLexicon
				.get(outHomeTeamId);

		awayTeamBadge = MainActivity.badgesLexicon
				.get(outAwayTeamId);
	}

	/**
	 * Builds one row of three columns weighted 1.25, 1.25 and 7.5 out of 10: the minute on a
	 * tinted background, a badge, and the comment text. It reads commentariesModel, so the model
	 * must already be set.
	 */
	private RelativeLayout createCommentaryRow(String time, String team, String commentStr)
	{
		RelativeLayout rl = new RelativeLayout(getContext());
		LinearLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// A 1 px bottom margin leaves a thin gap between rows.
		lp.setMargins(0, 0, 0, 1);
		rl.setLayoutParams(lp);
		GradientDrawable gd = new GradientDrawable();
		gd.setStroke(1, Color.BLACK);
		gd.setColor(Color.TRANSPARENT);
		rl.setBackground(gd);

		LinearLayout commentLineLinear = new LinearLayout(getContext());
		commentLineLinear.setOrientation(LinearLayout.HORIZONTAL);
		commentLineLinear.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		commentLineLinear.setWeightSum(10f);

		RelativeLayout firstColRL = new RelativeLayout(getContext());
		RelativeLayout secondColRL = new RelativeLayout(getContext());
		RelativeLayout thirdColRL = new RelativeLayout(getContext());

		final float scale = getContext().getResources().getDisplayMetrics().density;
		int height = (int) (30* scale + 0.5f); 
		
		// Shift the green component of the time column a little for every row
		if (varColor < 255)
			varColor++;
		else
			varColor = 111;

		// Example: the first row moves varColor from 111 to 112, which is hex "70", giving
		// "#15708D"; after 255 ("FF") it drops back to 111 ("6F"). Because the value stays between
		// 111 and 255, the hex always has two digits, which parseColor needs to form a six-digit
		// colour.
		String newColorHex = Integer.toHexString(varColor);
		Log.d("Colors", newColorHex);

		firstColRL.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1.25f));

		firstColRL.setBackgroundColor(Color.parseColor("#15"
				+ newColorHex.toUpperCase() + "8D"));

		firstColRL.setGravity(Gravity.CENTER_HORIZONTAL);

		RelativeLayout.LayoutParams timeParamsRL = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeParamsRL.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		TextView timeTV = new TextView(getContext());

		timeTV.setTextColor(Color.WHITE);
		timeTV.setLayoutParams(timeParamsRL);

		// The minute gets an apostrophe, so "45" shows as 45'.
		timeTV.setText(time + "'");

		timeTV.setGravity(Gravity.CENTER_HORIZONTAL);

		firstColRL.addView(timeTV);

		secondColRL.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1.25f));
		secondColRL.setBackgroundColor(Color.WHITE);
		
		// The badge image is 30 dp wide and centred in its column.
		int secondColWidth = (int) (30* scale + 0.5f);

		RelativeLayout.LayoutParams secondColRLParams = new RelativeLayout.LayoutParams(
				secondColWidth, LayoutParams.MATCH_PARENT);

		secondColRL.setGravity(Gravity.CENTER);
		ImageView secondColIV = new ImageView(getContext());
		
		
		
		// The home team is matched in two spellings, the model's name and the name passed to the
		// constructor, each as "(Name)" or "Name."; with a home team of "Home FC", a comment
		// containing "(Home FC)" gets the home badge.
		String parenthesisHomeTeam = "("+ commentariesModel.getLocalTeam() +")";
		String dotHomeTeam = commentariesModel.getLocalTeam() + ".";

		String outParanthesisHomeTeam = "("+ outHomeTeamName +")";
		String outDotHomeTeam = outHomeTeamName + ".";

		// A comment naming the home team gets the home badge, any other the away badge
		if ((commentStr.contains(parenthesisHomeTeam))
				|| (commentStr.contains(dotHomeTeam))
				|| (commentStr.contains(outParanthesisHomeTeam))
				|| (commentStr.contains(outDotHomeTeam)))
		{
			secondColIV.setImageBitmap(homeTeamBadge);
		}
		else 
		{
			secondColIV.setImageBitmap(awayTeamBadge);
		}
		secondColIV.setLayoutParams(secondColRLParams);
		secondColRL.addView(secondColIV);

		thirdColRL.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 7.5f));
		
		RelativeLayout.LayoutParams commentParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		thirdColRL.setBackgroundColor(Color.WHITE);

		TextView commentTV2 = new TextView(getContext());
		commentTV2.setTextColor(Color.BLACK);
		commentTV2.setLayoutParams(commentParams);
		commentTV2.setText(commentStr);

		thirdColRL.addView(commentTV2);
		
		commentLineLinear.addView(firstColRL, 0);
		commentLineLinear.addView(secondColRL, 1);
		commentLineLinear.addView(thirdColRL, 2);
		commentLineLinear.invalidate();

		rl.addView(commentLineLinear);
		rl.invalidate();

		return rl;
	}

	/**
	 * Needs a non-null commentariesModel, which onFinish checks before calling. Rows are added in
	 * list order; removeAllViews then clears earlier children so the header and the list become
	 * the only children, at indices 0 and 1.
	 */
	private void buildCommentsLinear()
	{
		// Reset so every build starts the tint sequence at the same colour.
		varColor = 111;
		homeScoreTV.setText(commentariesModel.getLocalGoals());
		awayScoreTV.setText(commentariesModel.getVisitorGoals());
		createCommentsListLayout(getContext());
		
		for (int i = 0; i < commentariesModel.getCommentariesList().size(); i++)
		{
			// Each entry is a map read by its "minute" and "comment" keys.
			String time = commentariesModel.getCommentariesList().get(i).get("minute");
			String team = "blaabla";

			String comment = commentariesModel.getCommentariesList().get(i).get("comment");

			commentsLinear.addView(createCommentaryRow(time,team, comment));
		}
		

		this.removeAllViews();
	
		
		this.addView(firstLayoutRL, 0);
		this.addView(commentsScroll, 1);
	}

	/**
	 * Makes one GET per view; results arrive through the callbacks below, and only onFinish
	 * changes the layout.
	 */
	private void getCommentariesHttpRequest()
	{
		AsyncHttpClient asyncClient = new AsyncHttpClient();
		asyncClient.get(COMMENTARIES_URL, new AsyncHttpResponseHandler()
		{
			@Override public void onStart()
			{
				
			}
			
			@Override public void onSuccess(String response)
			{
				try
				{
					COMMENTS_NOT_AVAILABLE = false;
					Log.d("Commentaries", "resp : " + response);
					// An empty body counts as unavailable. A body that fails to parse throws
					// JSONException, which also marks the comments unavailable.
					if (response.length() != 0)
					{
						JSONObject commentariesObj = new JSONObject(response);
						
						Log.d("Commentaries", " ar lenthg : " + commentariesObj.length());
						Gson gson = new Gson();
						// Gson maps the JSON text onto TimelineCommentariesModel; building the
						// JSONObject first throws JSONException when the text is not a JSON
						// object.
						commentariesModel = gson.fromJson(
								commentariesObj.toString(),
								TimelineCommentariesModel.class);
					}
					else
					{
						COMMENTS_NOT_AVAILABLE = true;
					}

				}
				catch (JSONException e) {
					COMMENTS_NOT_AVAILABLE = true;
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable e, String response)
			{
				// Any transport or HTTP error ends up here and marks the comments unavailable.
				COMMENTS_NOT_AVAILABLE = true;
				Log.d("Colors", " Empty response!!!");
				
			}
			
			// Runs after onSuccess or onFailure, so the flag already holds its final value.
			@Override public void onFinish()
			{
				// With the flag clear but no model, nothing is built and the view stays empty.
				if (COMMENTS_NOT_AVAILABLE)
				{
					showErrorToast();
				}
				else
				{ 
					if (commentariesModel != null)
					{
						// The first comment is only logged; the empty check keeps get(0) from
						// throwing on an empty list.
						if (!commentariesModel.getCommentariesList().isEmpty())
						{
							String min = commentariesModel.getCommentariesList().get(0)
									.get("comment");
							Log.d("Commentaries", " min : " + min);
						}
						
						buildCommentsLinear();
					}
				}
				
			}
		});

	}
	
	 /**
	  * Shown when the request failed, returned an empty body, or returned text that did not parse.
	  */
	 private void showErrorToast()
	 {
			Toast.makeText(getContext(),
	                "Commentary is not available for this game.. Sorry", 500).show();
	 }
}
