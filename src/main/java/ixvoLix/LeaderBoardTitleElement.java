/*
 * Builds a white header strip, one seventh of the display tall, holding a round-cropped profile
 * picture, two lines of fixed text, three image buttons and a horizontal row of arrows around a
 * league label. The constructor decodes the shared bitmaps first, then creates the image views,
 * text views and league row, each placing its children with absolute setX/setY offsets, and
 * finally adds them in a fixed order. The three buttons share this class as their touch listener;
 * onTouch reads each button's string tag and swaps bitmaps so the touched button shows its pressed
 * image and the other two show their normal one.
 */
package ixvoLix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvotor.MainActivity;
import com.ixvotor.R;

import renmevio.UIConstantValues;

@SuppressLint("NewApi")
public class LeaderBoardTitleElement extends RelativeLayout implements View.OnTouchListener {
	//define variables
	RelativeLayout.LayoutParams lp;
	
	/**
	 * The picture and the three button views are added directly to this layout, while the four
	 * arrow views live only inside leagueSelectionLayout.
	 */
	private ImageView userPicImageView, predictionsButtonIV,
		shareButtonIV, buyButtonIV, 
		leftArrow1IV, leftArrow2IV,
		rightArrow1IV, rightArrow2IV;
	
	private TextView userNameTV, userLevelTV, leagueTextView;
	
	/**
	 * Each button has a normal and a pressed bitmap; both are decoded once in loadBitmaps and
	 * swapped by onTouch, so nothing is decoded again on touch.
	 */
	private Bitmap userPicBitmap,
	predictionsBitmap, predictionsPressedBitmap,
	shareBitmap, sharePressedBitmap,
	buyBitmap, buyPressedBitmap;
	
	private LinearLayout leagueSelectionLayout;
	
	/**
	 * Typeface given by the caller and applied to the two user text views; the league label keeps
	 * the default typeface.
	 */
	Typeface font;
	
	
	//constructor
	public LeaderBoardTitleElement(Context context, Typeface font) {
		super(context);
		this.font = font;
		
		// This same params object is later handed to leagueSelectionLayout in
		// createSelectLeagueArea, so it must be assigned before that call; the league row then
		// gets the same full width and one-seventh height, for example 1920 / 7 = 274 px.
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, MainActivity.displayHeight/7);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		setLayoutParams(lp);
		
		//create and add the components
		loadBitmaps();
		// loadBitmaps has to run first: createImageViews reads userPicBitmap and shareBitmap's
		// width, and createTextViews reads userPicBitmap's width, which would still be null before
		// it.
		createImageViews(context);
		createTextViews(context);
		createSelectLeagueArea(context);
		
		setBackgroundColor(Color.WHITE);
		
	
		
		// Children are added in this order, so later views draw over earlier ones where their
		// absolute offsets overlap.
		addView(userPicImageView);
		
		addView(userNameTV);
		
		addView(userLevelTV);
		
		addView(predictionsButtonIV);
		
		addView(shareButtonIV);
		
		addView(buyButtonIV);
		
