/*
 * Shows a world map whose touch areas choose a continent. A touch inside one of eight rectangles
 * sets that continent's highlight image and, half a second later, fills a countries list with the
 * region's name. The rectangles are computed once from the width and height passed to the
 * constructor, so they line up with the picture only while the map image spans that size.
 * buildCountriesView reuses a type-code-2 element already in fatherLayout, updating it, scrolling
 * to it and expanding it; otherwise it adds a new one at the top of father.
 */
package renmevio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ixvotor.R;

@SuppressLint("ViewConstructor")
public class WorldmapContentView extends ContentView implements View.OnTouchListener
{
    private BitmapDrawable europeDrawable;
    private BitmapDrawable africaDrawable;
    private BitmapDrawable asiaDrawable;
    private BitmapDrawable americaNorthDrawable;
    private BitmapDrawable americaSouthDrawable;
    private BitmapDrawable australiaDrawable;
    
    private BitmapDrawable worldMapAll;
    
    private Rect northAfricaRect;
    private Rect southAfricaRect;
    private Rect europeRect;
    private Rect northAmericaRect;
    private Rect southAmericaRect;
    private Rect australiaRect;
    private Rect northAsiaRect;
    private Rect southAsiaRect;
    
    int mapWidth, mapHeight;
    private ImageView worldMapImg;
    /**
     * Holds the highlight drawable for the chosen continent; it starts empty and gets the same
     * params as worldMapImg.
     */
    private ImageView selectedContinentImg;
 
    LinearLayout father;
    
    public WorldmapContentView(Context context, String title,String extraInfo, int typeCode,LinearLayout father,int width,int height) {
		super(context, father, title, extraInfo, typeCode);
		Log.d("WorldMapCV","Constructor");
		mapWidth = width;
		mapHeight= height;
		this.father = father;
		loadBitmaps();
		

		selectedContinentImg = new ImageView(context);
		LinearLayout.LayoutParams worldmapParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		worldMapImg = new ImageView(context);
		worldMapImg.setImageDrawable(worldMapAll);
		worldMapImg.setLayoutParams(worldmapParams);
		// Touches are caught on the map image, so event coordinates are relative to it, which is
		// the frame the rectangles are built in.
		worldMapImg.setOnTouchListener(this);
		
		selectedContinentImg.setLayoutParams(worldmapParams);
		
		super.getContentLayout().addView(worldMapImg);
		super.getContentLayout().addView(selectedContinentImg);
		
		createAreaRectangles();
		super.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.invalidate();

	}
	
