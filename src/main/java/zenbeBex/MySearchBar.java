/*
 * Autocomplete search field that lets the user jump to a country inside a parent LinearLayout of
 * scroll elements. The constructor styles the field, fills a CountrySearchArrayAdapter with each
 * key of MainActivity.countriesMap except "World", and re-runs the adapter's filter after every
 * text change. Picking a suggestion calls applyTransition, which branches on whether the parent
 * type is "prediction" or "stats". It triggers the existing element whose title matches, or feeds
 * the country into the element with type code 3, or inserts a new type-3 element at the top.
 * focusOnView then scrolls the surrounding ScrollView to the affected element.
 */
package zenbeBex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import ballAnimation.BallAnimationDrawView;

import com.ixvotor.MainActivity;
import com.ixvotor.R;

import java.util.ArrayList;
import java.util.List;

import renmevio.AvailableLeaguesForCountryContentView;
import renmevio.ScrollElement;

import welleLin.StatisticsAvailableLeaguesForCountryContentView;
import welleLin.StatisticsScrollElement;

@SuppressLint("NewApi")
public class MySearchBar extends AutoCompleteTextView{	
	
	private LinearLayout fatherLayout;
	/**
	 * Decides which element classes applyTransition casts the children to; only "prediction" and
	 * "stats" have any effect.
	 */
	private String fatherType;
	
	int countryIndex = 0;
	private Typeface contentFont;
	
	private List<String> countriesAdapterList;
	private CountrySearchArrayAdapter countriesAdapter;
		
    @SuppressWarnings("deprecation")
	public MySearchBar(Context context, LinearLayout fatherLayout, String type){
	    super(context);
        
	    this.fatherLayout = fatherLayout;
	    this.fatherType = type;
	    GradientDrawable gd = new GradientDrawable();
	    gd.setColor(Color.TRANSPARENT);
	    gd.setCornerRadius(0);
	    if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK) {
	    	setBackground(gd);
	    } else 
	    	setBackgroundDrawable(gd);
	    
	    contentFont = Typeface.createFromAsset(context.getAssets(),"helvetica_neue_ltpro_ltcn.otf");
	    
	    float scale = getContext().getResources().getDisplayMetrics().density;
    	// Converts 3dp to pixels with rounding, e.g. a density of 2.0 gives 3*2+0.5 = 6.5,
    	// truncated to 6 px.
    	int padding = (int) (3 * scale + 0.5f);
	    
