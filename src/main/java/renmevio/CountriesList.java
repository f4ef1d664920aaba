/*
 * Shows the countries of one region as a ListView of rows, each with the country's name, its
 * number of leagues and a flag fetched over HTTP, and opens a leagues view for a tapped country.
 * createCountriesTable takes MainActivity.countriesMap in importance order, keeps the countries
 * that are present in both competitionsMap and competitionCountriesList and whose region equals
 * regionName, and then sizes the content area to hold every row. updateCountriesTable switches to
 * another region by removing the ListView and rebuilding it. On a tap, buildLeaguesView either
 * reuses an existing element with type code 3 or adds a new one at the top, then scrolls the
 * enclosing ScrollView to it. Flag bitmaps are cached in MainActivity.badgesLexicon, keyed by
 * country name.
 */
package renmevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixvotor.MainActivity;
import com.ixvotor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpResponseException;

import lanbeTix.CountryModel;

public class CountriesList extends ContentView {

	private ScrollElement se;
	private ListView countriesListview;
	private CountriesListAdapter adapter;
	private int rowHeight = 0;
	/**
	 * The region filter used by createCountriesTable. It starts as the title and is replaced by
	 * updateCountriesTable.
	 */
	private String regionName;
	/**
	 * The font and the two pixel sizes are read once from the base class and applied by the
	 * adapter each time it inflates a new row.
	 */
	private Typeface listViewItemFont;
	private float smallFontSize,
				  normalFontSize;

