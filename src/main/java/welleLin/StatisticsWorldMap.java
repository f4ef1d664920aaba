/*
 * Shows a world map with a second image stacked on it, maps each touch to one of eight rectangles
 * over the continents, and shows that continent's picture in the overlay. Half a second later, the
 * countries-list element (type code 2) in fatherLayout is refilled for the region, scrolled to and
 * expanded; if there is none, a new one is inserted at the top of father. The drawables must be
 * loaded before the map image uses them, and mapWidth and mapHeight must be stored before the
 * rectangles are built.
 */
package welleLin;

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

/**
 * Το WorldMapView είναι το view που περιέχει το χάρτη.
 * Αποτελείται από το worldMap και το selectedContinent imageviews.
 * Όποτε πατα πάνω στο χάρτη το selectedContinent view εμφανίζει
 * το selected continent image.
 * Το onTouch καλεί τη buildStatsCountriesView η οποία εμφανιζει το
 * StatisticsCountriesList και το κάνει focus στο scrollView των στατιστικών.
 */
@SuppressLint("ViewConstructor")
public class StatisticsWorldMap extends StatisticsContentView implements View.OnTouchListener {
	/**
	 * The size is passed in by the caller, not measured from the view; every rectangle coordinate
	 * is a fraction of these two values.
	 */
	int mapWidth,mapHeight;
	
	private ImageView worldMapImg, selectedContinentImg; 
	
	private BitmapDrawable worldMapAll, asiaDrawable, europeDrawable, africaDrawable,
					  australiaDrawable, americaNorthDrawable, americaSouthDrawable;
	private Rect northAmericaRect, southAmericaRect, northAfricaRect,europeRect,
			     southAfricaRect, northAsiaRect, southAsiaRect, australiaRect; 
	LinearLayout father;
	public StatisticsWorldMap(Context context,String title ,String extraInfo , int contentCode,LinearLayout father
			,int elementWidth,int elementHeight) {
		
		super(context, father  , title , extraInfo ,contentCode);
		Log.d("WorldMapCV", "Constructor");
		this.mapWidth = elementWidth;
		this.mapHeight = elementHeight;
		this.father=father;
		
		loadBitmaps(); // Φορτώνουμε όλα τα bitmaps	
		
		selectedContinentImg = new ImageView(context); 
		// -1 is MATCH_PARENT, so both images fill the content area; the same params object is
		// shared by both.
		LinearLayout.LayoutParams worldmapParams = new LinearLayout.  LayoutParams(-1, -1);
		worldMapImg = new ImageView(context);
		worldMapImg.setImageDrawable(worldMapAll) ;
        worldMapImg.setLayoutParams(worldmapParams);
        worldMapImg.setOnTouchListener(this);
        selectedContinentImg.setLayoutParams(worldmapParams);
        
        super.getContentLayout().addView(worldMapImg);
        super.getContentLayout().addView(selectedContinentImg);
        
        createAreaRectangles();  

        super.setLayoutParams(new  RelativeLayout.LayoutParams(-1, -2));
        invalidate();
	}
	
