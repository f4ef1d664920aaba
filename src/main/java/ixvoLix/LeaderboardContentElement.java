/*
 * Builds a light grey panel of fixed pixel height that stacks a white strip of three top-player
 * slots above a scrolling table of ten rows. The constructor converts three dp sizes to pixels and
 * stores them in fields, then creates the strip and the table, which read those fields, so the
 * conversions must come first. Each slot is a small RelativeLayout with a cropped picture, a flag
 * image and a name, whose picture shrinks from position 1 to 3. Most offsets are two thirds of a
 * pixel value, and getLayoutHeight exposes the panel height so a caller can size around it.
 */
package ixvoLix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixvotor.R;

import renmevio.UIConstantValues;

@SuppressLint("NewApi")
public class LeaderboardContentElement extends RelativeLayout {
	//fonts
	Typeface  tableFont, font;
	/**
	 * Panel height in pixels, converted from 293.3333 dp; about 880 px at density 3.
	 */
	int layoutHeight;
	
	/**
	 * Slot sizes in pixels, from 93.33333 dp and 60 dp; at density 3 they are about 280 and 180
	 * px, and topThreeSlot and createTableLayout derive their sizes and offsets from them.
	 */
	private int topThreeSlotWidth, topThreeSlotHeight;
	private LinearLayout topThreePlayersLayout;
	TableLayout table;
	ScrollView scroll; 
	
	
	public LeaderboardContentElement(Context context, Typeface font, Typeface tableFont) {
		super(context);
		this.font = font;
		this.tableFont = tableFont;
		
		topThreeSlotWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				 93.33333F,
		        getResources().getDisplayMetrics()
		        );
		
		topThreeSlotHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				180F / 3F,
		        getResources().getDisplayMetrics()
		        );
		
		
		layoutHeight =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				293.3333F,
		        getResources().getDisplayMetrics()
		        );
		
		//set the layout
		RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight);	

		//margins between components
		par.setMargins(5, 5, 5, 5);
		// These margins are raw pixels, not dp, so they stay 5 px on every screen density.
		setLayoutParams(par);
		
		//create top three layout and the table
		createTopThreeLayout(context);
		// Both creators must run before the addView calls below, since those add the
		// topThreePlayersLayout and scroll fields they assign.
		createTableLayout(context);
		
		
		//set background
		setBackgroundColor(Color.parseColor("#E0E0E0"));
			
		//add views
		topThreePlayersLayout.setY((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				 3F / 3F,
		        getResources().getDisplayMetrics()
		        ));
		
		
		// The strip was moved 1 dp (3F / 3F) down just before this; the scroll view added next
		// carries its own Y offset below the strip.
		addView(topThreePlayersLayout);
		addView(scroll);
	}
	
	public int getLayoutHeight() { return layoutHeight; }
	
	/**
	 * Creates the white horizontal strip with margins of 20/3 dp on left, top and right and 20 dp
	 * at the bottom, and fills it with slots for positions 1, 2 and 3 in that order.
	 */
	private void createTopThreeLayout(Context context) {
		

		//instantiate and add layout params
		topThreePlayersLayout = new LinearLayout(context);
		topThreePlayersLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
		        (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		
		
		layoutParams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				 20F / 3F,
		        getResources().getDisplayMetrics()
		        ),
		        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		 				 20F / 3F,
		 		        getResources().getDisplayMetrics()
		 		        ),
		        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		  				 20F / 3F,
		  		        getResources().getDisplayMetrics()
		  		        ),
		        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		   				 60F / 3F,
		   		        getResources().getDisplayMetrics()
		   		        )
		        );
		  		        
		        

		topThreePlayersLayout.setLayoutParams(layoutParams);
		topThreePlayersLayout.setBackgroundColor(Color.WHITE);
		
		//add the user slots to the linear layout
		topThreePlayersLayout.addView(topThreeSlot(context, 1), 0);
		topThreePlayersLayout.addView(topThreeSlot(context, 2), 1);
		topThreePlayersLayout.addView(topThreeSlot(context, 3), 2);
		
		
	}
	
	/**
	 * Sizes here use COMPLEX_UNIT_PX, which returns the value unchanged, so each is plain
	 * arithmetic on the pixel fields. The slot is two thirds of (width + 10) by two thirds of
	 * (height + 30); with 280 by 180 px that is 193 by 140 px.
	 */
	private RelativeLayout topThreeSlot(Context context, int pos) {
		RelativeLayout retLayout = new RelativeLayout(context);
		
		//width and height of this slot
		LayoutParams lp = new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, topThreeSlotWidth + 10 - (topThreeSlotWidth + 10) / 3F, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, topThreeSlotHeight + 30 - (topThreeSlotHeight + 30) / 3F, getResources().getDisplayMetrics()));
		// Left and right margins of 80/3 dp, about 80 px at density 3, space the slots apart
		// inside the strip.
		lp.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80F / 3F, getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80F / 3F, getResources().getDisplayMetrics()), 0);
		lp.addRule(CENTER_HORIZONTAL);
		retLayout.setLayoutParams(lp);
		
		
		//bitmap and flag variables
		int imageWidth = 0, imageHeight = 0;
		float flagX = 0, flagY = 0;

		//set each part's dimensions
		if(pos == 1) {
			imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, topThreeSlotWidth - topThreeSlotWidth / 3F, getResources().getDisplayMetrics());
			imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, topThreeSlotHeight - topThreeSlotHeight / 3F, getResources().getDisplayMetrics());
			// Flag offsets are converted from dp here and cut to two thirds when the flag is
			// placed: at density 3 position 1 gives about 220 by 120 px, placed at about 146 by 80
			// px.
			flagX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 73.33333F, getResources().getDisplayMetrics()); flagY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40F / 1F, getResources().getDisplayMetrics());
		}
		else if(pos == 2) {
			imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, topThreeSlotWidth - 30 - (topThreeSlotWidth - 30) / 3F, getResources().getDisplayMetrics());
			imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, topThreeSlotHeight - 15 - (topThreeSlotHeight - 15) / 3F, getResources().getDisplayMetrics());
			flagX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66.66667F, getResources().getDisplayMetrics()); flagY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43.333336F, getResources().getDisplayMetrics());
		}
		else if(pos == 3) {
			imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, topThreeSlotWidth - 60 - (topThreeSlotWidth - 60) / 3F, getResources().getDisplayMetrics());
			imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, topThreeSlotHeight - 30 - (topThreeSlotHeight - 30) / 3F, getResources().getDisplayMetrics());
			flagX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53.333336F, getResources().getDisplayMetrics()); flagY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46.666664F, getResources().getDisplayMetrics());
		}
		
		
		
		// The picture is scaled to imageHeight in both directions, so it is square even though its
		// view is imageWidth wide and centred horizontally.
		Bitmap userBitmap = Bitmap.createScaledBitmap(UIConstantValues.getCroppedBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaderboard_bender1)), imageHeight , imageHeight , true);
		ImageView userBitmapIV = new ImageView(context);
		userBitmapIV.setImageBitmap(userBitmap);
		
		LayoutParams lpiv = new LayoutParams(imageWidth, imageHeight);
		lpiv.addRule(CENTER_HORIZONTAL);
		userBitmapIV.setLayoutParams(lpiv);
		userBitmapIV.setX(0);
		// Y is two thirds of the gap between slot height and picture height, so smaller pictures
		// sit lower: 40 px for position 1 and 53 px for position 3 with a 180 px slot.
		userBitmapIV.setY((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, topThreeSlotHeight - userBitmap.getHeight() - (topThreeSlotHeight - userBitmap.getHeight()) / 3F, getResources().getDisplayMetrics()));
		
		Bitmap flagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.leaderboard_flag_ie);
		ImageView flagIV = new ImageView(context);
		flagIV.setImageBitmap(flagBitmap);
		flagIV.setX((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, flagX - flagX / 3F, getResources().getDisplayMetrics()));
		flagIV.setY((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, flagY - flagY / 3F, getResources().getDisplayMetrics()));
		
		// Logs the picture width and flag height under the Leaderboard tag each time a slot is
		// built.
		Log.d("Leaderboard", "userbitmap width : " + userBitmap.getWidth() + "flag height :  " + flagBitmap.getHeight());
		
		TextView nameTV = new TextView(context);
		nameTV.setText("Jordan");
		nameTV.setTextSize(13);
		nameTV.setTypeface(font, Typeface.BOLD);
		nameTV.setTextColor(Color.BLACK);
		nameTV.setX(0);
		// The name is placed at two thirds of the slot height, 120 px for a 180 px slot, the same
		// for all three positions.
		nameTV.setY((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, topThreeSlotHeight - topThreeSlotHeight / 3F, getResources().getDisplayMetrics()));
		nameTV.setGravity(Gravity.CENTER_HORIZONTAL);
		
		//layout params
		LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26.666668F, getResources().getDisplayMetrics()));
		lp2.addRule(CENTER_HORIZONTAL);
		nameTV.setLayoutParams(lp2);
		
		
		// The flag is added after the picture, so it draws on top where the two overlap.
		retLayout.addView(userBitmapIV); retLayout.addView(flagIV); retLayout.addView(nameTV);
		
		return retLayout;
	}

	/**
	 * Creates a ScrollView wrapping a TableLayout and fills the table with ten LeaderboardTableRow
	 * rows.
	 */
	private void createTableLayout(Context context) {
		
		scroll = new ScrollView(context);
		table = new TableLayout(context);
		

		
		//add layout parameters
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 206.66666F, getResources().getDisplayMetrics())
				 );
		
		layoutParams.setMargins(0, 0, 0, 0);
		// The same FrameLayout params object goes to the scroll view and the table, so both are
		// full width and 206.66666 dp tall, about 620 px at density 3, and a change to it affects
		// both.
		scroll.setLayoutParams(layoutParams);
		table.setOrientation(LinearLayout.VERTICAL);
		
		table.setLayoutParams(layoutParams);
		
		scroll.addView(table);
		scroll.setX(0);
		// Placed below the top-three strip, at two thirds of (slot height + 45), read as px.
		scroll.setY((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, topThreeSlotHeight + 45F - (topThreeSlotHeight + 45F) / 3F, getResources().getDisplayMetrics()));
		
		// Rows are inserted at indices 0 to 9 in order, each built with tableFont.
		for(int i=0;i<10;i++) {
			LeaderboardTableRow cell = new LeaderboardTableRow(context, tableFont);
			table.addView(cell, i);
		}
		
		
	}
	
	
}
