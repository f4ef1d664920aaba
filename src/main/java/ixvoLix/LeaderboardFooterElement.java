/*
 * Builds a bar of three tab-like buttons labelled Global, Country and Facebook and recolours them
 * on touch. Each button owns its own GradientDrawable (gd1 to gd3), so one fill can change without
 * affecting the others. onTouch maps the touched view's tag to a button number for
 * adjustButtonColorsDependingTouchEvent. The create methods must run first to third, because the
 * second and third read firstButtonTV.
 */
package ixvoLix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvotor.MainActivity;

/**
 *  
 *  <b>Instances of this class are responsible for creating the footer of the leaderboard panel</b>
 *
 */
@SuppressLint("NewApi")
public class LeaderboardFooterElement extends RelativeLayout implements View.OnTouchListener{

	TextView firstButtonTV,secondButtonTV,thirdButtonTV;
	Typeface font;
	/**
	 * All three buttons share this one LayoutParams instance, so editing it changes the size,
	 * margins and vertical centering of every button.
	 */
	RelativeLayout.LayoutParams buttonParams;
	GradientDrawable gd1,gd2,gd3;
	
	/**
	 * Constructor
	 * 
	 * Constructor method for creating the footer for leaderboard panel 
	 * 
	 * @param con Application context
	 * @param typeface the type for text font	 
	 */
	public LeaderboardFooterElement(Context con, Typeface typeface) {
		super(con);
		
		font=typeface;
		
		RelativeLayout.LayoutParams mainParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46.666666f, getResources().getDisplayMetrics()));
		
		setLayoutParams(mainParams);
		
		// Width is a quarter of the display width in raw pixels using integer division, so 720
		// gives 180 px. Height is 26.67 dp, and the margins are 10 raw pixels.
		buttonParams=new RelativeLayout.LayoutParams(MainActivity.displayWidth / 4,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26.666668f, getResources().getDisplayMetrics()));
		buttonParams.addRule(CENTER_VERTICAL);
		buttonParams.setMargins(10, 10, 10, 10);	
		
		 GradientDrawable gd = new GradientDrawable();
		  gd.setStroke(2, Color.GRAY);
		  gd.setColor(Color.parseColor("#156F8C"));
		  
		  setBackground(gd);
		
		createFirstButton(con);
		
		createSecondButton(con);
		
		createThirdButton(con);
		
		this.addView(firstButtonTV);
		this.addView(secondButtonTV);
		this.addView(thirdButtonTV);

	}	
	
	private void createFirstButton(Context con){
		
		firstButtonTV=new TextView(con);
		firstButtonTV.setGravity(Gravity.CENTER);
		firstButtonTV.setLayoutParams(buttonParams);
		firstButtonTV.setTypeface(font);
		firstButtonTV.setText("Global");
		
		 gd1 = new GradientDrawable();
		  gd1.setStroke(2, Color.parseColor("#DDE5E9"));
		  gd1.setColor(Color.parseColor("#156F8C"));
		  
		  firstButtonTV.setBackground(gd1);
		  
		  firstButtonTV.setTextColor(Color.WHITE);
		
		// The buttons get no horizontal layout rules, so all three sit at the same layout position
		// and are spread apart only by their setX offsets. This one starts 23.33 dp from the left.
		firstButtonTV.setX((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23.333332f, getResources().getDisplayMetrics()));
		
		firstButtonTV.setOnTouchListener(this);
		// onTouch compares against these tag strings, "1" to "3".
		firstButtonTV.setTag("1");
	}
	
	private void createSecondButton(Context con){
		secondButtonTV=new TextView(con);
		secondButtonTV.setGravity(Gravity.CENTER);
		secondButtonTV.setLayoutParams(buttonParams);
		secondButtonTV.setTypeface(font);
		secondButtonTV.setText("Country");
		
		 gd2= new GradientDrawable();
		  gd2.setStroke(2, Color.parseColor("#DDE5E9"));
		  gd2.setColor(Color.parseColor("#156F8C"));
		  
		  secondButtonTV.setBackground(gd2);
		  
		  secondButtonTV.setTextColor(Color.WHITE);
		  
		  // This reads firstButtonTV, so createFirstButton must already have run. Before layout,
		  // getWidth() returns 0.
		  Log.d("Leaderboard"," right : "+firstButtonTV.getX()+" left : "+firstButtonTV.getWidth());
		  
		  // X is ((displayWidth / 4) + 35) times two thirds, read as dp and then converted to
		  // pixels. For displayWidth 720 that gives 215 - 71.67 = 143.33 dp.
		  secondButtonTV.setX((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (MainActivity.displayWidth / 4) + 35f - ((MainActivity.displayWidth / 4) + 35f) / 3f, getResources().getDisplayMetrics()));
		  
		  secondButtonTV.setOnTouchListener(this);
		  secondButtonTV.setTag("2");
	}
	
	private void createThirdButton(Context con){
		thirdButtonTV=new TextView(con);
		thirdButtonTV.setGravity(Gravity.CENTER);
		thirdButtonTV.setLayoutParams(buttonParams);
		thirdButtonTV.setTypeface(font);
		thirdButtonTV.setText("Facebook");	
		
		gd3= new GradientDrawable();
		  gd3.setStroke(2, Color.parseColor("#DDE5E9"));
		  gd3.setColor(Color.parseColor("#156F8C"));
		  
		  thirdButtonTV.setBackground(gd3);
		  
		  thirdButtonTV.setTextColor(Color.WHITE);
		  
		  Log.d("Leaderboard"," right : "+firstButtonTV.getX()+" left : "+firstButtonTV.getWidth());
		  
		  // This uses the same formula on half the width. For 720 it gives 395 - 131.67 = 263.33
		  // dp.
		  thirdButtonTV.setX((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (MainActivity.displayWidth / 2) + 35f - ((MainActivity.displayWidth / 2) + 35f) / 3f, getResources().getDisplayMetrics()));
		  
		  thirdButtonTV.setOnTouchListener(this);
		  thirdButtonTV.setTag("3");
	}

	/**
	 * This runs for every MotionEvent of a gesture (down, move and up), so the recolouring repeats
	 * while the finger is down. Returning false leaves the event unconsumed. A view tagged with
	 * anything other than "1" to "3" changes nothing.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getTag().equals("1")){	
			Log.d("Leaderboard", "PATHSE TO PRWTO KOUMPI!");
			adjustButtonColorsDependingTouchEvent(1);			
		}else if(v.getTag().equals("2")){
			adjustButtonColorsDependingTouchEvent(2);
		}else if(v.getTag().equals("3")){
			adjustButtonColorsDependingTouchEvent(3);
		}
		return false;
	}	
	
	/**
	 * Only 1, 2 and 3 do anything. Each branch gives the chosen button a white fill with #156F8C
	 * text and resets the other two to a #156F8C fill with white text, so exactly one button stays
	 * highlighted. The drawables are the buttons' live backgrounds, so changing their colour
	 * updates the buttons directly.
	 */
	private void adjustButtonColorsDependingTouchEvent(int numOfButton){
		if(numOfButton==1){
			gd1.setColor(Color.parseColor("#FFFFFF"));
			firstButtonTV.setTextColor(Color.parseColor("#156F8C"));
			
			gd2.setColor(Color.parseColor("#156F8C"));
			gd3 .setColor(Color.parseColor("#156F8C"));
			secondButtonTV.setTextColor(Color.WHITE);
			thirdButtonTV.setTextColor(Color.WHITE);
		}else if(numOfButton==2){
			gd2.setColor(Color.parseColor("#FFFFFF"));
			secondButtonTV.setTextColor(Color.parseColor("#156F8C"));
			
			gd1.setColor(Color.parseColor("#156F8C"));
			gd3.setColor(Color.parseColor("#156F8C"));
			firstButtonTV.setTextColor(Color.WHITE);
			thirdButtonTV.setTextColor(Color.WHITE);
		}else if(numOfButton==3){
			gd3.setColor(Color.parseColor("#FFFFFF"));
			thirdButtonTV.setTextColor(Color.parseColor("#156F8C"));
			
			gd1.setColor(Color.parseColor("#156F8C"));
			gd2.setColor(Color.parseColor("#156F8C"));
			firstButtonTV.setTextColor(Color.WHITE);
			secondButtonTV.setTextColor(Color.WHITE);
		}
		
	}

}
