package welnoTra;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixvotor.MainActivity;
import com.ixvotor.R;
import com.ixvotor.TeamProfileActivity;

import org.apache.http.client.HttpResponseException;

import renmevio.UIConstantValues;

/**
 * This LL is the title line of the 2 teams in 
 * Head2Head view. Here we have the image ( which
 * consists of the 2 icon together ) , name of teams , and rank of teams.
 *
 */
public class Head2HeadTitleLL extends LinearLayout {

	/**
	 * The three column layouts are created by the create*ColLL methods and added left to right:
	 * home, merged badge image, away.
	 */
	private LinearLayout firstColumnLL; // first column is an LL that hold team_name and team_rank for Home Team
										// second column is an LL that holds image(2 icons)
										// third column is an LL that holds team_name and team_rank for away team
	private LinearLayout secondColumnLL; 
	private LinearLayout thirdColumnLL;
	private int height;
	private int margin;
	private float scale;
	private float fontSize;
	private String ICON_URL = "https://storage.googleapis.com/team_badges/";
	private ImageView img;
	private Bitmap homeBitmap;
	private Bitmap awayBitmap;
	private Bitmap mergedBitmap;
	private LinearLayout.LayoutParams mergedlp;
	private String homeTeamId;
	private String awayTeamId;
	private String homeTeamName;
	private String awayTeamName;
	private String homeRank;
	private String awayRank;
	private Typeface titleFont;

