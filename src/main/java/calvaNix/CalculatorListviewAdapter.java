/*
 * Binds each ArbitrageModel in the list to one row of the arbitrage_complete_element layout, which
 * has three columns, each with a label, a bookmaker and an odd. getView reuses recycled rows
 * through a ViewHolder kept in the view's tag, then chooses a mode for each row. With no Under 2.5
 * odd it fills the 1, X and 2 columns from the home, draw and away fields; otherwise it shows Over
 * 2.5 in the home column and Under 2.5 in the away column. Every text it sets gets black colour
 * and the constructor's typeface.
 */
package calvaNix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvotor.R;

import java.util.ArrayList;

import lanbeTix.ArbitrageModel;

public class CalculatorListviewAdapter extends ArrayAdapter<ArbitrageModel> {

	/**
	 * The list also handed to ArrayAdapter; getView indexes it directly by position, so the
	 * position must stay below its size.
	 */
	private ArrayList<ArbitrageModel> dataList;
	private Typeface tf;
	/**
	 * Holds the nine TextViews of one row, found once when the row is inflated, so a recycled row
	 * skips findViewById; there is one home, draw and away view each for label, bookmaker and odd.
	 */
	private static class ViewHolder {
		TextView homeLabelTV;
		TextView drawLabelTV;
		TextView awayLabelTV;
		TextView homeBookMakerTV;
		TextView drawBookMakerTV;
		TextView awayBookMakerTV;
		TextView homeOddTV;
		TextView drawOddTV;
		TextView awayOddTV;
	}

	private LayoutInflater inflater;
	
	/**
	 * The layout id given to super is the same one getView inflates, and tvFont is applied to
	 * every text a row sets.
	 */
	public CalculatorListviewAdapter(Context context, ArrayList<ArbitrageModel> data, Typeface tvFont) {
		super(context, R.layout.arbitrage_complete_element, data);
		this.dataList = data;
		tf = tvFont;
		inflater = LayoutInflater.from(context);
	}
	
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder; // view lookup cache stored in tag
		// A null convertView means there is no row to recycle; the row is inflated with
		// attachToRoot false because the ListView attaches it itself.
		if (convertView == null) {
			// Get view for row item
			convertView = inflater.inflate(
					R.layout.arbitrage_complete_element, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.homeLabelTV = (TextView) convertView
					.findViewById(R.id.arbitragesCompleteHomeLabelTV);
			viewHolder.drawLabelTV = (TextView) convertView
					.findViewById(R.id.arbitragesCompleteDrawLabelTV);
			viewHolder.awayLabelTV = (TextView) convertView
					.findViewById(R.id.arbitragesCompleteAwayLabelTV);
			viewHolder.homeBookMakerTV = (TextView) convertView
					.findViewById(R.id.arbitragesCompleteHomeBookmakerTV);
			viewHolder.drawBookMakerTV = (TextView) convertView
					.findViewById(R.id.arbitragesCompleteDrawBookmakerTV);

			viewHolder.awayBookMakerTV = (TextView) convertView
					.findViewById(R.id.arbitragesCompleteAwayBookmakerTV);
			viewHolder.homeOddTV = (TextView) convertView
					.findViewById(R.id.arbitragesCompleteHomeOddTV);
			viewHolder.drawOddTV = (TextView) convertView
					.findViewById(R.id.arbitragesCompleteDrawOddTV);
			viewHolder.awayOddTV = (TextView) convertView
					.findViewById(R.id.arbitragesCompleteAwayOddTV);
			// Every row built here carries its holder as the tag, which keeps the cast in the else
			// branch valid.
			convertView.setTag(viewHolder);
			// view already defined, retrieve view holder
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ArbitrageModel model = dataList.get(position);
		
		// A null Under 2.5 odd marks a 1X2 row; any non-null value, even an empty one, selects the
		// Over/Under layout.
		if(model.getUnder25Odd()==null){
			viewHolder.homeLabelTV.setText("1");
			viewHolder.homeLabelTV.setTextColor(Color.BLACK);
			viewHolder.homeLabelTV.setTypeface(tf);
			viewHolder.drawLabelTV.setText("X");
			viewHolder.drawLabelTV.setTextColor(Color.BLACK);
			viewHolder.drawLabelTV.setTypeface(tf);
			viewHolder.awayLabelTV.setText("2");
			viewHolder.awayLabelTV.setTextColor(Color.BLACK);
			viewHolder.awayLabelTV.setTypeface(tf);
					
			// Colour and typeface are set again on every bind because a recycled row may last have
			// been bound by either branch.
			viewHolder.homeBookMakerTV.setText(model.getHomeBookMaker());
			viewHolder.homeBookMakerTV.setTextColor(Color.BLACK);
			viewHolder.homeBookMakerTV.setTypeface(tf);
			viewHolder.drawBookMakerTV.setText(model.getDrawBookMaker());
			viewHolder.drawBookMakerTV.setTextColor(Color.BLACK);
			viewHolder.drawBookMakerTV.setTypeface(tf);
			viewHolder.awayBookMakerTV.setText(model.getAwayBookMaker());
			viewHolder.awayBookMakerTV.setTextColor(Color.BLACK);
			viewHolder.awayBookMakerTV.setTypeface(tf);
			
			viewHolder.homeOddTV.setText(model.gethomeOdd());
			viewHolder.homeOddTV.setTextColor(Color.BLACK);
			viewHolder.homeOddTV.setTypeface(tf);
			viewHolder.drawOddTV.setText(model.getDrawOdd());
			viewHolder.drawOddTV.setTextColor(Color.BLACK);
			viewHolder.drawOddTV.setTypeface(tf);
			viewHolder.awayOddTV.setText(model.getAwayOdd());
			viewHolder.awayOddTV.setTextColor(Color.BLACK);
			viewHolder.awayOddTV.setTypeface(tf);
		}else{
			// Over 2.5 uses the home column and Under 2.5 the away column. The draw column is blanked,
			// as a recycled row may still show a 3-way row's draw.
			viewHolder.drawLabelTV.setText("");
			viewHolder.drawBookMakerTV.setText("");
			viewHolder.drawOddTV.setText("");
			// The draw views keep the colour and typeface from their last bind; only their texts
			// are cleared here.
			viewHolder.homeLabelTV.setText("Over 2.5");
			viewHolder.homeLabelTV.setTextColor(Color.BLACK);
			viewHolder.homeLabelTV.setTypeface(tf);
			viewHolder.awayLabelTV.setText("Under 2.5");
			viewHolder.awayLabelTV.setTextColor(Color.BLACK);
			viewHolder.awayLabelTV.setTypeface(tf);
			
			viewHolder.homeBookMakerTV.setText(model.getOver25BookMaker());
			viewHolder.homeBookMakerTV.setTextColor(Color.BLACK);
			viewHolder.homeBookMakerTV.setTypeface(tf);
			viewHolder.awayBookMakerTV.setText(model.getUnder25BookMaker());
			viewHolder.awayBookMakerTV.setTextColor(Color.BLACK);
			viewHolder.awayBookMakerTV.setTypeface(tf);
			
			viewHolder.homeOddTV.setText(model.getOver25Odd());
			viewHolder.homeOddTV.setTextColor(Color.BLACK);
			viewHolder.homeOddTV.setTypeface(tf);
			viewHolder.awayOddTV.setText(model.getUnder25Odd());
			viewHolder.awayOddTV.setTextColor(Color.BLACK);
			viewHolder.awayOddTV.setTypeface(tf);
			
		}
		// The same view, new or recycled, is returned so the ListView can recycle it again later.
		return convertView;
	}

}
