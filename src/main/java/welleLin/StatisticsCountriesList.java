/*
 * Shows, inside a collapsible statistics panel, the countries of one region that appear in both
 * MainActivity.competitionsMap (by id) and MainActivity.competitionCountriesList (by name), sorted
 * by importance rank, each row with a flag and a league count. The constructor builds a ListView
 * and calls createCountriesTable, which filters and sorts MainActivity.countriesMap, fills a
 * CountriesListAdapter and sizes the content layout to the row count; updateCountriesTable changes
 * the region and rebuilds the table the same way. Tapping a row, after 500 ms, updates and expands
 * an existing type-3 leagues element among fatherLayout's children, or adds a new one at index 0,
 * then scrolls the enclosing ScrollView to it. Flags are fetched per row over HTTP and kept in
 * MainActivity.badgesLexicon, keyed by country name.
 */
package welleLin;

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

public class StatisticsCountriesList extends StatisticsContentView {

	private Typeface listViewItemFont;

	private float smallFontSize;
	private float normalFontSize;

	private StatisticsScrollElement se;
	private ListView countriesListview;

	private CountriesListAdapter adapter;

	private String regionName;

	/**
	 * The category becomes the parent's extra info and the title is the region name; super must
	 * run first because it creates the title and content layouts and the fonts this constructor
	 * reads back.
	 */
	public StatisticsCountriesList(Context context, StatisticsScrollElement se,
			String category, String title, int code) {
		super(context, se.getFatherLayout(), title, category, code);

		this.se = se;
		regionName = title;

		listViewItemFont = super.getTitleFont();

		smallFontSize = super.getSmallFontSizeInPixels();
		normalFontSize = super.getNormalFontSizeInPixels();

		countriesListview = new ListView(context);

		// Disable the list's own scroll container and set item listener

		countriesListview.setScrollContainer(false);

		countriesListview.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// The position is captured now but the item is read from the adapter field when
				// the delayed task runs, so if updateCountriesTable replaced the adapter within
				// those 500 ms the position indexes the new list.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {

						buildLeaguesView(adapter.getItem(position).getName(),
								adapter.getItem(position).getId());

					}
				}, 500);

			}
		});

		// Any changes to view's or viwe group's size goes here

		super.getContentLayout().setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		createCountriesTable();
	}

	/* Private Methods */

	private final void focusOnView(final View v) {
		// Posting defers the scroll until queued layout work has run, so v.getTop() is read after
		// the view is placed; fatherLayout's parent must be a ScrollView or the cast throws.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				((ScrollView) fatherLayout.getParent()).scrollTo(0, v.getTop());
			}
		});
	}

	private void buildLeaguesView(String newName, String newLeagueId) {

		// Every child is cast to StatisticsScrollElement, so fatherLayout must hold only such
		// elements; only the first child with type code 3 is updated and the method returns there.
		for (int i = 0; i < fatherLayout.getChildCount(); i++) {

			// Update the existing leagues element, if any

			if (((StatisticsScrollElement) fatherLayout.getChildAt(i))
					.getElementTypeCode() == 3) {
				((StatisticsAvailableLeaguesForCountryContentView) ((StatisticsScrollElement) fatherLayout
						.getChildAt(i)).getContentView()).updateTable(newName,
						newLeagueId);
				focusOnView(fatherLayout.getChildAt(i));
				((StatisticsAvailableLeaguesForCountryContentView) ((StatisticsScrollElement) fatherLayout
						.getChildAt(i)).getContentView()).expandContentView();
				return;
			}
		}

		// Otherwise create a new leagues element (type code 3) at the top

		StatisticsScrollElement newEl = new StatisticsScrollElement(
				getContext(), se.getFatherLayout(), newName, newLeagueId, 3);
		// The new leagues element is inserted at index 0, so child 0 scrolled to on the next line
		// is that element.
		newEl.getFatherLayout().addView(newEl, 0);
		focusOnView((View) fatherLayout.getChildAt(0));

	}

	// Update table within ListView content
	protected void updateCountriesTable(String newRegion) {

		// The old ListView is removed before createCountriesTable adds it again, so the content
		// layout holds it once; the adapter is replaced, not updated.
		regionName = newRegion;

		updateTitle(regionName);
		super.getContentLayout().removeView(countriesListview);
		createCountriesTable();
	}

	// Creation of table for countries

	private void createCountriesTable() {

		// CountrySortMapByImportance returns null for a null map, so countriesMap must be set
		// before this runs or size() fails.
		List<CountryModel> countriesList = CountrySortMapByImportance(MainActivity.countriesMap);
		List<CountryModel> regionCountryList = new ArrayList<CountryModel>();

		for (int i = 0; i < countriesList.size(); i++) {

			if (MainActivity.competitionsMap.containsKey(countriesList.get(i)
					.getId())
					&& MainActivity.competitionCountriesList
							.contains(countriesList.get(i).getName())) {

				Log.d("CountriesList", " "
						+ countriesList.get(i).getActiveName()
						+ " importance : "
						+ countriesList.get(i).getImportanceRank());

				// Countries with no region are skipped; the match against regionName is exact and
				// case-sensitive.
				if (countriesList.get(i).getRegion() != null
						&& countriesList.get(i).getRegion().equals(regionName))
					regionCountryList.add(countriesList.get(i));
			}
		}

		adapter = new CountriesListAdapter(getContext(), regionCountryList);

		countriesListview.setAdapter(adapter);

		// The margin dimension in pixels is divided by density, giving its dp number, which is
		// then used as pixels: 16dp at density 2 gives 32px / 2 = 16.
		int verticalMargin = (int) (getResources().getDimension(
				R.dimen.activity_vertical_margin) / getResources()
				.getDisplayMetrics().density);

		// Each row is budgeted 40dp; at density 2 that is 80px, so 5 countries give 5 * 80 + 16 *
		// 2 = 432px for the list.
		float lineHeight = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
						.getDisplayMetrics());

		// The content layout and the ListView get the same fixed height, so the whole list is laid
		// out at full length inside the outer scroll container.
		super.getContentLayout().setLayoutParams(
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) (adapter.getCount() * lineHeight)
								+ verticalMargin * 2));

		RelativeLayout.LayoutParams tableParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (adapter.getCount() * lineHeight) + verticalMargin * 2);
		countriesListview.setLayoutParams(tableParams);
		countriesListview.invalidate();

		super.getContentLayout().addView(countriesListview);

		invalidate();
	}

	/*
	 * Sorts the countries by their importance rank
	 */

	public static List<CountryModel> CountrySortMapByImportance(
			Map<String, CountryModel> countriesMap) {
		// Returns null for a null map; otherwise a new list of the map's values sorted by
		// ascending numeric rank.
		List<CountryModel> list = null;

		if (countriesMap != null) {
			list = new ArrayList<CountryModel>();
			list.addAll(countriesMap.values());
			Collections.sort(list, new Comparator<CountryModel>() {
				@Override
				public int compare(CountryModel o1, CountryModel o2) {

					// Ranks are parsed as integers so "9" sorts before "10", which a string
					// compare would reverse; a non-numeric rank throws NumberFormatException out
					// of the sort.
					Integer rank1 = Integer.parseInt(o1.getImportanceRank());
					Integer rank2 = Integer.parseInt(o2.getImportanceRank());

					return rank1.compareTo(rank2);

				}
			});
		}
		return list;
	}

	/**
	 * Non-static inner class, so rows use the outer view's font and sizes.
	 */
	public class CountriesListAdapter extends BaseAdapter {

		private List<CountryModel> _countriesList;

		private Context _context;
		private LayoutInflater _inflater = null;

		public CountriesListAdapter(Context context, List<CountryModel> objects) {
			super();

			_context = context;
			_countriesList = objects;
			_inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

			View view = null;

			CountryViewHolder holder = null;

			// A row is inflated, filled and tagged with its holder only when no recycled view is
			// supplied.
			if (convertView == null) {
				view = _inflater.inflate(R.layout.livescores_country_view,
						parent, false);

				// Create and populate view holder

				holder = new CountryViewHolder();

				/* Name of country initialization */

				holder.countryNameTV = (TextView) view
						.findViewById(R.id.livescoresCountryViewCountryNameTV);

				holder.countryNameTV.setText(_countriesList.get(position)
						.getName());

				holder.countryNameTV.setTypeface(listViewItemFont, Typeface.BOLD);
				holder.countryNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						normalFontSize);

				/* Number of leagues under each country initialization */

				holder.numOfLeaguesTV = (TextView) view
						.findViewById(R.id.livescoresCountryViewNumOfLeaguesTV);

				// The lookup is non-null for listed countries because createCountriesTable keeps
				// only those whose id is a key of competitionsMap.
				int tmp = (int) MainActivity.competitionsMap
						.get(_countriesList.get(position).getId()).size();

				holder.numOfLeaguesTV.setText("Num of leagues : " + tmp);

				holder.numOfLeaguesTV.setTypeface(listViewItemFont);
				holder.numOfLeaguesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						smallFontSize);

				/* Country flag initialization */

				holder.countryFlagIV = (ImageView) view
						.findViewById(R.id.livescoresCountryViewCountryIV);

				getCountryFlagAsyncHttpRequest(holder.countryFlagIV,
						_countriesList.get(position).getName());

				// Add tag to view
				view.setTag(holder);

			}
			else {
				// Reuse the recycled view and get view holder from tag
				view = convertView;
				holder = (CountryViewHolder) convertView.getTag();
			}

			return view;
		}

		private void getCountryFlagAsyncHttpRequest(final ImageView flagIV,
				final String countryName) {

			AsyncHttpClient client = new AsyncHttpClient();

			// Replace of blank space with underscore

			String tmpCountryName = countryName.replace(' ', '_');

			// Check existing cache (badge's lexicon) and apply image

			if (MainActivity.badgesLexicon.containsKey(countryName)) {
				// A cached bitmap is shown at once and no request is sent.
				flagIV.setImageBitmap(MainActivity.badgesLexicon
						.get(countryName));
				Log.d("Badges", " cashed image! gia " + countryName);
			}

			else {

				Log.d("Badges", " mesa sto request gia " + countryName);
				// Handle image from URL

				final String[] allowedTypes = new String[] { "image/png" };

				// The response handler is given only the "image/png" content type as allowed.
				client.get(
						"https://storage.googleapis.com/countries_flags_72/"
								+ tmpCountryName.toUpperCase() + ".png",
						new BinaryHttpResponseHandler(allowedTypes) {

							@Override
							public void onSuccess(byte[] fileData) {

								Bitmap bmp = BitmapFactory.decodeByteArray(
										fileData, 0, fileData.length);

								if (bmp != null) {
									flagIV.setImageBitmap(bmp);
									flagIV.invalidate();
									// Only a decoded bitmap is cached, so a failed decode is
									// requested again by later rows for this country.
									MainActivity.badgesLexicon.put(countryName, bmp);
								}

								Log.d("Badges", " insert image at lexicon : "
										+ countryName);
							}

							@Override
							public void onFinish() {
								Log.d("Badges", " on finish request!");
								invalidate();
								try {
									finalize();
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}

							@Override
							protected void handleMessage(Message msg) {

								// A success message whose payload is a String rather than bytes is
								// routed to the failure path with the HTTP status code; a failure
								// message with a null body passes an empty string.
								switch (msg.what) {
								case SUCCESS_MESSAGE:
									Object[] response = (Object[]) msg.obj;

									if (response[1] instanceof String) {
										handleFailureMessage(
												new HttpResponseException(
														((Integer) response[0])
																.intValue(),
														"String cannot be cast to byte[]"),
												(String) response[1]);
									}
									else
										handleSuccessMessage(
												((Integer) response[0])
														.intValue(),
												(byte[]) response[1]);
									break;
								case FAILURE_MESSAGE:
									response = (Object[]) msg.obj;
									String responseString = "";
									if (response[1] == null)
										responseString = "";
									else
										responseString = response[1]
												.toString();
									handleFailureMessage((Throwable) response[0],
											responseString);
									break;

								default:
									super.handleMessage(msg);
									break;
								}
							}

							@Override
							public void onFailure(Throwable error, byte[] imageData) {

								// On failure the returned body is still decoded, and shown if it
								// forms a bitmap.
								Bitmap bmp = BitmapFactory.decodeByteArray(
										imageData, 0, imageData.length);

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

	/* View holder class for (fast scrolling) list (ListView) */

	private static class CountryViewHolder {

		/**
		 * These three fields keep the row's views found once at inflation, stored as the row's tag
		 * for reuse.
		 */
		protected ImageView countryFlagIV;
		protected TextView countryNameTV;
		protected TextView numOfLeaguesTV;

	}

}
