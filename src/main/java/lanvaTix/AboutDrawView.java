/*
 * Shows a fixed block of promotional HTML text in a custom font inside a white scrolling view,
 * which slides in from the left over one second when created.
 */
package lanvaTix;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvotor.MainActivity;
import com.ixvotor.R;

public class AboutDrawView extends ScrollView
{
	public AboutDrawView(Context context) 
	{
		super(context);
		// Height 0 with weight 9.25 relies on a vertical LinearLayout parent to size this view.
		LinearLayout.LayoutParams scrollLP = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, 0, 9.25f );
		// The vertical margin dimension is used as the left and right padding of the text below.
		int paddingHorizontal = (int) this.getResources().getDimension( R.dimen.activity_vertical_margin );		
		setLayoutParams( scrollLP );
		// Loaded from assets on every construction; the font file must be present there.
		Typeface tf = Typeface.createFromAsset( context.getAssets(), "helvetica_neue_ltpro_ltcn.otf");
		
		this.setBackgroundColor( Color.WHITE );
		
		TextView aboutTV = new TextView( context );
		// Lets the text wrap over many lines instead of being cut to one.
		aboutTV.setSingleLine( false );
		
		String str = "<br/>Discover your ultimate Betting Experience- with Get the Bet!<br/><br/>" +
		"Get the Bet is the most complete Football Betting Tool. This mobile adviser helps you win your bets by providing" + 
		" you with everything you need before, during and after each match! Know how to select the right games, how to decide" +
		" for the winning team and find the right bookie to play with- all in one app available around the clock no matter " +
		"where you are!<br/>Our key features: <br/><br/>&#8226;   Customizable Football Predictions for over 200 international" +
		" leagues<br/><br/>&#8226;   Certain Profit Arbitrage Betting Opportunities (Sure Bets)<br/><br/>&#8226;   " +
		"Head2Head Team Comparison including all facts and figures <br/><br/> &#8226;   Dedicated Team Profiles, giving you all " +
		"the important Stats you need<br/><br/>"+ 
		"&#8226;   Easy-to-use Odds Checker tool<br/><br/>" +
		"&#8226;   LiveScores with full in-game Stats & Commentaries" +
		"<br/><br/>"+ 
		"Get the Bet comes with truly customisable & game-changing features" +
		" about the best Sport on Earth!" +
		"<br/><br/>"+ 
		"Crazy about football and betting? This FREE App is definitely your best bet!" + 
		"<br/><br/>"+ 
		"Cheers, your GTB Team!"+
		"<br/><br/>"+ 
		"NEW: FULL BRAZIL WORLD CUP 2014 GUIDE !!!"+
		"<br/>";
		
		// Html.fromHtml turns each <br/> into a line break and each &#8226; into a bullet
		// character. Set as a plain string, the tags would show.
		aboutTV.setText( Html.fromHtml( str ) );
		aboutTV.setTextColor( Color.BLACK );
		aboutTV.setBackgroundColor( Color.WHITE );
		aboutTV.setTypeface( tf );
		aboutTV.setPadding( paddingHorizontal, 0, paddingHorizontal, 0 );
		aboutTV.setTextSize( TypedValue.COMPLEX_UNIT_PX, 
				this.getResources().getDimension( R.dimen.prediction_screen_normal_font_size ) );
		
		// Animates translationX from minus the display width to 0. For example, on a 1080 px wide
		// screen the text starts 1080 px to the left, fully off-screen, and ends in place.
		Animator translXAnim = ObjectAnimator.ofFloat( aboutTV, "translationX",
	
	    		new float[]{ -MainActivity.displayWidth, 0f } ); 
		
			
		translXAnim.setDuration( 1000 );		
		addView( aboutTV );
		          
		// Started after addView so the text is already attached when it moves.
		translXAnim.start();
	}
}
