/*
 * Draws a pie chart of a game's draw, home-win and away-win percentages with AChartEngine and lets
 * the user tap a slice to add that outcome to the betslip. getPiechartGraphicalView parses the
 * three percentage strings, fills the series and renderer, and attaches a touch listener; on
 * finger-up the listener highlights the tapped slice and createDialogPopup asks for confirmation.
 * The fields keep the context, game, series, renderer and view from the latest
 * getPiechartGraphicalView call for the listener and dialog to read later, so that call must come
 * before any tap.
 */
package belviNor;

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

import renmevio.UIConstantValues;

public class MundialPiechartBuilder 
{
	
	Context context;
	PredictionPiechartModel game;
	CategorySeries series;
	DefaultRenderer renderer;
	int selectedCode;
	GraphicalView gv;
	String title;
	
	//builds and returns the piechart view (draw / home / away) for the given game
	@SuppressLint("NewApi")
	public GraphicalView getPiechartGraphicalView( Context context , PredictionPiechartModel   game , Typeface tf , final float txtSize )
	{
		
		this.context = context;
		this.game = game;
		
		// The order draw, win, loss fixes slice indexes 0, 1 and 2, which the label loop, the
		// colors and createDialogPopup all follow; Float.parseFloat throws NumberFormatException
		// on a non-numeric string.
		float[] values = new float[]{ Float.parseFloat(game.getDrawPer()), 
						Float.parseFloat(game.getWinPer()),
						Float.parseFloat(game.getLossPer())
		};
		
		// series holds each slice data ( value and label )
		
		series = new CategorySeries("Pie graph");
		
		// k tracks the slice index to pick the label; for example, a draw value of 25.0 at k = 0
		// gives the label "Draw :25.0".
		int k =0 ;
		for ( float value : values )
		{
			if ( k== 0 )
				series.add( "Draw" + " :" + value , value);
			else if ( k== 1 )
				series.add( "Home" + " :" + value , value);
			else if ( k == 2 )
				series.add( "Away" + " :" + value , value);
			k++;
		}
		Log.d("Piechart" , " ** hometeam: " + game.getHomeTeam() + " win val : " + game.getWinPer());
		//one color for each of the 3 values
		int[] colors = new int[] 
				{ 
				Color.parseColor("#1C95BE") ,
				Color.parseColor("#6EAD1A"),
				Color.parseColor("#D73116")
				};
		
		
		
		renderer = new DefaultRenderer();
		renderer.setInScroll(true);
		renderer.setSelectableBuffer(300);
		renderer.setPanEnabled(false);
		renderer.setExternalZoomEnabled(false);
		
		float scale = context.getResources().getDisplayMetrics().density;
		int textSizeInDp = (int)(( (int) txtSize) / scale);
		
		renderer.setLabelsTextSize( txtSize  );
		renderer.setLegendTextSize( txtSize  );
		
		renderer.setTextTypeface( tf);
		
		// Series renderers are added in the colors' order, so slice i is drawn with colors[i].
		for (int color : colors) 
		{
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			
			renderer.addSeriesRenderer(r);
		}

		gv = ChartFactory.getPieChartView(context , series, renderer);
		
		gv.setOnTouchListener(new View.OnTouchListener() 
		{
					
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Acts only when the finger lifts, so a single tap produces at most one dialog.
				if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						  
		                SeriesSelection seriesSelection = gv.getCurrentSeriesAndPoint();
		                int state = -1;
		                
		                Log.d("Piechart" , " eksw sthn if");
		              
		                if (seriesSelection != null) 
		                {
		                	 // The tapped slice is highlighted and every other slice is cleared,
		                	 // so only one slice stays highlighted; state keeps the tapped index
		                	 // for the dialog.
		                	 for (int i = 0; i < series.getItemCount(); i++) 
		                	 {
		                		 Log.d("Piechart" , " mesa sthn for");
		                		 if (i==seriesSelection.getPointIndex())
		                		 {
		                			state = i;
		                			//highlight the clicked slice
		                			renderer.getSeriesRendererAt(i).setHighlighted(true);
		                			gv.repaint();
		                		 }
			                	 else
			                	 {
			                		// un-highlight all the other slices
			                		renderer.getSeriesRendererAt(i).setHighlighted(false);
			                	 }
		                	 }
		                }
		                gv.repaint();
		                gv.postInvalidate();
		                // state is the tapped slice index, 0 to 2: the dialog offers that outcome
		                // for the betslip.
		                if ( state != -1 )
		                {
		                	Log.d("Piechart" , "STATE + " + state);
		                	createDialogPopup(state);
		                }
		                
		            }
		            // Returning false leaves the event unconsumed, so the chart view's own touch
		            // handling still runs.
		            return false;
		        
		            
			}
		});
		
		return gv;
		
	}
	
	/**
	 * Maps the slice index to an outcome name (0 Draw, 1 Home Win, 2 Away Win) and asks, under a
	 * "home - away" title, whether to add it to the betslip.
	 */
	private void createDialogPopup(final int state)
	{
		
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context);
		String tmp="";
		if ( state == 0 )
		{
			tmp = "Draw";
		}
		else if ( state == 1 )
			tmp = "Home Win";
		else if ( state == 2 )
			tmp = "Away Win";
		
		final int tmpState = state;
		String allertMsg  = "Do you want to add " + tmp + " to your betslip?";
		
		myAlertDialog.setTitle(game.getHomeTeam() + " - " + game.getAwayTeam());
		myAlertDialog.setMessage(allertMsg);
		
		myAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface arg0, int arg1) 
		      {
		    	  // On OK, a MyBetslipGame with both team names, the slice index as a string and
		    	  // the fixed value "1.5" is appended to the shared
		    	  // UIConstantValues.betslipGamesVector.
		    	  Log.d("Piechart", "OK CLICKED!");
		    	  
		    	  //add game to betslip
	              UIConstantValues.betslipGamesVector.add(
	            		  new MyBetslipGame( game.getHomeTeam() , 
	            				  game.getAwayTeam(), 
	            				  String.valueOf( tmpState) , 
	            				  "1.5"));
		      }
		});
		
		myAlertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{
		      public void onClick(DialogInterface arg0, int arg1) 
		      {
		    	  Log.d("Piechart", "CANCEL CLICKED!");
		    	  arg0.dismiss();
		      }
		});
		
		myAlertDialog.show();
		
	}
	
}
