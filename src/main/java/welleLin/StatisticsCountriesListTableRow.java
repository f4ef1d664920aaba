/*
 * Builds one tappable table row for a country, with its name and league count on the left and a
 * flag image on the right that is fetched over HTTP after the row is built. The row keeps the
 * CountryModel it was given. The text cells read it at construction, and the flag request reads it
 * to build the URL. Tapping the row waits half a second and then inserts a new statistics element
 * of type 3 for that country at the top of the father layout of the list that created the row.
 */
package welleLin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixvotor.MainActivity;

import org.apache.http.client.HttpResponseException;

import lanbeTix.CountryModel;

@SuppressLint("NewApi")
public class StatisticsCountriesListTableRow extends TableRow {

	private CountryModel model;
    private LinearLayout firstRowLL;
    private RelativeLayout rl;
    ImageView flagIV;
    
    private String ICON_URL         = "https://storage.googleapis.com/countries_flags_72/";
    
	public StatisticsCountriesListTableRow(final Context context, CountryModel model, final StatisticsCountriesList se) {
        super(context);
		float scale = this.getContext().getResources().getDisplayMetrics().density;
		// Converts 60dp to pixels with rounding: at density 2.0 this is 60 * 2.0 + 0.5 = 120.5,
		// which the cast truncates to 120px.
		int pixels = (int) (60 * scale + 0.5f);
		TableLayout.LayoutParams tmplp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, pixels);
		// A 2px bottom margin leaves a gap between consecutive rows.
		tmplp.setMargins(0, 0, 0, 2); // left, top, right, bottom
		this.setLayoutParams(tmplp);
		this.setOrientation(TableRow.HORIZONTAL);	
		// With a weight sum of 10 and zero-width children weighted 8 and 2, the text column takes
		// 80% of the width and the flag takes 20%.
		this.setWeightSum(10);
		
		// ***************** SET CELLS' BACKGROUND **********************//
		GradientDrawable gd = new GradientDrawable();
		gd.setStroke(1, Color.LTGRAY);
		gd.setColor(Color.TRANSPARENT);
		// The newer setBackground is used only when the SDK level reported by MainActivity is
		// above its threshold; otherwise the deprecated setBackgroundDrawable applies the same
		// outlined, transparent drawable.
		if( MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK)
			this.setBackground(gd);
		else
			this.setBackgroundDrawable(gd);
	
		// ***************** SET UP INITIAL LAYOUT **********************//
		this.model = model;
		// The model must be assigned before this point and flagIV created before the request
		// starts, because the request builds its URL from the model and its callback writes into
		// flagIV, possibly after the constructor returns.
		flagIV = new ImageView(context);
		getFlagIconAsyncHttpRequest();
		createFirstRowLL(context);
		
		addView(firstRowLL, new TableRow.LayoutParams(0,TableRow.LayoutParams.MATCH_PARENT, 8));
		addView(flagIV, new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 2));

		// *********************** ADD ON CLICK LISTENER ******************************** //
		this.setOnClickListener( new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The Handler is bound to the thread running onClick, so the delayed runnable runs on
			// the UI thread about 500 ms after the tap.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() 
			{
				@Override
				public void run() {
				
					// 3 = leagues list for the selected country
					final StatisticsScrollElement newEl = new StatisticsScrollElement(getContext(),se.getFatherLayout(), model.getName(), model.getId(), 3);
					// Index 0 places the new element above everything already in the father
					// layout.
					newEl.getFatherLayout().addView(newEl, 0);
				}
			}, 500);
		}
	}	);
 }
	
    private void createFirstRowLL(Context context) {
 	   	firstRowLL = new LinearLayout(context);
 	   	firstRowLL.setOrientation(LinearLayout.VERTICAL);
 	    
 	   	TextView titleTV = new TextView(context);
 	   	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
 	  	titleTV.setLayoutParams(params);
 	  	titleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
 	  	titleTV.setTextColor(Color.BLACK);
 	  	titleTV.setText(model.getName());
    	
 	  	TextView numOfLeaguesTV = new TextView(context);
 	  	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
 	  	numOfLeaguesTV.setLayoutParams(params);
 	  	numOfLeaguesTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
 	  	numOfLeaguesTV.setTextColor(Color.BLACK);
 	  	// The league count is the size of the list stored under this country's id in
 	  	// MainActivity.competitionsMap.
 	  	int tmp = MainActivity.competitionsMap.get(model.getId()).size();
 	  	numOfLeaguesTV.setText("Num of leagues : " + tmp);
 	  	
 	  	firstRowLL.addView(titleTV);
 	  	firstRowLL.addView(numOfLeaguesTV);
 	 }
    
	private void getFlagIconAsyncHttpRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
	    // The flag file name is the country name with spaces turned into underscores and then
	    // upper-cased, so "Czech Republic" requests CZECH_REPUBLIC.png under ICON_URL.
	    String tmpCountryName = model.getName().replace(' ', '_');
	    // The binary handler accepts only responses whose Content-Type is image/png.
	    String[] allowedTypes = new String[] { "image/png" };
    	client.get(ICON_URL + tmpCountryName.toUpperCase() + ".png", new BinaryHttpResponseHandler(allowedTypes) {
    	    @Override
    	    public void onSuccess(byte[] fileData) {
    	    	// decodeByteArray returns null when the bytes are not a decodable image, which
    	    	// leaves the ImageView with no bitmap.
    	    	Bitmap bitmap = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
    	    	flagIV.setImageBitmap(bitmap);
    	    	flagIV.invalidate();
    	    }
    	    @Override
            public void onFinish() {
                Log.d("GameRow", " on finish request!");
                // onFinish runs after both success and failure, so the row is redrawn either way.
                StatisticsCountriesListTableRow.this.invalidate();
              }
    	    
    	    // a String body on success is reported as a failure instead of a cast error
    	    protected void handleMessage(Message message) {
    	        switch (message.what) {
    	            case BinaryHttpResponseHandler.SUCCESS_MESSAGE:
    	                // For success messages, obj is an array holding the status code and then
    	                // the body.
    	                Object[] response = (Object[])message.obj;
    	                if(response[1] instanceof String)
    	                	handleFailureMessage(new HttpResponseException(((Integer)response[0]).intValue(), "String cannot be cast to byte[]"), (String)response[1]);
    	                else
    	                	handleSuccessMessage(((Integer)response[0]).intValue(), (byte[])response[1]);
    	                break;
    	            case BinaryHttpResponseHandler.FAILURE_MESSAGE:
    	                response = (Object[])message.obj;
    	                String toPass = "";
    	                // A null failure body is passed on as an empty string rather than null.
    	                if(response[1]==null) toPass = ""; else toPass = response[1].toString();
    	                handleFailureMessage((Throwable)response[0], toPass);
    	                break;
    	            default:
    	                // Other message kinds, such as start and finish, keep their default
    	                // handling.
    	                super.handleMessage(message);
    	        }
    	    }
    	});
	}
}
