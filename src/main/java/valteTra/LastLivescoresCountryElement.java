package valteTra;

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
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixvotor.MainActivity;

import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpResponseException;

import lanbeTix.ScoreModel;

@SuppressLint("NewApi")
public class LastLivescoresCountryElement extends LinearLayout implements View.OnClickListener{

	private RelativeLayout titleLayout;
	private LastLivescoresCountryGroup leaguesExpandableLV;
	private String countryName;
	private ImageView flagIV;//h eikona me th shmaia ths xwras
	private int numOfLeagues;
	private GradientDrawable backgroundDrawable;
	private Typeface titleFont;
	List<Map<String,List<ScoreModel>>> map;//mia list h opoia einai listview item, kai anagrafei olo to periexomeno enos country group

	private LinearLayout fatherScrollLL;
	private boolean isExpanded;
	boolean isLivescore;
	//asynch http request flag icon
	private String FLAG_URL = "https://storage.googleapis.com/countries_flags_72/";

	public LastLivescoresCountryElement(Context context,LinearLayout fatherScrollLayout,String countryName,List<Map<String,List<ScoreModel>>> map,boolean isLivescore) {
		super(context);

		//initialize on creation elements
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);

		//setting backgound style of element
		backgroundDrawable = new GradientDrawable();
		backgroundDrawable.setStroke(1, Color.parseColor("#78B3D2"));
		backgroundDrawable.setColor(Color.WHITE);
		this.setBackground(backgroundDrawable);

		//arxikopoihsh font gia to onoma ths xwras
		titleFont = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltex.otf");
		//h lista me omades greupas
		this.map = map;	
		this.fatherScrollLL = fatherScrollLayout;
		isExpanded= false;
		this.isLivescore = isLivescore;

		this.countryName = countryName;
		// This counts the maps in the list. The group shows one row per map entry, so the two
		// numbers match only when each map holds one league.
		this.numOfLeagues = map.size();
		Log.d("blabla", " Country :  " +countryName +" list size : " + map.size());

		//country title plus number of leagues
		createCountryTitleElement(context);

