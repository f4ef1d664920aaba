/*
 * A nested ExpandableListView shows one map's leagues as groups and their games as child rows, and
 * it resizes its own layout height as groups open and close so it can sit inside an outer list.
 * The inner SecondLevelAdapter maps group positions to league keys by walking the map's iteration
 * order. It builds each game row from scratch and paints team badges from the shared
 * MainActivity.badgesLexicon cache. A badge missing from that cache starts an asynchronous PNG
 * download while an 80x80 cropped placeholder is cached and shown; a successful download later
 * overwrites both the cache entry and the image.
 */
package syreVo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixvotor.MainActivity;
import com.ixvotor.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpResponseException;

import lanbeTix.ScoreModel;

import renmevio.UIConstantValues;

public class MySecondLevelExpListview extends ExpandableListView implements ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener {

	/**
	 * Keys are league identifiers used for lookup; values are the league's games, and the league
	 * name shown comes from the first game, not the key.
	 */
	private Map<String, List<ScoreModel>> leagueGamesMap;
	private LayoutInflater inflater2;
	/**
	 * Badge URLs are this base plus the team id and ".png"; a team id of 42 requests 42.png under
	 * it.
	 */
	private String ICON_URL = "https://storage.googleapis.com/team_badges/";
	private Resources res;
	private SecondLevelAdapter secondAdapter;
	
	public MySecondLevelExpListview(Context context, Map<String, List<ScoreModel>> leagueGamesMap, Resources res) {
		super(context);
		this.leagueGamesMap = leagueGamesMap;
		this.res = res;
		setGroupIndicator(null);
		inflater2 = LayoutInflater.from(context);
		setClickable(false);
		// setScrollContainer(false) keeps the window from resizing this view when a soft keyboard
		// opens; its height is set by the expand and collapse listeners instead.
		setScrollContainer(false);
		secondAdapter = new SecondLevelAdapter();
		setAdapter(secondAdapter);
		// This view registers itself as both listeners so that onGroupExpand and onGroupCollapse
		// adjust its height.
		setOnGroupCollapseListener(this);
		setOnGroupExpandListener(this);
	}
	
	public void setLeaguesAdapterData(Map<String, List<ScoreModel>> newLeaguesMap){
		// A null map is ignored and the previous data stays; otherwise the adapter re-reads the
		// new map through notifyDataSetChanged.
		if(newLeaguesMap != null){
			leagueGamesMap = newLeaguesMap;
			secondAdapter.notifyDataSetChanged();
		}
		
	}
	
	private class SecondLevelAdapter extends BaseExpandableListAdapter {
		
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Child lookups convert the group position to a league key first, then index that
			// league's game list.
			return leagueGamesMap.get(getLeagueFromPosition(groupPosition)).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			final ScoreModel child = leagueGamesMap.get(getLeagueFromPosition(groupPosition)).get(childPosition);
			// A fresh row is inflated on every call and convertView is not reused, so each row
			// reflects the current game and badge cache.
			View view = inflater2.inflate(R.layout.livescores_listview_item_row, parent,false);
			
			GameViewHolder childHolder = new GameViewHolder();
			childHolder.homeTeamTv = (TextView) view.findViewById(R.id.homeTeamTV);
			childHolder.homeTeamTv.setText(child.getHomeTeam());
			
			childHolder.awayTeamTv = (TextView) view.findViewById(R.id.awayTeamTV);
			childHolder.awayTeamTv.setText(child.getAwayTeam());
			
			childHolder.scoreScoreTv = (TextView) view.findViewById(R.id.scoreScoreTV);
			
			// Games without a score show their match date instead
			if(child.getHomeScore() == null){
				DateFormat formatter  ; 
				formatter = new SimpleDateFormat("dd/MM/yyyy");
				long milliSeconds= Long.parseLong(child.getMatchDate());
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(milliSeconds);
				childHolder.scoreScoreTv.setText(formatter.format(calendar.getTime()));    
			} else {
				childHolder.scoreScoreTv.setText(child.getHomeScore()+"-"+child.getAwayScore());
				// Scored games show the score in red; unscored rows keep the layout's text color
				// because every row is newly inflated.
				childHolder.scoreScoreTv.setTextColor(Color.parseColor("#FF3333"));
			}
					
			childHolder.scoreStatusTv = (TextView) view.findViewById(R.id.ScoreStatusTV);
			childHolder.scoreStatusTv.setText(child.getStatus());
			
			childHolder.homeBadgeIv = (ImageView) view.findViewById(R.id.homeBadgeIV);
			childHolder.awayBadgeIv = (ImageView) view.findViewById(R.id.livescoresCountryViewCountryIV);
			
