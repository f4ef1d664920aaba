/*
 * Builds the leaderboard panel as a light-grey RelativeLayout that stacks a title, a content area
 * and a footer. The two fonts are loaded here and handed to the children. The panel height and the
 * vertical offsets of the children come from MainActivity's display size and from fixed dp values.
 */
package ixvoLix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.ixvotor.MainActivity;

/**
 *  
 *  Class for hosting all the ui elements in the leaderboard panel
 *
 */
@SuppressLint("NewApi")
public class LeaderboardDrawView extends RelativeLayout{
	
	LeaderBoardTitleElement titleElement;
	LeaderboardContentElement contentElement;
	LeaderboardFooterElement footerElement;
	
	Typeface titleFont,contentFont;
	
	
	public LeaderboardDrawView(Context con) {
		super(con);
		
		// Height is two thirds of (displayHeight - 70), read as dp and then converted to pixels.
		// For displayHeight 1280 that gives 1210 - 403.33 = 806.67 dp.
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (MainActivity.displayHeight-70) - (MainActivity.displayHeight-70) / 3f, getResources().getDisplayMetrics())));	
		
		titleFont=Typeface.createFromAsset(con.getAssets(), "helvetica_neue_ltpro_ltex.otf");
		contentFont=Typeface.createFromAsset(con.getAssets(), "helvetica_neue_ltpro_ltcn.otf");
		
		titleElement=new LeaderBoardTitleElement(con,titleFont);
		
		contentElement=new LeaderboardContentElement(con,titleFont,contentFont);
		contentElement.setX(0);
		// This offset is in raw pixels using integer division, so 1280 / 7 puts the content at 182
		// px.
		contentElement.setY(MainActivity.displayHeight/7);
		
		footerElement=new LeaderboardFooterElement(con,titleFont);
		footerElement.setX(0);
		// Unlike the content offset, the footer offset is a fixed 370 dp converted to pixels, so
		// it does not follow the display height.
		footerElement.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 370, getResources().getDisplayMetrics()));
		
		this.setBackgroundColor(Color.parseColor("#E0E0E0"));
		
		
		this.addView(titleElement);
		this.addView(contentElement);
		this.addView(footerElement);		

	}

}
