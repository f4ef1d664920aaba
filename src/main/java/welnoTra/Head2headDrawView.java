package welnoTra;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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
import org.json.JSONObject;

import lanbeTix.HeadsUpModel;

/**
 * This class is going to be responsible to handle the drawing of main View
 * 
 * Because we want to have a scrollable view with all the headsUp infos we will have 
 * a LL ( contentLinear ) with the contentScroll
 * 
 * Head2HeadTitleLL will be responsible for handling the names and the icon of the 2 teams of the "Prediction Game"
 * TeamComparisonLL, PerformanceLL and TopFiftyLL make up the scrollable content below the title
 * 
 */

@SuppressLint("NewApi") 
public class Head2headDrawView extends LinearLayout {

	private Head2HeadTitleLL titleLL;
	private TeamComparisonLL teamComparisonContent;
	private PerformanceLL performanceContent;
	private TopFiftyLL top50Content;
	
	private ScrollView contentScroll;
	private LinearLayout contentLinear;
	private LinearLayout.LayoutParams scrollParams;
	
	private RelativeLayout progressRel;
	private ProgressBar progress;
	
	private Typeface titleFont;
	private Typeface contentFont;
	
	private float small_font_size;
	private float normal_font_size;
	private float large_font_size;
	
	private String team1Id;
	private String team2Id;
	private String team1Name;
	private String team2Name;
	
	/**
	 * The constructor appends both team ids to this URL. Teams A and B give ".../headsup/A/B".
	 */
	private String HEAD2HEAD_URL = "https://predictions.example/restful/headsup/";
	private List<HeadsUpModel> h2hModelList;
	
	private boolean request_ok = false;
	