			// Badges come from the shared cache; otherwise a download starts and a placeholder is cached meanwhile
			if(MainActivity.badgesLexicon.containsKey(child.getHomeId())){
				childHolder.homeBadgeIv.setImageBitmap(MainActivity.badgesLexicon.get(child.getHomeId()));
			} else {
				// The download completes later through its handler, so the check below decides
				// whether a placeholder fills the slot until then.
				getHomeTeamIconAsyncHttpRequest(child.getHomeId(),childHolder.homeBadgeIv);
				
				if(!MainActivity.badgesLexicon.containsKey(child.getHomeId())){
					Bitmap unknownBadge = Bitmap.createScaledBitmap(UIConstantValues.getCroppedBitmap(BitmapFactory.decodeResource(MySecondLevelExpListview.this.getResources(), R.drawable.home_team_badge)),80,80,true);
					// Caching the placeholder means later rows for the same team hit the cache and
					// start no further request until a download overwrites the entry.
					MainActivity.badgesLexicon.put(child.getHomeId(),unknownBadge);
					childHolder.homeBadgeIv.setImageBitmap(MainActivity.badgesLexicon.get(child.getHomeId()));
				}			
			}
			
			if (MainActivity.badgesLexicon.containsKey(child.getAwayId())){
				childHolder.awayBadgeIv.setImageBitmap(MainActivity.badgesLexicon.get(child.getAwayId()));
			}
			
			else {				
				// Same flow as the home badge, using the away placeholder drawable.
				getAwayTeamIconAsyncHttpRequest(child.getAwayId(),childHolder.awayBadgeIv);
				
				if(!MainActivity.badgesLexicon.containsKey(child.getAwayId())){
					Bitmap unknownBadge = Bitmap.createScaledBitmap(UIConstantValues.getCroppedBitmap(BitmapFactory.decodeResource(MySecondLevelExpListview.this.getResources(), R.drawable.away_team_badge)),80,80,true);
					MainActivity.badgesLexicon.put(child.getAwayId(),unknownBadge);
					childHolder.awayBadgeIv.setImageBitmap(MainActivity.badgesLexicon.get(child.getAwayId()));
				}
			}
			view.invalidate();
			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return leagueGamesMap.get(getLeagueFromPosition(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return leagueGamesMap.get(getLeagueFromPosition(groupPosition));
		}

		@Override
		public int getGroupCount() {
			return leagueGamesMap.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			
			Log.d("NewLivescores","-- get league from pos : " + groupPosition);
				// convertView is ignored and a new header is inflated each time, so the expanded
				// or collapsed colours below always start from a fresh view.
				convertView = inflater2.inflate(R.layout.livescores_league_view, parent,false);
				LeaguesViewHolder holder = new LeaguesViewHolder();
				holder.leagueNameTV = ( TextView) convertView.findViewById(R.id.livescoresLeagueViewLeagueNameTV);
				// The league name comes from the first game of the list, so every league list
				// needs at least one game here.
				holder.leagueNameTV.setText(leagueGamesMap.get(getLeagueFromPosition(groupPosition)).get(0).getLeagueName());
				holder.numOfGamesTV = (TextView) convertView.findViewById(R.id.livescoresLeagueViewNumOfGamesTV);
				holder.numOfGamesTV.setText("Num of games : "+ leagueGamesMap.get(getLeagueFromPosition(groupPosition)).size());
				convertView.setTag(holder);
			

			// Expanded leagues get a colored background with white text, collapsed ones white with
			// black text, following the isExpanded flag the list passes in.
			if(isExpanded){
				convertView.setBackgroundColor(Color.parseColor("#156F8C"));
				holder.leagueNameTV.setTextColor(Color.WHITE);
				holder.numOfGamesTV.setTextColor(Color.WHITE);
			} else {
				convertView.setBackgroundColor(Color.WHITE);
				holder.leagueNameTV.setTextColor(Color.BLACK);
				holder.numOfGamesTV.setTextColor(Color.BLACK);
			}

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			
			// Game rows cannot be selected, unlike in LeaguesExpandableListAdapter.
			return false;
		}

		// Returns the league key at the given iteration position, or an empty string
		public String getLeagueFromPosition(int position) {
			
			int i = 0;
			String retVal = "";
			// Positions follow the map's iteration order, so with keys iterated as A, B, C
			// position 1 returns B; the whole map is walked on each call even after the match.
			Iterator<Map.Entry<String,List<ScoreModel>>> it = leagueGamesMap.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry<String, List<ScoreModel>> pair = it.next();
				if(i ==position){
					retVal = pair.getKey();
					Log.d("Iterator"," league name : " + retVal + " position : " + position);
				}
				i++;
			}
			return retVal;
		}
	}

