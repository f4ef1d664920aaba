/*
 * Builds a scrolling table of national team rankings fetched from a web service. The constructor
 * first shows a centred spinner. If a network is available it starts an asynchronous GET;
 * otherwise it shows the error dialog at once. The response handler parses each JSON array element
 * into a CountryFifaRankModel and appends it to rankList, which onFinish then reads. A non-empty
 * list replaces the spinner with a header row plus one FifaRankingCountrySlot per entry, while an
 * empty one clears the view and shows the error dialog.
 */
package belviNor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixvotor.CheckNetwork;
import com.ixvotor.MainActivity;
import com.ixvotor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import lanbeTix.CountryFifaRankModel;

public class FifaRankingContent extends ScrollView 
{
	/**
	 * The caller's typeface and pixel font size, used for the header and handed on to every
	 * country row.
	 */
	private Typeface tf;
	private int fontSize;
	/**
	 * headerLL is built only when the table is built; ranksLinear becomes this ScrollView's single
	 * child once data arrives and holds the header and all rows.
	 */
	private LinearLayout headerLL, ranksLinear;
	private String FIFA_RANK_URL = "https://predictions.example/restful/fifarankings";
	/**
	 * Filled only by the response handler and read in onFinish. It starts empty, so an empty list
	 * after the request means nothing usable was parsed.
	 */
	private List<CountryFifaRankModel> rankList;
	private ProgressBar progress;
	
