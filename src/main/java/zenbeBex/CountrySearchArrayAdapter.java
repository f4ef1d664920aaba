/*
 * Supplies country-name suggestions with flag images to an autocomplete list. The constructor
 * copies the given names into an unfiltered master list and a displayed list. CountryFilter
 * rebuilds the displayed list by case-insensitive prefix match against the master list, then
 * copies the result back into the base ArrayAdapter. getView renders each displayed name and looks
 * up its flag in the shared MainActivity.badgesLexicon map, keyed by the country's active name
 * from MainActivity.countriesMap. On a miss it starts an asynchronous PNG download, which fills
 * the map and the row's ImageView when it succeeds.
 */
package zenbeBex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixvotor.MainActivity;
import com.ixvotor.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpResponseException;

public class CountrySearchArrayAdapter extends ArrayAdapter<String> {
	
	/**
	 * Unfiltered copy of the constructor's names; both filtering branches read from it, so
	 * narrowing and then widening the query brings entries back.
	 */
	private ArrayList<String> originalList;
	/**
	 * Names currently shown, which getView indexes into; publishResults replaces it with the
	 * filter's result list, which is originalList itself when the query is empty.
	 */
	private ArrayList<String> countryList = new ArrayList<String>();
	private LayoutInflater inflater;
	private Typeface tf;
	
	/**
	 * Created lazily on the first getFilter call and reused after that, so all callers share one
	 * instance.
	 */
	private CountryFilter filter;
	
    public CountrySearchArrayAdapter(Context context, int textViewResourceId, List<String> countryList, Typeface tf) {
        super(context, textViewResourceId, countryList);
        // The names are copied into separate lists, so the base adapter's clear and add calls in
        // publishResults leave the master list intact.
        this.countryList.addAll(countryList);        
        this.originalList = new ArrayList<String>();
        this.originalList.addAll(countryList);
        this.tf = tf;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public Filter getFilter() {
    	if (filter == null) {
    		filter = new CountryFilter();
    	}
    	return filter;
    }
    
    @SuppressLint("DefaultLocale")
	private class CountryFilter extends Filter 
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraintText) {
            // Lowercasing both the query and each name makes the prefix test case-insensitive,
            // e.g. "ge" matches "Germany" but not "Niger".
            String constraint = constraintText.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // An empty query yields the full master list rather than an empty result.
            if(constraint != null && constraint.length() > 0) {
            		ArrayList<String> filteredItems = new ArrayList<String>();
				    for(int i = 0, l = originalList.size(); i < l; i++) {
				    	String country = originalList.get(i);
					    if(country.toString().toLowerCase().startsWith(constraint.toString()))
					    	filteredItems.add(country);
				    }
                result.count = filteredItems.size();
                result.values = filteredItems;
            }else {
            	synchronized(this) {
            		result.values = originalList;
            		result.count = originalList.size();
            	}
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Both branches of performFiltering store an ArrayList<String> in values, hence the
            // unchecked cast.
            countryList = (ArrayList<String>) results.values;
            notifyDataSetChanged();
            // Refills the base adapter's own list with the filtered names, so its item count and
            // item lookups match countryList.
            CountrySearchArrayAdapter.this.clear();
            if (countryList != null) {
            	for(int i = 0, l = countryList.size(); i < l; i++) {
            		String str = countryList.get(i);
            		CountrySearchArrayAdapter.this.add(str);
            	}
            }
            
            notifyDataSetInvalidated();
        }
        

    }
    
  	/**
  	 * Downloads the flag PNG for countryName, using a file name with spaces turned into
  	 * underscores and then upper-cased, e.g. "South Korea" becomes SOUTH_KOREA.png. Only responses
  	 * with the image/png content type are accepted.
  	 */
  	private void getFlagIconAsyncHttpRequest(final String countryName, final ImageView flagIV){
  		
		AsyncHttpClient client = new AsyncHttpClient();
		String tmpCountryName = countryName.replace(' ', '_');
		String[] allowedTypes = new String[] { "image/png" };
				
		client.get("https://storage.googleapis.com/countries_flags_72/" +tmpCountryName.toUpperCase() +".png", new BinaryHttpResponseHandler(allowedTypes) {
		   
			@Override
		    public void onSuccess(byte[] fileData) {
				try {
					// decodeByteArray returns null for undecodable data; that null bitmap is still
					// set on the view, which leaves the view without an image.
					Bitmap bitmap = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
				    // A decoded bitmap is cached under the unmodified name, which is the same key
				    // getView looks up.
				    if (bitmap != null)
				    	MainActivity.badgesLexicon.put(countryName, bitmap);
					flagIV.setImageBitmap(bitmap);
					flagIV.invalidate();
				}catch(NullPointerException np){np.printStackTrace();}
		        }

		    
		    @Override
		    public void onFinish() {
		        Log.d("GameRow", " on finish request!");
		    }
		    
		    // A success message whose payload arrived as a String instead of bytes is routed to
		    // failure, with an HttpResponseException carrying the status code. Failures with no
		    // response body pass an empty string. Any other message code falls back to the default
		    // handling.
		    @Override
		    protected void handleMessage(Message msg) {
		        
		    	switch(msg.what){
			    	case 0: // success
			    		Object[] response = (Object[]) msg.obj;
						if( response[1] instanceof String){
							handleFailureMessage(new HttpResponseException((Integer) response[0],"String cannot be cast to byte[]"), (String) response[1]);
						}
						else {
							handleSuccessMessage(((Integer) response[0]).intValue(), (byte[]) response[1]);
						}
			    		break;
			    	case 1: // failure
			    		Object[] response2 = (Object[])msg.obj;
			    		String s = response2[1] == null ? "" : response2[1].toString();
			    		handleFailureMessage((Throwable)response2[0], s);
			    		break;
			    	default:
			    		super.handleMessage(msg);

	           }
		    }
		});
  	} 
  	 
  	
    private class ViewHolder {
        TextView countryNameTVVal;
        ImageView countryIV;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	Log.v("ConvertView", String.valueOf(position));
    	// A new row is inflated on every call and convertView is ignored, so the ImageView handed
    	// to a download belongs only to this row.
    	View view = inflater.inflate(R.layout.searchbar_suggestion_line, parent, false);
    	
        TextView countryNameTVVal = null;
        countryNameTVVal = (TextView) view.findViewById(R.id.searchBarSuggestionLineCountryTV);
        countryNameTVVal.setTextColor(Color.BLACK);
        countryNameTVVal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        countryNameTVVal.setTypeface(tf);
        
        ImageView countryIV = (ImageView) view.findViewById(R.id.searchBarSuggestionLineCountryFlagIV);
        
        Log.d("Search", " position : " +position);
        
        String country = null;
        // Positions outside the displayed list leave the row blank instead of throwing.
        if(position>=0 && position<countryList.size()){
        	country = countryList.get(position);
        	countryNameTVVal.setText(country);
        	// The flag cache is keyed by the country's active name, not by the displayed name, so
        	// both the lookup and the download go through countriesMap.
        	if (MainActivity.badgesLexicon.containsKey(MainActivity.countriesMap.get(country).getActiveName())) {
        		Log.d("Search", " the flag is here! " +country);
    			countryIV.setImageBitmap(MainActivity.badgesLexicon.get(MainActivity.countriesMap.get(country).getActiveName()));
    						
    		}else {
    			Log.d("Search", "the flag isn't here..." +country);
    			getFlagIconAsyncHttpRequest(MainActivity.countriesMap.get(country).getActiveName(), countryIV);	
    		}
        }
        
        return view;
    }

}
