/*
 * Feeds a two-level expandable list of countries. Each group is one country, read from a
 * single-key map whose value is that country's list of league maps. A group row shows the country
 * name and how many league maps it has. Its child slot returns a nested ExpandableListView driven
 * by LeaguesExpandableListAdapter over that same list. The nested list views are kept in a
 * per-country array, so repeated child requests return the same view instead of rebuilding its
 * adapter.
 */
package syreVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvotor.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lanbeTix.ScoreModel;

public class CountriesExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * The outer list index is the country position; each element is expected to hold exactly one
	 * key, the country name, whose list of league maps feeds the nested adapter.
	 */
	private List<Map<String, List<Map<String, List<ScoreModel>>>>> leaguesMap;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * One slot per country present at construction; a null slot means that country's nested list
	 * has not been built yet.
	 */
	private ExpandableListView[] listviewCache;
	
	public CountriesExpandableListAdapter(List<Map<String,List<Map<String,  List<ScoreModel>>>>> leaguesMap, Context context){
		this.leaguesMap = leaguesMap;
		this.context = context;
		inflater = LayoutInflater.from(context);
		listviewCache = new ExpandableListView[leaguesMap.size()];
		
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids only need to be numbers here since hasStableIds returns false; group 1 child 2 and
		// group 2 child 1 both give 3.
		return (childPosition + groupPosition);
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		// The nested leagues list of a country is built once and cached
		if(listviewCache[groupPosition] == null){
			LeaguesExpandableListAdapter leaguesAdapter = new LeaguesExpandableListAdapter(context,leaguesMap.get(groupPosition).get(getCountryFromPosition(groupPosition)));
			ExpandableListView lv = new ExpandableListView(context);
			lv.setAdapter(leaguesAdapter);
			lv.setGroupIndicator(null);
			listviewCache[groupPosition] = lv;
			// Every call returns the cached nested list of this country.
		}
		// The cached view is returned whatever convertView holds, so the same nested list instance
		// is handed back for the country each time.
		convertView = listviewCache[groupPosition];
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		// The count is the number of keys in the country's first league map. The header shows the
		// number of league maps as its league count.
		return leaguesMap.get(groupPosition).get(getCountryFromPosition(groupPosition)).get(0).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return leaguesMap.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.livescores_country_view, parent, false);
		}
		
		
		CountryViewHolder holder = new CountryViewHolder();
		
		holder.countryNameTV = (TextView) convertView.findViewById(R.id.livescoresCountryViewCountryNameTV);
		holder.countryNameTV.setText(getCountryFromPosition(groupPosition));
		
		holder.numOfLeaguesTV = (TextView) convertView.findViewById(R.id.livescoresCountryViewNumOfLeaguesTV);
		holder.numOfLeaguesTV.setText("Num Of Leagues : "+leaguesMap.get(groupPosition).get(getCountryFromPosition(groupPosition)).size());
		
		holder.countryFlagIV = (ImageView) convertView.findViewById(R.id.livescoresCountryViewCountryIV);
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

	// Each map in the list holds a single country as its only key
	private String getCountryFromPosition(int position) {
		// An empty map makes it.next() throw NoSuchElementException; with more than one key,
		// whichever the map iterates first is used.
		Iterator<Map.Entry<String,List<Map<String,List<ScoreModel>>>>> it = leaguesMap.get(position).entrySet().iterator();
		Map.Entry<String,List<Map<String,List<ScoreModel>>>> pairs = it.next();
		
		return pairs.getKey();
	}

	private static class CountryViewHolder {
		TextView countryNameTV;
		TextView numOfLeaguesTV;
		ImageView countryFlagIV;
		
	}
}
