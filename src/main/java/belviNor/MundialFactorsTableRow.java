/*
 * Builds one selectable factor row: a bold text label followed by a square checkbox image, both
 * sized from the screen density. Tapping the label sends "title : description" to the owning
 * MundialFactorsView, which shows it in its description box. Tapping the checkbox toggles the
 * selected flag and swaps between the pressed and not-pressed bitmaps. The owning view later reads
 * each row's name and selection, through getFactorName and getIsSelectedAsInt, when it posts the
 * user's choices.
 */
package belviNor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvotor.MainActivity;

public class MundialFactorsTableRow extends TableRow{

	private String factorTitle;
	private String factorDescription;
	private TextView factorTV;
	private ImageView checkBoxIV;
	/**
	 * Must be non-null when the constructor runs, because createFactorTextView reads its content
	 * font while the row is being built.
	 */
	private MundialFactorsView factors; // to read the font and show the description
	private float fontSize;
	private int height;
	
	private Bitmap checkBoxPressedBmp;
	private Bitmap checkBoxNotPressedBmp;
	private Bitmap lockedBmp;
	
	private boolean isSelected;
	/**
	 * createImageViews sets this to false during construction, so every row is unlocked by the
	 * time the constructor returns.
	 */
	private boolean isLocked = true; // initially locked
	
	/**
	 * Field initializers run after super(cont) returns, so getContext() is already available here;
	 * density converts dp values to pixels.
	 */
	private float scale = getContext().getResources().getDisplayMetrics().density;
		
	
	public MundialFactorsTableRow(Context cont, String factorTitle, String factorDesc, Bitmap checkboxPressedBmp, Bitmap checkboxNotPressetBmp, Bitmap lockedBmp, 
								  MundialFactorsView factorsView, float fontSize) {
		super(cont);
		this.factorTitle = factorTitle;
		this.factorDescription = factorDesc;
		this.factors = factorsView;
		this.checkBoxPressedBmp = checkboxPressedBmp;
		this.checkBoxNotPressedBmp = checkboxNotPressetBmp;
		this.lockedBmp = lockedBmp;
		this.fontSize = fontSize;
		this.isSelected = false;
		// setRowParams and createFactorTextView depend on the fields assigned above (scale,
		// fontSize, factors), so these calls must stay after those assignments.
		setRowParams();
		createFactorTextView(cont);
		createImageViews(cont);
		// This LEFT gravity replaces the CENTER gravity that setRowParams set just before it.
		this.setGravity(Gravity.LEFT);
		// Indexes 0 and 1 put the label before the checkbox in the row.
		this.addView(factorTV, 0); // add the factor name
		this.addView(checkBoxIV, 1); //add the imageview
		this.invalidate();
	}
	
	private void setRowParams(){
		
		// 30dp row height; adding 0.5 before the int cast rounds to the nearest pixel, e.g.
		// density 1.5 gives 45.5, which truncates to 45 px.
		height = (int) (30 * scale +0.5f);
		// displayWidth is already in pixels, so it is not scaled by density. For example, 1080 / 3 + 0.5 gives
		// 360 px.
		float trWidth =  (MainActivity.displayWidth / 3 + 0.5f); // 1/3 of the screen width
		int margin = (int)(4 * scale + 0.5f); // appropriate vertical margings
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)trWidth, height);
		params.setMargins(0, margin, 0, margin);
		this.setGravity(Gravity.CENTER);
		this.setLayoutParams(params);
	}
	
	private void createFactorTextView(Context cont){
		factorTV = new TextView(cont);
		factorTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		factorTV.setTypeface(factors.getContentFont(), Typeface.BOLD);
		factorTV.setGravity(Gravity.CENTER_VERTICAL);
		factorTV.setText(factorTitle);
		factorTV.setTextColor(Color.BLACK);
		factorTV.setGravity(Gravity.LEFT);
		// 10dp left padding, e.g. density 2.0 gives 20.5, which truncates to 20 px, so the title
		// does not touch the row's edge.
		int padding = (int)(10 * scale + 0.5f); 
		factorTV.setPadding(padding, 0, 0, 0);
		factorTV.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The description box already exists by the time a user can tap, because the
				// owning view builds it right after the table, in the same request callback.
				factors.setDescriptionText(factorTitle + " : " + factorDescription);				
			}
		});
	}
	
	protected String getFactorName(){
		return factorTitle;
	}
	
	protected Integer getIsSelectedAsInt(){
		// Returns 1 or 0 rather than a boolean because the value goes straight into the JSON body
		// that the owning view posts.
		return (isSelected) ? 1 : 0; // if is seelcted return 1
	}
	
	private void createImageViews(Context cont){
		
		final float scale = getContext().getResources().getDisplayMetrics().density;
		int ivWidth = (int) (25 * scale + 0.5f); // the square imageview width
		TableRow.LayoutParams imageviewParams;
		imageviewParams = new TableRow.LayoutParams(ivWidth, ivWidth); 
		// These margins are raw pixels and are not scaled by density, unlike the 25dp size above.
		imageviewParams.setMargins(10, 1, 10, 1); // left 10, up 1, right 10, down 1
		
		checkBoxIV = new ImageView(cont);
		checkBoxIV.setImageBitmap(checkBoxNotPressedBmp);
		checkBoxIV.setLayoutParams(imageviewParams);
		
		
	
		/** unlock the checkbox **/
		isLocked = false;
		
		/** add click listener **/
		checkBoxIV.setOnClickListener(new View.OnClickListener(){
			
			// While unlocked, each tap flips isSelected and shows the matching bitmap, so the
			// image always reflects the stored state.
			public void onClick(View v) {
				// a locked checkbox stays unselected
				if(isLocked)
					isSelected = false;
				else{
					// if is not selected and is pressed change it
					if(isSelected == false){
						isSelected = true;
						checkBoxIV.setImageBitmap(checkBoxPressedBmp);
					}
					else if(isSelected == true){
						isSelected = false;
						checkBoxIV.setImageBitmap(checkBoxNotPressedBmp);
					}
				}
			}
		});		
	}
}
