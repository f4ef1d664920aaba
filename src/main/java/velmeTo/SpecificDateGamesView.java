/*
 * Draws one date group: a shaded header with the date, then an inflated row for each game with
 * team names, round type, score, time and two badges, each row followed by a thin gray separator.
 * Badges are looked up by team id in the shared map MainActivity.badgesLexicon. A miss starts an
 * asynchronous PNG download whose handler crops the image, scales it to 80 by 80 pixels and stores
 * the bitmap before showing it. Text sizes arrive as pixel values from the parent view, and the
 * two typefaces are loaded from assets once per instance.
 */
package velmeTo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixvotor.MainActivity;
import com.ixvotor.R;

import java.util.List;

import org.apache.http.client.HttpResponseException;

import lanbeTix.StandingRoundModel;

import renmevio.UIConstantValues;

public class SpecificDateGamesView extends LinearLayout {

   
   private String gamesDate;
   private List<StandingRoundModel> gamesList;
   private float small_font_size, normal_font_size, large_font_size;
   private LayoutInflater inflater;
   private  Typeface titleFont;
   private  Typeface contentFont;

   /**
    * All fields are set before createBody runs, because the body reads the date, game list, font
    * sizes, inflater and typefaces from them.
    */
   public SpecificDateGamesView(Context context, String gamesDate, List<StandingRoundModel> gamesList, 
         float small_font_size, float normal_font_size, float large_font_size) {
      
      super(context);
      this.setOrientation(LinearLayout.VERTICAL);
      this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      
      this.small_font_size = small_font_size;
      this.normal_font_size = normal_font_size;
      this.large_font_size = large_font_size;
      this.gamesDate = gamesDate;
      this.gamesList = gamesList;
      
      inflater = LayoutInflater.from(context);
      titleFont = Typeface.createFromAsset(context.getAssets() , "helvetica_neue_ltpro_ltex.otf");
      contentFont = Typeface.createFromAsset(context.getAssets() , "helvetica_neue_ltpro_ltcn.otf");

      //create body
      createBody(context);
   }
   

  
   private void createBody(Context context)  {
      //create date textview
      TextView dateTV = new TextView(context);
      dateTV.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      dateTV.setGravity(Gravity.CENTER);
      dateTV.setText(gamesDate);
      dateTV.setTypeface(titleFont, Typeface.BOLD);
      dateTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, large_font_size);
      dateTV.setBackgroundColor(Color.parseColor("#E9E9E9"));
      dateTV.setTextColor(Color.BLACK);
      // Index 0 puts the date header above every game row added later.
      this.addView(dateTV,0);

      /* Get the screen's density scale */
      final float scale = getContext().getResources().getDisplayMetrics().density;
      /* Convert the dps to pixels, based on density scale */
      int mLength  = (int) (1 * scale + 0.5f);
      