	private void loadBitmaps()
	{
		worldMapAll = (BitmapDrawable) getResources().getDrawable(R.drawable.worldmap_real_all);
	    worldMapAll.setBounds(new Rect(0,0,super.getWidth(),super.getHeight()) );
		asiaDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.worldmap_real_asia);
		europeDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.worldmap_real_europe); 
		africaDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.worldmap_real_africa);
		americaNorthDrawable =  (BitmapDrawable) getResources().getDrawable(R.drawable.worldmap_real_northamerica);
		americaSouthDrawable =  (BitmapDrawable) getResources().getDrawable(R.drawable.worldmap_real_southamerica);
		australiaDrawable =  (BitmapDrawable) getResources().getDrawable(R.drawable.worldmap_real_australia);
	}
	
	private void createAreaRectangles(){
		//North America
		Log.d("Bounds", " gety " + super.getY());
	     // With a 900 by 600 map: North America (0,0,300,200), South America (0,200,300,600),
	     // North Africa (300,192,450,300), South Africa (300,300,498,540), Europe (300,0,525,192),
	     // North Asia (525,0,900,300), South Asia (498,300,900,390), Australia (675,390,900,600).
	     // Each rectangle reuses edges of earlier ones, so they must be built in this order.
	     northAmericaRect =  new Rect(0,0,(int) (mapWidth/3f),(int) (mapHeight/3f));
	    
	     //South America
	     southAmericaRect = new Rect(0,northAmericaRect.bottom,northAmericaRect.right,mapHeight);
	     
	     // Africa
	     northAfricaRect = new Rect(northAmericaRect.right, (int) (mapHeight*0.32f),
	    		 					northAmericaRect.right + mapWidth/6 , mapHeight/3+mapHeight/6);
	     // Starts where North Africa ends, at y=300 in the example; its width is 22% of the map,
	     // 198 px, against 150 for North Africa.
	     southAfricaRect = new Rect(northAmericaRect.right,northAfricaRect.bottom,
	    		 		(int)(northAfricaRect.left + mapWidth*0.22f),(int) (northAfricaRect.bottom + mapHeight*0.4f));
	     
	     // Europe
	     europeRect = new Rect(northAfricaRect.left,0,northAfricaRect.left + mapWidth/4,northAfricaRect.top);
	     
	     //North Asia 
	     northAsiaRect = new Rect(europeRect.right,europeRect.top,mapWidth,southAfricaRect.top);
	     
	     //South Asia
	     southAsiaRect = new Rect(southAfricaRect.right,northAsiaRect.bottom,mapWidth,(int)(mapHeight*0.65f));
	     
	     //australia
	     australiaRect = new Rect(mapWidth - mapWidth/4,southAsiaRect.bottom,mapWidth,mapHeight);
	     invalidate();
	}
	
	 /**
	  * Tests the rectangles in a fixed order and acts on the first that holds the point; in the
	  * 900 by 600 example, a touch at (600,450) is in none, so nothing changes. The event's action
	  * is never checked, and false is returned, leaving the event unconsumed.
	  */
	 public boolean onTouch(View v, MotionEvent event) {
	    Log.d("Bounds", "x : " + event.getX() + " y : " + event.getY());
		// Rect.contains includes the left and top edges but not the right and bottom ones, so a
		// point on a shared edge such as x=300 belongs to the rectangle on its right.
		if (northAmericaRect.contains((int)event.getX(),(int)event.getY())) {
	    	Log.d("Bounds", "North Americarect pressed");
	    	selectedContinentImg.setImageDrawable(americaNorthDrawable);
	    	// The list update waits 500 ms on a Handler bound to the current thread, so the
	    	// highlighted continent is shown first.
	    	Handler handler = new Handler(); 
			handler.postDelayed(new Runnable() { 
			     public void run() { 
			         buildStatsCountriesView("NORTH AMERICA");
			     }
			}, 500); 
	    }
	    else if (southAmericaRect.contains((int)event.getX(),(int)event.getY())){
	    	Log.d("Bounds", "South Americarect pressed");
	    	selectedContinentImg.setImageDrawable(americaSouthDrawable);
	    	Handler handler = new Handler(); 
			handler.postDelayed(new Runnable() { 
			     public void run() { 
			    	 buildStatsCountriesView("SOUTH AMERICA");
			     }
	    	}, 500); 
	    }
	    else if (northAfricaRect.contains((int)event.getX(),(int)event.getY())){
	    	Log.d("Bounds", "North Mama Africa pressed!");
	    	selectedContinentImg.setImageDrawable(africaDrawable);
	    	Handler handler = new Handler(); 
			handler.postDelayed(new Runnable() { 
			     public void run() { 
			    	 buildStatsCountriesView("AFRICA");
			     }
	    	}, 500); 
	    }
	    else if (southAfricaRect.contains((int)event.getX(),(int)event.getY())){
	    	Log.d("Bounds", "South Mama Africa pressed!");
	    	// Both Africa rectangles light the same image and load the same region, as the two
	    	// Asia rectangles do.
	    	selectedContinentImg.setImageDrawable(africaDrawable);
	    	Handler handler = new Handler(); 
			handler.postDelayed(new Runnable() { 
			     public void run() { 
			    	 buildStatsCountriesView("AFRICA");
			     }
	    	}, 500);  
	    }
	    else if (europeRect.contains((int)event.getX(),(int)event.getY())){
	    	Log.d("Bounds", "Europe pressed");
	    	selectedContinentImg.setImageDrawable(europeDrawable);
	    	Handler handler = new Handler(); 
			handler.postDelayed(new Runnable() { 
			     public void run() { 
			        buildStatsCountriesView("EUROPE");	     
			        	 }
			}, 500);    
	    }
	    else if (northAsiaRect.contains((int)event.getX(),(int)event.getY())){
	    	Log.d("Bounds", "north asia pressed");
	    	selectedContinentImg.setImageDrawable(asiaDrawable);
	    	Handler handler = new Handler(); 
			handler.postDelayed(new Runnable() {  
			     public void run() {
			        buildStatsCountriesView("ASIA");
			     }
	    	}, 500); 
	    }
	    else if (southAsiaRect.contains((int)event.getX(),(int)event.getY())){
	    	Log.d("Bounds", "South asia pressed");
	    	selectedContinentImg.setImageDrawable(asiaDrawable);
	    	Handler handler = new Handler(); 
			handler.postDelayed(new Runnable() {
			     public void run() {
			        buildStatsCountriesView("ASIA");
				     }
	    	}, 500);     
	    }
	    else if (australiaRect.contains((int)event.getX(),(int)event.getY())){
	    	Log.d("Bounds", "Australia pressed");
	    	selectedContinentImg.setImageDrawable(australiaDrawable);
	    	Handler handler = new Handler(); 
			handler.postDelayed(new Runnable() { 
			     public void run() { 
			        buildStatsCountriesView("OCEANIA");
				     }
	    	}, 500);     
	    }
	    invalidate();
		return false ;
	}
	 
	 /**
	  * Casts every child of fatherLayout to StatisticsScrollElement, so any other child type
	  * throws. The first type 2 child is refilled, scrolled to and expanded before returning;
	  * otherwise a new type 2 element titled with the region, with empty extra info, is created.
	  */
	 private void buildStatsCountriesView(String regionName) {
		 for (int i=0 ; i< fatherLayout.getChildCount() ; i++) {
			 
			 // element type 2 is the countries list
			 if (((StatisticsScrollElement)(fatherLayout.getChildAt(i))).getElementTypeCode() == 2) {
				 ((StatisticsCountriesList)((StatisticsScrollElement) (fatherLayout.getChildAt(i))).getContentView())
				 	.updateCountriesTable(regionName);
				 focusOnView(fatherLayout.getChildAt(i));
				 ((StatisticsCountriesList)((StatisticsScrollElement) (fatherLayout.getChildAt(i))).getContentView()).expandContentView();
				 return ;
			 }
		 }
		 
		StatisticsScrollElement el = new StatisticsScrollElement(father.getContext(), father, regionName, 
				 "" , 2);
		
		// Index 0 puts the new element above all existing children of father.
		father.addView(el,0);

	 }
		  
		 /**
		  * Scrolls the parent ScrollView to the top of the given view.
		  */
		 private final void focusOnView(final View v){
		    // The scroll is posted rather than run at once, so it happens after the table update
		    // and expandContentView have been called; fatherLayout's parent must be a ScrollView
		    // or the cast fails.
		    new Handler().post(new Runnable() {
		       @Override
			   public void run() {
		    	 
		         ((ScrollView) fatherLayout.getParent()).scrollTo(0, v.getTop());
		       }
			  });
			 }
}
