/*
 * Renders one standings group as a vertical table: a header row of column labels, then one row per
 * team with rank, flag, name and four stat columns. The constructor derives sizes from screen
 * density and builds the header before the team rows, so the rows land at child index 1 and up.
 * Each row requests its flag through getTeamIconAsyncHttpRequest. It uses the bitmap cache in
 * MainActivity.badgesLexicon when it can; otherwise it downloads a PNG and adds the ImageView to
 * its slot once the bytes arrive. Tapping a row opens TeamProfileActivity for that team.
 */
package belviNor;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixvotor.MainActivity;
import com.ixvotor.R;
import com.ixvotor.TeamProfileActivity;

import java.util.List;

import org.apache.http.client.HttpResponseException;

import lanbeTix.StandingsTeamModel;

public class StandingsGroupLL extends LinearLayout{
	private String groupName;
	private Typeface font;
	private List<StandingsTeamModel> teamsList;
	private int fontSize,badgeSize, margin;
	/**
	 * Base path for flag images; a file name built from the team name is appended to it.
	 */
	private String ICON_URL= "https://storage.googleapis.com/countries_flags_72/";
	
	
	public StandingsGroupLL(Context ctx, String groupName, List<StandingsTeamModel> teamsList, Typeface font){
		super(ctx);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		// Keeps only the last two space-separated words of the league name: "Stage 1 Group A"
		// becomes "Group A". A name with fewer than two words throws
		// ArrayIndexOutOfBoundsException.
		String strAr[] = groupName.split(" ");
		this.groupName = strAr[strAr.length-2] + " " + strAr[strAr.length-1];
		
		this.teamsList = teamsList;
		this.font = font;
		this.setBackgroundColor(Color.parseColor("#F2F2F2"));
		fontSize = (int) getResources().getDimension(R.dimen.mundial_medium_font_size);
		float scale = getContext().getResources().getDisplayMetrics().density;
		
		//Device Density
		badgeSize = (int) (35f * scale + 0.5f);
		// Density conversions with rounding: a 35 dp badge at density 3.0 gives 105.5, truncated
		// to 105 px. A 1 dp margin at density 1.5 gives 2.0, so rows are 2 px apart.
		margin = (int) (1f * scale + 0.5f);
		
		
		// The header comes first because createTeamsLL inserts rows at index i+1, which assumes
		// the header already sits at index 0.
		createTitleLL(ctx);
		
		createTeamsLL(ctx);
	}

	
	/**
	 * Header columns share a weight sum of 10: the group name takes 5, and GP, GF, GA and PT take
	 * 1.25 each. The 5 matches the rank, flag and name columns of a team row (1+1+3), so the
	 * labels line up over their values.
	 */
	private void createTitleLL(Context ctx){
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// No bottom margin: the next row's top margin provides the gap, so adjacent rows are
		// separated by one margin, not two.
		lp.setMargins(margin, margin, margin, 0);
		LinearLayout titleLL = new LinearLayout(ctx);
		titleLL.setOrientation(LinearLayout.HORIZONTAL);
		titleLL.setWeightSum(10f);
		titleLL.setLayoutParams(lp);
		titleLL.setBackgroundColor(Color.parseColor("#F2F2F2"));
		
		TextView groupNameTV = new TextView(ctx);
		groupNameTV.setText(groupName);
		groupNameTV.setTextColor(Color.DKGRAY);
		groupNameTV.setLayoutParams(new LinearLayout.LayoutParams (0, LayoutParams.WRAP_CONTENT,5f));
		groupNameTV.setTypeface(font);
		groupNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		
		TextView gpTV = new TextView(ctx);
		gpTV.setText("GP");
		gpTV.setTextColor(Color.DKGRAY);
		gpTV.setLayoutParams(new LinearLayout.LayoutParams (0, LayoutParams.WRAP_CONTENT,1.25f));
		gpTV.setTypeface(font);
		gpTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

		TextView gfTV = new TextView(ctx);
		gfTV.setText("GF");
		gfTV.setTextColor(Color.DKGRAY);
		gfTV.setLayoutParams(new LinearLayout.LayoutParams (0, LayoutParams.WRAP_CONTENT,1.25f));
		gfTV.setTypeface(font);
		gfTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

		TextView gaTV = new TextView(ctx);
		gaTV.setText("GA");
		gaTV.setTextColor(Color.DKGRAY);
		gaTV.setLayoutParams(new LinearLayout.LayoutParams (0, LayoutParams.WRAP_CONTENT,1.25f));
		gaTV.setTypeface(font);
		gaTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

		TextView ptTV = new TextView(ctx);
		ptTV.setText("PT");
		ptTV.setTextColor(Color.DKGRAY);
		ptTV.setLayoutParams(new LinearLayout.LayoutParams (0, LayoutParams.WRAP_CONTENT,1.25f));
		ptTV.setTypeface(font);
		ptTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

		
		titleLL.addView(groupNameTV,0);
		titleLL.addView(gpTV,1);
		titleLL.addView(gfTV,2);
		titleLL.addView(gaTV,3);
		titleLL.addView(ptTV,4);
		addView(titleLL,0);
		

		
	}
	
