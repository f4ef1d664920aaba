/*
 * Wraps a single statistics content view in a RelativeLayout and picks the view's class from an
 * integer type code given at construction. The element remembers the LinearLayout it is shown in.
 * Other views get that layout through getFatherLayout and insert further elements at index 0. Its
 * layout is full width with margins taken from resources, and a second overload of
 * setScrollElementParams resizes it to an explicit width.
 */
package welleLin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvotor.MainActivity;
import com.ixvotor.R;

@SuppressLint("NewApi")
public class StatisticsScrollElement extends RelativeLayout {

	/**
	 * Type codes with a content view: 0 is a plain content view, 1 a world map, 2 a countries list
	 * and 3 the leagues for a country.
	 */
	private int elementTypeCode;
	
	private LinearLayout.LayoutParams elementParams;
	
	int horizontalMargin;
	int verticalMargin;
	
	private StatisticsContentView contentView;
	
	private int elementWidth;
	private int elementHeight;

	private LinearLayout fatherLayout;
	private String title;
	private String extraInfo;
	
	public StatisticsScrollElement(Context context, LinearLayout fL, String title, String extraInfo, int type) {
		super(context);

		fatherLayout = fL;
		this.title = title;
		this.extraInfo = extraInfo;
		elementTypeCode = type;
		// Width and height must be set before createCorrespondingContentView, because the world
		// map (type 1) is constructed with them; the height starts at a third of the display.
		elementWidth = MainActivity.displayWidth;
		elementHeight = MainActivity.displayHeight / 3;
		
		createCorrespondingContentView(context);
		setScrollElementParams();	
		addView(contentView);
		contentView.setVisibility(View.VISIBLE);
	}
	
	protected LinearLayout getFatherLayout() {
		return fatherLayout;
	}
	
	public StatisticsContentView getContentView() {
		return contentView;
	}
	
	public int getElementTypeCode() {
		return elementTypeCode;
	}
	
	private void setScrollElementParams() {
		
		// getDimension returns pixels, which are used directly as margins: 16dp at density 2 is 32px.
		float tmp1 = getResources().getDimension(R.dimen.activity_horizontal_margin);
		// The cast truncates, so a dimension of 40.5px becomes 40.
		horizontalMargin = (int) tmp1;
		
		tmp1 = getResources().getDimension(R.dimen.activity_vertical_margin);
		verticalMargin = (int) tmp1;

		Log.d("Element width", "************* element with from scroll element : " + elementWidth);
		
		// elementWidth is not used here; the element fills its parent's width and wraps its
		// content's height.
		elementParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		elementParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
		
		setLayoutParams(elementParams);
		invalidate();
	}
	
	// sets the element to the given width and redraws it and its father layout
	protected void setScrollElementParams(int newWidth, int newHeight) {
		elementWidth = newWidth;
		elementHeight = newHeight;
		// The new params carry no margins, so the margins set by the no-argument overload are
		// dropped. newHeight is stored, but the height stays WRAP_CONTENT.
		elementParams = new LinearLayout.LayoutParams(elementWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

		setLayoutParams(elementParams);
		invalidate();
		
		// The father layout is invalidated too, so it redraws around the changed width.
		fatherLayout.invalidate();
   }
	
	// picks the content view by element type code
	private void createCorrespondingContentView(Context context) {
		
		if( elementTypeCode == 0) {
			Log.d("RenmeVio-ScrollElement", " element type code : " +  elementTypeCode + " title : " + title);
			contentView = new StatisticsContentView(context, fatherLayout, title, extraInfo, elementTypeCode);
		}
		else if( elementTypeCode == 1) {
			Log.d("RenmeVio-ScrollElement", " element type code : " +  elementTypeCode + " title : " + title + "element width : " + elementWidth + " element height : " + elementHeight);
			contentView = new StatisticsWorldMap(context, title, extraInfo, elementTypeCode, fatherLayout, elementWidth, elementHeight);
		}
		else if( elementTypeCode == 2) {
			
			// Types 2 and 3 receive this element itself, so their rows can reach the father layout
			// through it.
			contentView = new StatisticsCountriesList(context, this, extraInfo, title, 2);
		}
		else if( elementTypeCode == 3) {
			contentView = new StatisticsAvailableLeaguesForCountryContentView(context, fatherLayout, this, title, extraInfo, elementTypeCode);
		}
		else if( elementTypeCode == 4) {
			
		}
		else if( elementTypeCode == 5) {
			
		}
		
		invalidate();
	}
}
