/*
 * Draws one ranking row of rank, flag, country name and points with a thin grey border, and fills
 * the flag either from a shared in-memory cache or by downloading it. The download builds its file
 * name from the country name, then crops the image and scales it to 80 by 80 pixels. It shows the
 * result and stores it in MainActivity.badgesLexicon under the unmodified name, so later rows for
 * the same country skip the network. A custom message handler routes a success whose body arrived
 * as a String to the failure path.
 */
package belviNor;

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
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixvotor.MainActivity;

import org.apache.http.client.HttpResponseException;

import lanbeTix.CountryFifaRankModel;

import renmevio.UIConstantValues;

@SuppressLint("NewApi")
public class FifaRankingCountrySlot extends LinearLayout
{
	private CountryFifaRankModel model;	
	private Typeface tf;
	private String ICON_URL = "https://storage.googleapis.com/countries_flags_72/";
	private ImageView iv;
		
	public FifaRankingCountrySlot( Context context, CountryFifaRankModel model, 
			Typeface tf, int fontSize )
	{
		super( context );
		this.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT ));
		this.setOrientation( LinearLayout.HORIZONTAL );
		this.setWeightSum( 10f );		
		this.setBackgroundColor( Color.parseColor( "#F2F2F2" ));
		
		this.model = model;
		this.tf = tf;
		
		// Row weights total 10: rank 1, flag 2, country 5, points 2.
		TextView rankTV = new TextView( context );
		rankTV.setText( model.getRank() );
		rankTV.setLayoutParams( new LinearLayout.LayoutParams( 0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		rankTV.setTextColor( Color.BLACK );
		rankTV.setTextSize( TypedValue.COMPLEX_UNIT_PX, fontSize );
		rankTV.setGravity( Gravity.CENTER );
		
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Converts 35 dp to pixels with rounding, e.g. density 2.0 gives 35*2.0+0.5 = 70.5, cast
		// to 70 pixels.
		int dpAsPixels = ( int ) ( 35 * scale + 0.5f );
		
		iv = new ImageView( context );
		iv.setLayoutParams( new LinearLayout.LayoutParams( dpAsPixels, dpAsPixels, 
				2f ) );				
		// iv must already exist before this call, since a cache hit sets its bitmap immediately.
		getTeamIconAsyncHttpRequest( model.getCountry() ); //TODO using server name MAKE MAP FOR SEARCH!				
		
		TextView countryTV = new TextView( context );
		countryTV.setLayoutParams( new LinearLayout.LayoutParams( 0, 
				LinearLayout.LayoutParams.WRAP_CONTENT, 5f ));
		countryTV.setText( model.getCountry() );
		countryTV.setTextColor( Color.BLACK );
		countryTV.setTextSize( TypedValue.COMPLEX_UNIT_PX, fontSize );
		countryTV.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
				
		TextView pointsTV = new TextView( context );
		pointsTV.setLayoutParams( new LinearLayout.LayoutParams( 0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
		pointsTV.setText(  model.getPoints() );
		pointsTV.setTextColor( Color.BLACK );
		pointsTV.setTextSize( TypedValue.COMPLEX_UNIT_PX, fontSize );
		pointsTV.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL );
	
		this.addView( rankTV, 0 );		
		this.addView( iv, 1 );
		this.addView( countryTV, 2 );
		this.addView( pointsTV, 3 );
		
		// This drawable replaces the solid background colour set earlier. A fill colour of 0 is
		// fully transparent, so only the 1 px light grey stroke is drawn.
		GradientDrawable gd = new GradientDrawable();

		gd.setStroke(1, Color.LTGRAY); // line size - color
		gd.setColor( 0 );

		// setBackground exists only on newer API levels; the suppressed lint warning covers this
		// branch, and older levels use the deprecated setter.
		if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK) 
		{
			this.setBackground(gd);
		} else {
			this.setBackgroundDrawable(gd);
		}
		
		this.invalidate();
	}
	
	private void getTeamIconAsyncHttpRequest( String countryName )
    {    	
		AsyncHttpClient client = new AsyncHttpClient();		
        // Spaces become underscores for the URL only, e.g. "South Korea" fetches SOUTH_KOREA.png
        // while the cache key stays "South Korea".
        String tmpCountryName = countryName.replace( ' ', '_' );

		if ( MainActivity.badgesLexicon.containsKey( countryName ))
		{
			iv.setImageBitmap( MainActivity.badgesLexicon.get( countryName ));
			iv.invalidate(); 
			Log.d( "Badges", " cashed image! gia " + countryName );
		}
		else
		{
			// Content types the binary handler accepts for this request.
			String[] allowedTypes = new String[] { "image/png" };
	        
	        client.get( ICON_URL + tmpCountryName.toUpperCase() +  ".png",  
	        						
	        	new BinaryHttpResponseHandler( allowedTypes ) 
	        	{
			    @Override
			    public void onSuccess(byte[] fileData) 
			    { 
			    	Bitmap bp = BitmapFactory.decodeByteArray( fileData, 0, fileData.length );
			    	Bitmap cropedBP = UIConstantValues.getCroppedBitmap( bp );
			    	int width = 80;
			    	int height = 80;
			    	boolean filter = true;    
			    	// Every cached flag is 80 by 80 pixels with filtering, whatever the 35 dp view
			    	// size.
			    	Bitmap  scaledbp = Bitmap.createScaledBitmap( cropedBP, width, height, filter);
			    	iv.setImageBitmap( scaledbp );
			    	iv.invalidate();  
			    	// Stored under the original name, the same key tested at the top of this
			    	// method.
			    	MainActivity.badgesLexicon.put( countryName, scaledbp );
			    }
			    
			    @Override
			    public void onFinish() 
			    {   
			       //TODO display a toast to ask him/her to try again
			       Log.d( "GameRow", " on finish request!" );
			       // The handler is not a View, so this call invalidates the enclosing row.
			       invalidate();
			    }
			    
			    /*
			     * a success message carrying a String instead of byte[] is turned into a failure
			     */
			    @Override
			    protected void handleMessage( Message msg )
			    {
			    	// Kind 0 carries a status code and body, kind 1 a Throwable and body; any
			    	// other kind goes to the library's default handling.
			    	switch ( msg.what )
			    	{
			    		case 0: // success
			    		{
			    			Object[] response = ( Object[] ) msg.obj;
			    			if ( response[1] instanceof String )
			    			{
			    				// Keeps the status code in the exception and passes the String
			    				// body along, so a text reply ends in the failure callback instead
			    				// of a cast error below.
			    				handleFailureMessage( new HttpResponseException( ( ( Integer ) response[0] ).intValue(),
			    						"String cannot be cast to byte[]" ), ( String ) response[1] );
			    				break;
			    			}
			    			handleSuccessMessage( ( ( Integer ) response[0] ).intValue(), ( byte[] ) response[1] );
			    			break;
			    		}
			    		case 1: // failure
			    		{
			    			Object[] response = ( Object[] ) msg.obj;
			    			// A null body is turned into an empty string before it reaches the
			    			// failure callback.
			    			String responseStr = response[1] == null ? "" : response[1].toString();
			    			handleFailureMessage( ( Throwable ) response[0], responseStr );
			    			break;
			    		}
			    		default:
			    			super.handleMessage( msg );
			    			break;
			    	}
			    }
			    
	        });
		}
    }
}
