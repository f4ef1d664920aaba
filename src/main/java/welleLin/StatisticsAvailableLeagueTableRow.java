/*
 * Builds a rounded, bordered table row holding a single bold league name, and a click on it opens
 * StandingsActivity for that league. The league code passed to the constructor is split into
 * league and stage ids only when the row is clicked.
 */
package welleLin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvotor.MainActivity;
import com.ixvotor.StandingsActivity;

@SuppressLint("NewApi")
public class StatisticsAvailableLeagueTableRow extends TableRow {
	
	String leagueName;
	String leagueCode;	
	String country;
	LinearLayout fatherLayout;
	float fontSize;

	public StatisticsAvailableLeagueTableRow(Context context, String leagueNameStr, String leagueCodeStr, String country, LinearLayout father, Typeface fontTypeface, float fontSize) {
		super(context);
		float scale = getContext().getResources().getDisplayMetrics().density;
		this.fontSize = fontSize;
		// Density-scaled pixel sizes: at density 2.0, 4*2+0.5 gives 8 px and 50 dp gives a 100 px
		// text height, so the side margins are 24 px and the top and bottom margins 8 px.
		int height = (int) (4 * scale + 0.5f);
		int lheight = (int) (50 * scale + 0.5f);

		Log.d("tostaki", "height "+height+" lheight : "+lheight);
		TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(3*height, height, 3*height, height);
		this.setGravity(Gravity.CENTER);
		this.setOrientation(HORIZONTAL);
		this.setLayoutParams(lp);

		GradientDrawable gd = new GradientDrawable();

		gd.setStroke(1, Color.parseColor("#EDEDED"));
		gd.setColor(Color.parseColor("#FFFFFF"));

		// The corner radius is 15 raw pixels and is not scaled by density.
		gd.setCornerRadius(15f);
		
		if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK){
			this.setBackground(gd);	
		} else {
			this.setBackgroundDrawable(gd);
		}
		
		leagueName = leagueNameStr;
		leagueCode = leagueCodeStr;
		this.country = country;
		fatherLayout = father;
		
		TextView leagueNameTV= new TextView(context);
		// The name fills the row width at the fixed lheight and is centred in both directions.
		TableRow.LayoutParams trparams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, lheight);
		leagueNameTV.setLayoutParams(trparams);
		leagueNameTV.setGravity(Gravity.CENTER);
		leagueNameTV.setTypeface(fontTypeface,Typeface.BOLD);
		leagueNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fontSize);
		leagueNameTV.setText(leagueNameStr);
		leagueNameTV.setTextColor(Color.GRAY);
		leagueNameTV.setPadding(0, 0, 0, 0);
		this.addView(leagueNameTV);

		this.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("AvailableTableRow"," You clicked : "+leagueName+ " league code "+leagueCode );
				addNewScrollElement();
			}
		});	
	}

	private void addNewScrollElement() {
		Log.d("AvailableTableRow"," father size : "+fatherLayout.getChildCount());
		// league code has the form "leagueId/stageId"
		String[] leagueIdStr = leagueCode.split("/");
		Intent intent = new Intent(getContext(), StandingsActivity.class);				
		intent.putExtra("leagueIdStr", leagueIdStr[0]);
		intent.putExtra("leagueNameStr", leagueName);		
		intent.putExtra("stageIdStr", leagueIdStr[1]);
		getContext().startActivity(intent);				
		
	}
	
}