      // mLength is 1 dp in pixels, rounded: density 2.0 gives 2 px, and density 1.5 gives 1.5 +
      // 0.5 = 2 px. Each game adds its row and then a separator, so a separator also follows the
      // last game.
      for (int i =0; i < gamesList.size() ; i++)  {
         //create seperator
         View seperator = new View(getContext());
         LayoutParams seperatorPar = new LayoutParams(LayoutParams.MATCH_PARENT, mLength) ;
         seperator.setLayoutParams(seperatorPar);
         seperator.setBackgroundColor(Color.LTGRAY);
         
         //create game view
         View tr = inflater.inflate(R.layout.round_results_game_view, null, false);
         
         //insert home team name
         TextView team1TV = (TextView) tr.findViewById(R.id.roundResultsGameViewHomeTeamTV);
         // Names longer than 15 characters keep the first 15 and gain "..", so a 20-character name
         // shows as 17 characters; names of 15 or fewer are shown whole.
         if (gamesList.get(i).getHomeTeam().length() > 15)
            team1TV.setText(gamesList.get(i).getHomeTeam().substring(0, 15) + "..");
         else
            team1TV.setText(gamesList.get(i).getHomeTeam());
         team1TV.setTypeface(contentFont);
         team1TV.setTextColor(Color.BLACK);
         team1TV.setTextSize(TypedValue.COMPLEX_UNIT_PX, normal_font_size);
         
         //load home badge
         ImageView homeBadgeIV = (ImageView) tr.findViewById(R.id.roundResultsGameViewHomeBadgeIV);
         // This may set the image at once from the cache, or later when the download returns.
         loadTeamBadgesBMPs( gamesList.get(i).getHomeTeamId(), homeBadgeIV);
         
         //inset round type
         TextView roundTypeTV = (TextView) tr.findViewById(R.id.roundResultsGameViewRoundTypeTV);
         // Unlike team names, the limit here is strict: a round type of exactly 7 characters, such
         // as "Group A", still becomes "Group A..".
         if (gamesList.get(i).getRoundType().length() < 7)
            roundTypeTV.setText(gamesList.get(i).getRoundType());
         else
            roundTypeTV.setText( gamesList.get(i).getRoundType().substring(0, 7) + ".." );
         roundTypeTV.setTypeface(contentFont);
         roundTypeTV.setTextColor(Color.DKGRAY);
         roundTypeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, normal_font_size);
         
