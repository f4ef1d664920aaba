/*
 * Lists the competitions known for one country as clickable league rows inside the content area
 * inherited from StatisticsContentView. The constructor and updateTable both read
 * MainActivity.competitionsMap under the country id and turn each competition into a (label,
 * "leagueId/stageId") pair. buildTable then makes one StatisticsAvailableLeagueTableRow per pair.
 * If the country id is not in the map, an error dialog is shown and the table stays empty.
 */
package welleLin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.util.Pair;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.ixvotor.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class StatisticsAvailableLeaguesForCountryContentView extends StatisticsContentView {
	
	LinearLayout father;
	StatisticsScrollElement thisScrollEl;

	private TableLayout table;
	/**
	 * Ordered (label, code) pairs, in the order of the country's competitions list; each code is
	 * what StatisticsAvailableLeagueTableRow later splits on the slash.
	 */
	private List<Pair<String,String>> leaguesMap;
	int numOfLeagues;
	String countryName;
	String countryId;

	public StatisticsAvailableLeaguesForCountryContentView(Context context,
			LinearLayout father, StatisticsScrollElement thisScrollEl, String title,
			String extraInfo, int contentCode) {
		super(context, father, title, extraInfo, contentCode);
		
		// title serves as the country name, and extraInfo as the key into competitionsMap.
		this.countryName = title;
		this.countryId = extraInfo;

		this.leaguesMap = new ArrayList<Pair<String,String>>();
		if (MainActivity.competitionsMap.containsKey(countryId)){			
			for (int i=0; i<MainActivity.competitionsMap.get(countryId).size() ;i++){
				Log.d("Statsss", " i : "+i);
				// A stage that contains "Regular Season", or has the same name as its competition,
				// is listed under the competition name alone, with ids from getLeagueId and
				// getStageId. Any other stage gets "competition stage" as its label, e.g. "Cup"
				// and "Final" give "Cup Final", and takes its ids from the getCompetitionIdMap
				// entries.
				if (MainActivity.competitionsMap.get(countryId).get(i).getStageName().contains("Regular Season") || MainActivity.competitionsMap.get(countryId).get(i).getStageName().equals(MainActivity.competitionsMap.get(countryId).get(i).getCompetitionName())) {
					Pair <String,String> p = new Pair<String,String> (MainActivity.competitionsMap.get(countryId).get(i).getCompetitionName(),MainActivity.competitionsMap.get(countryId).get(i).getLeagueId()+"/"+MainActivity.competitionsMap.get(countryId).get(i).getStageId());	
					leaguesMap.add(p);				
				} else {
					// Stage Name
					Pair <String,String> p = new Pair<String,String> (MainActivity.competitionsMap.get(countryId).get(i).getCompetitionName()+" "+MainActivity.competitionsMap.get(countryId).get(i).getStageName(),
							MainActivity.competitionsMap.get(countryId).get(i).getCompetitionIdMap().get("leagueId")+"/"+MainActivity.competitionsMap.get(countryId).get(i).getCompetitionIdMap().get("stageId"));	
					leaguesMap.add(p);
				}
			}
		} else {
			showErrorPopUp();
		}
		
		Log.d("Statsss", " map size : "+leaguesMap.size());
		
		this.thisScrollEl = thisScrollEl;
		// The table must exist and leaguesMap must be filled before buildTable runs, since it
		// reads both.
		table = new TableLayout(context);
		table.setOrientation(LinearLayout.VERTICAL);
		buildTable();
	}

	private void showErrorPopUp() {
		// Cancelable dialog with one Okay button that only dismisses it; nothing retries the
		// lookup.
		AlertDialog.Builder builder =  new AlertDialog.Builder(getContext());
        builder.setCancelable(true);
        builder.setTitle("Something wrong happened! Try again!");
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("Okay", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                                     dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

	}

	/**
	 * newLeagueId becomes the competitionsMap key, in the same way extraInfo does in the
	 * constructor.
	 */
	public void updateTable(String newCountryName, String newLeagueId) {
		this.updateTitle(newCountryName);
		countryName = newCountryName;
		countryId = newLeagueId;

		// Clearing first means a missing country leaves an empty table rather than the previous
		// country's rows.
		leaguesMap.clear();
		if (MainActivity.competitionsMap.containsKey(countryId)){

			for (int i=0; i<MainActivity.competitionsMap.get(countryId).size() ;i++){
				Log.d("Statsss", " i : "+i);
				// Labels and ids are built the same way as in the constructor.
				if (MainActivity.competitionsMap.get(countryId).get(i).getStageName().contains("Regular Season") || MainActivity.competitionsMap.get(countryId).get(i).getStageName().equals(MainActivity.competitionsMap.get(countryId).get(i).getCompetitionName())) {
					Pair <String,String> p = new Pair<String,String> (MainActivity.competitionsMap.get(countryId).get(i).getCompetitionName(),MainActivity.competitionsMap.get(countryId).get(i).getLeagueId()+"/"+MainActivity.competitionsMap.get(countryId).get(i).getStageId());	
					leaguesMap.add(p);				
				} else {
					Pair <String,String> p = new Pair<String,String> (MainActivity.competitionsMap.get(countryId).get(i).getCompetitionName()+" "+MainActivity.competitionsMap.get(countryId).get(i).getStageName(),
							MainActivity.competitionsMap.get(countryId).get(i).getCompetitionIdMap().get("leagueId")+"/"+MainActivity.competitionsMap.get(countryId).get(i).getCompetitionIdMap().get("stageId"));	
					leaguesMap.add(p);
				}
			}
		} else {
			showErrorPopUp();
		}
		table.removeAllViews();
		// The table is detached from the content layout before buildTable adds it again, because
		// adding a view that still has a parent throws IllegalStateException.
		super.getContentLayout().removeView(table);
		buildTable();
	}

	private void buildTable() {
		for (int i = 0; i < leaguesMap.size(); i++) {
			Pair<String,String> p = leaguesMap.get(i);
			// Each row gets the current title as its country, plus the inherited father layout,
			// content font and big font size.
			StatisticsAvailableLeagueTableRow tmpRow = new StatisticsAvailableLeagueTableRow(getContext(), p.first, p.second, super.getTitleStr(), super.getFatherLayout(), super.getContentFont(), super.getBigFontSizeInPixels());			
			table.addView(tmpRow);
		}
		// The content layout is set to full width and wrap-content height before the table is
		// added, so its height follows the number of rows.
		this.getContentLayout().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.getContentLayout().addView(table);
		table.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		table.invalidate();
	}

	public int getNumOfLeagues(){
		// Counts the pairs from the last build, so it is 0 after a missing country.
		return leaguesMap.size();
	}
}