	private void createTeamsLL(Context ctx){
		// Rank is the 1-based list position, so teams appear in the order received and are not
		// re-sorted here.
		for (int i= 0; i<teamsList.size(); i++){
			addView(createStandingRow(ctx, i+1, teamsList.get(i)),i+1);
		}
	}
	
	@SuppressLint("NewApi")
	private LinearLayout createStandingRow(Context ctx, int pos, final StandingsTeamModel team){
		LinearLayout standingRowLL = new LinearLayout(ctx);
		standingRowLL.setWeightSum(10f);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		lp.setMargins(margin, margin, margin, 0);
		standingRowLL.setLayoutParams(lp);
		standingRowLL.setBackgroundColor(Color.WHITE);
		standingRowLL.setOrientation(LinearLayout.HORIZONTAL);
		standingRowLL.setGravity(Gravity.CENTER);
		
		TextView posTV = new TextView(ctx);
		posTV.setText(pos+"");
		posTV.setTextColor(Color.DKGRAY);
		posTV.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,1f));
		posTV.setTypeface(font);
		posTV.setGravity(Gravity.CENTER);
		posTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		
		
		LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(badgeSize, badgeSize);
		
		final ImageView countryFlagIV = new ImageView(ctx);

		countryFlagIV.setLayoutParams(badgeParams);
		
		RelativeLayout badgeRL = new RelativeLayout(ctx);
		// LayoutParams here resolves to LinearLayout.LayoutParams through the enclosing class,
		// giving the flag slot weight 1 inside the row.
		LayoutParams rlparams = new LayoutParams(0,LayoutParams.WRAP_CONTENT, 1f);
		badgeRL.setLayoutParams(rlparams);
		
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.TRANSPARENT);
        gd.setCornerRadius(10);
        
        if (MainActivity.CURRENT_SDK_VERSION>MainActivity.GRADIENT_DRAWABLE_MIN_SDK){
	        countryFlagIV.setBackground(gd);
        }
        else{
        	countryFlagIV.setBackgroundDrawable(gd);
        }
        
		// Passes the team name, which serves both as the cache key and as the source of the file
		// name.
		getTeamIconAsyncHttpRequest(team.getTeamName(), countryFlagIV, badgeRL);
		
		TextView countryNameTV = new TextView(ctx);
		countryNameTV.setText(team.getTeamName());
		countryNameTV.setTextColor(Color.DKGRAY);
		countryNameTV.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,3f));
		countryNameTV.setTypeface(font);
		countryNameTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		countryNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		
		TextView gpTV = new TextView(ctx);
		gpTV.setText(team.getGP());
		gpTV.setTextColor(Color.DKGRAY);
		gpTV.setLayoutParams(new LinearLayout.LayoutParams (0, LayoutParams.WRAP_CONTENT,1.25f));
		gpTV.setTypeface(font);
		gpTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

		TextView gfTV = new TextView(ctx);
		gfTV.setText(team.getGoalsFor());
		gfTV.setTextColor(Color.DKGRAY);
		gfTV.setLayoutParams(new LinearLayout.LayoutParams (0, LayoutParams.WRAP_CONTENT,1.25f));
		gfTV.setTypeface(font);
		gfTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

		TextView gaTV = new TextView(ctx);
		gaTV.setText(team.getGoalsAgainst());
		gaTV.setTextColor(Color.DKGRAY);
		gaTV.setLayoutParams(new LinearLayout.LayoutParams (0, LayoutParams.WRAP_CONTENT,1.25f));
		gaTV.setTypeface(font);
		gaTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

		TextView ptTV = new TextView(ctx);
		ptTV.setText(team.getPT());
		ptTV.setTextColor(Color.DKGRAY);
		ptTV.setLayoutParams(new LinearLayout.LayoutParams (0, LayoutParams.WRAP_CONTENT,1.25f));
		ptTV.setTypeface(font);
		ptTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

		
		
		standingRowLL.addView(posTV,0);
		standingRowLL.addView(badgeRL,1);
		standingRowLL.addView(countryNameTV,2);
		standingRowLL.addView(gpTV,3);
		standingRowLL.addView(gfTV,4);
		standingRowLL.addView(gaTV,5);
		standingRowLL.addView(ptTV,6);
		
		// The whole row is clickable, and team is captured as final so each listener opens its own
		// row's team.
		standingRowLL.setOnClickListener(new View.OnClickListener() {
			   @Override
				 public void onClick(View v) {
						goToTeamProfile(team.getTeamId());
			   }
				});
		return standingRowLL;
		
	}
	
	private void goToTeamProfile(String teamId){
		Intent intent = new Intent(getContext(), TeamProfileActivity.class);
		intent.putExtra("teamId", teamId);
		getContext().startActivity(intent);
	}
	
	/**
	 * Called with the team name as teamId. The cache key is that name unchanged, while the URL
	 * replaces spaces with underscores and uses upper case: "South Korea" becomes SOUTH_KOREA.png.
	 */
	private void getTeamIconAsyncHttpRequest(final String teamId, final ImageView iv,final RelativeLayout badgeRL){
		AsyncHttpClient client = new AsyncHttpClient();
		
		String tmpCountryName = teamId.replace(' ', '_');
		
		// On a cache hit the stored bitmap is shown at once and no request is made.
		if(MainActivity.badgesLexicon.containsKey(teamId)){
			iv.setImageBitmap(MainActivity.badgesLexicon.get(teamId));
			badgeRL.addView(iv);
			Log.d("Badges", " cashed image! gia " + teamId);
		}
		
		else{
			Log.d("Team", "url : "+ ICON_URL+ tmpCountryName+".png");
		
			// The handler accepts only image/png responses; other content types go to the failure
			// path, which leaves the flag slot empty.
			String[] allowedTypes = new String[] { "image/png" };
			String  finalUrl =  ICON_URL+tmpCountryName.toUpperCase()+".png";
			Log.d("Team", "-----" + finalUrl);
			client.get(finalUrl, new BinaryHttpResponseHandler(allowedTypes){
			 	

				@Override
		        public void onSuccess( byte[] fileData) {
		            // decodeByteArray returns null when the bytes are not a decodable image; the
		            // ImageView is still added, just without a picture.
		            final Bitmap bitmap = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
		            
		           iv.setImageBitmap(bitmap);
		           iv.invalidate();
		           // The ImageView joins its slot only here, after the download, so the slot stays
		           // empty until then.
		           badgeRL.addView(iv);
		           badgeRL.invalidate();
		           // A bitmap is cached only after a successful download and decode, so a failed
		           // flag is requested again next time.
		           if (bitmap != null)
		        	   MainActivity.badgesLexicon.put(teamId, bitmap);
		           Log.d("Team", "******meta thn eisagwgh");
		        }

				@Override
				public void onFinish() {
					Log.d("GameRow"," on finish request!");
					// Redraws the whole group after each request ends, whether it succeeded or
					// failed, so newly added flags appear.
					StandingsGroupLL.this.invalidate();
				}

				// 0 is a success message, 1 a failure message; a success carrying a
				// String body is reported as a failure instead of being cast to byte[]
				@Override
				protected void handleMessage(Message msg) {
					switch (msg.what) {
					case 0: {
						Object[] response = (Object[]) msg.obj;
						if (response[1] instanceof String) {
							handleFailureMessage(new HttpResponseException(((Integer) response[0]).intValue(),
									"String cannot be cast to byte[]"), (String) response[1]);
							break;
						}
						handleSuccessMessage(((Integer) response[0]).intValue(), (byte[]) response[1]);
						break;
					}
					case 1: {
						Object[] response = (Object[]) msg.obj;
						// A failure with no body passes an empty string rather than null to
						// handleFailureMessage.
						String s = response[1] == null ? "" : response[1].toString();
						handleFailureMessage((Throwable) response[0], s);
						break;
					}
					// Other message kinds, such as start and finish, are left to the superclass.
					default:
						super.handleMessage(msg);
						break;
					}
				}
			});
		}
	}
}