		addView(leagueSelectionLayout);
		
	
	}
	/**
	 * Create and position the image views of the title
	 * @param context
	 */
	private void createImageViews(Context context) {
		//top left user picture
		userPicImageView = new ImageView(context);
		// The picture is already scaled to 75 by 75 px; the offsets below are in dp, so 6.666667
		// dp becomes 20 px and 21/3 = 7 dp becomes 21 px at density 3, with the int cast dropping
		// any fraction.
		userPicImageView.setImageBitmap(userPicBitmap);
		
		//set the position
		userPicImageView.setX((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        6.666667F,
		        getResources().getDisplayMetrics()
		        ));
		userPicImageView.setY((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        21F / 3F,
		        getResources().getDisplayMetrics()
		        ));
		     

		//Predictions Button
		predictionsButtonIV = new ImageView(context);
		predictionsButtonIV.setImageBitmap(predictionsBitmap);
		
		//set the position
		float predictionButtonWidth = MainActivity.displayWidth / 2F / getResources().getDisplayMetrics().density;
		// Two thirds of half the display width, converted from px to dp. With displayWidth 1080:
		// 540 - 180 = 360 px.
		predictionsButtonIV.setX((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        (predictionButtonWidth - predictionButtonWidth / 3F),
		        getResources().getDisplayMetrics()
		        ));
		predictionsButtonIV.setY((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        21F / 3F,
		        getResources().getDisplayMetrics()
		        ));
		// Touches on this view go to onTouch, which tells the buttons apart by the tag set next;
		// the tag strings must match the ones compared there exactly.
		predictionsButtonIV.setOnTouchListener(this);
		predictionsButtonIV.setTag("Predictions");

		//Share Button
		shareButtonIV = new ImageView(context);
				
		//set the position
		int shareButtonWidth = shareBitmap.getWidth();
		// The bitmap's pixel width is added before converting to dp. With displayWidth 1080 and a
		// 120 px bitmap: (540 + 120) * 2/3 = 440 px.
		float shareButtonWidthX = (MainActivity.displayWidth / 2F + shareButtonWidth) / getResources().getDisplayMetrics().density;
		shareButtonIV.setX((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        (shareButtonWidthX - shareButtonWidthX / 3F),
		        getResources().getDisplayMetrics()
		        ));
		shareButtonIV.setY((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        21F / 3F,
		        getResources().getDisplayMetrics()
		        ));
		shareButtonIV.setImageBitmap(shareBitmap);
		shareButtonIV.setOnTouchListener(this);
		shareButtonIV.setTag("Share");
		
		//Buy Button
		buyButtonIV = new ImageView(context);
		
		//set the position		
		float buyButtonWidth = (MainActivity.displayWidth / 2F + 2 * shareButtonWidth) / getResources().getDisplayMetrics().density;
		// One more share width than Share. In the same example: (540 + 240) * 2/3 = 520 px.
		buyButtonIV.setX((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		       (buyButtonWidth - buyButtonWidth / 3F),
		        getResources().getDisplayMetrics()
		        ));
		
		// Buy is placed 6.666667 dp from the top while Predictions and Share use 21/3 = 7 dp, so
		// at density 3 it sits at 20 px against their 21 px.
		buyButtonIV.setY((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        6.666667F,
		        getResources().getDisplayMetrics()
		        ));
		buyButtonIV.setImageBitmap(buyBitmap);
		buyButtonIV.setOnTouchListener(this);
		buyButtonIV.setTag("Buy");
		
	}
	/**
	 * load needed bitmaps
	 */
	private void loadBitmaps() {
		//load user profile pic
		userPicBitmap = Bitmap.createScaledBitmap(UIConstantValues.getCroppedBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaderboard_bender1)), 75 , 75 , true);
		
		//predictions buttons
		predictionsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.leaderboard_predictions);
		// Pressed bitmaps are only shown once onTouch swaps them in; until then each button shows
		// its normal image.
		predictionsPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.leaderboard_predictions_pressed);
		
		//share buttons
		shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.leaderboard_share);
		sharePressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.leaderboard_share_pressed);
		
		//Buy button
		buyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.leaderboard_buy);
		buyPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.leaderboard_buy_pressed);
		
	}
	/**
	 * create and position textviews
	 * @param context
	 */
	private void createTextViews(Context context) {
		int padding;
		//user name text view
		userNameTV = new TextView(context);
		userNameTV.setText("Jordan Kay");
		userNameTV.setTypeface(font, Typeface.BOLD);
		userNameTV.setTextSize(14);
		userNameTV.setTextColor(Color.BLACK);

		// userPicBitmap's width, 75 px, plus this padding is then treated as dp: 95 - 95/3 = 63.33
		// dp, about 190 px at density 3, which puts the name to the right of the picture ending at
		// 20 + 75 = 95 px.
		padding = 20;
		float userNameWidth = userPicBitmap.getWidth() + padding;
		userNameTV.setX((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        (userNameWidth - userNameWidth / 3F),
		        getResources().getDisplayMetrics()
		        ));
		
		userNameTV.setY((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        6.666667F,
		        getResources().getDisplayMetrics()
		        ));
	
		//user level text view
		userLevelTV = new TextView(context);
		userLevelTV.setText("All Star #1");
		userLevelTV.setTypeface(font);
		userLevelTV.setTextSize(13);
		userLevelTV.setTextColor(Color.GRAY);

		padding = 20;
		float userLevelWidth = userPicBitmap.getWidth() + padding;
		userLevelTV.setX((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        (userLevelWidth - userLevelWidth / 3F),
		        getResources().getDisplayMetrics()
		        ));
		
		// The level line is 80/3 dp from the top against the name's 20/3 dp, so it sits 20 dp
		// lower with the same X.
		userLevelTV.setY((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        26.666668F,
		        getResources().getDisplayMetrics()
		        ));
		
	}
	/**
	 * create a linear layout which is the the area for selecting a league
	 * @param context
	 */
	private void createSelectLeagueArea(Context context) {
		
		// The arrow bitmaps are locals decoded on each call; only the image views keep a reference
		// to them.
		Bitmap left1Bitmap, left2Bitmap, right1Bitmap, right2Bitmap;
		//load bitmaps
		left1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.leaderboard_synasourse_icons_slide_arrow_left_2);
		left2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.leaderboard_synasourse_icons_slide_arrow_left_1);
		right1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.leaderboard_synasourse_icons_slide_arrow_right_2);
		right2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.leaderboard_synasourse_icons_slide_arrow_right_3);
			
		//create the arrow image views
		leftArrow1IV = new ImageView(context);
		leftArrow1IV.setImageBitmap(left1Bitmap);
		leftArrow2IV = new ImageView(context);
		leftArrow2IV.setImageBitmap(left2Bitmap);
		rightArrow1IV = new ImageView(context);
		rightArrow1IV.setImageBitmap(right1Bitmap);
		rightArrow2IV = new ImageView(context);
		rightArrow2IV.setImageBitmap(right2Bitmap);

		//create text view for the league text
		leagueTextView = new TextView(context);
		leagueTextView.setText("Galactic League");
		// Centring both ways keeps the label in the middle of its own box between the arrows.
		leagueTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		
		//create a linear layout to add all the above
		leagueSelectionLayout = new LinearLayout(context);
		leagueSelectionLayout.setOrientation(LinearLayout.HORIZONTAL);
		//add to the linear layout
		leagueSelectionLayout.addView(leftArrow1IV, 0);
		leagueSelectionLayout.addView(leftArrow2IV,1);
		leagueSelectionLayout.addView(leagueTextView, 2);
		leagueSelectionLayout.addView(rightArrow1IV, 3);
		leagueSelectionLayout.addView(rightArrow2IV, 4);
		leagueSelectionLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		//set the layout params
		LayoutParams params = lp;
		// params is the same object as lp, the title's own layout params, so the row spans the
		// full width with the title's height, and any change to one changes the other.
		leagueSelectionLayout.setLayoutParams(params);
		// The row is shifted 46.666664 dp down, below the level text at 26.666668 dp; at density 3
		// that is about 140 px.
		leagueSelectionLayout.setY((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        46.666664F,
		        getResources().getDisplayMetrics()
		        ));
		
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// getTag() is compared without a null check, so every view given this listener needs a
		// tag; a tag other than the three strings leaves all images unchanged.
		if( v.getTag().equals("Share")){
			shareButtonIV.setImageBitmap(sharePressedBitmap);
			buyButtonIV.setImageBitmap(buyBitmap);
			predictionsButtonIV.setImageBitmap(predictionsBitmap);
			
		}
		else if( v.getTag().equals("Buy")){
			buyButtonIV.setImageBitmap(buyPressedBitmap);
			shareButtonIV.setImageBitmap(shareBitmap);
			predictionsButtonIV.setImageBitmap(predictionsBitmap);
			
		}
		
		else if( v.getTag().equals("Predictions")){
			predictionsButtonIV.setImageBitmap(predictionsPressedBitmap);
			shareButtonIV.setImageBitmap(shareBitmap);
			buyButtonIV.setImageBitmap(buyBitmap);
			
		}
		// Returning false leaves the event unconsumed so it passes on to the view's own touch
		// handling; the pressed image stays after the finger lifts until another of the three
		// buttons is touched.
		return false;
	}

}