	public FifaRankingContent( Context context, 
			Typeface tf, 
			int fontSize )
	{
		super( context );
		this.tf = tf;
		this.fontSize = fontSize;
		int paddingHorizontal = ( int ) this.getResources().getDimension
    			( R.dimen.activity_horizontal_margin );
		
		// Height 0 with weight 9.25 lets a vertical LinearLayout parent size this view by its
		// share of the weight; these params only take effect inside a LinearLayout.
		LinearLayout.LayoutParams scrollLP = new LinearLayout.LayoutParams
				( LinearLayout.LayoutParams.MATCH_PARENT, 0, 9.25f );
		scrollLP.setMargins( paddingHorizontal, 0, paddingHorizontal, 0 );
		this.setLayoutParams( scrollLP );		
		
		// Built now but attached only in buildTableWithCountries, after the spinner has been
		// removed.
		ranksLinear = new LinearLayout( context );
		ranksLinear.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT ) );
		ranksLinear.setOrientation( LinearLayout.VERTICAL );
		ranksLinear.setGravity( Gravity.CENTER );
		ranksLinear.setBackgroundColor( Color.parseColor( "#F2F2F2" ));
		rankList = new ArrayList<CountryFifaRankModel>();		
		// A ScrollView hosts one direct child, so the spinner wrapper is the only child while
		// loading; onFinish and showErrorPopUp remove it before anything else is added.
		createProgressBar( context );
		
		
		// With no network no request is made, so onFinish never runs and the dialog is the only
		// outcome.
		if ( CheckNetwork.isInternetAvailable( context ))
        {
			getFifaRankRequest();
        }
		else
		{
			showErrorPopUp();
		}
	}
	
	private void createProgressBar( Context context )
	{
		progress = new ProgressBar( context, null, android.R.attr.progressBarStyleLarge );
		RelativeLayout progressRel = new RelativeLayout( context );
		// The wrapper is sized from the screen, e.g. a 1080 by 1920 display gives a 1080 by 960
		// box with the spinner centred in it.
		progressRel.setLayoutParams( new RelativeLayout.LayoutParams( MainActivity.displayWidth, 
				MainActivity.displayHeight / 2  ));
		RelativeLayout.LayoutParams progrParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, 
		RelativeLayout.LayoutParams.WRAP_CONTENT );

		progrParams.addRule( RelativeLayout.CENTER_IN_PARENT );
		progress.setLayoutParams( progrParams );
		progressRel.addView( progress );
		progress.setLayoutParams( progrParams );	
		progress.setVisibility( View.VISIBLE );
		this.addView( progressRel );
	}
	
	/**
	 * Columns split a weight sum of 10 as 3, 5 and 2 for rank, country and points; inserted at
	 * index 0 so the header sits above all rows.
	 */
	private void createHeader( Context context )
	{
		headerLL = new LinearLayout( context );
		headerLL.setOrientation( LinearLayout.HORIZONTAL );
		headerLL.setWeightSum( 10f );	
		headerLL.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT ));
		
		TextView rankTV = new TextView( context );
		rankTV.setText( "Rank" );
		rankTV.setTextSize( TypedValue.COMPLEX_UNIT_PX, fontSize );
		rankTV.setTypeface( tf, Typeface.BOLD );
		rankTV.setLayoutParams( new LinearLayout.LayoutParams( 0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 3f));
		rankTV.setTextColor( Color.BLACK );
		
		TextView countryTV = new TextView( context );
		countryTV.setText( "Country" );
		countryTV.setTextSize( TypedValue.COMPLEX_UNIT_PX, fontSize );
		countryTV.setTypeface( tf, Typeface.BOLD );
		countryTV.setLayoutParams( new LinearLayout.LayoutParams( 0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 5f));
		countryTV.setGravity( Gravity.CENTER );
		countryTV.setTextColor( Color.BLACK );		
		
		TextView pointsTV = new TextView( context );
		pointsTV.setText( "Points" );
		pointsTV.setTextSize( TypedValue.COMPLEX_UNIT_PX, fontSize );
		pointsTV.setTypeface( tf, Typeface.BOLD );
		pointsTV.setLayoutParams( new LinearLayout.LayoutParams( 0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
		pointsTV.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL );
		pointsTV.setTextColor( Color.BLACK );			
		
		headerLL.addView( rankTV, 0 );
		headerLL.addView( countryTV, 1 );
		headerLL.addView( pointsTV, 2 );		
	
		ranksLinear.addView( headerLL, 0 );
	}
	
	/**
	 * Fires one GET whose callbacks run later, so the constructor returns before any data exists.
	 */
	private void getFifaRankRequest()
    {    	
		AsyncHttpClient client = new AsyncHttpClient();		
        
        client.get( FIFA_RANK_URL,  
        						
        	new AsyncHttpResponseHandler()
        	{
		    @Override
		    public void onStart() 
		    {   
		      //TODO progress bar        	
		    }
	
		    @Override
		    public void onSuccess(String response) 
		    { 
		    	try 
		    	{
		    		// The body must be a JSON array; any other body throws JSONException before a
		    		// model is added, which leaves rankList empty.
		    		JSONArray jArr = new JSONArray( response );
		    		
		    		// Each element is turned back into a string and mapped by Gson onto
		    		// CountryFifaRankModel. If element i throws, models 0 to i-1 stay in the list
		    		// and are still shown.
		    		for ( int i = 0; i < jArr.length(); i++ )
		    		{
		    			Gson gson = new Gson();
				    	CountryFifaRankModel model = 
				    			gson.fromJson( jArr.getJSONObject( i ).toString(), 
					    			CountryFifaRankModel.class );
				    	
				    	Log.d( "FifaRank", " model : " + model.getCountry());
				    	rankList.add( model );
		    		}
		    		
				} catch ( JSONException e ) 
		    	{
					e.printStackTrace();
				}
		    }
		    
		    @Override
		    public void onFailure( Throwable e, String response)
		    {           
		     //TODO handle failure
		    }
		    
		    // onFinish runs after either onSuccess or onFailure, so a failed request arrives here
		    // with an empty list and ends in the error dialog.
		    @Override
		    public void onFinish() 
		    {   
		    	if ( rankList.size() > 0 )
		    	{
		    		// Removes the spinner wrapper first; adding ranksLinear while it is still
		    		// attached would give the ScrollView a second child, which it rejects.
		    		removeAllViews();
		    		buildTableWithCountries();
		    	}
		    	else
		    	{
		    		showErrorPopUp();
		    	}		        
		    }
		    
        });
    }
	
	/**
	 * Rows follow list order, so the server's order is the shown order; e.g. three models give
	 * four children in ranksLinear, counting the header.
	 */
	private void buildTableWithCountries()
	{
		createHeader( getContext() );
		for ( int i = 0; i < rankList.size(); i++ )
		{
			ranksLinear.addView( new FifaRankingCountrySlot( getContext(), rankList.get( i ), 
				tf, fontSize ) );
		}
		
		addView( ranksLinear );
	}
	/*
	 * show an error pop up to user 
	 * if something fails in building the page/view
	 */
	private void showErrorPopUp()
	{	
		// Clears the spinner so it is not left spinning behind or after the dialog.
		removeAllViews();
			
		AlertDialog.Builder builder = new AlertDialog.Builder( getContext() );
		// Cancelable, so back also dismisses it; the Okay button only dismisses and does not
		// retry.
		builder.setCancelable( true );
		builder.setTitle( "Something wrong happened! Try again!" );
		builder.setInverseBackgroundForced( true );
		builder.setNegativeButton( "Okay" , new DialogInterface.OnClickListener() {
			public void onClick( DialogInterface dialog, int which )
			{
				dialog.dismiss();								
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
}
