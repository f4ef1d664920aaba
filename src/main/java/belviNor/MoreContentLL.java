/*
 * A menu panel of three text buttons inflated from a layout, each opening its own screen. Every
 * button carries a string tag and shares this view as its click listener, and onClick compares the
 * tag to start the top scorers, FIFA ranking or venues activity. Its layout params take a weighted
 * 8.5 share of a vertical LinearLayout parent's height.
 */
package belviNor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvotor.FifaRankingActivity;
import com.ixvotor.MundialTopScorersActivity;
import com.ixvotor.R;
import com.ixvotor.VenuesActivity;

public class MoreContentLL extends RelativeLayout implements View.OnClickListener {

	FifaRankingContent fifaRankLayout;

	public MoreContentLL(Context context, Typeface font){
		super(context);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 8.5f);
		this.setLayoutParams(lp);

		this.setGravity(Gravity.CENTER);

		// Inflated with a null parent, so the root's XML layout params are dropped and
		// RelativeLayout defaults apply once added.
		View menu = LayoutInflater.from(this.getContext()).inflate(R.layout.mundial_more_view, null, false);
		TextView topScorersTV = (TextView) menu.findViewById(R.id.mundialMoreTopScorersButton);
		TextView rankingTV = (TextView) menu.findViewById(R.id.mundialMoreRankingButton);
		TextView venuesTV = (TextView) menu.findViewById(R.id.mundialMoreVenuesButton);

		topScorersTV.setTypeface(font);
		rankingTV.setTypeface(font);
		venuesTV.setTypeface(font);


		topScorersTV.setTextColor(Color.DKGRAY);
		rankingTV.setTextColor(Color.DKGRAY);
		venuesTV.setTextColor(Color.DKGRAY);

		// These tags are the keys onClick matches; renaming one needs the same string changed
		// there.
		topScorersTV.setTag("Scorers");
		rankingTV.setTag("Ranking");
		venuesTV.setTag("Venues");

		topScorersTV.setOnClickListener(this);
		rankingTV.setOnClickListener(this);
		venuesTV.setOnClickListener(this);


		addView(menu);

	}

	@Override
	public void onClick(View v) {


		// A tag matching none of the three strings starts nothing.
		if(v.getTag().equals("Scorers") ){
			Intent intent = new Intent(getContext(), MundialTopScorersActivity.class);
			getContext().startActivity(intent);
		}
		else if(v.getTag().equals("Ranking") ){

			Intent intent = new Intent(getContext(), FifaRankingActivity.class);
			getContext().startActivity(intent);
			
		}else if(v.getTag().equals("Venues")){
			
			Intent intent = new Intent(getContext(), VenuesActivity.class);
			getContext().startActivity(intent);
		}
						
	}

}
