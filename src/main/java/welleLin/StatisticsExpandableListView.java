/*
 * Shows a collapsible list of European regions, each expanding to a fixed list of country names,
 * inside the content area inherited from StatisticsContentView. prepareListData fills the header
 * list and the header-to-children map. The adapter is built from both, and the child click handler
 * reads the same two collections to turn a tap back into a country name. A tapped name found in
 * MainActivity.countriesMap opens a new statistics element of type 3 for that country at the top
 * of the father layout of the element passed in; names not found there open nothing. The list area
 * is fixed to a third of the display height.
 */
package welleLin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvotor.MainActivity;

import renmevio.CountriesExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class StatisticsExpandableListView extends StatisticsContentView {

	ExpandableListView expListView;
	CountriesExpandableListAdapter listAdapter;
	/**
	 * Group titles in display order; a group position indexes this list.
	 */
	List<String> listDataHeader;
	/**
	 * Maps each group title to its country names. The keys must equal the entries of
	 * listDataHeader exactly, because child lookups go through the title string.
	 */
	HashMap<String, List<String>> listDataChild;
	/**
	 * The element this view belongs to; the child click handler uses its context and father
	 * layout.
	 */
	StatisticsScrollElement se;
	
	public StatisticsExpandableListView(Context context, final StatisticsScrollElement se, String category, String title, int code) {
		super(context, se.getFatherLayout(), title, category, code);
		
		// The tag lets other code find this view with findViewWithTag("Expandable").
		setTag("Expandable");
		this.se = se;
		expListView = new ExpandableListView(context);    	        
		 // preparing list data
		prepareListData();
	    // prepareListData must have run first, since the adapter is constructed from the two
	    // collections it fills.
	    listAdapter = new CountriesExpandableListAdapter(context, listDataHeader, listDataChild);
	        
	    // setting list adapter
	    expListView.setAdapter(listAdapter);
	    // Listview Group click listener
	    expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
	    	@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false leaves the click unhandled, so the list performs its default
				// expand or collapse.
				return false;
			}
	    });
	    // Listview scroll listener
	    expListView.setOnScrollListener(new AbsListView.OnScrollListener() {

	        // This scroll listener and the expand and collapse listeners below have empty bodies
	        // and change no behaviour.
	        @Override
	        public void onScrollStateChanged(AbsListView view, int scrollState) {}

	        @Override
	        public void onScroll(AbsListView view, int firstVisibleItem,
	                int visibleItemCount, int totalItemCount) {}

	    });

	    // Listview Group expanded listener
	    expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

	        @Override
	        public void onGroupExpand(int groupPosition) {
	        }
	    });

	 // Listview Group collasped listener
	    expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

	        @Override
	        public void onGroupCollapse(int groupPosition) {
	        }
	    });

	    expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {            
	    @Override
	        public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
	        	// Resolves the tapped row by group title and then by child index: group 0, child 1
	        	// gives "Spain".
	        	String selectedCountry = listDataChild.get(
	                listDataHeader.get(groupPosition)).get(
	                childPosition);
	           	// The name must match a countriesMap key exactly; otherwise no element is opened.
	           	if(MainActivity.countriesMap.containsKey(selectedCountry)) {
	           		// 3 = leagues list for the selected country
		    		final StatisticsScrollElement newEl = new StatisticsScrollElement(se.getContext(), se.getFatherLayout(), selectedCountry,
		    				MainActivity.countriesMap.get(selectedCountry).getId(), 3);
		    		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			    	// Margins are raw pixels, 10 on each side, not scaled by density.
			    	p.setMargins(10, 10, 10, 10);
			    	newEl.setLayoutParams(p);
			    	// Index 0 puts the new element above the existing ones.
			    	newEl.getFatherLayout().addView(newEl, 0);
	           	}
	            // The click is reported as handled whether or not an element was added.
	            return true;
	        }});	        
	    super.getContentLayout().addView(expListView);
	    
	    // The content area gets a fixed height of a third of the display, for example 640px on a
	    // 1920px-high display, so the list scrolls inside it instead of growing.
	    getContentLayout().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MainActivity.displayHeight / 3));
	    super.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	}
	
	
	/*
	 * Preparing the list data
	 */
	private void prepareListData() {
	    // Both collections are recreated on each call, which drops any earlier contents.
	    listDataHeader = new ArrayList<String>();
	    listDataChild = new HashMap<String, List<String>>();

	    // Adding header data
	    listDataHeader.add("Popular");
	    // Together with "Popular" above, these titles take group positions 0 to 5 in this order,
	    // and the puts at the end rely on that order.
	    listDataHeader.add("Central Europe");
	    listDataHeader.add("Eastern Europe");
	    listDataHeader.add("Northern Europe");
	    listDataHeader.add("Southern Europe");
	    listDataHeader.add("Western Europe");
	
	    // Adding child data
	    List<String> popularEuropeanLeagues = new ArrayList<String>();
	    // A country may appear in several groups, for example Germany in Popular, Central and
	    // Western; every copy resolves to the same countriesMap entry.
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
    
	    // Keys are taken from listDataHeader by index, so the map keys are the same strings as the
	    // group titles. Reordering the header adds would pair titles with the wrong child lists.
	    listDataChild.put(listDataHeader.get(0), popularEuropeanLeagues); // Header, Child data
	    listDataChild.put(listDataHeader.get(1), centralEuropeLeagues);
    	listDataChild.put(listDataHeader.get(2), easternEuropeLeagues);
	    listDataChild.put(listDataHeader.get(3), northernEuropeLeagues);
	    listDataChild.put(listDataHeader.get(4), southernEuropeLeagues);
	    listDataChild.put(listDataHeader.get(5), westernEuropeLeagues);
	}
}
