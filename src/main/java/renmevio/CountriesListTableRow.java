/*
 * Builds one TableRow for a country: a vertical block with the name and league count takes 8 of 10
 * weight units, and the flag image takes the other 2. The flag comes from
 * MainActivity.badgesLexicon under the country's active name if present; otherwise
 * getFlagIconAsyncHttpRequest downloads a PNG and caches the decoded bitmap under that same key.
 * The file name is built from getName, not from the active name used as the cache key. Tapping the
 * row inserts a new ScrollElement for the country at the top of the passed CountriesList's father
 * layout and calls that list's applyTransition.
 */
package renmevio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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
public class CountriesListTableRow extends TableRow {
	
	private CountryModel model;
	/**
	 * The upper-cased, underscored country name and ".png" are appended to this base.
	 */
	private String ICON_URL = "https://storage.googleapis.com/countries_flags_72/";
	Typeface tf;
	private LinearLayout firstRowLL;
	private RelativeLayout rl;
	ImageView flagIV;

	public CountriesListTableRow(Context context, CountryModel model, final CountriesList se, Typeface tf) {
		
		super(context); 
		
		float scale = getContext().getResources().getDisplayMetrics().density;
		// 60 dp converted to whole pixels by rounding: at density 1.5 this is 90 + 0.5 = 90.5,
		// truncated to 90.
		int lineHeight = (int) (60 * scale + 0.5f);
		
		TableLayout.LayoutParams tmplp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, lineHeight);
		// A 2 px bottom margin leaves a gap between consecutive rows.
		tmplp.setMargins(0, 0, 0, 2);
		setLayoutParams(tmplp);
		setOrientation(HORIZONTAL);
		setWeightSum(10);
		
		this.tf = tf;
		GradientDrawable gd = new GradientDrawable();
		gd.setStroke(1, Color.parseColor("#EDEDED"));
		
		gd.setColor(Color.parseColor("#FFFFFF"));
		
		// The SDK check chooses between setBackground and the older setBackgroundDrawable for the
		// same drawable.
		if(MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK) {
			
			setBackground(gd);
			
		} else {
			
			setBackgroundDrawable(gd); //deprecated !!!
			
		}

		this.model = model;
		
		flagIV = new ImageView(context);
		
		// The cache is checked under getActiveName, the same key that onSuccess writes.
		if (MainActivity.badgesLexicon.containsKey(model.getActiveName())) {
			flagIV.setImageBitmap(MainActivity.badgesLexicon.get(model.getActiveName()));
			flagIV.invalidate();							
		} else {
			getFlagIconAsyncHttpRequest();
		}
		
		// Must run after model is assigned, because createFirstRowLL reads the model's name and
		// id.
		createFirstRowLL(context);
		
		
		// Zero widths with weights 8 and 2 out of a sum of 10 split the row 80/20 between the text
		// block and the flag.
		addView(firstRowLL, new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 8));
        addView(flagIV, new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 2));
        
        setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ScrollElement newEl = new ScrollElement(getContext(), se.getFatherLayout(), model.getName()
						, model.getId(), 3);
				newEl.getFatherLayout().addView(newEl, 0);
				se.applyTransition();
				
			}
		});
		
        
        invalidate();
		
	}
	
	private void createFirstRowLL(Context context) {
		
		firstRowLL = new LinearLayout(context);
		
		firstRowLL.setOrientation(LinearLayout.VERTICAL);
		
		TextView titleTV = new TextView(context);
		LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleTV.setLayoutParams(tvLayoutParams);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		titleTV.setTextColor(Color.BLACK);
		titleTV.setText(model.getName());
		titleTV.setTypeface(tf); 
		
		TextView numOfLeaguesTV = new TextView(context);
		LinearLayout.LayoutParams numOfLeaguesTVLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		numOfLeaguesTV.setLayoutParams(numOfLeaguesTVLayoutParams);
		numOfLeaguesTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		numOfLeaguesTV.setTextColor(Color.BLACK);
		numOfLeaguesTV.setTypeface(tf); 
		// competitionsMap must hold an entry for this id, otherwise get() returns null and size()
		// throws.
		int tmp = MainActivity.competitionsMap.get(model.getId()).size();
		numOfLeaguesTV.setText("Num of leagues : " + tmp);

		firstRowLL.addView(titleTV);
		firstRowLL.addView(numOfLeaguesTV);
		
	}
	
	private void getFlagIconAsyncHttpRequest() {

		AsyncHttpClient client = new AsyncHttpClient();
		
		// For example, "Faroe Islands" becomes the file name "FAROE_ISLANDS.png".
		String tmpCountryName = model.getName().replace(' ','_');
		
		String[] allowedTypes = new String[] { "image/png" };

		client.get(ICON_URL + tmpCountryName.toUpperCase() + ".png" , new BinaryHttpResponseHandler(
				allowedTypes) {

			@Override
			public void onSuccess(byte[] fileData) {
				
				Bitmap bitmap = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
				
				// Stored before display when decoding succeeds.
				if (bitmap != null) {
					MainActivity.badgesLexicon.put(model.getActiveName(), bitmap);
				}
				// The bitmap is set even when decoding returned null, which leaves the flag empty.
				flagIV.setImageBitmap(bitmap);
				flagIV.invalidate();
				
			}
			
			@Override
			public void onFinish() {
				Log.d("GameRow", " on finish request!");
				
				// Redraws this row once the request completes, whatever its outcome.
				invalidate();
				
			}
			
			@Override
			protected void handleMessage(Message message) {
				
				// A success message with a String payload is passed on as a failure carrying the
				// status code, so handleSuccessMessage receives only byte arrays; a null failure
				// payload becomes an empty string.
				switch (message.what) {
				case SUCCESS_MESSAGE:
					Object[] response = (Object[]) message.obj;

					if (response[1] instanceof String) {
						// sta 0 einai to status code kai sto 1 to object. an einai object einai string, tote akyro response.
						handleFailureMessage(new HttpResponseException((Integer)response[0], "String cannot be cast to byte[]"), (String) response[1]);
						break;
					} else {
						handleSuccessMessage((Integer) response[0],
								(byte[]) response[1]);
						break;
					}
					
				case FAILURE_MESSAGE:
					Object[] response2 = (Object[]) message.obj;

					String s = (response2[1] == null) ? "" : response2[1].toString();

					handleFailureMessage((Throwable) response2[0], s);
					break;

				default:
					super.handleMessage(message);
					break;

				}
				
			}
			

		});

	}


}