	// Shrinks the list by the collapsed group's rows (50dp each)
	@Override
	public void onGroupCollapse(int groupPosition) {
		Log.d("OnExpandCollapse","Collapse position : "+groupPosition);
		int height = this.getHeight();
		// With density 2.0 the 50dp row is 100px, so collapsing a league with 3 games from a 900px
		// list sets the height to 600px.
		int removedHeight = secondAdapter.getChildrenCount(groupPosition) * (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50,getResources().getDisplayMetrics());
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,height - removedHeight));
	}

	// Grows the list by the expanded group's rows (50dp each)
	@Override
	public void onGroupExpand(int groupPosition) {
		Log.d("OnExpandCollapse","Expand position : "+groupPosition);
		
		int height = this.getHeight();
		
		// Expanding that same league from 600px adds 3 × 100px back, giving 900px; the current
		// measured height is the starting point, so each resize builds on the previous expand or
		// collapse.
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,secondAdapter.getChildrenCount(groupPosition) * (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50,getResources().getDisplayMetrics()) + height));
	}

	private static class LeaguesViewHolder {
		TextView leagueNameTV;
		TextView numOfGamesTV;
		
	}

	private static class GameViewHolder {
		ImageView homeBadgeIv;
		ImageView awayBadgeIv;
		TextView homeTeamTv;
		TextView scoreScoreTv;
		TextView awayTeamTv;
		TextView scoreStatusTv;
	}
	
	private void getAwayTeamIconAsyncHttpRequest(final String awayTeamId, final ImageView awayImage){
		AsyncHttpClient client = new AsyncHttpClient();
		String[] allowedTypes = new String[] { "image/png" };
		// Only responses with content type image/png are accepted by this binary handler.
		client.get(ICON_URL+awayTeamId +".png", new BinaryHttpResponseHandler(allowedTypes) {

			@Override 
			public void onSuccess(byte[] fileData){
				try{
					// Empty bodies are skipped; otherwise the decoded bitmap is shown in the row's
					// image view and replaces the placeholder in the shared cache.
					if(fileData.length!=0){
						Bitmap bitmap = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
						awayImage.setImageBitmap(bitmap);
						awayImage.invalidate();
						MainActivity.badgesLexicon.put(awayTeamId,bitmap);
						
					}
					
				} catch (NullPointerException np){
					np.printStackTrace();
				}
			}
			

			@Override
			protected void handleMessage(Message msg) {
				// Success messages whose body arrived as a String are sent to the failure path
				// with an HttpResponseException carrying the status code, since only byte arrays
				// can be decoded.
				switch (msg.what) {

				case SUCCESS_MESSAGE:
					Object[] response = (Object[]) msg.obj;
					
					if (response[1] instanceof String) {
						handleFailureMessage(new HttpResponseException((Integer)response[0], "String cannot be cast to byte[]"),(String) response[1]);
					} else {
						handleSuccessMessage((Integer)response[0], (byte[]) response[1]);
					}
					break;
				case FAILURE_MESSAGE:
					Object[] response2 = (Object[]) msg.obj;
					// A null failure body becomes an empty string before handleFailureMessage.
					String s = (response2[1] == null) ? "" :  response2[1].toString();
					handleFailureMessage((Throwable)response2[0], s);
					break;
				default:
					super.handleMessage(msg);
					break;
				}
			}
			
			@Override
			public void onFinish(){
				Log.d("GameRow"," on finish request!");
				
				// Invalidating the whole list after each request, success or failure, asks it to
				// redraw its rows.
				MySecondLevelExpListview.this.invalidate();
			}
		});
	}
	
	private void getHomeTeamIconAsyncHttpRequest(final String homeTeamId, final ImageView homeImage) {
		
		AsyncHttpClient client = new AsyncHttpClient();
		String[] allowedTypes = new String[] { "image/png" };
		client.get(ICON_URL+homeTeamId +".png", new BinaryHttpResponseHandler(allowedTypes) {

			@Override
			public void onSuccess(byte[] fileData){
				try{
					// Mirrors the away request: a non-empty body is decoded, shown and cached
					// under the home team id.
					if(fileData.length>0){
						Bitmap bitmap = BitmapFactory.decodeByteArray(fileData,0,fileData.length);
						homeImage.setImageBitmap(bitmap);
						homeImage.invalidate();
						MainActivity.badgesLexicon.put(homeTeamId,bitmap);
					}
				} catch (NullPointerException np){
					np.printStackTrace();
				}
			}

			@Override
			protected void handleMessage(Message msg) {
				switch (msg.what) {

				case SUCCESS_MESSAGE:
					Object[] response = (Object[]) msg.obj;
					
					if (response[1] instanceof String) {
						handleFailureMessage(new HttpResponseException((Integer)response[0], "String cannot be cast to byte[]"),(String) response[1]);
					} else {
						handleSuccessMessage((Integer)response[0], (byte[]) response[1]);
					}
					break;
				case FAILURE_MESSAGE:
					Log.d("icon ton poulo", "eimai se faileure");
					Object[] response2 = (Object[]) msg.obj;
					String s = (response2[1] == null) ? "" :  response2[1].toString();
					handleFailureMessage((Throwable)response2[0], s);
					break;
				default:
					super.handleMessage(msg);
					break;
				}
			}
			
			@Override
			public void onFinish(){
				Log.d("GameRow"," on finish request!");
				
				MySecondLevelExpListview.this.invalidate();
			}
		});
	}
}
