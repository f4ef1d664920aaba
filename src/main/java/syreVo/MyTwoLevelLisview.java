/*
 * Shows live scores or fixtures in two levels of expandable lists: the outer groups are countries
 * read from a list of maps, and each outer child row is a nested ExpandableListView built from one
 * league map, whose rows are games. Country flags and team badges are downloaded as PNG files and
 * kept in the shared MainActivity.badgesLexicon, keyed by country name or team id. Drawn
 * placeholder badges are stored there first and replaced when a download succeeds. Nested lists
 * are rebuilt on every outer getChildView, so their open state lives in secondLevelViewsLexicon: a
 * nested list's expand callback writes a country-plus-league key, its collapse callback removes
 * it, and the outer adapter reopens group 0 when the key is present. Each nested list sizes itself
 * by setting an explicit pixel height when it expands or collapses.
 */
package syreVo;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixvotor.Head2HeadActivity;
import com.ixvotor.MainActivity;
import com.ixvotor.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.client.HttpResponseException;

import lanbeTix.ScoreModel;

import renmevio.UIConstantValues;

/**
 * Two-level live score list. Countries are the groups, and each child row is a nested list of one
 * league's games. Expanded leagues are tracked by country and league name in
 * secondLevelViewsLexicon.
 */
public class MyTwoLevelLisview extends ExpandableListView implements
		ExpandableListView.OnGroupExpandListener,
		ExpandableListView.OnGroupCollapseListener,
		ExpandableListView.OnGroupClickListener {

	private Context context;
	/**
	 * Each element is one country group. Only the first entry of each element's map is read,
	 * through getCountryFromPosition, and its value holds one league map per outer child row.
	 */
	private List<Map<String, List<Map<String, List<ScoreModel>>>>> map;

	/**
	 * These field initializers run after super(context) returns, so getResources() is already
	 * usable here. small_font_size is the size applied to the count labels of both levels.
	 */
	private float normal_font_size = getResources().getDimension(
			R.dimen.prediction_screen_normal_font_size);
	private float small_font_size = getResources().getDimension(
			R.dimen.prediction_screen_small_font_size);
	private float big_font_size = getResources().getDimension(
			R.dimen.prediction_screen_large_font_size);
	private Resources res;
	/**
	 * Chooses how nested getGroupView builds the league header: from the first game's league name,
	 * or from the first map key when true.
	 */
	private boolean isFixtures;

	/**
	 * Team badge base address; the team id and ".png" are appended to it.
	 */
	private String ICON_URL = "https://storage.googleapis.com/team_badges/";
	private Typeface contentFont;
	private Typeface titleFont;
	/**
	 * Country and league names of expanded nested lists. Only true is ever stored.
	 */
	private HashMap<String, Boolean> secondLevelViewsLexicon;

	/**
	 * One white drawable used as the selector by the outer list and by every nested list.
	 */
	GradientDrawable gd;

	/**
	 * Adapter level one -> countries adapter.
	 */
	private LevelOneAdapter adapter1;

	private MyTwoLevelLisview superListview;

	/**
	 * font1 styles titles (country names, league headers, counts) and font2 styles game rows. The
	 * adapter is built here, and it reads map lazily on each bind.
	 */
	public MyTwoLevelLisview(
			Context context,
			List<Map<String, List<Map<String, List<ScoreModel>>>>> map,
			Typeface font1, Typeface font2, Resources res, boolean isFixtures) {

		super(context);

		this.context = context;
		this.map = map;
		this.res = res;
		this.isFixtures = isFixtures;
		contentFont = font2;
		titleFont = font1;
		secondLevelViewsLexicon = new HashMap<String, Boolean>();

		gd = new GradientDrawable();

		gd.setColor(Color.WHITE);

		// Pressed rows are drawn with the white selector instead of the platform default.
		this.setSelector(gd);

		this.setGroupIndicator(null);

		adapter1 = new LevelOneAdapter();

		this.setAdapter(adapter1);

		this.setOnGroupClickListener(this);
		this.setCacheColorHint(Color.TRANSPARENT);

		// Points to this list; nested lists and download callbacks use it to redraw the outer
		// list.
		superListview = this;
	}

	/**
	 * A null newMap is ignored and the previous data stays. Otherwise the reference is replaced,
	 * and the next binds build new nested lists from the new maps.
	 */
	public void setAdapterData(
			List<Map<String, List<Map<String, List<ScoreModel>>>>> newMap) {
		Log.d("LivescoresUpdate", " map size : " + map.size()
				+ " new map size: " + (newMap == null ? 0 : newMap.size()));
		if (newMap != null) {
			this.map = newMap;
			adapter1.notifyDataSetChanged();
			
			superListview.invalidate();

		}
	}

	/**
	 * Returns the key of the first entry of the group's map. That map must not be empty, or
	 * Iterator.next() throws NoSuchElementException. Which key counts as first follows the map's
	 * own iteration order.
	 */
	private String getCountryFromPosition(int position) {
		Iterator<Map.Entry<String, List<Map<String, List<ScoreModel>>>>> it = this.map
				.get(position).entrySet().iterator();

		Map.Entry<String, List<Map<String, List<ScoreModel>>>> pairs = it.next();
		return pairs.getKey();
	}

	// implementation of interface OnGroupClickListener

	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		Log.d("Animation", " on group click!");
		// Returning false leaves the click unconsumed, so ExpandableListView performs its default
		// expand or collapse.
		return false;

	}

	// implementation of interface OnGroupCollapseListener

	public void onGroupCollapse(int groupPosition) {

		this.requestLayout();

	}

	// implementation of interface OnGroupExpandListener

	public void onGroupExpand(int groupPosition) {

		// getChildAt takes an index among the currently attached child views, not an adapter
		// position; the view at that index is made fully transparent.
		getChildAt(groupPosition).setAlpha(0.0f);

		this.requestLayout();

	}

	/**
	 * Downloads one away team badge and, on success, shows it in awayImage and caches it under the
	 * team id.
	 */
	private void getAwayTeamIconAsyncHttpRequest(final String awayTeamId,
			final ImageView awayImage) {

		AsyncHttpClient client = new AsyncHttpClient();
		// The handler accepts only responses of this content type.
		String[] allowedTypes = new String[] { "image/png" };
		client.get(ICON_URL + awayTeamId + ".png",
				new BinaryHttpResponseHandler(allowedTypes) {

					@Override
					public void onSuccess(byte[] fileData) {
						try {
							// An empty body is skipped, which leaves the placeholder that
							// getChildView stored in the cache.
							if (fileData.length != 0) {

								final Bitmap bitmap = BitmapFactory
										.decodeByteArray(fileData, 0,
												fileData.length);

								awayImage.setImageBitmap(bitmap);
								awayImage.invalidate();
								// Overwrites the placeholder under the same team id, so later
								// binds take the cached branch and skip the request.
								MainActivity.badgesLexicon.put(awayTeamId,
										bitmap);

							}
						} catch (NullPointerException np) {
							// A null body reaches here through fileData.length and is only
							// printed.
							np.printStackTrace();
						}

					}

					@Override
					public void onFinish() {
						Log.d("GameRow", " on finish request!");
						// Redraws the outer list so rows bound earlier show the new bitmap.
						MyTwoLevelLisview.this.invalidate();

					}

					@Override
					protected void handleMessage(Message msg) {
						// msg.obj holds a pair of status code and body. A String body means the
						// response was not binary, so it is routed to failure with an
						// HttpResponseException that carries that status code.
						switch (msg.what) {
						case SUCCESS_MESSAGE:
							Object[] response = (Object[]) msg.obj;
							if (response[1] instanceof String) {
								handleFailureMessage(new HttpResponseException(
										(Integer) response[0],
										"String cannot be cast to byte[]"),
										response[1].toString());
							} else {
								handleSuccessMessage((Integer) response[0],
										(byte[]) response[1]);
							}
							break;
						case FAILURE_MESSAGE:
							response = (Object[]) msg.obj;
							// A null body becomes an empty message string.
							String s = response[1] == null ? ""
									: response[1].toString();
							handleFailureMessage((Throwable) response[0], s);
							break;
						default:
							// Other message types keep the base handler's behavior.
							super.handleMessage(msg);
						}
					}

				});

	}

	/**
	 * Same flow as the away request, but for the home badge view and home team id.
	 */
	private void getHomeTeamIconAsyncHttpRequest(final String homeTeamId,
			final ImageView homeImage) {

		AsyncHttpClient client = new AsyncHttpClient();
		String[] allowedTypes = new String[] { "image/png" };
		client.get(ICON_URL + homeTeamId + ".png",
				new BinaryHttpResponseHandler(allowedTypes) {

					@Override
					public void onSuccess(byte[] fileData) {
						try {
							if (fileData.length > 0) {

								final Bitmap bitmap = BitmapFactory
										.decodeByteArray(fileData, 0,
												fileData.length);
								homeImage.setImageBitmap(bitmap);
								homeImage.invalidate();

								MainActivity.badgesLexicon.put(homeTeamId,
										bitmap);
							}
						} catch (NullPointerException np) {
							np.printStackTrace();
						}

					}

					@Override
					protected void handleMessage(Message msg) {
						switch (msg.what) {
						case SUCCESS_MESSAGE:
							Object[] response = (Object[]) msg.obj;
							if (response[1] instanceof String) {
								handleFailureMessage(new HttpResponseException(
										(Integer) response[0],
										"String cannot be cast to byte[]"),
										response[1].toString());
							} else {
								handleSuccessMessage((Integer) response[0],
										(byte[]) response[1]);
							}
							break;
						case FAILURE_MESSAGE:
							Log.d("icon ton poulo", "eimai se faileure");
							response = (Object[]) msg.obj;
							String s = response[1] == null ? ""
									: response[1].toString();
							handleFailureMessage((Throwable) response[0], s);
							break;
						default:
							super.handleMessage(msg);
						}
					}

					@Override
					public void onFinish() {
						Log.d("GameRow", " on finish request!");
						MyTwoLevelLisview.this.invalidate();

					}

				});

	}

	/**
	 * This is the adapter for the first level List (countries) on the
	 * expandableLists.
	 */
	@SuppressWarnings({ "rawtypes", "hiding" })
	private class LevelOneAdapter extends BaseExpandableListAdapter {

		// Built once from the outer list's context and used to inflate every country row.
		private LayoutInflater inflater;

		public LevelOneAdapter() {

			inflater = LayoutInflater.from(context);
			Log.d("LivescoresResize", "NEW CACHE!!");

		}

		// The child of a country is one league map; this is the object a nested list is built
		// from.
		public Object getChild(int groupPosition, int childPosition) {

			return map.get(groupPosition)
					.get(getCountryFromPosition(groupPosition))
					.get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {

			// Every id is 0, and hasStableIds returns false, so the list cannot match rows by id.
			return 0;
		}

		public int getChildrenCount(int groupPosition) {

			// One child row per league map stored under the country.
			return map.get(groupPosition)
					.get(getCountryFromPosition(groupPosition)).size();
		}

		public Object getGroup(int groupPosition) {

			return map.get(groupPosition);
		}

		public int getGroupCount() {

			return map.size();
		}

		public long getGroupId(int groupPosition) {

			return 0;
		}

		/**
		 * 
		 * Fill the first layer listview.
		 */
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			Log.d("NewLivescores", " fisrt layer group position : "
					+ groupPosition);

			// A new row is inflated on every call and convertView is ignored, so no state carries
			// over from a recycled row.
			View view = inflater.inflate(R.layout.livescores_country_view,
					parent, false);

			// Touch-down restarts a 2000 ms fade from transparent to opaque on the row.
			AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);

			alpha.setDuration(2000);

			view.setOnTouchListener(new OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.startAnimation(alpha);
					}
					// Returning false lets the touch continue to click handling, so expand and
					// collapse still happen.
					return false;
				}
			});

			CountryViewHolder holder = new CountryViewHolder();

			holder.countryNameTV = (TextView) view
					.findViewById(R.id.livescoresCountryViewCountryNameTV);

			holder.countryNameTV.setText(getCountryFromPosition(groupPosition));

			holder.countryNameTV.setTypeface(titleFont, Typeface.BOLD);

			holder.numOfLeaguesTV = (TextView) view
					.findViewById(R.id.livescoresCountryViewNumOfLeaguesTV);

			holder.numOfLeaguesTV.setText("Number of Leagues : "
					+ getChildrenCount(groupPosition));

			holder.numOfLeaguesTV.setTypeface(titleFont);

			holder.countryFlagIV = (ImageView) view
					.findViewById(R.id.livescoresCountryViewCountryIV);

			// Runs on every bind; a cached flag is set at once and no request is sent.
			getCountryFlagAsyncHttpRequest(holder.countryFlagIV,
					getCountryFromPosition(groupPosition));

			// The holder is stored as the tag, although rows are not reused.
			view.setTag(holder);

			// Open countries get a green background with white text, and closed ones get white
			// with black text.
			if (isExpanded) {

				view.setBackgroundColor(Color.parseColor("#41B066"));

				holder.countryNameTV.setTextColor(Color.WHITE);

				holder.numOfLeaguesTV.setTextColor(Color.WHITE);

				holder.numOfLeaguesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						small_font_size);

			} else {

				holder.numOfLeaguesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						small_font_size);
				view.setBackgroundColor(Color.WHITE);
				holder.countryNameTV.setTextColor(Color.BLACK);

				holder.numOfLeaguesTV.setTextColor(Color.BLACK);

			}

			MyTwoLevelLisview.this.invalidate();
			return view;
		}

		public boolean hasStableIds() {

			return false;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return false;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// A fresh nested list is built for every bind, from the league map at childPosition.
			// The country name is passed so its expand and collapse callbacks can form the same
			// key used below.
			SecondLevelExpandableListview tmp = new SecondLevelExpandableListview(
					MyTwoLevelLisview.this.getContext(),
					map.get(groupPosition).get(
							getCountryFromPosition(groupPosition)).get(
							childPosition),
					getCountryFromPosition(groupPosition));

			// The key is the country name plus the first league name of the nested map, and both
			// positions are only logged. So every nested list built from the same league map of
			// the same country shares one expanded state.
			String tmpkey = getCountryFromPosition(groupPosition) + "\n"
					+ tmp.getSecondLevelLeagueId(groupPosition, childPosition);

			Log.d("ExpandCollapseLive", " TMPK KEY : " + tmpkey);

			// restore the expanded state of leagues that were open before
			if (secondLevelViewsLexicon.containsKey(tmpkey)
					&& secondLevelViewsLexicon.get(tmpkey)) {
				// isExpand is set before expandGroup so the header is styled as open.
				// expandGroup(0) fires the nested onGroupExpand, which sets the nested height and
				// stores the key again.
				tmp.isExpand = true;
				tmp.expandGroup(0);

				MyTwoLevelLisview.this.invalidate();
			}
			// Redraws the outer list after the nested row is prepared.
			superListview.invalidate();
			return tmp;

		}

	}// end of LevelOneAdapter class

	/**********************************************************************
	 * 
	 * End of first Level Expandable List Adapter
	 * 
	 **********************************************************************/

	/**********************************************************************
	 * 
	 * View Holders
	 * 
	 **********************************************************************/

	/**
	 * LeaguesViewHolder.
	 * 
	 */
	@SuppressWarnings("unused")
	private static class LeaguesViewHolder {

		TextView leagueNameTV;
		TextView numOfGamesTV;

	}

	/**
	 * 
	 * CountryViewHolder
	 */
	@SuppressWarnings("unused")
	private static class CountryViewHolder {
		/**
		 * Filled in the country getGroupView and stored as the row's tag.
		 */
		TextView countryNameTV;
		TextView numOfLeaguesTV;
		ImageView countryFlagIV;
	}

	/**
	 * Game Row View Holder.
	 * 
	 * 
	 */
	@SuppressWarnings("unused")
	private static class GameViewHolder {
		/**
		 * Filled in the nested getChildView for one game row.
		 */
		TextView homeTeamTv;
		TextView awayTeamTv;
		ImageView homeBadgeIv;
		ImageView awayBadgeIv;
		TextView scoreScoreTv;
		TextView scoreStatusTv;

	}

	/**********************************************************************
	 * End of all view holders
	 **********************************************************************/

	/**
	 * Returns the key of the first entry of the map; the position is not
	 * used.
	 */
	public String getLeagueFromPosition(int position,
			Map<String, List<ScoreModel>> leaguesMap2) {

		int i = 0;

		Iterator<Map.Entry<String, List<ScoreModel>>> it = leaguesMap2
				.entrySet().iterator();

		// Precondition: the map is non-empty, or next() throws NoSuchElementException. The result
		// is the first key in the map's iteration order, so every position gives the same league.
		Map.Entry<String, List<ScoreModel>> pair = it.next();

		String retVal = pair.getKey();

		i++;

		return retVal;
	}

	/**
	 * The cache key is the country name as given, while the address uses the name with spaces
	 * turned into underscores and upper-cased. For example, "South Korea" is cached as "South
	 * Korea" and requested as "SOUTH_KOREA.png".
	 */
	private void getCountryFlagAsyncHttpRequest(final ImageView flagIV,
			final String countryName1) {
		AsyncHttpClient client2 = new AsyncHttpClient();
		final String countryName = countryName1.replace(' ', '_');

		// The lexicon is the same map that holds team badges, so a country name and a team id
		// share one key space.
		if (MainActivity.badgesLexicon.containsKey(countryName1)) {

			flagIV.setImageBitmap(MainActivity.badgesLexicon.get(countryName1));
			Log.d("Badges", " cashed image! gia " + countryName1);
			return;

		} else {

			Log.d("Badges", " mesa sto request gia " + countryName1);

			String[] allowedTypes = new String[] { "image/png" };

			client2.get(
					"https://storage.googleapis.com/countries_flags_72/"
							+ countryName.toUpperCase() + ".png",
					new BinaryHttpResponseHandler(allowedTypes) {

						@Override
						public void onSuccess(byte[] fileData) {
							Bitmap bmp = BitmapFactory.decodeByteArray(
									fileData, 0, fileData.length);
							// When decoding yields no bitmap, the view keeps whatever it showed.
							if (bmp != null) {

								flagIV.setImageBitmap(bmp);
								flagIV.invalidate();

							}

							// Stored under the unmodified name so the next bind of this country
							// takes the cached branch.
							MainActivity.badgesLexicon.put(countryName1, bmp);
							Log.d("Badges", " insert image at lexicon : "
									+ countryName1);
						}

						@Override
						public void onFinish() {
							Log.d("Badges", " on finish request!");

							// Redraws the outer list once the request ends, whether it succeeded
							// or failed.
							MyTwoLevelLisview.this.invalidate();

							try {
								this.finalize();
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						protected void handleMessage(Message msg) {
							switch (msg.what) {
							case SUCCESS_MESSAGE:
								Object[] response = (Object[]) msg.obj;
								if (response[1] instanceof String) {
									handleFailureMessage(
											new HttpResponseException(
													(Integer) response[0],
													"String cannot be cast to byte[]"),
											response[1].toString());
								} else {
									handleSuccessMessage((Integer) response[0],
											(byte[]) response[1]);
								}
								break;
							case FAILURE_MESSAGE:
								response = (Object[]) msg.obj;
								String s = response[1] == null ? ""
										: response[1].toString();
								handleFailureMessage((Throwable) response[0], s);
								break;
							default:
								super.handleMessage(msg);
							}
						}

						@Override
						public void onFailure(Throwable e, byte[] imageData) {
							// The body delivered with a failed response is decoded as well; a
							// decodable image is still shown and cached.
							Bitmap bmp = BitmapFactory.decodeByteArray(
									imageData, 0, imageData.length);

							if (bmp != null) {

								flagIV.setImageBitmap(bmp);
								flagIV.invalidate();

							}

							MainActivity.badgesLexicon.put(countryName1, bmp);

							Log.d("Badges", "Fail!");
						}

					});
		}
	}

	/**
	 * Nested list for one league map of one country. Its header row shows the league and its
	 * children are games. It sets its own height on expand and collapse, and it records its open
	 * state in the outer secondLevelViewsLexicon.
	 */
	@SuppressWarnings("rawtypes")
	private class SecondLevelExpandableListview extends ExpandableListView
			implements OnGroupExpandListener, OnGroupCollapseListener {

		/**
		 * League name to games. Lookups always go through getLeagueFromPosition, so only the first
		 * entry is shown.
		 */
		private Map<String, List<ScoreModel>> leagueGamesMap;
		/**
		 * First half of the key in secondLevelViewsLexicon; the league name is joined to it with a
		 * newline.
		 */
		private String countryName;
		private LayoutInflater inflater2;
		private SecondLevelAdapter secondAdapter;
		private LayoutTransition transition;
		private Animator appearAnim;
		/**
		 * Read by the header getGroupView. The restore code and both group callbacks keep it in
		 * step with the open state.
		 */
		public boolean isExpand = false;

		/**
		 * The selector is the shared white drawable, and this list registers itself for its own
		 * expand and collapse callbacks so it can resize.
		 */
		public SecondLevelExpandableListview(
				android.content.Context context,
				Map<String, List<ScoreModel>> leagueGamesMap, String countryName) {
			super(context);
			this.leagueGamesMap = leagueGamesMap;

			this.setGroupIndicator(null);

			this.setSelector(gd);

			Log.d("SecondLevelExpandableListview", " leaguesgamesmap size : "
					+ this.leagueGamesMap.size());

			this.countryName = countryName;

			inflater2 = LayoutInflater.from(context);

			this.setClickable(false);

			this.setScrollContainer(false);

			secondAdapter = new SecondLevelAdapter();

			this.setAdapter(secondAdapter);

			this.setOnGroupCollapseListener(this);
			this.setOnGroupExpandListener(this);

			this.setLayoutTransition(this.transition);

		}

		/**
		 * Every group position resolves to the first league key, so each group of this adapter
		 * shows the same league and games.
		 */
		private class SecondLevelAdapter extends BaseExpandableListAdapter {

			public SecondLevelAdapter() {

				Log.d("SKATAAAAAAAAAA", "skataaaaaaa");
			}

			public Object getChild(int groupPosition, int childPosition) {

				// A child index past the end of the game list returns an empty string instead of
				// throwing.
				if (leagueGamesMap
						.get(getLeagueFromPosition(groupPosition, leagueGamesMap))
						.size() <= childPosition) {
					return "";
				}

				return leagueGamesMap.get(
						getLeagueFromPosition(groupPosition, leagueGamesMap))
						.get(childPosition);
			}

			public long getChildId(int parentPosition, int childPosition) {
				return 0;
			}

			/**
			 * This is the game rows of a league.
			 */
			@Override
			public View getChildView(int groupPosition, int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) {

				Log.d("ExpandCollapseLive",
						"----------------- get child view from pos : "
								+ groupPosition);

				// The game comes from the first league's list at childPosition. The row is
				// inflated new on every call, without reuse.
				final ScoreModel child = leagueGamesMap.get(
						getLeagueFromPosition(groupPosition, leagueGamesMap))
						.get(childPosition);

				View view = inflater2.inflate(
						R.layout.livescores_listview_item_row, parent, false);

				GameViewHolder childHolder = new GameViewHolder();

				childHolder.homeTeamTv = (TextView) view
						.findViewById(R.id.homeTeamTV);

				childHolder.homeTeamTv.setText(child.getHomeTeam());

				childHolder.homeTeamTv.setTypeface(contentFont, Typeface.BOLD);

				childHolder.awayTeamTv = (TextView) view
						.findViewById(R.id.awayTeamTV);

				childHolder.awayTeamTv.setText(child.getAwayTeam());

				childHolder.awayTeamTv.setTypeface(contentFont, Typeface.BOLD);

				childHolder.scoreScoreTv = (TextView) view
						.findViewById(R.id.scoreScoreTV);

				childHolder.scoreStatusTv = (TextView) view
						.findViewById(R.id.ScoreStatusTV);

				// A null home score selects the fixture display: the date goes in the score field
				// and the kick-off time in the status field.
				if (child.getHomeScore() == null) {

					// no score yet: show the match date and kick-off time
					DateFormat formatter = new SimpleDateFormat("dd/MM/yy");
					formatter.setTimeZone(TimeZone.getDefault());

					// matchDate must be epoch milliseconds as text; anything else throws
					// NumberFormatException. It is shown in the device's default time zone.
					long milliSeconds = Long.parseLong(child.getMatchDate());

					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(milliSeconds);

					childHolder.scoreScoreTv.setText(formatter.format(calendar
							.getTime()));

					Log.d("TIMEZONE", "firstt STATUS : " + child.getStatus()
							+ " ");

					DateFormat format2 = new SimpleDateFormat("HH:mm");
					format2.setTimeZone(TimeZone.getDefault());

					childHolder.scoreStatusTv.setText(format2.format(calendar
							.getTime()));

				} else {

					childHolder.scoreScoreTv.setText(String.valueOf(child
							.getHomeScore()) + " : " + child.getAwayScore());

					// A "?" in the score text turns score and status black; any other score turns
					// both red.
					if (childHolder.scoreScoreTv.getText().toString()
							.contains("?")) {

						childHolder.scoreScoreTv.setTextColor(Color.BLACK);
						childHolder.scoreStatusTv.setTextColor(Color.BLACK);

					} else {

						childHolder.scoreScoreTv.setTextColor(Color
								.parseColor("#FF3333"));
						childHolder.scoreStatusTv.setTextColor(Color
								.parseColor("#FF3333"));

					}

					// A status containing ":" is replaced by the kick-off time from matchDate. A
					// status without HT or FT gets a minute mark, so "67" shows as "67'". HT and
					// FT are shown unchanged.
					if (child.getStatus().contains(":")) {

						DateFormat formatter = new SimpleDateFormat("HH:mm");
						formatter.setTimeZone(TimeZone.getDefault());

						long milliSeconds = Long.parseLong(child
								.getMatchDate());

						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(milliSeconds);

						childHolder.scoreStatusTv.setText(formatter
								.format(calendar.getTime()));

					} else if (!child.getStatus().contains("HT")
							&& !child.getStatus().contains("FT")) {

						// match in progress: show the minute
						childHolder.scoreStatusTv.setText(child.getStatus()
								+ "'");

					} else {

						// Only FT switches back to black, so an HT row with a score like "1 : 0"
						// stays red.
						childHolder.scoreStatusTv.setText(child.getStatus());

						if (child.getStatus().contains("FT")) {
							childHolder.scoreScoreTv.setTextColor(Color.BLACK);
							childHolder.scoreStatusTv
									.setTextColor(Color.BLACK);
						}

					}

				}

				childHolder.scoreScoreTv.setTypeface(contentFont,
						Typeface.BOLD);
				childHolder.scoreStatusTv.setTypeface(contentFont,
						Typeface.BOLD);

				childHolder.homeBadgeIv = (ImageView) view
						.findViewById(R.id.homeBadgeIV);

				// Badges are cached by team id in the lexicon that also holds country flags.
				if (MainActivity.badgesLexicon.containsKey(child.getHomeId())) {

					childHolder.homeBadgeIv
							.setImageBitmap(MainActivity.badgesLexicon
									.get(child.getHomeId()));

				} else {

					getHomeTeamIconAsyncHttpRequest(child.getHomeId(),
							childHolder.homeBadgeIv);

					// placeholder badge until the download finishes
					if (!MainActivity.badgesLexicon.containsKey(child
							.getHomeId())) {

						// The drawable placeholder is cropped, scaled to 80 by 80 pixels and
						// cached under the team id. Later binds then use the cache and do not
						// repeat the request, until a successful download overwrites the entry.
						Bitmap unknownBadge = Bitmap.createScaledBitmap(
								UIConstantValues.getCroppedBitmap(BitmapFactory
										.decodeResource(getResources(),
												R.drawable.home_team_badge)),
								80, 80, true);

						MainActivity.badgesLexicon.put(child.getHomeId(),
								unknownBadge);

						childHolder.homeBadgeIv
								.setImageBitmap(MainActivity.badgesLexicon
										.get(child.getHomeId()));
					}

				}

				// The away badge is looked up by this id inside the game row layout.
				childHolder.awayBadgeIv = (ImageView) view
						.findViewById(R.id.livescoresCountryViewCountryIV);

				if (MainActivity.badgesLexicon.containsKey(child.getAwayId())) {

					childHolder.awayBadgeIv
							.setImageBitmap(MainActivity.badgesLexicon
									.get(child.getAwayId()));

				} else {

					getAwayTeamIconAsyncHttpRequest(child.getAwayId(),
							childHolder.awayBadgeIv);

					// placeholder badge until the download finishes
					if (!MainActivity.badgesLexicon.containsKey(child
							.getAwayId())) {

						// Same placeholder scheme as the home badge, drawn from the away badge
						// drawable.
						Bitmap unknownBadge = Bitmap.createScaledBitmap(
								UIConstantValues.getCroppedBitmap(BitmapFactory
										.decodeResource(getResources(),
												R.drawable.away_team_badge)),
								80, 80, true);

						MainActivity.badgesLexicon.put(child.getAwayId(),
								unknownBadge);

						childHolder.awayBadgeIv
								.setImageBitmap(MainActivity.badgesLexicon
										.get(child.getAwayId()));
					}

				}

				// A click on a game opens Head2HeadActivity with both team ids and names as
				// extras.
				view.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						Log.d("LivescoresListener", " child clicked :  "
								+ child.getHomeTeam());

						Intent intent = new Intent(
								SecondLevelExpandableListview.this.getContext(),
								Head2HeadActivity.class);

						intent.putExtra("team1Id", child.getHomeId());
						intent.putExtra("team2Id", child.getAwayId());
						intent.putExtra("team1Name", child.getHomeTeam());
						intent.putExtra("team2Name", child.getAwayTeam());

						SecondLevelExpandableListview.this.getContext()
								.startActivity(intent);
					}
				});

				return view;
			}

			public int getChildrenCount(int groupPosition) {

				// Number of games in the first league, the same for every group position.
				return leagueGamesMap.get(
						getLeagueFromPosition(groupPosition, leagueGamesMap))
						.size();
			}

			public Object getGroup(int groupPosition) {

				return leagueGamesMap.get(groupPosition);
			}

			public int getGroupCount() {

				// One group per league key, each of which displays the first league.
				return leagueGamesMap.size();
			}

			public long getGroupId(int groupPosition) {

				return 0;
			}

			/**
			 * This is the second layer views.
			 * 
			 * 
			 */
			@SuppressLint("ResourceAsColor")
			public View getGroupView(final int groupPosition,
					boolean isExpanded, View view, ViewGroup parent) {

				Log.d("ExpandCollapseLive",
						"----------------- get group view from pos : "
								+ groupPosition);

				// A fresh header is inflated each call, with the same touch fade as the country
				// rows.
				View convertView = inflater2.inflate(
						R.layout.livescores_league_view, parent, false);

				AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);

				alpha.setDuration(2000);

				convertView.setOnTouchListener(new OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							v.startAnimation(alpha);
						}
						return false;
					}
				});

				LeaguesViewHolder holder = new LeaguesViewHolder();

				convertView.setBackgroundColor(Color.parseColor("#156F8C"));

				holder.leagueNameTV = (TextView) convertView
						.findViewById(R.id.livescoresLeagueViewLeagueNameTV);

				String leagueNameStr;

				// Without fixtures, the name comes from the game at index groupPosition in the
				// first league's list; for group 0 that is the first game's league name. With
				// fixtures, the first map key is used.
				if (!isFixtures)
					leagueNameStr = leagueGamesMap.get(
							getLeagueFromPosition(groupPosition, leagueGamesMap))
							.get(groupPosition).getLeagueName();
				else
					leagueNameStr = leagueGamesMap.keySet().iterator().next();

				holder.leagueNameTV.setText(leagueNameStr);

				holder.leagueNameTV.setTypeface(titleFont);

				holder.numOfGamesTV = (TextView) convertView
						.findViewById(R.id.livescoresLeagueViewNumOfGamesTV);

				// Shows the size of the first league's game list.
				holder.numOfGamesTV.setText("Number of Games : "
						+ leagueGamesMap.get(
								getLeagueFromPosition(groupPosition,
										leagueGamesMap)).size());

				holder.numOfGamesTV.setTypeface(titleFont);

				convertView.setTag(holder);

				// The header stays blue with white text and small count text whether or not the
				// list is open.
				if (isExpand) {

					holder.numOfGamesTV.setTextSize(
							TypedValue.COMPLEX_UNIT_PX, small_font_size);

					convertView.setBackgroundColor(Color.parseColor("#156F8C"));

					holder.leagueNameTV.setTextColor(Color.WHITE);

					holder.numOfGamesTV.setTextColor(Color.WHITE);

				} else {

					holder.numOfGamesTV.setTextSize(
							TypedValue.COMPLEX_UNIT_PX, small_font_size);

					convertView.setBackgroundColor(Color.parseColor("#156F8C"));

					holder.leagueNameTV.setTextColor(Color.WHITE);

					holder.numOfGamesTV.setTextColor(Color.WHITE);

				}

				SecondLevelExpandableListview.this.invalidate();

				return convertView;
			}

			public boolean hasStableIds() {

				return false;
			}

			public boolean isChildSelectable(int groupPosition,
					int childPosition) {

				return false;
			}

		}

		/**
		 * Refreshes the nested adapter and returns the first league key. Both positions are only
		 * logged, so the outer key does not depend on them.
		 */
		@SuppressWarnings("unchecked")
		protected String getSecondLevelLeagueId(final int groupPos,
				final int childPos) {
			secondAdapter.notifyDataSetChanged();

			Log.d("ExpandableCollapseLive", " &&&&&&&&&& group pos : "
					+ groupPos + " child pos : " + childPos);
			return getLeagueFromPosition(childPos, this.leagueGamesMap);
		}

		/**
		 * A null map is ignored; otherwise the adapter is refreshed against the new league map.
		 */
		public void setLeaguesAdapterData(
				Map<String, List<ScoreModel>> newLeaguesMap) {
			if (newLeaguesMap != null) {
				this.leagueGamesMap = newLeaguesMap;
				this.secondAdapter.notifyDataSetChanged();

			}
		}

		/**
		 * Removing the key keeps the nested list closed when the outer adapter rebuilds it.
		 */
		@Override
		public void onGroupCollapse(int groupPosition) {

			Log.d("OnExpandCollapse", "Collapse position : " + groupPosition);

			String leagueN = getLeagueFromPosition(groupPosition,
					leagueGamesMap);

			secondLevelViewsLexicon.remove(countryName + "\n" + leagueN);

			isExpand = false;

			// Shrinks by one item height per game. For example, with 3 games at height h, the list
			// goes from 4h, set on expand, down to h, which leaves the header row.
			int currentHeight = this.getHeight();
			int expandedHeight = (int) getResources().getDimension(
					R.dimen.livescores_item_height);

			int removedHeight = (expandedHeight * secondAdapter
					.getChildrenCount(groupPosition));

			this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					currentHeight - removedHeight));

			// getChildAt takes an attached-view index of the outer list, not a country or league
			// position.
			MyTwoLevelLisview.this.superListview.getChildAt(groupPosition)
					.invalidate();

			superListview.invalidate();

		}

		@Override
		public void onGroupExpand(int groupPosition) {

			String leagueN = getLeagueFromPosition(groupPosition,
					leagueGamesMap);

			Log.d("ExpandCollapseLive", "Expand country name : " + countryName
					+ " league : " + leagueN);

			isExpand = true;

			// Remembered by country and league name so that the nested list rebuilt by the next
			// outer getChildView opens again.
			secondLevelViewsLexicon.put(countryName + "\n" + leagueN, true);

			int currentHeight = this.getHeight();

			int expandedHeight = (int) getResources().getDimension(
					R.dimen.livescores_item_height);

			// height of all game rows plus the league header row
			int dif = (expandedHeight * secondAdapter
					.getChildrenCount(groupPosition));
			// With an item height of 120 px and 3 games, the height becomes 120 * 3 + 120 = 480
			// px. The current height read above does not enter this value.
			this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					dif + expandedHeight));

			// Guarded so getChildAt is called only when that index exists among the outer list's
			// attached views.
			if (superListview.getChildCount() > groupPosition)
				superListview.getChildAt(groupPosition).invalidate();

			superListview.invalidate();

		}

	}// end of SecondLevelExpandableListview

}