		//move it on top
		this.addView(titleLayout, 0);
	}

	//getter 
	protected String getCountryName(){
		return countryName;
	}
	
	/**
	 * The new data is stored for the next expand, and an open leagues list is rebuilt at once. The
	 * league count in the title is set only in the constructor and is not refreshed here.
	 */
	protected void updateListview( List<Map<String,List<ScoreModel>>> map){
		this.map = map;
		if(isExpanded){
			leaguesExpandableLV.updateListview(map);
		}
	}

	private void createCountryTitleElement(Context context){
		//country title plus number of leagues
		titleLayout = new RelativeLayout(context);	

		//change measuring units to density pixels

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));

		// The title height is 40dp in pixels for the current density, for example 80px at density
		// 2.0.
		titleLayout.setLayoutParams(params);
		titleLayout.setTag("CountryTitle");
		titleLayout.setOnClickListener(this);

		//rule gia to country name
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		//onoma xwras
		TextView countryNameTextView = new TextView(context);
		countryNameTextView.setLayoutParams(lp);
		countryNameTextView.setText(this.countryName);
		countryNameTextView.setTypeface(titleFont);
		countryNameTextView.setTextColor(Color.BLACK);
		countryNameTextView.setTextSize(16);
		//rule gia to number of leagues textview
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		//arithmos legks ths xwras
		TextView numOfLeaguesTextView = new TextView(context);
		numOfLeaguesTextView.setLayoutParams(lp2);
		numOfLeaguesTextView.setText("Num of leagues : "  + String.valueOf(this.numOfLeagues));
		numOfLeaguesTextView.setTypeface(titleFont);
		numOfLeaguesTextView.setTextColor(Color.BLACK);
		numOfLeaguesTextView.setTextSize(12);

		//flagaki i eikona
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		flagIV = new ImageView(context);
		flagIV.setLayoutParams(lp3);
		
		// Flags are shared through MainActivity.badgesLexicon, keyed by country name, so each
		// country is downloaded at most once while its entry stays there.
		if(MainActivity.badgesLexicon.containsKey(countryName)){
			flagIV.setImageBitmap(MainActivity.badgesLexicon.get(countryName));
			Log.d("Badges", " cashed image! gia " + countryName);
		}else{
			getCountryFlagAsyncHttpRequest(); //asynchronous http request gia thn eikona gia thn vasikh flag
		}

		//pros8ikh ston father
		titleLayout.addView(countryNameTextView);
		titleLayout.addView(numOfLeaguesTextView);
		titleLayout.addView(flagIV);

	}

	/**
	 * The group calls this whenever one of its leagues expands or collapses. It paints the title
	 * green and reapplies the stroked frame.
	 */
	protected void adjustBackgroundFrame(){
		//change title bar color
		titleLayout.setBackgroundColor(Color.parseColor("#6EAD1A"));
		//set frame with stroke
		this.setBackground(backgroundDrawable);
		this.invalidate();
	}

	//ektelei fade in animation gia thn emfanish tou listview ton leagues
	private void playFadeInAnimation(){
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setFillAfter(true);
		leaguesExpandableLV.setAnimation(alphaAnimation);	
		alphaAnimation.start();
	}

	//loads the country flag, from the lexicon cache or from the server
	private void getCountryFlagAsyncHttpRequest(){
		AsyncHttpClient client = new AsyncHttpClient();
		//edw enopoiountai oi xwres pou exoun keno anamesa stis lekseis toys
		//o server dn to pairnei to keno
		String tmpCountryName = this.countryName.replace(' ', '_');
		
		//se periptwsh poy exei zhthghei pio prin..
		if(MainActivity.badgesLexicon.containsKey(countryName)){
			flagIV.setImageBitmap(MainActivity.badgesLexicon.get(countryName));
			Log.d("Badges", " cashed image! gia " + countryName);
		}else{
			Log.d("Badges", " mesa sto request gia " + countryName);
			String[] allowedTypes = new String[] { "image/png" };
			// The flag URL is the base plus the country name, upper-cased, with spaces turned into
			// underscores. For example, "South Korea" requests FLAG_URL + "SOUTH_KOREA.png". Only
			// image/png responses are accepted.
			client.get(FLAG_URL + tmpCountryName.toUpperCase() + ".png", new BinaryHttpResponseHandler(allowedTypes) {
				@Override
				public void onSuccess(byte[] imageData) {
					Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
					if(bmp != null){
						flagIV.setImageBitmap(bmp);
						flagIV.invalidate();
					}
					// The country is cached even when decoding gave null, so later rows for it
					// take the containsKey branch and send no new request. A null entry leaves the
					// flag ImageView without an image.
					MainActivity.badgesLexicon.put(countryName,bmp);
					Log.d("Badges", " insert image at lexicon : " + countryName);
				}

				@Override
				public void onFinish() {
					//asfalws na termatistei o kyklos zwhs tou handler
					Log.d("Badges", " on finish request!");
					invalidate();
					try {
						this.finalize();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				@Override
				protected void handleMessage(Message msg) {
					// A SUCCESS message whose body is a String is sent on as a failure instead of
					// being cast to byte[]. A null failure body is passed on as "".
					switch (msg.what) {
					case SUCCESS_MESSAGE:
						Object[] successResponse = (Object[]) msg.obj;
						if (!(successResponse[1] instanceof String)) {
							handleSuccessMessage(((Integer) successResponse[0]).intValue(), (byte[]) successResponse[1]);
						} else {
							handleFailureMessage(new HttpResponseException(((Integer) successResponse[0]).intValue(),
									"String cannot be cast to byte[]"), (String) successResponse[1]);
						}
						return;
					case FAILURE_MESSAGE:
						Object[] response = (Object[]) msg.obj;
						String responseBody = response[1] == null ? "" : response[1].toString();
						handleFailureMessage((Throwable) response[0], responseBody);
						return;
					}
					super.handleMessage(msg);
				}

				@Override
				public void onFailure(Throwable error, byte[] imageData) {
					// A failure can come with no body, so decoding is skipped when imageData is
					// null.
					Bitmap bmp = imageData == null ? null : BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
					if(bmp != null){
						flagIV.setImageBitmap(bmp);
						flagIV.invalidate();
					}
					// A failed request is cached the same way, so the country is not requested
					// again while the key stays in the lexicon.
					MainActivity.badgesLexicon.put(countryName,bmp);
					Log.d("Badges", "Fail!");
				}
			});
		}
		
	}
	//onClick handling
	@Override
	public void onClick(View v) {
		//only the country title toggles the leagues list
		if(v.getTag().equals("CountryTitle")){

			//eimai condensed - anoigw to expandableListview
			if(!isExpanded){
				//1) ftiaxnw to listview mou
				leaguesExpandableLV =  new LastLivescoresCountryGroup(this.getContext(),this.countryName,this.map, this, this.isLivescore);
				titleLayout.setBackgroundColor(android.graphics.Color.parseColor("#6EAD1A"));				
				// Index 1 keeps the leagues list right under the title, which the constructor put
				// at index 0.
				this.addView(leaguesExpandableLV, 1);
				isExpanded = true;

				this.setBackground(backgroundDrawable);
				leaguesExpandableLV.invalidate();
				//layout refreshing
				this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				this.invalidate();
				this.fatherScrollLL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				this.fatherScrollLL.invalidate();

			}else if(isExpanded){
				titleLayout.setBackgroundColor(Color.WHITE);
				this.removeView(leaguesExpandableLV);
				isExpanded = false;
				
				this.setBackground(backgroundDrawable);
				this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				this.invalidate();
				this.fatherScrollLL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				this.fatherScrollLL.invalidate();

			}
		}

	}

}
