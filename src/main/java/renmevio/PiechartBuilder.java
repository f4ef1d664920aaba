/*
 * Builds an AChartEngine pie chart of one game's prediction percentages and lets a tap on a slice
 * offer to add that outcome to the betslip. The chart uses the first market whose leading
 * percentage is non-null: draw/home/away, then over/under, then both-teams-score; with none it
 * returns null. The series, renderer, view, context and game are kept in fields because the touch
 * listener and createDialogPopup read them after getPiechartGraphicalView returns. Each call
 * therefore replaces the state that an earlier chart's listener reads.
 */
package renmevio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixvotor.MyBetslipGame;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import lanbeTix.PredictionPiechartModel;

public class PiechartBuilder {

	GraphicalView gv;
	CategorySeries series; 
	DefaultRenderer renderer;
	String title;
	Context context;
	PredictionPiechartModel game;
	int selectedCode;

	@SuppressLint("NewApi")
	public GraphicalView getPiechartGraphicalView(Context context,PredictionPiechartModel game, Typeface tf, float txtSize){

		this.context = context;
		this.game = game;

		// Stays null if no market matches, but that path returns before the colour loop reads it.
		int[] colors = null; 
		
		//use the first market that has percentages
		String check3WayNull = game.getDrawPer();
		if (check3WayNull == null){
			
			String checkoverUnderNull = game.getOverPercentage();
			if (checkoverUnderNull == null){
				
				String checBothTeamScoreNull = game.getBothScoredPercentage();
				if (checBothTeamScoreNull == null){
					return null;
				}else if(checBothTeamScoreNull!=null){
					// Only the first percentage is null-checked; its partner is parsed too, so
					// both must be numeric strings or Float.parseFloat throws.
					float[] values = new float[] {Float.parseFloat(game.getBothScoredPercentage()),
							Float.parseFloat(game.getNoBothScoredPercentage())};
					
					series = new CategorySeries("Pie graph");

					// k tracks the slice position so each value gets its label; for example, a
					// value parsed from "60" is labelled "Yes: \n60.0".
					int k=0;
					for(float value : values) {
						if (k==0){
							series.add("Yes: \n" + value, value);
						}else if (k==1){
							series.add("No: \n" + value, value);
						}
						k++;
						// Re-assigned on each pass with the same two colours; slice i is painted
						// with colors[i], green for the first slice and red for the second.
						colors = new int[] {Color.parseColor("#2BD12B"),
								Color.parseColor("#ed654f")};
					}
				}

			}else if(checkoverUnderNull!=null){
				float[] values = new float[] {Float.parseFloat(game.getOverPercentage()),
						Float.parseFloat(game.getUnderPercentage())};
				series = new CategorySeries("Pie graph");

				int k=0;
				for(float value : values) {
					if (k==0){
						series.add("Over: \n" + value, value);
					}else if (k==1){
						series.add("Under: \n" + value, value);
					}
					k++;
					colors = new int[] {Color.parseColor("#2BD12B"),
							Color.parseColor("#ed654f")};
				}
			}

		}else if(check3WayNull!=null){
			// The order is draw, win, loss, so point index 0 is Draw, 1 is Home and 2 is Away;
			// createDialogPopup relies on this order.
			float[] values = new float[] {Float.parseFloat(game.getDrawPer()),
					Float.parseFloat(game.getWinPer()), Float.parseFloat(game.getLossPer())};
			series = new CategorySeries("Pie graph");

			int k=0;
			for(float value : values) {
				if (k==0){
					series.add("Draw: \n" + value, value);
				}else if (k==1){
					series.add("Home: \n" + value, value);
				}else if (k==2){
					series.add("Away: \n" + value, value);
				}
				k++;
				colors = new int[] {Color.parseColor("#177a9c"),
						Color.parseColor("#2BD12B"), 
						Color.parseColor("#ed654f")};
			}
		}

		
		renderer = new DefaultRenderer(); 
		renderer.setInScroll(true);
		// Sets the selectable buffer around touch points to 300, used when slices are hit-tested
		// by getCurrentSeriesAndPoint.
		renderer.setSelectableBuffer(300);
		renderer.setPanEnabled(false);
	    renderer.setExternalZoomEnabled(false);
	    
	    //coverting px to dp
	    final float scale = context.getResources().getDisplayMetrics().density;
		int TextSizePPI = (int) txtSize;
		int textSizeDp = (int) (TextSizePPI / scale);
		
		// txtSize is applied as given to both labels and legend.
		renderer.setLabelsTextSize(txtSize);
		renderer.setLegendTextSize(txtSize);
		renderer.setTextTypeface(tf);
		
		
		// One SimpleSeriesRenderer per colour, so the renderer count equals the slice count (3 or
		// 2) and getSeriesRendererAt(i) in the touch handler stays in range.
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		    r.setColor(color);
		    renderer.addSeriesRenderer(r); 
		}

