package belviNor;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvotor.MainActivity;
import com.ixvotor.R;

/**
 * Wraps one content view. Code 6 gets a pie chart view with content code 6; any other code gets a
 * factors view with content code 5.
 */
public class MundialFactorsScrollElement extends RelativeLayout {

	/**
	 * the fatherLayout object
	 */
	private LinearLayout fatherLayout;

	/**
	 * The title of the element
	 */
	private String title;

	private String extraInfo;

	private int elementTypeCode;

	/**
	 * The Derived Object of the element 
	 */
	private MundialFactorsContentView contentView;

	int horizontalMargin;
	int verticalMargin;

	private int elementWidth;
	private int elementHeight;

	private LinearLayout.LayoutParams elementParams;

	public MundialFactorsScrollElement(Context context, LinearLayout father, String title, String extraInfo, int code) {
		super(context);

		fatherLayout = father;       //the father Linear Layout object
		this.title = title;
		this.extraInfo = extraInfo;
		elementTypeCode = code;
		elementWidth = MainActivity.displayWidth;
		// A third of the display height, so 1920 px gives 640. The value is stored, but the layout
		// params still wrap content.
		elementHeight = (MainActivity.displayHeight)/3;

		createCorrespondingContentView(context);

		setScrollElementParams();

		requestFocusFromTouch();
		contentView.requestFocusFromTouch();

		addView(contentView);
		this.contentView.setVisibility(VISIBLE);
		setBackgroundColor(Color.parseColor("#F2F2F2"));
	}

	protected LinearLayout getFatherLayout(){
		return fatherLayout;
	}

	/**
	 * Getter method for the ContentView Object
	 */
	public MundialFactorsContentView getContentView(){
		return contentView;
	}

	/**
	 * This method returns the type code of this ScrollElement
	 * Object
	 */
	public int getElementTypeCode(){
		return elementTypeCode;
	}


	/**
	 * Method to set the layout of the current element
	 */
	private void setScrollElementParams() {


		// getDimension returns pixels, which are used directly as margins: 16 dp at density 2.0 is 32 px.
		horizontalMargin = (int) (getResources().getDimension(R.dimen.activity_horizontal_margin));
		verticalMargin = (int) (getResources().getDimension(R.dimen.activity_vertical_margin));

		// Both branches currently build the same MATCH_PARENT by WRAP_CONTENT params.
		if(elementTypeCode == 2){
						
			elementParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						
		}
		else{
			Log.d("Element width", "************* element with from scroll element : " + elementWidth);
			elementParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		elementParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

		setLayoutParams(elementParams);
		invalidate();

	}

	/**
	 * Method to set the layout of the current element and force the width
	 */
	protected void setScrollElementParams(int newWidth, int newHeight) {

		elementWidth = newWidth;
		elementHeight = newHeight;

		elementParams= new LinearLayout.LayoutParams(elementWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

		elementParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

		setLayoutParams(elementParams);
		invalidate();

		fatherLayout.invalidate();
	}

	private void createCorrespondingContentView(Context context){

		// The two conditions cover every code, so contentView is always assigned before the
		// constructor uses it.
		if(elementTypeCode != 6){
			Log.d("FactorsCV", " create factors content view...");
			
			// The outer LinearLayout, not this element, becomes the content's father, so the
			// content's invalidate calls reach that layout.
			contentView = new MundialFactorsView(this.getContext(), fatherLayout, title, extraInfo, 5);
		}
		
		else if(elementTypeCode == 6){
			contentView = new MundialResultPiechartContentView(this.getContext(), fatherLayout, title, extraInfo, 6);
		}

		invalidate();
	}


}
