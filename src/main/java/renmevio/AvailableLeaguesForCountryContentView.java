/*
 * Shows the leagues of one country inside a collapsible ContentView, one AvailableLeagueTableRow
 * per entry. The constructor and updateTable both read that country's competitions from
 * MainActivity.competitionsMap into leaguesMap as (label, "leagueId/stageId") pairs. buildTable
 * then turns each pair into a row of a TableLayout that it adds to the content layout. When the
 * country key is missing, an error dialog is shown and the table is built with no rows. A
 * progress-spinner overlay can be laid over the content layout with createLoader2 and taken off
 * with removeLoader.
 */
package renmevio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.ixvotor.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class AvailableLeaguesForCountryContentView extends ContentView {

	private String LEAGUES_FOR_COUNTRIES_URL 	= "https://leagues-api.example/restful/leagues/";
	
	private TableLayout table;

	/**
	 * countryName mirrors the title and countryId the extraInfo passed to ContentView; countryId
	 * is the key into competitionsMap.
	 */
	String countryName;
	String countryId;
	LinearLayout father;
	ScrollElement thisScrollEl;
	int numOfLeagues;
	public RelativeLayout progressRel;
	public ProgressBar progress;
	
	/**
	 * Entries keep the competition list order, which fixes the row order in the table.
	 */
	private List<Pair<String, String>> leaguesMap; 				// ( League Name - League Id )
	
	public AvailableLeaguesForCountryContentView (Context context, LinearLayout father, ScrollElement thisScrollEl,
																String title, String extraInfo, int contentCode) {
		super(context, father, title, extraInfo, contentCode);
		
		countryName = title;
		countryId = extraInfo;
		leaguesMap = new ArrayList<>();
		
		
		if ( MainActivity.competitionsMap.containsKey(countryId) ) {
			for ( int i = 0 ; i < MainActivity.competitionsMap.get(countryId).size() ; i++ ) {
		
				// A stage counts as the main one when its name contains "Regular Season" or equals
				// the competition name; then the label is just the competition name and the id
				// joins getLeagueId and getStageId.
				if (MainActivity.competitionsMap.get(countryId).get(i).getStageName().contains("Regular Season") 
							|| MainActivity.competitionsMap.get(countryId).get(i).getStageName().equals(MainActivity.competitionsMap.get(countryId).get(i).getCompetitionName())) {
					Pair<String, String> p = new Pair<String, String>(MainActivity.competitionsMap.get(countryId).get(i).getCompetitionName(),
					MainActivity.competitionsMap.get(countryId).get(i).getLeagueId() + "/" + MainActivity.competitionsMap.get(countryId).get(i).getStageId());
					leaguesMap.add(p);
				} else {
					// Other stages get the stage name appended, e.g. competition "Cup" with stage
					// "Final" gives "Cup Final", and the id is read from getCompetitionIdMap under
					// "leagueId" and "stageId", joined like "12/34".
					Pair<String, String> p = new Pair<String, String>(MainActivity.competitionsMap.get(countryId).get(i).getCompetitionName()+
																	" " + MainActivity.competitionsMap.get(countryId).get(i).getStageName(),
							MainActivity.competitionsMap.get(countryId).get(i).getCompetitionIdMap().get("leagueId") + 
													"/" + MainActivity.competitionsMap.get(countryId).get(i).getCompetitionIdMap().get("stageId"));
						
					leaguesMap.add(p);
				}
			}
		} else {
			// Construction carries on after the dialog, so the view is built with an empty table.
			showErrorPopUp();
		}
		this.thisScrollEl = thisScrollEl;
		// The table must exist before buildTable runs, since buildTable adds the rows to it.
		table = new TableLayout(context);
		table.setOrientation(TableLayout.VERTICAL);
		
		buildTable();

    }
	
	/**
	 * Labels and ids are built the same way as in the constructor.
	 */
	public void updateTable(String newCountryName, String newLeagueId) {
		
		// updateTitle also changes what getTitleStr returns, which buildTable passes to each new
		// row as its country.
		this.updateTitle(newCountryName);
		
		countryName = newCountryName;
		countryId = newLeagueId;
		
		// Cleared so that entries for the previous country do not carry over into the new table.
		leaguesMap.clear();
		
		if ( MainActivity.competitionsMap.containsKey(countryId) ) {
			for ( int i = 0 ; i < MainActivity.competitionsMap.get(countryId).size() ; i++ ) {
		
				if (MainActivity.competitionsMap.get(countryId).get(i).getStageName().contains("Regular Season")
							|| MainActivity.competitionsMap.get(countryId).get(i).getStageName().equals(MainActivity.competitionsMap.get(countryId).get(i).getCompetitionName())) {
					Pair<String, String> p = new Pair<String, String>(MainActivity.competitionsMap.get(countryId).get(i).getCompetitionName(),
																		MainActivity.competitionsMap.get(countryId).get(i).getLeagueId()
																		+ "/" + MainActivity.competitionsMap.get(countryId).get(i).getStageId());
					leaguesMap.add(p);
				} else {
					Pair<String, String> p = new Pair<String, String>(MainActivity.competitionsMap.get(countryId).get(i).getCompetitionName() +
																		" " + MainActivity.competitionsMap.get(countryId).get(i).getStageName(),
																		MainActivity.competitionsMap.get(countryId).get(i).getCompetitionIdMap().get("leagueId") +
																		"/"+ MainActivity.competitionsMap.get(countryId).get(i).getCompetitionIdMap().get("stageId"));
						
					leaguesMap.add(p);
				}
			}
		} else {
			showErrorPopUp();
		}
		
		// The table is emptied and detached from the content layout before buildTable adds it
		// again, because adding a view that still has a parent throws IllegalStateException.
		table.removeAllViews();
		super.getContentLayout().removeView(table);
		
		buildTable();
		
	}
	
	private void buildTable() {
		for ( int i = 0 ; i < leaguesMap.size() ; i++ ) {
			Pair<String, String> p = leaguesMap.get(i);
			// Each row gets this view, so a tap can toggle it, along with the base view's father
			// layout, content font and large font size.
			AvailableLeagueTableRow tmpRow = new AvailableLeagueTableRow(getContext(), p.first, p.second, super.getTitleStr(),
																			super.getFatherLayout(), super.getContentFont(), this, super.getBigFontSizeInPixels());
			table.addView(tmpRow);
		}
		
		// The content layout is reset to wrap its height so it grows with the number of rows.
		super.getContentLayout().setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.getContentLayout().addView(table);
		table.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		table.invalidate();
	}
	
	/**
	 * Counts the pairs in leaguesMap, so the result is 0 after a missing country key.
	 */
	public int getNumOfLeagues() {
		return leaguesMap.size();
	}
	
	/**
	 * Package-level entry point that builds the loader with this view's own context.
	 */
	void createLoader2() {
		createLoader(getContext());
	}
	
	private void createLoader(Context context) {
		progressRel = new RelativeLayout(context);
		progressRel.setGravity(Gravity.CENTER);
		// The overlay takes the content layout's current size, which is 0 by 0 until that layout
		// has been laid out, so call this after layout.
		progressRel.setLayoutParams(new RelativeLayout.LayoutParams(super.getContentLayout().getWidth(), super.getContentLayout().getHeight()));
		
		getContentLayout().addView(progressRel);
		
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		RelativeLayout.LayoutParams progrParams = new RelativeLayout.LayoutParams (
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT );
		progrParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progress.setLayoutParams(progrParams);
		progress.setVisibility(View.VISIBLE);
		progressRel.addView(progress);
	}
	
	public void removeLoader() {
		getContentLayout().removeView(progressRel);
		// The references are dropped so a later createLoader2 starts fresh.
		progressRel = null;
		progress = null;
	}
	
	private void showErrorPopUp() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		// Cancelable lets a back press close the dialog as well as the Okay button.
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

}