		gv = ChartFactory.getPieChartView(context, series, renderer);
		

		gv.setOnTouchListener(new View.OnTouchListener() 
		{ 
		    @Override 
		    public boolean onTouch(View v, MotionEvent event) 
		    { 
		        // Only a finger lift selects a slice; down and move events fall through.
		        if (event.getAction() == MotionEvent.ACTION_UP) 
		        { 
		            // A local value, separate from the selectedCode field; -1 means no slice was
		            // hit.
		            int selectedCode = -1;
		            SeriesSelection seriesSelection = gv.getCurrentSeriesAndPoint(); 
		            Log.d("Piechart", " eksw sthn if");
		            if(seriesSelection != null) 
		            { 
		            	
		                for (int i = 0; i < series.getItemCount(); i++) 
		                { 
		                	Log.d("Piechart", " mesa sthn for");
		                    // The touched slice is highlighted and all others are un-highlighted,
		                    // so at most one slice stays highlighted.
		                    if(i == seriesSelection.getPointIndex()) 
		                    { 
		                    	selectedCode = i;
		                        renderer.getSeriesRendererAt(i).setHighlighted(true); 
		                        gv.repaint(); 
		                    } 
		                    else 
		                    { 
		                        renderer.getSeriesRendererAt(i).setHighlighted(false); 
		                    } 
		                }                  

		            } 
		            gv.repaint(); 
		            gv.postInvalidate();

		            if (selectedCode != -1){
		            	Log.d("Piechart", "STATE + " + selectedCode);
		            	createDialogPopup(selectedCode);
		            }
		        } 
		        // Returning false leaves the event unconsumed, so the chart view still handles it.
		        return false; 
		    } 
		});
		 
		return gv;
	}
	
	
	private void createDialogPopup(int state){
		// Only the three-way market has Draw, Home Win and Away Win outcomes.
		if (game.getDrawPer() == null){
			return;
		}
		
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context);
		
		String tmp = "";
		// Maps the slice index to a label: 0 is Draw, 1 is Home Win and 2 is Away Win.
		if (state == 0){
			tmp = "Draw";
		}else if (state == 1){
			tmp = "Home Win";
		}else if (state == 2){
			tmp = "Away Win";
		}
		// Copied to a final local so the OK listener can read it.
		final int tmpState = state;
		String allertMsg = "Do you want to add " + tmp + " to your betslip?";
		myAlertDialog.setTitle(game.getHomeTeam() + " - " + game.getAwayTeam());
		myAlertDialog.setMessage(allertMsg);
		
		myAlertDialog.setPositiveButton("OK", new  DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Log.d("Piechart", "OK CLICKED!");
				// Every OK appends a new entry to the shared betslip vector, even for an outcome
				// already added; the outcome is stored as its index, for example "1" for Home Win,
				// with "1.5" as the fixed fourth value.
				UIConstantValues.betslipGamesVector.add(new MyBetslipGame(
						game.getHomeTeam(), game.getAwayTeam(), String.valueOf(tmpState), "1.5"));
			}});
		myAlertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.d("Piechart", "CANCEL CLICKED!");
				dialog.dismiss();
			}
		});
		myAlertDialog.show();
	}

}