	public CountriesList(Context context, final ScrollElement se,
			String category, String title, int code) {
		super(context, se.getFatherLayout(), title, category, code);

		new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		this.se = se;
		this.regionName = title;
		
		// These are read before createCountriesTable builds the adapter, because getView uses
		// them.
		listViewItemFont = super.getTitleFont();
		smallFontSize = super.getSmallFontSizeInPixels();
		normalFontSize = super.getNormalFontSizeInPixels();

		countriesListview = new ListView(context);
		
		countriesListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int clickedIndex, long id) {
				
				Log.d("LivescoresResize", " clicked index :  " + clickedIndex + " name : " + adapter.getItem(clickedIndex).getActiveName());

				// The clicked index maps directly into the adapter's region-filtered list, so the
				// model's name and id are passed on.
				buildLeaguesView(adapter.getItem(clickedIndex).getName(), adapter.getItem(clickedIndex).getId());
				applyTransition();

			}
		});

		// Together with createCountriesTable setting a height that fits every row, the list is
		// laid out at full length inside the outer scroll container.
		countriesListview.setScrollContainer(false);
		
		createCountriesTable();
	}

	/**
	 * Rebuilds the list for another region and updates the title to match.
	 */
	protected void updateCountriesTable(String newRegion) {

		regionName = newRegion;
		
		super.updateTitle(regionName);
		// The ListView is detached first because createCountriesTable adds it again, and addView
		// throws if the view still has a parent.
		super.getContentLayout().removeView(countriesListview);
		
		createCountriesTable();
		
	}

	/**
	 * Reuses the first matching element if there is one, otherwise creates a new one. Every child
	 * of fatherLayout is cast to ScrollElement, so a child of any other type would cause a
	 * ClassCastException.
	 */
	private void buildLeaguesView(String newName, String newLeagueId) {
		
		for (int i = 0; i < fatherLayout.getChildCount(); i++) {

			// The first child whose type code is 3 is treated as holding an
			// AvailableLeaguesForCountryContentView. It is updated with the new country, scrolled
			// to and expanded, and the method returns without adding anything.
			if(((ScrollElement)fatherLayout.getChildAt(i)).getElementTypeCode() == 3 ) {//available leagues type
				
				((AvailableLeaguesForCountryContentView)((ScrollElement)fatherLayout.getChildAt(i)).getContentView()).updateTable(newName, newLeagueId);
				focusOnView(fatherLayout.getChildAt(i));
				((AvailableLeaguesForCountryContentView)((ScrollElement)fatherLayout.getChildAt(i)).getContentView()).expandContentView();
				
				return;
				
			}
		}
		
		//If we dont find any element add a new one at top of fatherLayout
		ScrollElement newEl = new ScrollElement(getContext(), se.getFatherLayout(), newName, newLeagueId, 3);
		// When no element matched, the new element is inserted at index 0.
		newEl.getFatherLayout().addView(newEl, 0);
		
		// Scrolls to child 0, the index where the new element was just inserted.
		focusOnView(fatherLayout.getChildAt(0));
		
	}
	
	/**
	 * The scroll is posted to a Handler instead of run immediately, so it runs after the pending
	 * layout pass, when v.getTop() reflects the element's new position. The parent of fatherLayout
	 * must be a ScrollView or the cast fails.
	 */
	private final void focusOnView(final View v){
	    new Handler().post(new Runnable() {
	        @Override
	        public void run() {
	        	((ScrollView) fatherLayout.getParent()).scrollTo(0, v.getTop());	        }
	    });

	}	

	
    /**
     * Adapts the filtered CountryModel list to rows that use a view holder, with each row starting
     * its own flag lookup when it is bound.
     */
    public class CountriesListAdapter extends BaseAdapter {

		private List<CountryModel> _countriesList;
		private Context _context;
		private LayoutInflater _inflater = null;

		public CountriesListAdapter(Context context, List<CountryModel> objects) {
			this._context = context;
			// Holds the reference it is given; createCountriesTable builds a new list and a new
			// adapter on each rebuild.
			this._countriesList = objects;
			_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return _countriesList.size();
		}

		@Override
		public CountryModel getItem(int position) {
			return _countriesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final CountryViewHolder holder;

			// Fonts and text sizes are set only when a row is inflated; a recycled row gets its
			// holder back from the tag and keeps that styling.
			if (convertView == null) {
				convertView = _inflater.inflate(R.layout.livescores_country_view, parent, false);
				holder = new CountryViewHolder();
				holder.countryNameTV = (TextView) convertView.findViewById(R.id.livescoresCountryViewCountryNameTV);
				holder.countryNameTV.setTypeface(listViewItemFont, Typeface.BOLD);
				holder.countryNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);

				holder.numOfLeaguesTV = (TextView) convertView.findViewById(R.id.livescoresCountryViewNumOfLeaguesTV);
				holder.numOfLeaguesTV.setTypeface(listViewItemFont);
				holder.numOfLeaguesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);

				holder.countryFlagIV = (ImageView) convertView.findViewById(R.id.livescoresCountryViewCountryIV);
					
				
				convertView.setTag(holder);

			} else {
				
				holder = (CountryViewHolder) convertView.getTag();
				
			}

			holder.countryNameTV.setText(_countriesList.get(position).getName());
			// competitionsMap must hold this id or get() returns null and size() throws.
			// createCountriesTable admits only ids that are keys, so the lookup succeeds for rows
			// built there.
			int tmp = MainActivity.competitionsMap.get(_countriesList.get(position).getId()).size();
			holder.numOfLeaguesTV.setText("Num of leagues : " + tmp);
			// Clearing the image first stops a recycled row from showing the previous country's
			// flag while the new one loads.
			holder.countryFlagIV.setImageDrawable(null);
			this.getCountryFlagAsyncHttpRequest(holder.countryFlagIV, _countriesList.get(position).getName());

			return convertView;
		}

		/**
		 * Looks in the cache under the unmodified name first. On a miss it requests a PNG whose
		 * file name is the name with spaces turned into underscores and then upper-cased: for
		 * example "Czech Republic" becomes "CZECH_REPUBLIC.png".
		 */
		private void getCountryFlagAsyncHttpRequest(final ImageView flagIV, final String countryName) {
	
			AsyncHttpClient client = new AsyncHttpClient();
			
			String tmpCountryName = countryName.replace(' ', '_');
			
			if(MainActivity.badgesLexicon.containsKey(countryName)) {
				
				// A cache hit sets the bitmap synchronously and makes no request.
				flagIV.setImageBitmap(MainActivity.badgesLexicon.get(countryName));
				Log.d("Badges", " cashed image! gia " + countryName);
				
			} else {
			
				Log.d("Badges", " mesa sto request gia " + countryName);
				
				// The handler accepts only responses whose content type is image/png.
				String[] allowedTypes = new String[] { "image/png" };
				
				client.get("https://storage.googleapis.com/countries_flags_72/" + tmpCountryName.toUpperCase() + ".png", new BinaryHttpResponseHandler(
						allowedTypes) {
		
					@Override
					public void onSuccess(byte[] fileData) {
		
						try {
							
							// decodeByteArray returns null when the bytes are not a decodable
							// image, which the null check below handles.
							Bitmap bmp = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
							
							if (bmp != null) {
								
								flagIV.setImageBitmap(bmp);
								flagIV.invalidate();
								// Only a decoded bitmap is stored, so a failed decode is requested
								// again by later rows.
								MainActivity.badgesLexicon.put(countryName, bmp);
								
							}
							
						} catch (NullPointerException ex) {
							ex.printStackTrace();
						}
		
						Log.d("Badges", " insert image at lexicon : " + countryName);
						
		
					}
		
					@Override
					public void onFinish() {
		
						Log.d("Badges", " on finish request!");
		
						// This invalidate resolves to the enclosing CountriesList view, which is
						// redrawn once the request ends.
						invalidate();
		
						try {
						    this.finalize();
						} catch (Throwable e) {
						    e.printStackTrace();
						}
					}
		
					@Override
					protected void handleMessage(Message message) {
		
						// A success message whose payload is a String instead of bytes is turned
						// into a failure carrying an HttpResponseException with the status code,
						// so handleSuccessMessage receives only byte[] payloads.
						switch (message.what) {
						case SUCCESS_MESSAGE:
							Object[] response = (Object[]) message.obj;
		
							if (response[1] instanceof String) {
								// sta 0 einai to status code kai sto 1 to object. an einai
								// object einai string, tote akyro response.
								handleFailureMessage(
										new HttpResponseException(
												(Integer) response[0],
												"String cannot be cast to byte[]"
										), (String) response[1]);
								break;
		
							} else {
								handleSuccessMessage((Integer) response[0],
										(byte[]) response[1]);
								break;
							}
		
						case FAILURE_MESSAGE:
							Object[] response2 = (Object[]) message.obj;
		
							// A null failure payload becomes an empty string before it is passed
							// on.
							String s = (response2[1] == null) ? "" : response2[1]
									.toString();
		
							handleFailureMessage((Throwable) response2[0], s);
							break;
		
						default:
							// Other message kinds go to the base handler unchanged.
							super.handleMessage(message);
							break;
		
						}
		
					}
		
					@Override
					public void onFailure(Throwable arg0, byte[] imageData) {
		
						// Decodes any bytes that arrived with the failure and shows them if they
						// form an image.
						Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0,
								imageData.length);
		
						if (bmp != null) {
							flagIV.setImageBitmap(bmp);
							flagIV.invalidate();
						}
		
						MainActivity.badgesLexicon.put(countryName, bmp);
						Log.d("Badges", "Fail!");
		
					}
		
				});
			
			}		
		}

	}
	
	/**
	 * Filters, builds the adapter, sizes the list to show every row, and adds it to the content
	 * layout; updateCountriesTable removes the ListView before calling this again.
	 */
	private void createCountriesTable() {

		// Sorted by ascending importance rank, so a lower rank appears higher in the list.
		List<CountryModel> countriesList = CountrySortMapByImportance(MainActivity.countriesMap);
		List<CountryModel> regionCountryList = new ArrayList<>(); 
		
		for (int i = 0; i < countriesList.size(); i++) {
			
			// A country is kept only if it has competitions and its name is in
			// competitionCountriesList; both conditions must hold.
			if(MainActivity.competitionsMap.containsKey(countriesList.get(i).getId()) 
					&& MainActivity.competitionCountriesList.contains(countriesList.get(i).getName()) ) {
				Log.d("CountriesList", " " + countriesList.get(i).getActiveName() + " importance : " + countriesList.get(i).getImportanceRank());
				
				// Countries with a null region are skipped instead of being compared.
				if(countriesList.get(i).getRegion() != null && countriesList.get(i).getRegion().equals(regionName)) {
					
					regionCountryList.add(countriesList.get(i));
							
				}
				
			}
		}
		
		adapter = new CountriesListAdapter(getContext(), regionCountryList);
		countriesListview.setAdapter(adapter);
        
        // The margin in pixels is divided by density, giving its dp value, which is then used as a
        // pixel count: a 32 px margin at density 2 gives 16.
        final int spacesBetweenElements = (int) (getResources().getDimension(R.dimen.activity_vertical_margin) / getResources().getDisplayMetrics().density);
		// 40 dp per row converted to pixels, for example 80.0 at density 2.
		final float rowHeightDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 40.0, getResources().getDisplayMetrics());
		
		// Height is rows times row height plus two spaces: with 5 countries, 80 px rows and spaces
		// of 16, that is 5*80 + 2*16 = 432 px.
		super.getContentLayout().setLayoutParams(
				new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (adapter.getCount()	* rowHeightDp) + 2 * spacesBetweenElements
		));//without dividers.
					
		// The ListView gets the same height as the content layout, so every row is laid out at
		// once.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (adapter.getCount()	* rowHeightDp) + 2 * spacesBetweenElements);
		
		countriesListview.setLayoutParams(layoutParams);
		
		countriesListview.invalidate();
        // Added only after sizing; a second call without removing the ListView first would throw
        // because it already has a parent.
        super.getContentLayout().addView(countriesListview);
		
		invalidate();

	}
	private static class CountryViewHolder {
		ImageView countryFlagIV;
		TextView countryNameTV;
		TextView numOfLeaguesTV;
	}
	
	/**
	 * Returns null for a null map; otherwise returns a new list of the map's values sorted by
	 * their importance rank, parsed as an integer.
	 */
	public static List<CountryModel> CountrySortMapByImportance(
			Map<String, CountryModel> countriesMap) {
		List<CountryModel> newList = null;
		if (countriesMap != null) {
			newList = new ArrayList<CountryModel>();
			newList.addAll(countriesMap.values());
			Collections.sort(newList, new Comparator<CountryModel>() {
				public int compare(CountryModel o1, CountryModel o2) {
					// parseInt throws NumberFormatException if a rank is not a plain integer
					// string. Equal ranks keep the map's iteration order, because Collections.sort
					// is stable.
					Integer impo1 = Integer.parseInt(o1.getImportanceRank());
					Integer impo2 = Integer.parseInt(o2.getImportanceRank());
					return impo1.compareTo(impo2);
				}
			});
			
		}

		return newList;
	}


}
