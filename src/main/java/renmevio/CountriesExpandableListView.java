/*
 * Builds a fixed two-level list of European regions and their countries inside a ContentView, and
 * when a country is tapped it inserts a new ScrollElement for that country at the top of the
 * father layout. The constructor calls prepareListData before creating the adapter, so
 * listDataHeader and listDataChild already exist when the adapter receives them. The child-click
 * listener later reads the same two structures to turn a group and child position back into a
 * country name. Countries with no entry in MainActivity.countriesMap are ignored on tap, and the
 * content area is held at one third of MainActivity.displayHeight.
 */
package renmevio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvotor.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class CountriesExpandableListView extends ContentView {
	/**
	 * The list widget is added to the content layout only at the end of the constructor, after its
	 * adapter and listeners are set.
	 */
	ExpandableListView expListView;
    CountriesExpandableListAdapter listAdapter;
    /**
     * Group titles in display order; both the adapter and the child-click listener index this list
     * by group position.
     */
    List<String> listDataHeader;
    /**
     * Maps each group title to its countries. Lookup is by title, so titles must be unique,
     * because a repeated title would overwrite the earlier group's list.
     */
    HashMap<String, List<String>> listDataChild;
    ScrollElement se;

	public CountriesExpandableListView(Context context, ScrollElement se, String category,
			String title, int code) {
		super(context, se.getFatherLayout(), title, category, code);
		setTag("Expandable"); 
		
		// Kept because the child-click listener builds new elements from this context and father
		// layout after the constructor has returned.
		this.se = se;
		
        expListView = new ExpandableListView(context);
 
        // preparing list data
        prepareListData();
 
        // The adapter gets the same list and map objects that prepareListData just filled.
        listAdapter = new CountriesExpandableListAdapter(context, listDataHeader, listDataChild);
 
        // setting list adapter
        expListView.setAdapter(listAdapter);
        // Returning false leaves the click unhandled, so the ExpandableListView still expands or
        // collapses the group by default.
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
        	
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id) {
 
                return false;
 
            }
        });
        // The scroll, expand and collapse listeners below have empty bodies, so the list keeps its
        // default behaviour for those events.
        expListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
         
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {

			}
		});
        
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			
			@Override
			public void onGroupCollapse(int groupPosition) {
				
			}
		});
        
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
            	// The header title selects the group's list, and childPosition indexes into it:
            	// for example group 1 is "Central Europe", and child 2 of that list is "Croatia".
            	String selectedCountry = listDataChild.get(listDataHeader.get(groupPosition))
                        .get(childPosition);
            	// The country's model supplies the id for the new element, so a name with no key
            	// in countriesMap adds nothing and the tap still counts as handled.
            	if(MainActivity.countriesMap.containsKey(selectedCountry)) {
            		
            		ScrollElement newEl = new ScrollElement(se.getContext(), se.getFatherLayout(), selectedCountry, MainActivity.countriesMap.get(selectedCountry).getId(), 3);
    				// The new element fills its parent, with a 10 px margin on every side.
    				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    				layoutParams.setMargins(10, 10, 10, 10);
    				newEl.setLayoutParams(layoutParams);
    				// Index 0 places the new element above all existing children of the father
    				// layout.
    				newEl.getFatherLayout().addView(newEl, 0);

            	}
            	// Returning true marks every child click as consumed, whether or not an element
            	// was added.
            	return true; 
            }
        });
        
        super.getContentLayout().addView(expListView);
        
        // The content height is a third of the display height: with displayHeight 1920 it is 640
        // px, and the list scrolls inside that fixed box.
        getContentLayout().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MainActivity.displayHeight/3));
		// The outer view wraps its height around the fixed-height content layout.
		super.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Builds the data fresh on each call. Some names appear in more than one group (Germany is
	 * under Popular, Central and Western Europe), and each occurrence resolves to the same
	 * countriesMap entry on tap.
	 */
	private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
 
        // Adding header data
        listDataHeader.add("Popular");
        listDataHeader.add("Central Europe");
        listDataHeader.add("Eastern Europe");
        listDataHeader.add("Northern Europe");
        listDataHeader.add("Southern Europe");
        listDataHeader.add("Western Europe");
 
        // Adding child data
        List<String> popularEuropeanLeagues = new ArrayList<String>();
        popularEuropeanLeagues.add("England");
        popularEuropeanLeagues.add("Spain");
        popularEuropeanLeagues.add("Germany");
        popularEuropeanLeagues.add("Italy");
 
        List<String> centralEuropeLeagues = new ArrayList<String>();
        centralEuropeLeagues.add("Austria");
        centralEuropeLeagues.add("Czech Republic");
        centralEuropeLeagues.add("Croatia");
        centralEuropeLeagues.add("Germany");
        centralEuropeLeagues.add("Hungary");
        centralEuropeLeagues.add("Liechtenstein");
        centralEuropeLeagues.add("Poland");
        centralEuropeLeagues.add("Slovakia");
        centralEuropeLeagues.add("Slovenia");
        centralEuropeLeagues.add("Switzerland");
 
        List<String> easternEuropeLeagues = new ArrayList<String>();
        easternEuropeLeagues.add("Estonia");
        easternEuropeLeagues.add("Latvia");
        easternEuropeLeagues.add("Lithuania");
        easternEuropeLeagues.add("Georgia");
        easternEuropeLeagues.add("Armenia");
        easternEuropeLeagues.add("Azerbaijan");
        easternEuropeLeagues.add("Russia");
        easternEuropeLeagues.add("Kazakhstan");
        easternEuropeLeagues.add("Ukraine");
        easternEuropeLeagues.add("Belarus");
        easternEuropeLeagues.add("Moldova");
 
        List<String> northernEuropeLeagues = new ArrayList<String>();
        northernEuropeLeagues.add("Finland");
        northernEuropeLeagues.add("Denmark");
        northernEuropeLeagues.add("Faroe Islands");
        northernEuropeLeagues.add("Estonia");
        northernEuropeLeagues.add("Iceland");
        northernEuropeLeagues.add("Guernsey");
        northernEuropeLeagues.add("Ireland");
        northernEuropeLeagues.add("Isle of Man");
        northernEuropeLeagues.add("Jersey");
        northernEuropeLeagues.add("Latvia");
        northernEuropeLeagues.add("Lithuania");
        northernEuropeLeagues.add("Norway");
        northernEuropeLeagues.add("Sweden");
        northernEuropeLeagues.add("United Kingdom");
        
        List<String> southernEuropeLeagues = new ArrayList<String>();
        southernEuropeLeagues.add("Albania");
        southernEuropeLeagues.add("Andora");
        southernEuropeLeagues.add("Bosnia and Hersegovina");
        southernEuropeLeagues.add("Croatia");
        southernEuropeLeagues.add("Gibraltar");
        southernEuropeLeagues.add("Greece");        
        southernEuropeLeagues.add("Italy");
        southernEuropeLeagues.add("FYROM");
        southernEuropeLeagues.add("Malta");
        southernEuropeLeagues.add("Montenegro");
        southernEuropeLeagues.add("Portugal");
        southernEuropeLeagues.add("San Marino");
        southernEuropeLeagues.add("Serbia");
        southernEuropeLeagues.add("Slovenia");
        southernEuropeLeagues.add("Spain");

        List<String> westernEuropeLeagues = new ArrayList<String>();
        westernEuropeLeagues.add("Austria");
        westernEuropeLeagues.add("Belgium");
        westernEuropeLeagues.add("France");
        westernEuropeLeagues.add("Germany");
        westernEuropeLeagues.add("Liechtenstein");
        westernEuropeLeagues.add("Luxembourg");
        westernEuropeLeagues.add("Monaco");
        westernEuropeLeagues.add("Netherlands");
        westernEuropeLeagues.add("Switzerland");
 
        // Keys are read back from listDataHeader by index, so the headers must be added in this
        // same order: index 0 "Popular" maps to popularEuropeanLeagues, and so on through index 5
        // "Western Europe".
        listDataChild.put(listDataHeader.get(0), popularEuropeanLeagues); // Header, Child data
        listDataChild.put(listDataHeader.get(1), centralEuropeLeagues);
        listDataChild.put(listDataHeader.get(2), easternEuropeLeagues);
        listDataChild.put(listDataHeader.get(3), northernEuropeLeagues);
        listDataChild.put(listDataHeader.get(4), southernEuropeLeagues);
        listDataChild.put(listDataHeader.get(5), westernEuropeLeagues);

	}

}