	private void loadBitmaps()
	{
		 worldMapAll = (BitmapDrawable) getResources().getDrawable(R.drawable.worldmap_real_all);
		 // getWidth and getHeight give the laid-out size, which is 0 until the view has been
		 // through layout.
		 worldMapAll.setBounds(new Rect(0, 0, WorldmapContentView.super.getWidth(), WorldmapContentView.super.getHeight()));
		 asiaDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.worldmap_real_asia);
		 europeDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.worldmap_real_europe);
		 africaDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.worldmap_real_africa);
		 americaNorthDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.worldmap_real_northamerica);
		 americaSouthDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.worldmap_real_southamerica);
		 australiaDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.worldmap_real_australia);
	}
	
	

	/**
	 * Worked example with mapWidth 1080 and mapHeight 640: North America (0,0,360,213), South
	 * America (0,213,360,640), North Africa (360,204,540,319), South Africa (360,319,597,575),
	 * Europe (360,0,630,204), North Asia (630,0,1080,319), South Asia (597,319,1080,416),
	 * Australia (810,416,1080,640). Some points, such as x 560, y 250, fall in no rectangle.
	 */
	private void createAreaRectangles()
	{
		Log.d("Bounds"," gety "+WorldmapContentView.super.getY());

		northAmericaRect = new Rect(0, 0, (int)(mapWidth/3f), (int)(mapHeight/3f));

		southAmericaRect = new Rect(0, northAmericaRect.bottom, (int)(northAmericaRect.right), mapHeight);
		
		// Later rectangles are built from the edges of earlier ones, so this order of construction
		// has to be kept.
		northAfricaRect = new Rect(northAmericaRect.right,(int)(mapHeight*0.32f), northAmericaRect.right + mapWidth/6, mapHeight/3 + mapHeight/6);
		southAfricaRect = new Rect(northAmericaRect.right,northAfricaRect.bottom,(int)(northAfricaRect.left+mapWidth*0.22f), (int)(northAfricaRect.bottom + mapHeight*0.4f));
		europeRect = new Rect(northAfricaRect.left, 0, northAfricaRect.left+mapWidth/4, northAfricaRect.top);

		northAsiaRect = new Rect(europeRect.right,europeRect.top,mapWidth, southAfricaRect.top);
		southAsiaRect = new Rect(southAfricaRect.right,northAsiaRect.bottom,mapWidth,(int)(mapHeight*0.65f));

		australiaRect = new Rect(mapWidth - mapWidth/4,southAsiaRect.bottom,mapWidth,mapHeight);

		this.invalidate();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		Log.d("Bounds","x : "+event.getX() +" y : "+event.getY());
		// The rectangles are tested in this order and the first one holding the point wins; a
		// point in none of them changes nothing. Rect.contains includes the left and top edges and
		// excludes the right and bottom ones.
		if(northAmericaRect.contains((int)event.getX(), (int)event.getY()))
		{
			Log.d("Bounds", "North Americarect pressed");

			selectedContinentImg.setImageDrawable(americaNorthDrawable);
			
			// The Handler is bound to the thread handling the touch, so buildCountriesView runs
			// there 500 ms later, after the highlight has been set.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					buildCountriesView("NORTH AMERICA");
				}
			}, 500);
		}
		else if(southAmericaRect.contains((int)event.getX(), (int)event.getY()))
		{
			Log.d("Bounds", "South Americarect pressed");
			
			selectedContinentImg.setImageDrawable(americaSouthDrawable);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					buildCountriesView("SOUTH AMERICA");
				}
			}, 500);
		}
		else if(northAfricaRect.contains((int)event.getX(), (int)event.getY()))
		{
			Log.d("Bounds", "North Mama Africa pressed!");
			
			selectedContinentImg.setImageDrawable(africaDrawable);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					buildCountriesView("AFRICA");
				}
			}, 500);
		}
		else if(southAfricaRect.contains((int)event.getX(), (int)event.getY()))
		{
			Log.d("Bounds", "South Mama Africa pressed!");

			selectedContinentImg.setImageDrawable(africaDrawable);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					buildCountriesView("AFRICA");
				}
			}, 500);
		}
		else if(europeRect.contains((int)event.getX(), (int)event.getY()))
		{
			Log.d("Bounds", "Europe pressed");
			selectedContinentImg.setImageDrawable(europeDrawable);

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					buildCountriesView("EUROPE");
				}
			}, 500);
		}
		else if(northAsiaRect.contains((int)event.getX(), (int)event.getY()))
		{
			Log.d("Bounds", "north asia pressed");

			selectedContinentImg.setImageDrawable(asiaDrawable);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					buildCountriesView("ASIA");
				}
			}, 500);
		}
		else if(southAsiaRect.contains((int)event.getX(), (int)event.getY()))
		{
			Log.d("Bounds", "South asia pressed");
			selectedContinentImg.setImageDrawable(asiaDrawable);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					buildCountriesView("ASIA");	
				}
			}, 500);
		}
		else if(australiaRect.contains((int)event.getX(), (int)event.getY()))
		{
			Log.d("Bounds", "Australia pressed");
			selectedContinentImg.setImageDrawable(australiaDrawable);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					buildCountriesView("OCEANIA");	
				}
			}, 500);
			
		}
		return false;
	}
	/**
	 * Every child of fatherLayout is cast to ScrollElement, and a code-2 element's content is cast
	 * to CountriesList, so the layout must hold only such elements. The first match is updated,
	 * scrolled to and expanded, and the method then returns. If there is no match, a new code-2
	 * element titled with the region is added at index 0 of father.
	 */
	private void buildCountriesView(String regionName)
	{

		for(int i =0;i<fatherLayout.getChildCount();i++)
		{
			// type code 2 is the countries list element
			if(((ScrollElement)fatherLayout.getChildAt(i)).getElementTypeCode() == 2)
			{
				((CountriesList)((ScrollElement)fatherLayout.getChildAt(i)).getContentView()).updateCountriesTable(regionName);
				focusOnView(fatherLayout.getChildAt(i));
				((CountriesList)((ScrollElement)fatherLayout.getChildAt(i)).getContentView()).expandContentView();
				return;
			}
		}
		 ScrollElement el = new ScrollElement(father.getContext(),father,regionName,"",2);
		 father.addView(el,0);

	}

	/**
	 * Posting the scroll defers it to a later turn of the message loop. fatherLayout's parent must
	 * be a ScrollView for the cast to succeed.
	 */
	private final void focusOnView(final View v){
	    new Handler().post(new Runnable() {
	        @Override
	        public void run() {
	            ((ScrollView) fatherLayout.getParent()).scrollTo(0, v.getTop());
	        }
	    });
	}
}
