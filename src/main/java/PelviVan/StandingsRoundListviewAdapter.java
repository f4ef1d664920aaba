/*
 * Binds each (round number, date range) pair to a row inflated from standings_rounds_dates. The
 * number goes in a white TextView on a circle background and the range in a black TextView. Rows
 * are recycled through a ViewHolder kept in the view tag. Every row gets the same typeface and
 * pixel font size, both supplied at construction.
 */
package PelviVan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvotor.R;

import java.util.ArrayList;

public class StandingsRoundListviewAdapter extends ArrayAdapter<Pair<Integer, String>> {
    private ArrayList<Pair<Integer, String>> datesList;
    private Typeface tf;
    private float fontSize;
    private LayoutInflater inflater;

    public StandingsRoundListviewAdapter(Context context, ArrayList<Pair<Integer, String>> arr, Typeface tface, float normalFontSize) {
        super(context, R.layout.standings_rounds_dates, arr);
        // The same list instance goes to the superclass and to this field, so the row count and
        // getView read one list.
        this.datesList = arr;
        this.tf = tface;
        this.fontSize = normalFontSize;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StandingsRoundListviewAdapter.ViewHolder holder;
        // The layout is inflated and the two TextViews looked up only for a fresh row; a recycled
        // row reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.standings_rounds_dates, parent, false);
            holder = new ViewHolder();
            holder.roundTV = (TextView) convertView.findViewById(R.id.standingsRoundsDatesRoundTV);
            holder.datesTV = (TextView) convertView.findViewById(R.id.standingsRoundsDatesDateTV);

            convertView.setTag(holder);
        } else {
            holder = (StandingsRoundListviewAdapter.ViewHolder) convertView.getTag();
        }
        holder.roundTV.setText(""+String.valueOf(datesList.get(position).first));
        // The size is set in pixels because the caller passes a resource dimension that
        // getDimension has already turned into pixels.
        holder.roundTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
        holder.roundTV.setTextColor(Color.WHITE);
        holder.roundTV.setTypeface(tf);
        holder.roundTV.setBackgroundResource(R.drawable.standing_rounds_circle);

        holder.datesTV.setText(datesList.get(position).second);
        holder.datesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
        holder.datesTV.setTextColor(Color.BLACK);
        holder.datesTV.setTypeface(tf);

        return convertView;
    }

    private static class ViewHolder {
        TextView roundTV;
        TextView datesTV;
    }
}