         //inset score
         TextView scoreTV = (TextView) tr.findViewById(R.id.roundResultsGameViewScoreTV);
         // Scores are joined with a hyphen as home-away, so 2 and 1 give "2-1".
         scoreTV.setText(gamesList.get(i).getHomeScore() +"-"+ gamesList.get(i).getAwayScore());
         scoreTV.setTypeface(contentFont, Typeface.BOLD);
         scoreTV.setTextColor(Color.BLACK);
         scoreTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, normal_font_size);
         
         //insert game time
         TextView gameTimeTV = (TextView) tr.findViewById(R.id.roundResultsGameViewTimeTV);
         gameTimeTV.setText(gamesList.get(i).getMatchTime());
         gameTimeTV.setTypeface(contentFont);
         gameTimeTV.setTextColor(Color.DKGRAY);
         gameTimeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, normal_font_size);
         
         //insert away team name
         TextView team2TV = (TextView) tr.findViewById(R.id.roundResultsGameViewAwayTeamTV);
         if (gamesList.get(i).getAwayTeam().length() > 15)
            team2TV.setText(gamesList.get(i).getAwayTeam().substring(0, 15) + "..");
         else
            team2TV.setText(gamesList.get(i).getAwayTeam());
         team2TV.setTypeface(contentFont);
         team2TV.setTextColor(Color.BLACK);
         team2TV.setTextSize(TypedValue.COMPLEX_UNIT_PX, normal_font_size);
         
         //load away badge
         ImageView awayBadgeIV = (ImageView) tr.findViewById(R.id.roundResultsGameViewAwayBadgeIV);
         loadTeamBadgesBMPs( gamesList.get(i).getAwayTeamId(), awayBadgeIV);
         
         this.addView(tr);
         this.addView(seperator);
      } 
   

   }
   
   public void loadTeamBadgesBMPs(final String teamId , final ImageView targetIV) {
      
      // The badge address is the bucket path plus the team id and ".png"; teamId is also the cache
      // key below.
      final String ICON_URL = "https://storage.googleapis.com/team_badges/" + teamId + ".png";
      getTeamBadgeAsyncHttpRequest(ICON_URL , teamId , targetIV);                                      

   }
   
   /**
    * 
    * Algorithm sends async http request to get team badge bitmap
    * 
    * @param url 
    * @param teamId (String)
    * @param targetIV 
    *       
    */
   
   private void getTeamBadgeAsyncHttpRequest(String url , final String teamId , final  ImageView targetIV) {
      // Use async client to not block the main thread
      if (MainActivity.badgesLexicon.containsKey(teamId)) {
         Log.d("Badges", " cashed team : " + teamId + " name : " );
         targetIV.setImageBitmap(MainActivity.badgesLexicon.get(teamId));
      } else {
         // The cache is checked only when a request starts, so two views asking for the same
         // uncached team before a reply arrives each send their own request, and each successful
         // reply writes the entry again.
         AsyncHttpClient client = new AsyncHttpClient();
         // Only responses of type image/png are accepted by the handler.
         String[] allowedTypes = new String[] { "image/png" };
         client.get(url, new BinaryHttpResponseHandler(allowedTypes) {
            @Override
            public void onSuccess(byte[] fileData) {
               // An empty body leaves both the cache and the view unchanged.
               if (fileData.length > 0) {
                  // The decoded image is cropped by UIConstantValues.getCroppedBitmap and scaled
                  // to 80 by 80 with filtering before caching, so later cache hits skip decoding.
                  MainActivity.badgesLexicon.put(teamId, Bitmap.createScaledBitmap(
                        UIConstantValues.getCroppedBitmap(BitmapFactory.decodeByteArray(fileData, 0,
                              fileData.length)), 80, 80, true));
                  targetIV.setImageBitmap(MainActivity.badgesLexicon.get(teamId));
                  Log.d("Badges", " inserted at lexidon team : " + teamId + " name : " );
               }
            }

            @Override
            protected void handleMessage(Message msg) {
               // Raw message kinds are handled here: code 0 carries a status and body, and code 1
               // carries a throwable and body. All other kinds go to the library's own handling.
               switch (msg.what) {
                  // SUCCESS MESSAGE
                  case 0: {
                     Object[] response = (Object[]) msg.obj;
                     // A string body cannot be shown as an image, so it is routed to the failure
                     // path with the status code.
                     if (response[1] instanceof String) {
                        handleFailureMessage(new HttpResponseException(((Integer) response[0]),
                              "String cannot be cast to byte[]"), (String) response[1]);
                     } else {
                        handleSuccessMessage(((Integer) response[0]), (byte[]) response[1]);
                     }
                     break;
                  }
                  // FAILURE MESSAGE
                  case 1: {
                     Log.d("Badges", "FAILURE MSG");
                     // On failure a placeholder badge from resources, cropped and scaled the same
                     // way, is cached for this team before the failure callback runs. It is not
                     // set on targetIV here, so only later lookups of this team show it.
                     Bitmap unknownBadge = Bitmap.createScaledBitmap(
                           UIConstantValues.getCroppedBitmap(BitmapFactory.decodeResource(
                                 SpecificDateGamesView.this.getResources(), R.drawable.leaderboard_flag_ie)), 80, 80,
                           true);
                     MainActivity.badgesLexicon.put(teamId, unknownBadge);
                     Object[] response = (Object[]) msg.obj;
                     // A null body is passed on as an empty string.
                     handleFailureMessage(((Throwable) response[0]), response[1] == null ? "" : response[1].toString());
                     break;
                  }
                  default:
                     super.handleMessage(msg);
               }
            }

            @Override
            public void onFailure(Throwable e, byte[] imagaData) {
               // Replaces the cached entry for teamId with a bitmap decoded from the error body, when
               // the body decodes to an image.
               Bitmap errorBitmap = imagaData == null ? null : BitmapFactory.decodeByteArray(imagaData, 0,
                     imagaData.length);
               // A body that does not decode leaves the placeholder cached in case 1 in place.
               if (errorBitmap != null)
                  MainActivity.badgesLexicon.put(teamId, Bitmap.createScaledBitmap(
                        UIConstantValues.getCroppedBitmap(errorBitmap), 80, 80, true));
               Log.d("Badges", "Fail!");
            }

            @Override
            public void onFinish() {
               Log.d("Badges", " on finish request________");

            }
         });
      }
   }
   

}
