/*
 * Builds a scrolling white shop list of credit packages. The constructor loads the font and pixel
 * text sizes, creates a vertical container with dividers, puts a title row in it and makes that
 * container the ScrollView's only child. Callers then add one row per product through
 * createProductLineView, and each row is appended below the title. Tapping a row copies the row's
 * product id into ShopActivity.inappid1 and then calls buyProduct on the hosting activity.
 */
package fenteTro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvotor.R;
import com.ixvotor.ShopActivity;

public class ShopDrawView extends ScrollView{
	
	private ShopActivity shopAct = null;
	
	private LinearLayout mainLinearLayout;
	
	private float largeFontSize, normalFontSize;
	private Typeface font;

	public ShopDrawView(Context context) {
		super(context);
		
		// The cast ties this view to a ShopActivity context; any other Context fails here with a
		// ClassCastException, and the click handler later relies on this reference.
		shopAct = (ShopActivity) context;
		
		// A height of 0 with weight 9.25 lets the parent LinearLayout size this view by its weight
		// share instead of by its content.
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0,9.25f));
		this.setBackgroundColor(Color.WHITE);
		
		font = Typeface.createFromAsset(context.getAssets(),"helvetica_neue_ltpro_ltcn.otf");
		// getDimension returns pixels, which is why every setTextSize call in this class passes
		// unit 0 (pixels) instead of scaling again as sp.
		largeFontSize = getResources().getDimension(R.dimen.prediction_screen_large_font_size);
		normalFontSize = getResources().getDimension(R.dimen.prediction_screen_normal_font_size);
		
		mainLinearLayout = new LinearLayout(context);
		mainLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mainLinearLayout.setDividerDrawable(getResources().getDrawable(R.drawable.more_line_divider));
		// Dividers are drawn only between children, so the title and the first product get a line
		// between them, but none appears above the title or below the last row.
		mainLinearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		
		createCreditPackagesRows(context);
		
	}
	
	private void createCreditPackagesRows(Context context){
		
		TextView creditPackagesTitleTV = new TextView(context);
		int height = (int) getResources().getDimension(R.dimen.shop_slot_height);
		creditPackagesTitleTV.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,height));
		creditPackagesTitleTV.setText("CREDIT PACKAGES");
		creditPackagesTitleTV.setTextSize(0,largeFontSize);
		creditPackagesTitleTV.setTypeface(font,Typeface.BOLD);
		creditPackagesTitleTV.setTextColor(Color.DKGRAY);
		creditPackagesTitleTV.setBackgroundColor(Color.LTGRAY);
		creditPackagesTitleTV.setGravity(Gravity.CENTER);
		
		// The title goes in at index 0, and product rows are appended after it, so it always stays
		// on top.
		mainLinearLayout.addView(creditPackagesTitleTV,0);
		
		// A ScrollView accepts a single child, so this container is that child and every product
		// row must go into it rather than into the ScrollView.
		this.addView(mainLinearLayout, 0);
	
	}
	
	public void createProductLineView(String productId, String productTitle, String productPrice ){

		LinearLayout productLL = new LinearLayout(getContext());
		productLL.setOrientation(LinearLayout.HORIZONTAL);
		productLL.setWeightSum(10.f);
		// The title is split on single spaces and its first word is shown as the credit count. For
		// example, with title "500 Credits with Bonus +50" and price "4.99", parts is [500,
		// Credits, with, Bonus, +50], the circle shows 500, the name reads "Credits for 4.99 plus
		// Bonus" and extras is "+50".
		String[] parts = productTitle.split(" ");
		String extras = "";
		String numOfCredits = parts[0];
		String productName;
		if(productTitle.contains("Bonus")) {
			productName = "Credits for " + productPrice + " plus Bonus";
		} else {
			productName = "Credits for " + productPrice;
		}
		// The length check keeps a short Bonus title from indexing past the array; without a fifth
		// word, extras stays empty.
		if(productTitle.contains("Bonus") && parts.length >= 5) extras = parts[4];
		
		int margin = (int) getResources().getDimension(R.dimen.shop_slot_margin);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		lp.setMargins(margin, margin, margin, margin);
		productLL.setLayoutParams(lp);
		int height = (int) getResources().getDimension(R.dimen.shop_slot_height);
		
		TextView creditsRowTV = new TextView(getContext());
		creditsRowTV.setText(numOfCredits);
		creditsRowTV.setGravity(Gravity.CENTER);
		// The three cells take weights 1, 8 and 1 of the row's weight sum of 10, so the credit
		// circle and the extras cell each get a tenth of the width.
		creditsRowTV.setLayoutParams(new LinearLayout.LayoutParams(0,height,1.f));
		creditsRowTV.setTextColor(Color.WHITE);
		creditsRowTV.setTypeface(font,Typeface.BOLD);
		creditsRowTV.setTextSize(0,normalFontSize);
		creditsRowTV.setBackgroundResource(R.drawable.standing_rounds_circle);
		
		TextView productNameTV = new TextView(getContext());
		productNameTV.setText(productName);
		productNameTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		productNameTV.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,8.f));
		productNameTV.setTextColor(Color.BLACK);
		productNameTV.setTypeface(font);
		productNameTV.setTextSize(0,largeFontSize);
		
		// When there are no extras, this cell still keeps its tenth of the row, so the product
		// name keeps the same width in every row.
		TextView extrasTV = new TextView(getContext());
		extrasTV.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,1.f));
		extrasTV.setTypeface(font);
		extrasTV.setTextSize(0,largeFontSize);
		if(extras!=""){
	
			extrasTV.setText(extras);		
			extrasTV.setGravity(Gravity.CENTER);
			extrasTV.setTextColor(Color.BLACK);
			extrasTV.setBackgroundColor(Color.parseColor("#41B066"));
		}
	
		// The product id travels on the row's tag, so the single listener below can read it from
		// whichever view was clicked.
		productLL.setTag(productId);

		productLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String prodId = (String) v.getTag();
				Log.d("Products","You clicked the code : " + (String) v.getTag()); 
				// The id is stored in the shared static field before buyProduct is called, so the
				// purchase call starts only after the chosen product is recorded there.
				ShopActivity.inappid1 = prodId;
				shopAct.buyProduct();
			}
		});
	
		productLL.addView(creditsRowTV,0);
		productLL.addView(productNameTV,1);
		productLL.addView(extrasTV,2);
		
		mainLinearLayout.addView(productLL);
		
	}
	
	
}
