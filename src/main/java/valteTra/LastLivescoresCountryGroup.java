package valteTra;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvotor.MainActivity;
import com.ixvotor.R;
import com.ixvotor.TimelineCommentariesActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lanbeTix.ScoreModel;

/**
 * Expandable list of one country's leagues. Each map entry (league name to its games) becomes a
 * group, and its ScoreModel games are the children. The height is set by hand: 40dp per league at
 * first, then plus or minus 50dp per game as leagues open and close.
 */
public class LastLivescoresCountryGroup extends ExpandableListView implements  ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener,ExpandableListView.OnGroupExpandListener,ExpandableListView.OnChildClickListener{
	/** The parent list. */
	private List<LeagueParent> parentsList;//lista me periexomeno

	private int collapseFlag = 0;
	private int expandFlag = 0;
	private SparseIntArray addedHeights = new SparseIntArray();
	private List<Map<String,List<ScoreModel>>> map;

	/** The m adapter. */
	MyExpandableListAdapter mAdapter;
	private String countryName;
	LastLivescoresCountryElement father;
	boolean isExpanded = false;
	boolean isLivescore;
	private Typeface contentFont;
	
	//arxikopoihsh
	public LastLivescoresCountryGroup(Context context, String countryName, List<Map<String,List<ScoreModel>>> map,LastLivescoresCountryElement father,boolean isLivescore) {
		super(context);
		
		//dynamiko mege8os, analoga me ton arithmo twn leagues
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) (countLeagues(map) * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()))));
		
		// The starting height above is one 40dp row per league entry, for example 3 leagues at
		// density 2.0 give 240px. It counts league entries across all maps.
		this.isLivescore = isLivescore;
		this.countryName = countryName;
		this.map = map;
		this.father = father;
		contentFont = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltcn.otf");

		Log.d("Refresh","country name : " + countryName );
		this.setGroupIndicator(null);//remove list arrows


		//prwta ftiakse th lista
		createParentsList();
		//meta kole thn ston adapter
		loadHosts(parentsList);
		//listeners
		this.setOnGroupClickListener(this);
		this.setOnGroupCollapseListener(this);
		this.setOnGroupExpandListener(this);

		this.setOnChildClickListener(this);

		//rotation animation for appearing rows
		LayoutTransition animation = new LayoutTransition();
		// Appearing rows rotate about the X axis from 90 to 0 degrees over the default APPEARING
		// duration. The target is null here because LayoutTransition sets it for each view.
		ObjectAnimator animOut = ObjectAnimator.ofFloat(null,"rotationX", 90,0).setDuration(animation.getDuration(LayoutTransition.APPEARING));
		animation.setAnimator(LayoutTransition.APPEARING,animOut);
		this.setLayoutTransition(animation);
		
		this.invalidate();
	}

	/**Replaces the content of the country and rebuilds the list.
	 * 
	 * @param map
	 */
	protected void updateListview( List<Map<String,List<ScoreModel>>> map){

		this.map = null;
		this.map = new ArrayList<Map<String,List<ScoreModel>>>();
		// Only this assignment remains. The caller's list is kept by reference, not copied.
		this.map = map;

		parentsList = null;
		//dimioyrgia ths listas
		createParentsList();
		//gemisma tou adaptera
		loadHosts(parentsList);

	}

	//getter 
	protected String getCountryName(){
		return countryName;
	}

	private static int countLeagues(List<Map<String,List<ScoreModel>>> map){
		int count = 0;
		for(Map<String,List<ScoreModel>> m : map){
			count += m.size();
		}
		return count;
	}

	/**
	 * Creates the parents list.
	 */
	private void createParentsList(){
		parentsList = new ArrayList<LeagueParent>();

		for(int i=0; i< map.size();i++){
			Log.d("blabla", " i :  "+i);
			// One map can hold several leagues, and each entry becomes its own group in the map's
			// iteration order.
			Iterator<Map.Entry<String, List<ScoreModel>>> it = map.get(i).entrySet().iterator();
			//kathe entry einai mia group
			while(it.hasNext()){
				Map.Entry<String, List<ScoreModel>> entry = it.next();
				// This is the game count at build time, shown as text in the group row.
				int numOfGames = entry.getValue().size();
				Log.d("----"," league key : " + entry.getKey() );
				//dimiourgeia league parent kai add sth lista wste na tin emfanisei to listview
				parentsList.add(new LeagueParent(entry.getKey(), String.valueOf(numOfGames),entry.getValue(),isLivescore,getResources())); 
			}
		}
	}

	/**
	 * Loads new parents to the {@code ExpandableListView}. The new
	 * {@link LeagueParent} list is passed as a parameter.
	 * 
	 * @param newParents
	 *            The current list of parent views.
	 */
	private void loadHosts(List<LeagueParent> newParents) {
		// A null list is ignored and the current groups stay.
		if (newParents == null)
			return;

		parentsList = newParents;
		// The adapter is created only once. Later loads keep it and only notify, since every
		// adapter call reads parentsList afresh.
		if (this.getExpandableListAdapter() == null) {
			//dimioyrgw adaptera
			mAdapter = new MyExpandableListAdapter();
			this.setAdapter(mAdapter);
		}

		else {
			Log.d("Refresh"," -------------panw apo notify dataset changed!");
			mAdapter.notifyDataSetChanged();
			((MyExpandableListAdapter) this.getExpandableListAdapter()).notifyDataSetChanged();
			refreshDrawableState();
		}
	}

	/** {@inheritDoc} 
	 * @see android.widget.ExpandableListView.OnGroupClickListener#onGroupClick(android.widget.ExpandableListView, android.view.View, int, long)
	 */
	//grup click listener
	@Override
	public boolean onGroupClick( final ExpandableListView parent, final View v,int groupPosition, final long id) {
		Log.d("Rhodes","on group click grup position  : " + groupPosition );
		// Returning false lets ExpandableListView do the expand or collapse itself, which then
		// fires onGroupExpand or onGroupCollapse.
		return false;
	}

	/** {@inheritDoc}
	 * @see android.widget.ExpandableListView.OnGroupExpandListener#onGroupExpand(int)
	 */
	@Override
	public void onGroupExpand( final int groupPosition)
	{
		Log.d("Refresh", "Expand");
		expandFlag = 1;
		int height = this.getHeight();
		// The height grows by the opened league's games at 50dp each, added to the current height.
		// For example, 4 games at density 2.0 add 400px. getHeight() gives the size from the last
		// layout pass.
		int addedHeight = this.mAdapter.getChildrenCount(groupPosition) * (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
		addedHeights.put(groupPosition, addedHeight);
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,addedHeight + height));
		father.adjustBackgroundFrame();
		father.invalidate();
		this.invalidate();
	}


	/** {@inheritDoc}
	 * @see android.widget.ExpandableListView.OnGroupCollapseListener#onGroupCollapse(int)
	 */
	@Override
	public void onGroupCollapse( final int groupPosition)
	{
		Log.d("Refresh", "Colapse");
		collapseFlag = 1;
		int height = this.getHeight();
		// Collapse subtracts the amount that was added when this league was opened, so opening
		// and closing one league cancel out.
		int removedHeight=addedHeights.get(groupPosition);
		addedHeights.delete(groupPosition);
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height - removedHeight));
		father.adjustBackgroundFrame();
		father.invalidate();
		this.invalidate();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		String home = ((ScoreModel) (mAdapter.getChild(groupPosition, childPosition))).getHomeTeam();
		Log.d("Rhodes"," group position : " + groupPosition + " child pos : " +childPosition+" home : " +home );
		
		// Opens the match timeline, passing the league and fixture ids and both teams' ids and
		// names.
		Intent intent = new Intent(getContext(), TimelineCommentariesActivity.class);
		intent.putExtra("leagueId", ((ScoreModel) (mAdapter.getChild(groupPosition, childPosition))).getLeagueId());
		intent.putExtra("matchId", ((ScoreModel) (mAdapter.getChild(groupPosition, childPosition))).getFixtureId());
		intent.putExtra("team1Id", ((ScoreModel) (mAdapter.getChild(groupPosition, childPosition))).getHomeId());
		intent.putExtra("team2Id", ((ScoreModel) (mAdapter.getChild(groupPosition, childPosition))).getAwayId());
		intent.putExtra("team1Name", ((ScoreModel) (mAdapter.getChild(groupPosition, childPosition))).getHomeTeam());
		intent.putExtra("team2Name", ((ScoreModel) (mAdapter.getChild(groupPosition, childPosition))).getAwayTeam());
		getContext().startActivity(intent);
		// Returning false leaves default child-click handling in place after the activity is
		// started.
		return false;
	}

	/**
	 * The Class MyExpandableListAdapter. <br>
	 * Custom implementation of {@link BaseExpandableListAdapter}.
	 */
	private class MyExpandableListAdapter extends BaseExpandableListAdapter 
	{

		/** The inflater. */
		private LayoutInflater inflater;


		/**
		 * Instantiates a new my expandable list adapter.
		 */
		public MyExpandableListAdapter() 
		{
			super();
			inflater = LayoutInflater.from(getContext());

		} //end constructor

		/** {@inheritDoc} */
		public Object getChild(final int groupPosition, final int childPosition)
		{
			return parentsList.get( groupPosition ).getChildrenArrayList().get( childPosition );
		}

		/** {@inheritDoc} */
		public long getChildId(final int groupPosition,final int childPosition) 
		{
			return childPosition;
		}

		/** {@inheritDoc} */
		public View getChildView( final int groupPosition,
				final int childPosition, final boolean isLastChild,
				View convertView, final ViewGroup parent )
		{

			Log.d("Refresh", "get child view...");
			ScoreModel currentItemMap = null;

			LeagueParent father = parentsList.get(groupPosition);
			currentItemMap = (ScoreModel) father.getChildrenArrayList().get(childPosition) ; 

			// Rows are filled when inflated, and a reused row is filled again for its current game.
			if(convertView == null)
			{
				convertView = inflater.inflate( R.layout.livescores_listview_item_row, parent, false );
				// hold our views here
				final ChildViewHolder childHolder = new ChildViewHolder();


				childHolder.homeTeamTv = (TextView) convertView.findViewById(R.id.homeTeamTV);

				childHolder.homeTeamTv.setText(currentItemMap.getHomeTeam());
				childHolder.homeTeamTv.setTypeface(contentFont,Typeface.BOLD);

				childHolder.awayTeamTv = (TextView) convertView.findViewById(R.id.awayTeamTV);

				childHolder.awayTeamTv.setText(currentItemMap.getAwayTeam());
				childHolder.awayTeamTv.setTypeface(contentFont,Typeface.BOLD);

				childHolder.scoreScoreTv = (TextView) convertView.findViewById(R.id.scoreScoreTV);
				if(currentItemMap.getHomeScore() == null){
					//no score yet: show dd/MM/yyyy from the millisecond timestamp
					DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
					// matchDate must parse as a long of epoch milliseconds, or parseLong throws
					// NumberFormatException. For example, "86400000" shows 02/01/1970 in UTC, and
					// the device time zone applies.
					long milliSeconds= Long.parseLong(currentItemMap.getMatchDate());
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(milliSeconds);
					childHolder.scoreScoreTv.setText(formatter.format(calendar.getTime()));
					
				}else{
					// The score is shown as home-away, for example 2 and 1 give "2-1".
					childHolder.scoreScoreTv.setText(currentItemMap.getHomeScore() + "-" + currentItemMap.getAwayScore());
				}
				childHolder.scoreScoreTv.setTypeface(contentFont,Typeface.BOLD);

				childHolder.scoreStatusTv = (TextView) convertView.findViewById(R.id.ScoreStatusTV);

				childHolder.scoreStatusTv.setText(currentItemMap.getStatus());
				childHolder.scoreStatusTv.setTypeface(contentFont,Typeface.BOLD);
				
				childHolder.homeBadgeIv = (ImageView) convertView.findViewById(R.id.homeBadgeIV);
				childHolder.awayBadgeIv = (ImageView) convertView.findViewById(R.id.livescoresCountryViewCountryIV);
				childHolder.homeBadgeIv.setImageBitmap(MainActivity.badgesLexicon.get(currentItemMap.getHomeId()));
				childHolder.awayBadgeIv.setImageBitmap(MainActivity.badgesLexicon.get(currentItemMap.getAwayId()));
				
				if(expandFlag==1){
					expandFlag = 0;
				}

				convertView.setTag(childHolder);
			}else{//convertView != null

				ChildViewHolder childHolder = (ChildViewHolder) convertView.getTag(); 
				childHolder.homeTeamTv.setText(currentItemMap.getHomeTeam());
				childHolder.awayTeamTv.setText(currentItemMap.getAwayTeam());
				childHolder.homeBadgeIv.setImageBitmap(MainActivity.badgesLexicon.get(currentItemMap.getHomeId()));
				childHolder.awayBadgeIv.setImageBitmap(MainActivity.badgesLexicon.get(currentItemMap.getAwayId()));
				childHolder.scoreStatusTv.setText(currentItemMap.getStatus());
				if(currentItemMap.getHomeScore() != null){//mono an uparxei score
					childHolder.scoreScoreTv.setText(currentItemMap.getHomeScore() + "-" + currentItemMap.getAwayScore());
				}else{
					DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(Long.parseLong(currentItemMap.getMatchDate()));
					childHolder.scoreScoreTv.setText(formatter.format(calendar.getTime()));
				}
				childHolder.scoreScoreTv.invalidate();
				childHolder.scoreStatusTv.invalidate();
			}

			convertView.invalidate();
			return convertView;
		}//end getChildView

		/** {@inheritDoc} */
		public int getChildrenCount( final int groupPosition ) 
		{
			return ( (LeagueParent) parentsList.get(groupPosition)).getChildrenArrayList().size();
		} //end getChildrenCount

		/** {@inheritDoc} */
		public Object getGroup(final int groupPosition)
		{
			return parentsList.get(groupPosition);
		} //end getGroup

		/** {@inheritDoc} */
		public int getGroupCount()
		{
			return parentsList.size();
		} //end getGroupCount


		/** {@inheritDoc} */
		public long getGroupId(final int groupPosition) 
		{
			// Ids are positions, so they stay stable only while the group order does not change
			// across updates.
			return groupPosition;
		} //end getGroupId

		/** {@inheritDoc} */
		public View getGroupView( final int groupPosition, final boolean isExpanded,
				View convertView, final ViewGroup parent) 
		{
			final LeagueParent parentRow = parentsList.get(groupPosition);


			if( convertView == null ) 
			{
				convertView = inflater.inflate( R.layout.group_row, parent, false);

				GroupViewHolder groupHolder = new GroupViewHolder();
				convertView.setTag(groupHolder);
				groupHolder.leagueNameTv = (TextView) convertView.findViewById(R.id.groupRowLeagueName);
				groupHolder.leagueNameTv.setText( parentRow.getLeagueNameStr());
				groupHolder.leagueNameTv.setTypeface(contentFont,Typeface.BOLD);

				groupHolder.numOfGamesTv = (TextView) convertView.findViewById(R.id.groupRowNumOfGames);
				groupHolder.numOfGamesTv.setText("Num of games : " +  parentRow.getNumOfGames());			
				groupHolder.numOfGamesTv.setTypeface(contentFont,Typeface.BOLD);
				//xrwma gia na ksexwrizei to anoixto group
				if(isExpanded){

					// isExpanded here is this group's state passed by the list, not the field of
					// the enclosing class.
					groupHolder.leagueNameTv.setTextColor(Color.WHITE);
					groupHolder.numOfGamesTv.setTextColor(Color.WHITE);
					//set color for group row
					convertView.setBackgroundColor(Color.parseColor("#12829E"));
				}
				else if(!isExpanded)
				{

					groupHolder.leagueNameTv.setTextColor(Color.BLACK);
					groupHolder.numOfGamesTv.setTextColor(Color.BLACK);										
					convertView.setBackgroundColor(Color.WHITE);
				} 
			}
			else 
			{
				GroupViewHolder tag = (GroupViewHolder) convertView.getTag();
				tag.leagueNameTv.setText( parentRow.getLeagueNameStr());
				tag.numOfGamesTv.setText("Num of games : " +  parentRow.getNumOfGames());
				int textColor = isExpanded ? Color.WHITE : Color.BLACK;
				tag.leagueNameTv.setTextColor(textColor);
				tag.numOfGamesTv.setTextColor(textColor);
				convertView.setBackgroundColor(isExpanded ? Color.parseColor("#12829E") : Color.WHITE);
			}

			convertView.invalidate();

			// Return the view for the group
			return convertView;

		} //end getGroupView

		/** {@inheritDoc} */
		public boolean hasStableIds()
		{
			return true;
		} //end hasStableIds

		/** {@inheritDoc} */
		public boolean isChildSelectable( final int groupPosition, final int childPosition ) 
		{
			return true;
		} //end isChildSelectable

		/** {@inheritDoc} */
		public boolean areAllItemsEnabled() 
		{
			return true;
		} //end areAllItemsEnabled

		@Override
		public void notifyDataSetChanged() 
		{
			super.notifyDataSetChanged();

		} //end notifyDataSetChanged

	} //end class MyExpandableListAdapter


	private static class GroupViewHolder{
		TextView leagueNameTv;
		TextView numOfGamesTv;
	};	
	//the holder
	private static class ChildViewHolder{

		TextView homeTeamTv;//home teams
		TextView awayTeamTv;//away teams
		TextView scoreScoreTv;//score
		TextView scoreStatusTv;//status
		ImageView homeBadgeIv;//home team badges
		ImageView awayBadgeIv;//away team badges

	} //end class ChildViewHolder

} //end class LastLivescoresCountryGroup
