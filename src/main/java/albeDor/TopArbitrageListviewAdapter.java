/*
 * Binds ArbitrageModel entries to rows of the arbitrage_top_layout layout for a ListView, using a
 * view holder so recycled rows skip repeated findViewById lookups. Each row shows the match as
 * home and away teams, the odd type, a green arbitrage count with a plus sign, and a profit
 * percentage in white on a rounded green background.
 */
package albeDor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvotor.MainActivity;
import com.ixvotor.R;

import java.util.ArrayList;

import lanbeTix.ArbitrageModel;

public class TopArbitrageListviewAdapter extends ArrayAdapter<ArbitrageModel> {

	private ArrayList<ArbitrageModel> dataList;
	private Typeface tf;
	private LayoutInflater inflater;

	public TopArbitrageListviewAdapter(Context context, ArrayList<ArbitrageModel> dataList,Typeface tf) {
		super(context, R.layout.arbitrage_top_layout,dataList);
		
		this.dataList=dataList;
		this.tf = tf;
		inflater = LayoutInflater.from(context);
		
	}

	/**
	 * Caches the four text views of one row; it is stored as the row's tag so a recycled
	 * convertView can reuse them.
	 */
	private static class ViewHolder {
		TextView  matchTV, oddTypeTV, numOfArbitragesTV, profitTV;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A null convertView means no row is available to recycle, so a new one is inflated
		// without attaching it to the parent.
		if (convertView==null) {

			convertView = inflater.inflate(R.layout.arbitrage_top_layout, parent, false);
			holder = new ViewHolder();
			holder.matchTV = (TextView) convertView.findViewById(R.id.arbitrageTopListMatchTV);
			holder.oddTypeTV = (TextView) convertView.findViewById(R.id.arbitrageTopListOddTypeTV);
			holder.numOfArbitragesTV = (TextView) convertView.findViewById(R.id.arbitrageTopListNumOfArbitragesTV);
			holder.profitTV = (TextView) convertView.findViewById(R.id.arbitrageTopListProfitTV);
			convertView.setTag(holder);
			
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reads from the list given to the constructor, which is also the list handed to the
		// superclass, so positions match getCount.
		ArbitrageModel model = dataList.get(position);
		
		holder.matchTV.setText(model.getHomeTeam()+" | "+model.getAwayTeam());
		holder.matchTV.setTextColor(Color.BLACK);
		holder.matchTV.setTypeface(tf);
		
		holder.oddTypeTV.setText(model.getOddType());
		holder.oddTypeTV.setTextColor(Color.BLACK);
		holder.oddTypeTV.setTypeface(tf);
		
		holder.numOfArbitragesTV.setText("+" + model.getNumberOfArbitrages());
		holder.numOfArbitragesTV.setTextColor(Color.parseColor("#6EAD1A"));
		holder.numOfArbitragesTV.setTypeface(tf, Typeface.BOLD);
		
		// A fresh drawable is built on every bind so each row's background is independent; the
		// corner radius of 5 is in pixels.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#6EAD1A")); // Changes this drawbale to use a single color instead of a gradient
		gd.setCornerRadius(5);
		holder.profitTV.setText(model.getAverageRevevenueFactor()+"%");
		holder.profitTV.setTextColor(Color.WHITE);
		holder.profitTV.setTypeface(tf, Typeface.BOLD);
		
		// setBackground is used only above the SDK level held in MainActivity; otherwise the older
		// setBackgroundDrawable applies the same drawable.
		if(MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK){
			holder.profitTV.setBackground(gd);
        }
        else{
        	holder.profitTV.setBackgroundDrawable(gd);
        }
		
		return convertView;
	}

}