	/**
	 * A null rank shows as "N/A". The font size is in pixels, because the text views use
	 * COMPLEX_UNIT_PX.
	 */
	public Head2HeadTitleLL(Context context, String teamId_1, String teamId_2, String teamName_1, String teamName_2, String teamRank_1,
			String teamRank_2, Typeface font, float size ) {
		super(context);
		
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)); // full width, height wraps its content
		this.setOrientation(LinearLayout.HORIZONTAL); // orientation is horizontal so the columns will be side by side
		this.setWeightSum(16); // the three columns share 6 + 4 + 6 of the width
		this.setBackgroundColor(Color.WHITE);
		homeTeamId = teamId_1;
		awayTeamId = teamId_2;
		homeTeamName = teamName_1;
		awayTeamName = teamName_2;
		
		if(teamRank_1 != null) homeRank = teamRank_1;
		else homeRank = "N/A";
		if(teamRank_2 != null) awayRank = teamRank_2;
		else awayRank = "N/A";
		
		/* title font we get from parent LL ( Head2headDrawView ) and it's gonna be the same font for both views */
		titleFont = font;
		fontSize = size;
		
		scale = getContext().getResources().getDisplayMetrics().density; // screen density used to convert dp to pixels
		// Adding 0.5 before the int cast rounds to the nearest pixel. At density 2.0, 40 * 2 + 0.5
		// = 80.5, which gives 80 px. Both badges are scaled to this square size.
		height = (int) ( 40*scale + 0.5f ); // icons are 40dp high
		// At density 2.0, 12 * 2 + 0.5 = 24.5, which gives 24 px.
		margin = (int) (12*scale + 0.5f ); // 12dp margin at the outer side of the name columns
		
		img = new ImageView(context);
		
		/*
		 * if a team icon is in the MainActivity.BadgesLexicon then retrieve, prepare the icons and create the image
		 * else make the http request to get them
		 */
		if( ( MainActivity.badgesLexicon.containsKey(homeTeamId) ) && ( MainActivity.badgesLexicon.containsKey(awayTeamId) ) ){
			// This branch is taken when both team ids are already in
			// badgesLexicon. Otherwise the image stays empty until the http requests finish.
			int limit1 = 3;
			int limit2 = 3;
			homeBitmap = UIConstantValues.getCroppedBitmap( MainActivity.badgesLexicon.get(homeTeamId) );
			homeBitmap = Bitmap.createScaledBitmap(homeBitmap, height, height, true); // we create the first bitmap
			if(homeBitmap == null){
				while( limit1 > 0 ){
					homeBitmap = UIConstantValues.getCroppedBitmap( MainActivity.badgesLexicon.get(homeTeamId) );
					homeBitmap = Bitmap.createScaledBitmap(homeBitmap, height, height, true); 
					if( homeBitmap != null ) break;
					else limit1--;
				}
			}
			awayBitmap = UIConstantValues.getCroppedBitmap( MainActivity.badgesLexicon.get(awayTeamId) );
			awayBitmap = Bitmap.createScaledBitmap(awayBitmap, height, height, true); // we create the second bitmap
			if(awayBitmap == null){
				while( limit2 > 0 ){
					awayBitmap = UIConstantValues.getCroppedBitmap( MainActivity.badgesLexicon.get(awayTeamId) );
					awayBitmap = Bitmap.createScaledBitmap(awayBitmap, height, height, true); 
					if( awayBitmap != null ) break;
					else limit2--;
				}
			}
			// With height 80 the merged bitmap is 120 px wide: the first badge plus half of the
			// second badge's offset.
			mergedBitmap = overlay(homeBitmap, awayBitmap, height); // we merge them into the third bitmap by calling the static method overlay()
			img.setImageBitmap(mergedBitmap);
			// The ImageView is given exactly the merged bitmap's width, so the badge pair is not
			// stretched inside the centred column.
			mergedlp = new LayoutParams(mergedBitmap.getWidth() , LayoutParams.WRAP_CONTENT);
			img.setLayoutParams(mergedlp);
		}else{
			// Only the home request starts here. The away request is chained from its onFinish
			// when the away badge is not cached.
			getHomeTeamIconAsyncHttpRequest(); 
		}
		
		// img must already exist here, because createSecondColLL adds it to the middle column.
		createFirstColLL(context); // we call the first LL
		createSecondColLL(context); // we call the second LL
		createThirdColLL(context); // we call the third LL
		
		// The explicit indices fix the order: home on the left, image in the middle, away on the
		// right.
		addView( firstColumnLL , 0 ); // add to parent LL with special configurations
		addView( secondColumnLL , 1 ); // add to parent LL with special configurations
		addView( thirdColumnLL , 2 ); // add to parent LL with special configurations
	}
	
	/*
	 * created first LL column in 'Head to Head' title.
	 * it will contain team_name (blue) and rank of the home team.
	 */
	private void createFirstColLL(Context context){
		firstColumnLL = new LinearLayout(context);
		// Width 0 with weight 6 out of the weight sum of 16. For a 360 px row the columns get 135,
		// 90 and 135 px.
		firstColumnLL.setLayoutParams( new LayoutParams( 0 , LayoutParams.WRAP_CONTENT, 6 ) ); // height of it will be wrap_content
																	// width will be 6 of the 16 weight parts
		firstColumnLL.setOrientation( LinearLayout.VERTICAL ); // name and rank are stacked vertically
		
		// Both text views share this params object, so changing its margins moves the name and the
		// rank together.
		LayoutParams tvpar = new LayoutParams( LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT );
		// The margin is on the left here and on the right in the away column, so the names keep
		// off the outer edges symmetrically.
		tvpar.setMargins( margin , 0, 0, 0);
		
		TextView teamNameTV = new TextView(context);
		teamNameTV.setLayoutParams(tvpar);
		teamNameTV.setText(homeTeamName);
		teamNameTV.setTextColor( Color.BLUE );
		teamNameTV.setTypeface( titleFont );
		teamNameTV.setTextSize( TypedValue.COMPLEX_UNIT_PX, fontSize);
		
		TextView rankTV = new TextView(context);
		rankTV.setLayoutParams(tvpar);
		rankTV.setText("Rank : "+homeRank);
		rankTV.setTextColor(Color.parseColor("#41B067"));
		rankTV.setTypeface( titleFont , Typeface.BOLD );
		rankTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		
		firstColumnLL.addView( teamNameTV );
		firstColumnLL.addView( rankTV );

		// A tap anywhere in the column, name or rank, opens the profile of the home team.
		firstColumnLL.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( getContext(), TeamProfileActivity.class );
				intent.putExtra("teamId", homeTeamId );
				getContext().startActivity(intent);
			}
		}); 
		
	}

	/*
	 * created second LL column in Title.
	 * it will contain the image of the two teams with icons overlapped
	 */
	private void createSecondColLL(Context context) {
		secondColumnLL = new LinearLayout(context);
		// The column is fixed to the icon height, so the merged image, which is also height tall,
		// fits without clipping.
		secondColumnLL.setLayoutParams( new LayoutParams( 0 , height, 4 ) ); // height is the icon size, width 4 of the 16 weight parts
		secondColumnLL.setGravity(Gravity.CENTER); // gravity will be center
		
		secondColumnLL.addView(img);
		secondColumnLL.invalidate();
	}

	/*
	 * created third LL column in Title.
	 * it will contain team_name (blue) and rank of the away team.
	 */
	private void createThirdColLL(Context context) {
		thirdColumnLL = new LinearLayout(context);
		thirdColumnLL.setLayoutParams( new LayoutParams( 0 , LayoutParams.WRAP_CONTENT, 6 ) ); // height wrap_content
																	// width 6 of the 16 weight parts
		thirdColumnLL.setOrientation( LinearLayout.VERTICAL );
		
		LayoutParams tvpar = new LayoutParams( LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT );
		// This mirrors the home column: the margin is on the right and the text is right-aligned.
		tvpar.setMargins( 0 , 0 , margin, 0);
		
		TextView teamNameTV = new TextView(context);
		teamNameTV.setLayoutParams(tvpar);
		teamNameTV.setText(awayTeamName);
		teamNameTV.setTextColor( Color.BLUE );
		teamNameTV.setGravity(Gravity.RIGHT);
		teamNameTV.setTypeface( titleFont );
		teamNameTV.setTextSize( TypedValue.COMPLEX_UNIT_PX, fontSize);
		
		TextView rankTV = new TextView(context);
		rankTV.setLayoutParams(tvpar);
		rankTV.setText("Rank : "+awayRank);
		rankTV.setTextColor( Color.parseColor("#156F8D") );
		rankTV.setGravity(Gravity.RIGHT);
		rankTV.setTypeface( titleFont , Typeface.BOLD );
		rankTV.setTextSize( TypedValue.COMPLEX_UNIT_PX, fontSize);
		
		thirdColumnLL.addView( teamNameTV );
		thirdColumnLL.addView( rankTV );
		
		thirdColumnLL.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( getContext(), TeamProfileActivity.class );
				intent.putExtra("teamId", awayTeamId );
				getContext().startActivity(intent);
			}
		});
	}
	
	/*
	 * http request - get the badge image for the home team
	 */
	private void getHomeTeamIconAsyncHttpRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		// The handler only accepts responses with content type image/png. Any other type is
		// reported as a failure.
		String[] allowedTypes = new String[] { "image/png" };
		client.get(ICON_URL+homeTeamId+".png", new BinaryHttpResponseHandler(allowedTypes) {

		    @Override
		    public void onSuccess(byte[] fileData) {
		        // An empty body is skipped, so homeBitmap keeps its previous value.
		        if (fileData.length > 0) {
		            Bitmap bmp = BitmapFactory.decodeByteArray(fileData, 0, fileData.length); // we decode the download raw bytes to bitmap
		            homeBitmap = UIConstantValues.getCroppedBitmap( bmp );
					homeBitmap = Bitmap.createScaledBitmap(homeBitmap, height, height, true); // we create the first bitmap
					// The cache stores the uncropped, unscaled decode, so every reader of
					// badgesLexicon crops and scales it again, as the constructor does.
					MainActivity.badgesLexicon.put(homeTeamId, bmp); // if our request successes we add it to lexicon
			    }
		    }
		    
		    @Override
		    protected void handleMessage(Message msg) {
		        // SUCCESS_MESSAGE with a String payload is turned into a failure instead of being
		        // cast to byte[].
		        Object[] response;
		        switch (msg.what) {
		            case SUCCESS_MESSAGE:
		                response = (Object[]) msg.obj;
		                if((response[1] instanceof String)){
		                    handleFailureMessage(new HttpResponseException(((Integer) response[0]).intValue(), "String cannot be cast to byte[]"), (String) response[1]);
		                }else{
		                    handleSuccessMessage(((Integer) response[0]).intValue(), (byte[]) response[1]);
		                }
		                break;
		            case FAILURE_MESSAGE:
		            	/* Here we add a new bitmap to badgesLexicon
		                 * we make sure that we won't make any kind of http request to
		                 * get the icon again
		                */
		            	 addUnknownBadgeToBadgesLexicon(homeTeamId, true);
		                 // The placeholder badge has already been cached and assigned to
		                 // homeBitmap. After this, later title views find the id in badgesLexicon
		                 // and skip the request.
		                 response = (Object[]) msg.obj;
		                 Object bodyObject = response[1];
		                 // A null body is passed on as an empty string.
		                 String body = bodyObject == null ? "" : bodyObject.toString();
		                 handleFailureMessage((Throwable) response[0], body);
		                break;
		            default:
		                super.handleMessage(msg);
		        }
		    }
			
			@Override
			public void onFinish() {
				// This runs after both success and failure. Success cached the downloaded badge
				// and failure cached the placeholder, so homeBitmap is set in either case.
				if( !MainActivity.badgesLexicon.containsKey(awayTeamId) ){ // if we don't have away team badge
					/*
					 * we were too fast and user needs to wait 
					 * we make the request for the second icon and update our mergedBitmp, imageView and layoutParams
					 */
					getAwayTeamIconAsyncHttpRequest(); 
					invalidate();
				}else{ // if we have both of them we simply merge them and change the relative properties.
					awayBitmap = Bitmap.createScaledBitmap(UIConstantValues.getCroppedBitmap(MainActivity.badgesLexicon.get(awayTeamId)), height, height, true);
					mergedBitmap = overlay(homeBitmap, awayBitmap, height);
					img.setImageBitmap(mergedBitmap);
					mergedlp = new LayoutParams(mergedBitmap.getWidth() , LayoutParams.WRAP_CONTENT);
					img.setLayoutParams(mergedlp);
				}
			}
		});
		
	}
	
	/*
	 * http request - get the badge image for the away team
	 */
	private void getAwayTeamIconAsyncHttpRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		String[] allowedTypes = new String[] { "image/png" };
		client.get(ICON_URL+awayTeamId+".png", new BinaryHttpResponseHandler(allowedTypes) {

		    @Override
		    public void onSuccess(byte[] fileData) {
		        if (fileData.length > 0) {
	            Bitmap bmp = BitmapFactory.decodeByteArray(fileData, 0, fileData.length); // we decode the download raw bytes to bitmap
	            awayBitmap = UIConstantValues.getCroppedBitmap( bmp );
				awayBitmap = Bitmap.createScaledBitmap(awayBitmap, height, height, true); // we create the second bitmap
				MainActivity.badgesLexicon.put(awayTeamId, bmp); // if our request successes we add it to lexicon
		        }
		    }
		    
		   
		    @Override
		    public void onFinish() {
		    	// merge once both bitmaps are ready
		    	if( homeBitmap != null && awayBitmap != null ){
		    		mergedBitmap = overlay(homeBitmap, awayBitmap, height); // merge the two home and away bitmaps
		    		img.setImageBitmap(mergedBitmap);
		    		mergedlp = new LayoutParams(mergedBitmap.getWidth() , LayoutParams.WRAP_CONTENT);
		    		img.setLayoutParams(mergedlp);
		    	}
		    }
		    
		    @Override
		    protected void handleMessage(Message msg) {
		        Object[] response;
		        switch (msg.what) {
		            case SUCCESS_MESSAGE:
		                response = (Object[]) msg.obj;
		                if((response[1] instanceof String)){
		                    handleFailureMessage(new HttpResponseException(((Integer) response[0]).intValue(), "String cannot be cast to byte[]"), (String) response[1]);
		                }else{
		                    handleSuccessMessage(((Integer) response[0]).intValue(), (byte[]) response[1]);
		                }
		                break;
		            case FAILURE_MESSAGE:
		            	/* Here we add a new bitmap to badgesLexicon
		                 * we make sure that we won't make any kind of http request to
		                 * get the icon again
		                */
		            	 addUnknownBadgeToBadgesLexicon(awayTeamId, false);
		                 response = (Object[]) msg.obj;
		                 Object bodyObject = response[1];
		                 String body = bodyObject == null ? "" : bodyObject.toString();
		                 handleFailureMessage((Throwable) response[0], body);
		                break;
		            default:
		                super.handleMessage(msg);
		        }
		    }
		});
	}
	
	/*
	 * This method is responsible for merging the 2 bitmaps for away and home team
	 */
	public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2, int height ) { 
		// The result is 1.5 times bmp1's width and height pixels tall, using bmp1's pixel config.
		// With 80 px badges the canvas is 120x80.
		int width = bmp1 != null ? bmp1.getWidth() : height;
		Bitmap.Config config = bmp1 != null ? bmp1.getConfig() : Bitmap.Config.ARGB_8888;
		Bitmap bmOverlay = Bitmap.createBitmap( width + width/2 , 
				height , config);
		Canvas canvas = new Canvas(bmOverlay);
		if(bmp1 != null && bmp2 != null){
			canvas.drawBitmap(bmp1, 0, 0, null);
			// bmp2 is drawn second, at half of bmp1's width (x = 40 for 80 px badges). It covers
			// bmp1's right half, so the two badges overlap by 40 px.
			canvas.drawBitmap(bmp2, bmp1.getWidth()/2, 0, null);
		}
		return bmOverlay;
	}
	
	/*
	 * This method is responsible for creating unknown badges and puting them into badgesLexicon
	 * This way we won't have to make a request again  in case of exception.
	 */
	private void addUnknownBadgeToBadgesLexicon(String tId , boolean isHome){
		// Placeholders are scaled to height x height px, the same size that downloads use
		// too. Unlike downloads, they are cached already cropped and scaled. They are also
		// assigned straight to homeBitmap or awayBitmap, so a later merge has a bitmap to use.
		Bitmap unknownBadge;
		if(isHome){
			unknownBadge = BitmapFactory.decodeResource(this.getResources(), R.drawable.home_team_badge );
			unknownBadge = UIConstantValues.getCroppedBitmap( unknownBadge );
			unknownBadge = Bitmap.createScaledBitmap(unknownBadge, height, height, true); // scaled to the icon height
			homeBitmap = unknownBadge;
			MainActivity.badgesLexicon.put(tId, unknownBadge);
		}else{
			unknownBadge = BitmapFactory.decodeResource(this.getResources(), R.drawable.away_team_badge );
			unknownBadge = UIConstantValues.getCroppedBitmap( unknownBadge );
			unknownBadge = Bitmap.createScaledBitmap(unknownBadge, height, height, true); // scaled to the icon height
			awayBitmap = unknownBadge;
			MainActivity.badgesLexicon.put(tId, unknownBadge);
		}
	}
}