	public Head2headDrawView( Context context , String teamId_1 , String teamId_2 , String teamName_1 , String teamName_2 , boolean isFromLiveStats) {
		super(context);
		
		this.setOrientation( LinearLayout.VERTICAL );
		// Height 0 with weight 9.25 takes a share of the parent's height. The live stats screen
		// wraps the content instead.
		if( !isFromLiveStats ) this.setLayoutParams(new LayoutParams( LayoutParams.MATCH_PARENT , 0, 9.25f ));
		else this.setLayoutParams(new LayoutParams( LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT) );
		this.setBackgroundColor( Color.TRANSPARENT );
		team1Id = teamId_1;
		team2Id = teamId_2;
		team1Name = teamName_1;
		team2Name = teamName_2;
		small_font_size = this.getResources().getDimension(R.dimen.prediction_screen_small_font_size);
		normal_font_size = this.getResources().getDimension(R.dimen.prediction_screen_normal_font_size);
		large_font_size = this.getResources().getDimension(R.dimen.prediction_screen_large_font_size);
		
		/* 
		 * we create the get url here  and we pass it to AsyncHttpClient() 
		 * call in getHead2HeadRequest
		 */
		HEAD2HEAD_URL = HEAD2HEAD_URL + teamId_1+"/"+teamId_2;
		
		titleFont = Typeface.createFromAsset(context.getAssets(),"helvetica_neue_ltpro_ltex.otf");
		contentFont = Typeface.createFromAsset(context.getAssets(),"helvetica_neue_ltpro_ltcn.otf");
		
		contentScroll = new ScrollView(context);
		contentScroll.setLayoutParams( new LayoutParams( LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT ) );
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.TRANSPARENT); 
		gd.setStroke(1, Color.BLACK); //black border with full opacity
		// setBackground is used only above the minimum SDK version. Older versions fall back to
		// setBackgroundDrawable.
		if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK){
		    contentScroll.setBackground(gd);
		} else {
		    contentScroll.setBackgroundDrawable(gd);
		}
		
		/*
		 * the loader is shown while the HEAD-TO-HEAD request
		 * is running and removed when it finishes
		 */
		createLoader(context);
		
		contentLinear = new LinearLayout( context );
		// FrameLayout params are used because the child's parent is the ScrollView, a FrameLayout
		// subclass.
		contentLinear.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.WRAP_CONTENT ) );
		contentLinear.setOrientation( LinearLayout.VERTICAL );
		contentScroll.addView( contentLinear );
		contentScroll.invalidate(); 
	
		// The list is sized for two entries: the home model at index 0 and the away model at index
		// 1.
		h2hModelList = new ArrayList<HeadsUpModel>(2);
		
		if (CheckNetwork.isInternetAvailable( context ) ) {
			getHead2HeadRequest();
        } else {
        	showErrorPopUp();
        }
		
	}

	/*
	 * Makes a http get request to HEAD2HEAD_URL
	 * and parses the json response
	 */ 
	private void getHead2HeadRequest() {
		AsyncHttpClient asyncClient = new AsyncHttpClient();
		asyncClient.get(HEAD2HEAD_URL, new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onSuccess(String response) {
				// request_ok is set before parsing. A parse exception resets it to false, so
				// onFinish only removes the loader.
				request_ok = true;
				try {
					Log.d("SHOP" , response);
					JSONArray ar = new JSONArray(response);
						// The JSON order sets the list order. createTitle and createContent read
						// index 0 as home and index 1 as away.
						for (int i = 0; i < ar.length(); i++) { // first entry for the Home Team and second for the Away Team
							JSONObject tmp = ar.getJSONObject(i); // the i-th object of this array
							Gson gson = new Gson();
							HeadsUpModel model = gson.fromJson(tmp.toString(),HeadsUpModel.class);
							h2hModelList.add(model);
						}
				} catch (Exception e) {
					Log.d("Headsup", " Headsup request Exception");
					request_ok = false;
					showErrorPopUp();
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable e, String response) {
				request_ok = false;
				showErrorPopUp();
			}

			@Override
			public void onFinish() {
				// A NullPointerException while building the views is caught. Views added before it
				// stay on screen.
				try {
					if( request_ok && h2hModelList.size() > 1 ){
						// The loader must be removed first. While the loader is the only child,
						// the title then goes to index 0 and the scroll view to index 1.
						removeLoader();
						createTitle();
						createContent();
					}else{
						removeLoader();
						if( request_ok ) createNotAvailableView();
					}
					
				} catch (NullPointerException np) {
					np.printStackTrace();
				} 
					
			}

		});
		
	}
	
	/*
	 * Method for add the error message into popup window
	 */
	private void showErrorPopUp() {
		AlertDialog.Builder builder = new AlertDialog.Builder( getContext() );
		builder.setCancelable(true);
		builder.setTitle("Something wrong happened! Go back and try again!");
		builder.setInverseBackgroundForced(true);
	    builder.setNegativeButton("Okay",
	            new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	dialog.dismiss();
	                }
	            }); 

	    AlertDialog alert = builder.create();
	    // A failure to show the dialog, for example when the window is gone, is ignored.
	    try{
	    	alert.show();
	    }catch(Exception e){
	    	
	    }
	}
	
	/*
	 * Draws a view to indicate that the game of the two teams is not available
	 */
	private void createNotAvailableView() {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT ));
		tv.setText("The game "+this.team1Name+" - "+this.team2Name+" is not available!");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		tv.setMaxLines(5);
		tv.setTextColor(Color.RED);
		tv.setTypeface(contentFont, Typeface.BOLD);
		this.addView( tv , 0 );	
		invalidate();
	}
	
	/*
	 * It is called to create main progress bar when 
	 * HEAD-TO-HEAD view is created 
	 */
	private void createLoader(Context context) {
		progressRel = new RelativeLayout(context); 
		progressRel.setLayoutParams( new LayoutParams( LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT ) );
		progressRel.setGravity(Gravity.CENTER);
		progressRel.setBackgroundColor(Color.LTGRAY);
		progress = new ProgressBar(context, null,
				android.R.attr.progressBarStyleLarge);

		RelativeLayout.LayoutParams progrParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progress.setLayoutParams(progrParams);
		progress.setVisibility(View.VISIBLE);
		
		progressRel.addView( progress );
		this.addView(progressRel);
	}
	
	/*
	 * this method is called when all the json parse process
	 * has finished and now the new teams ui component need
	 * to be displayed so the loader will be removed
	 */
	private void removeLoader(){
		// Both fields are cleared after removal, so the loader views are not reused.
		this.removeView(progressRel);
		progressRel = null;
		progress = null;
	}
	
	/*
	 * creates the title line with the names and ranks of the 2 teams
	 * taken from the parsed json response
	 */
	private void createTitle() {
		// This needs at least two parsed models. The team ids come from the constructor, not from
		// the JSON.
		titleLL = new Head2HeadTitleLL( getContext() , team1Id , team2Id , h2hModelList.get(0).getTeamName() , h2hModelList.get(1).getTeamName() 
				, h2hModelList.get(0).getRank() , h2hModelList.get(1).getRank() , titleFont , small_font_size );
		this.addView( titleLL ,0 );
		this.invalidate();
	}

	private void createContent() {
		// The comparison view is added at index 0 and performance at index 1. The top 50 list is
		// appended last and read only from the home model.
		if( h2hModelList != null ) teamComparisonContent = new TeamComparisonLL(getContext(), h2hModelList , titleFont , contentFont , small_font_size, normal_font_size , large_font_size );
		if( h2hModelList != null && h2hModelList.get(0) != null && h2hModelList.get(1) != null) performanceContent = new PerformanceLL(getContext(), titleFont , contentFont , h2hModelList.get(0).getResultsForm(), h2hModelList.get(1).getResultsForm() , normal_font_size , large_font_size );
		if( h2hModelList.get(0).getTop50List() != null ) top50Content = new TopFiftyLL(getContext(), h2hModelList.get(0).getTop50List(), titleFont, contentFont , large_font_size );
		
		if( h2hModelList != null ) contentLinear.addView( teamComparisonContent , 0 );
		if( h2hModelList != null && h2hModelList.get(0) != null && h2hModelList.get(1) != null) contentLinear.addView( performanceContent , 1 );
		if( h2hModelList.get(0).getTop50List() != null ) contentLinear.addView( top50Content );
		
		// Index 1 places the scroll view directly below the title at index 0.
		this.addView(contentScroll , 1);
		invalidate();
	}
}