	    // Zero height with weight 1 makes the field take its weighted share of the parent's
	    // vertical space.
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 
                1.0f);
		lp.setMargins(padding, padding, padding, 0);
		this.setLayoutParams(lp);
	    setHint("Search for country here...");
	    // Suggestions appear after a single typed character.
	    setThreshold(1);
	    
	    
	    countriesAdapterList = new ArrayList<String>();
        if(MainActivity.countriesMap != null){
        	for(String k : MainActivity.countriesMap.keySet()){
        		if(!k.equals("World"))
        			countriesAdapterList.add(k);
        	}
        }
        
        // Set the adapter
        countriesAdapter = new CountrySearchArrayAdapter(context, R.layout.searchbar_suggestion_line, countriesAdapterList, contentFont);
        this.setAdapter(countriesAdapter);
	    
	    
	    addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.d("Search", " s  = " +s);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs the adapter's prefix filter on every edit, so the displayed list follows
				// the current text, including a return to the full list when the text is cleared.
				countriesAdapter.getFilter().filter(s.toString());
			}
		});
	    
	    // set text size
	    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
	    
	    setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            	Log.d("Search", " selected : " +getText());
                // By the time the click fires, the field holds the chosen suggestion, so its text
                // is the country key used for the lookups.
                applyTransition(getText().toString());
                BallAnimationDrawView.hideSoftKeyboard((Activity)getContext());
            }
	    });
	}
    
  //************************************METHODS*********************************************************************
  	private void applyTransition(String country)   	{
  		
  		// In this branch every child of fatherLayout is cast to ScrollElement, and in the stats
  		// branch to StatisticsScrollElement; a child of another class makes the cast throw.
  		if(fatherType.equals("prediction")){
  			// check if prediction screen
  			if(!checkIfCountryExistsInFather(country)){
  	  			// the country doesn't exist in the layout
  	  			// check if it has to be inserted in the "others" scroll element (type code 3)
  	  			
  	  			boolean containsOthersLeagues = false;
  	  			
  	  			// Only the first child with type code 3 is updated, because the method returns
  	  			// right after it; a new element is created only when no such child exists.
  	  			for(int i=0; i<fatherLayout.getChildCount(); i++)
  	  				if(((ScrollElement)fatherLayout.getChildAt(i)).getElementTypeCode() == 3){
  	  					// update the others country handler
  	  					containsOthersLeagues = true;
  	  					((AvailableLeaguesForCountryContentView)((ScrollElement)fatherLayout.getChildAt(i)).getContentView()).updateTable(country, MainActivity.countriesMap.get(country).getId());
  	  					focusOnView(fatherLayout.getChildAt(i));
  	  					((AvailableLeaguesForCountryContentView)((ScrollElement)fatherLayout.getChildAt(i)).getContentView()).expandContentView();
  	  					
  	  					return;
  	  				}
  	  			
  	  				
  	  			if(!containsOthersLeagues){
  	  				ScrollElement newEl = new ScrollElement(getContext(), fatherLayout,  country, MainActivity.countriesMap.get(country).getId(), 3);
  	  				// Index 0 places the new element at the top of the parent layout.
  	  				fatherLayout.addView(newEl, 0);
  	  				
  	  			}
  	  		} 
  			// stats component
  		}else if(fatherType.equals("stats")){
  			
  			if(!checkIfCountryExistsInStatisticsFather(country)){
  	  			// the country doesn't exist in the layout
  	  			// check if it has to be inserted in the "others" scroll element (type code 3)
  	  			
  	  			for(int i=0; i<fatherLayout.getChildCount(); i++)
  	  				if(((StatisticsScrollElement)fatherLayout.getChildAt(i)).getElementTypeCode() == 3){
  	  					// update the others country handler
  	  					((StatisticsAvailableLeaguesForCountryContentView)((StatisticsScrollElement)fatherLayout.getChildAt(i)).getContentView()).updateTable(country, MainActivity.countriesMap.get(country).getId());
  	  					focusOnView(fatherLayout.getChildAt(i));
  	  					((StatisticsAvailableLeaguesForCountryContentView)((StatisticsScrollElement)fatherLayout.getChildAt(i)).getContentView()).expandContentView();
  	  					
  	  					return;
  	  				}
  	  			
  	  				StatisticsScrollElement newEl = new StatisticsScrollElement(getContext(), fatherLayout,  country, MainActivity.countriesMap.get(country).getId(), 3);
  	  				fatherLayout.addView(newEl, 0);
  	  				
}
}
}
  	
  	/**
  	 * Scans the children in order and calls applyTransition on the first one whose title exactly
  	 * equals the country (case-sensitive); returns whether such a child was found.
  	 */
  	private boolean checkIfCountryExistsInStatisticsFather(String country){
		boolean found = false;
		String title = "";
		for(int j=0; j<fatherLayout.getChildCount(); j++){
			title = ((StatisticsScrollElement)fatherLayout.getChildAt(j)).getContentView().getTitleStr();
			
			if(title.equals(country)){
				((StatisticsScrollElement)fatherLayout.getChildAt(j)).getContentView().applyTransition();
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Same scan as the statistics variant, but casting the children to ScrollElement for the
	 * prediction screen.
	 */
	private boolean checkIfCountryExistsInFather(String country){
		boolean found = false;
		String title = "";
		for(int j=0; j<fatherLayout.getChildCount(); j++){
			title = ((ScrollElement)fatherLayout.getChildAt(j)).getContentView().getTitleStr();
			
			if(title.equals(country)){
				((ScrollElement)fatherLayout.getChildAt(j)).getContentView().applyTransition();
				found = true;
				break;
			}
		}
		return found;
	}
	
	private final void focusOnView(final View v){
		// Posting defers the scroll, so v.getTop() is read when the runnable runs rather than at
		// call time. fatherLayout's direct parent must be a ScrollView for the cast to succeed.
		new Handler().post(new Runnable() {
   			@Override
   			public void run() {
   				((ScrollView)fatherLayout.getParent()).scrollTo(0, v.getTop());
   			}	
		});
	}
	
}
