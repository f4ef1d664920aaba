/*
 * Wraps one content view in a card that a vertical LinearLayout, the father layout, stacks,
 * choosing the ContentView subclass from an integer type code. The constructor sets the width to
 * the display width and the height to a third of the display height before creating the content
 * view, because the map view (code 1) is sized from these values. It then sets margins and adds
 * the content view as a child. Other views reach a card's content through getElementTypeCode and
 * getContentView.
 */
package renmevio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvotor.MainActivity;
import com.ixvotor.R;

@SuppressLint("NewApi")
public class ScrollElement extends RelativeLayout
{
	private LinearLayout fatherLayout;
	
	private int elementWidth, elementHeight;
	private int elementTypeCode;
	private LinearLayout.LayoutParams elementParams;
	
	private String title;
	private String extraInfo;
	
	private ContentView contentView;
	
	int verticalMargin,horizontalMargin;
	
	public ScrollElement(Context context, LinearLayout father , String title ,String extraInfo, int contentTypeCode)
	{
		super(context);
		fatherLayout = father;
		this.title = title;
		this.extraInfo = extraInfo;
		elementTypeCode = contentTypeCode;

		elementWidth = MainActivity.displayWidth;
		elementHeight = MainActivity.displayHeight / 3;
		
		// choose right content view (code), and create it
		createCorrespondingContentView(context);
		
		// set scroll element dimensions
		setScrollElementParams();
		
		// request focus
		this.requestFocusFromTouch();
		// A code outside 0 to 6 leaves contentView null, so the constructor needs one of the known
		// codes to get past this point.
		contentView.requestFocusFromTouch();
		
		this.addView(contentView);
		this.contentView.setVisibility(View.VISIBLE);
	}
	
	protected LinearLayout getFatherLayout(){return fatherLayout;}
	public ContentView getContentView(){return this.contentView;}
	public int getElementTypeCode(){return this.elementTypeCode;}
	
	/**
	 * Both branches give full width and wrap-content height; the margins from the dimension
	 * resources are then applied on all four sides.
	 */
	private void setScrollElementParams()
	{
		// getDimension returns pixels, which are used directly as margins: 16 dp at density 3 is 48 px.
		horizontalMargin = (int) (getResources().getDimension(R.dimen.activity_horizontal_margin));
		verticalMargin = (int) (getResources().getDimension(R.dimen.activity_vertical_margin));

		if(elementTypeCode == 2)//CountriesList
		{
			elementParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		else
		{
			Log.d("Element width","************* element with from scroll element : "+elementWidth);
			elementParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		elementParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
		this.setLayoutParams(elementParams);
		
		invalidate();
	}
	
	/**
	 * Gives the card a fixed pixel width. The height is only stored, the layout height stays
	 * wrap-content, and the new params carry no margins, so they replace the ones the constructor
	 * set.
	 */
	protected void setScrollElementParams(int width, int height)
	{
		elementWidth = width;
		elementHeight= height;
		elementParams = new LinearLayout.LayoutParams(elementWidth, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(elementParams);
		invalidate();
		fatherLayout.invalidate();
	}
	
	/**
	 * Maps type codes to views: 0 plain ContentView, 1 world map sized elementWidth by
	 * elementHeight, 2 countries list, 3 leagues for a country, 4 next games table, 5 factors, 6
	 * result pie charts. Codes 2 and 3 also receive this card itself.
	 */
	private void createCorrespondingContentView(final Context context)
	{
		if(elementTypeCode == 0)
		{
			Log.d("RenmeVio-ScrollElement"," element type code : "+elementTypeCode+" title : "+title);
			contentView = new ContentView(context, fatherLayout, title,extraInfo,elementTypeCode); 
		}
		else if(elementTypeCode == 1)//WorldmapContentView
		{
			Log.d("RenmeVio-ScrollElement"," element type code : "+elementTypeCode+" title : "+title+"element width : "+elementWidth+" element height : "+elementHeight);
			contentView = new WorldmapContentView(context,title,extraInfo,elementTypeCode,fatherLayout,elementWidth,elementHeight);
		}
		else if(elementTypeCode == 2)//CountriesList
		{
			contentView = new CountriesList(context,this,extraInfo,title,2);
		}
		else if(elementTypeCode == 3)//AvailableLeaguesForCountryContentView
		{
			Log.d("RenmeVio-ScrollElement","elementy withf : "+elementWidth+" eleme e=heighht "+elementHeight+ "    title : "+title);
			contentView = new AvailableLeaguesForCountryContentView(context,fatherLayout,this,title,extraInfo,elementTypeCode);
		}
		else if(elementTypeCode == 4)//NextGamesTableContentView
		{	
			contentView = new NextGamesTableContentView(getContext(),fatherLayout,title,extraInfo,elementTypeCode);
		}
		else if(elementTypeCode==5)
		{
			contentView = new FactorsContentView(getContext(),fatherLayout,title,extraInfo,5);
		}
		else if(elementTypeCode==6)
		{
			
			contentView = new ResultPiechartContentView(getContext(), fatherLayout, title, extraInfo,6);
		}
		invalidate();
	}
	
}
