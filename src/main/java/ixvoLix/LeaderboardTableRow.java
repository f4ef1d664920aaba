/*
 * Builds one leaderboard row as a TableRow of four cells: an index box, a cropped avatar, a
 * two-line name and class block, and a flag. Each cell is built by its own create method into a
 * field. The constructor then adds the cells at indices 0 to 3. The text and images come from
 * fixed strings and drawable resources rather than from constructor arguments.
 */
package ixvoLix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvotor.R;

import renmevio.UIConstantValues;

/**
 *  
 *  Instances of this class represents a single row for the leaderboard content
 *  
 *
 */
@SuppressLint("NewApi")
public class LeaderboardTableRow extends TableRow{
	
	Typeface font;
	
	private RelativeLayout firstRowRl;
	private RelativeLayout secondRowRl;
	private LinearLayout fourthRowRl;
	private LinearLayout nameClassLinear;
	private TextView indexTV;
	private ImageView userPicIV;
	private ImageView flagIV;
	
	/**
	 * Constructor
	 * 
	 * Constructor method for creating this leaderboard element
	 * 
	 * @param con Application context
	 * @param typeface the type for text font
	 */
	public LeaderboardTableRow(Context con, Typeface typeface) {
		super(con);
		
		font=typeface;
		
		// The row has 5 px of right padding. Its white fill with a 1 px #E0E0E0 stroke draws a
		// divider in the same colour as the panel background set by LeaderboardDrawView.
		this.setPadding(0, 0, 5, 0);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		
		GradientDrawable gd=new GradientDrawable();
		gd.setColor(Color.WHITE);
		gd.setStroke(1, Color.parseColor("#E0E0E0"));
		
		this.setBackground(gd);
		
		// The constructor always passes 1, so every row's index shows "1" when created.
		createFirstCol(con,1);
		
		createSecondCol(con);
		
		createThirdCol(con);
		
		createFourthCol(con);
		
		// These indices fix the column order. The four create calls above must run first, or the
		// fields would still be null here.
		this.addView(firstRowRl,0);
		this.addView(secondRowRl,1);
		this.addView(nameClassLinear, 2);
		this.addView(fourthRowRl, 3);
	}
	
	private void createFirstCol(Context con,int num){
		firstRowRl=new RelativeLayout(con);
		// The index box is 26.67 dp wide and 40 dp tall and is centred in its RelativeLayout. It
		// is inset by one pixel at the top and bottom.
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26.666668f, this.getResources().getDisplayMetrics()),(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, this.getResources().getDisplayMetrics()));
		layoutParams.setMargins(0, 1, 0, 1);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		indexTV=new TextView(con);
		indexTV.setTypeface(font);
		indexTV.setText(Integer.toString(num));
		// The text size of 17 is in sp.
		indexTV.setTextSize(17f);
		indexTV.setTextColor(Color.WHITE);
		indexTV.setBackgroundColor(Color.parseColor("#156F8C"));
		indexTV.setGravity(Gravity.CENTER);
		indexTV.setLayoutParams(layoutParams);
		
		firstRowRl.addView(indexTV);
	}
	
	private void createSecondCol(Context con){
		Bitmap userPicBmp;
		
		secondRowRl=new RelativeLayout(con);
		// This size is in raw pixels (70 x 60), unlike the dp-based sizes elsewhere, so it does
		// not scale with screen density.
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(70,60);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		// The decoded resource is passed through getCroppedBitmap, and the result is scaled to 50
		// x 50 px with filtering, which fits inside the 70 x 60 view.
		userPicBmp=Bitmap.createScaledBitmap(UIConstantValues.getCroppedBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaderboard_bender1)), 50, 50, true);
		userPicIV=new ImageView(con);
		userPicIV.setImageBitmap(userPicBmp);
		userPicIV.setLayoutParams(layoutParams);
		secondRowRl.addView(userPicIV);
		
	}
	
	private void createThirdCol(Context con){
		
		nameClassLinear=new LinearLayout(con);
		nameClassLinear.setOrientation(LinearLayout.VERTICAL);
		// The cell is a fixed 186.67 dp wide and 33.33 dp tall. The vertical LinearLayout stacks
		// USERNAME above CLASS.
		LayoutParams layoutParams=new TableRow.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 186.66666f, this.getResources().getDisplayMetrics()),(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33.333336f, this.getResources().getDisplayMetrics()));	
		
		nameClassLinear.setLayoutParams(layoutParams);
		
		TextView tv1=new TextView(con);
		tv1.setText("USERNAME");
		tv1.setTypeface(font);
		tv1.setTextSize(12f);
		tv1.setTextColor(Color.BLACK);
		
		TextView tv2=new TextView(con);
		tv2.setText("CLASS");
		tv2.setTypeface(font);
		tv2.setTextSize(12f);
		tv2.setTextColor(Color.GRAY);
		
		nameClassLinear.addView(tv1);
		nameClassLinear.addView(tv2);
		
		// This shifts the whole name and class block 3.33 dp down within the row.
		nameClassLinear.setY((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.3333335f, this.getResources().getDisplayMetrics()));		
	}
	
	private void createFourthCol(Context con){
		
		fourthRowRl=new LinearLayout(con);

		// The flag cell is a 33.33 dp square.
		LayoutParams layoutParams=new TableRow.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33.333336f, this.getResources().getDisplayMetrics()),(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33.333336f, this.getResources().getDisplayMetrics()));	
		
		fourthRowRl.setLayoutParams(layoutParams);
		
		Bitmap flagBmp=BitmapFactory.decodeResource(getResources(), R.drawable.leaderboard_flag_gr);
		
		flagIV=new ImageView(con);
		flagIV.setImageBitmap(flagBmp);
		
		// The flag keeps its decoded resource size and is shifted 6.67 dp right and down inside
		// its cell.
		flagIV.setX((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.666667f, this.getResources().getDisplayMetrics()));
		flagIV.setY((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.666667f, this.getResources().getDisplayMetrics()));
		
		
		fourthRowRl.addView(flagIV);		
		
	}

}
