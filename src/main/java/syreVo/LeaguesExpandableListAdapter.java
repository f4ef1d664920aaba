/*
 * Adapts a list of single-key league maps, each key a league name and each value its games, to an
 * expandable list. Group rows show the league name and game count, and child rows show one game.
 * Every lookup goes through getLeagueFromPosition, which reads the lone key of the map at a
 * position, and then indexes that key's game list. Game rows and league rows reuse recycled views
 * through holders stored as view tags, filling new and recycled views with the same fields.
 */
package syreVo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixvotor.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lanbeTix.ScoreModel;

public class LeaguesExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Each element maps one league name to its ordered games; the list index is the group position
	 * and the game list index is the child position.
	 */
	private List<Map<String, List<ScoreModel>>> leagueGamesMap;
	private LayoutInflater inflater;
	
	public LeaguesExpandableListAdapter(Context context, List<Map<String, List<ScoreModel>>> leagueGamesMap) {
		this.leagueGamesMap = leagueGamesMap;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return leagueGamesMap.get(groupPosition).get(getLeagueFromPosition(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		// Fetched before the view branch so both the fresh and the recycled path fill the row from
		// the same game.
		final ScoreModel child = leagueGamesMap.get(groupPosition).get(getLeagueFromPosition(groupPosition)).get(childPosition);
		
		if (convertView == null){
			convertView = inflater.inflate(R.layout.livescores_listview_item_row, parent, false);
			ChildViewHolder childHolder = new ChildViewHolder();
			childHolder.homeTeamTv = (TextView) convertView.findViewById(R.id.homeTeamTV);
			childHolder.homeTeamTv.setText(child.getHomeTeam());
			
			childHolder.awayTeamTv = (TextView) convertView.findViewById(R.id.awayTeamTV);
			childHolder.awayTeamTv.setText(child.getAwayTeam());
			
			childHolder.scoreScoreTv = (TextView) convertView.findViewById(R.id.scoreScoreTV);
			
			// Games without a score show their match date instead
			if(child.getHomeScore() == null){
				DateFormat formatter  ; 
				formatter = new SimpleDateFormat("dd/MM/yyyy");
				// The match date is a string of epoch milliseconds; for example "86400000" is one
				// day after the epoch and shows as 02/01/1970 when the device zone is UTC. A
				// non-numeric string makes Long.parseLong throw NumberFormatException.
				long milliSeconds= Long.parseLong(child.getMatchDate());
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(milliSeconds);
				childHolder.scoreScoreTv.setText(formatter.format(calendar.getTime()));    
			    
			} else {
				// Scores are joined with a hyphen, so home 2 and away 1 read "2-1".
				childHolder.scoreScoreTv.setText(child.getHomeScore()+"-"+child.getAwayScore());
				
			}
			
			childHolder.scoreStatusTv = (TextView) convertView.findViewById(R.id.ScoreStatusTV);
			childHolder.scoreStatusTv.setText(child.getStatus());
			// The holder is stored as the tag so the recycled branch can reach the four text views
			// without looking them up again.
			convertView.setTag(childHolder);
		} else {
			// A recycled row is refilled with this game's team names, score or date, and status.
			ChildViewHolder childHolder = (ChildViewHolder) convertView.getTag();
			// The cast above relies on every row from this layout having been tagged with a
			// ChildViewHolder in the fresh-view branch.
			childHolder.homeTeamTv.setText(child.getHomeTeam());
			childHolder.awayTeamTv.setText(child.getAwayTeam());
			childHolder.scoreStatusTv.setText(child.getStatus());
			
			if(child.getHomeScore() != null){
				childHolder.scoreScoreTv.setText(child.getHomeScore()+"-"+child.getAwayScore());
				childHolder.scoreScoreTv.invalidate();
				childHolder.scoreStatusTv.invalidate();
			} else {
				DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(Long.parseLong(child.getMatchDate()));
				childHolder.scoreScoreTv.setText(formatter.format(calendar.getTime()));
			}
			
		} 
		
		
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return leagueGamesMap.get(groupPosition).get(getLeagueFromPosition(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return leagueGamesMap.get(groupPosition);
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
		
		Log.d("NewLivescores"," get league from pos : " + groupPosition);
		if (convertView == null){
			
			convertView = inflater.inflate(R.layout.livescores_league_view, parent,false);
			LeaguesViewHolder holder = new LeaguesViewHolder();
		
			holder.leagueNameTV = ( TextView) convertView.findViewById(R.id.livescoresLeagueViewLeagueNameTV);
		
			holder.leagueNameTV.setText(getLeagueFromPosition(groupPosition));
		
			holder.numOfGamesTV = (TextView) convertView.findViewById(R.id.livescoresLeagueViewNumOfGamesTV);
			holder.numOfGamesTV.setText("Num of games : "+ leagueGamesMap.get(groupPosition).get(getLeagueFromPosition(groupPosition)).size());
			// Tagging lets recycled headers be refilled in the else branch without new view
			// lookups.
			convertView.setTag(holder);
			
		} else {
			// Recycled league headers are refilled with this position's name and game count.
			LeaguesViewHolder tag = (LeaguesViewHolder) convertView.getTag();
			tag.leagueNameTV.setText(getLeagueFromPosition(groupPosition));
			tag.numOfGamesTV.setText("Num of games : "+ leagueGamesMap.get(groupPosition).get(getLeagueFromPosition(groupPosition)).size());
		}
		return convertView;
		
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}

	// Each map in the list holds a single league as its only key
	public String getLeagueFromPosition(int position) {
		// An empty league map makes it.next() throw NoSuchElementException; if a map held several
		// keys, the first one in its iteration order would name the group.
		Iterator<Map.Entry<String,List<ScoreModel>>> it = leagueGamesMap.get(position).entrySet().iterator();
		Map.Entry<String, List<ScoreModel>> pair = it.next();
		
		return pair.getKey();
	}
	
	private static class ChildViewHolder {
		TextView homeTeamTv;
		TextView scoreScoreTv;
		TextView awayTeamTv;
		TextView scoreStatusTv;
	}

	private static class LeaguesViewHolder {
		TextView leagueNameTV;
		TextView numOfGamesTV;
		
	}
}
