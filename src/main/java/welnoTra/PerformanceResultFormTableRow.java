/*
 * Builds one table row that shows a finished match in three equal-width columns: the home badge
 * and name, then the league with score and date, then the away badge and name. The constructor
 * stores the match data and sizes the badges from screen density. It then fills each badge either
 * from the shared MainActivity.badgesLexicon map, keyed by team id, or by an asynchronous PNG
 * download whose success handler scales the image, shows it and stores it in that map. The image
 * views must exist before the map lookup, the requests and the column builders run, because all
 * three use them. The columns are then built and added in the fixed order 0, 1, 2.
 */
package welnoTra;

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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixvotor.MainActivity;
import com.ixvotor.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.client.HttpResponseException;

import renmevio.UIConstantValues;

/**
 * Class which creates a TableRow showing a match result:
 * home team, league/score/date and away team columns.
 */

@SuppressLint("NewApi")
public class PerformanceResultFormTableRow extends TableRow{

    /**
     * Badge base URL; a team's badge is fetched from this prefix plus its id plus ".png", so id
     * "123" requests ".../team_badges/123.png".
     */
    private String ICON_URL = "https://storage.googleapis.com/team_badges/";
    /**
     * Both font sizes come from getDimension, so they are already in pixels and are applied with
     * COMPLEX_UNIT_PX; applying them in the default sp unit would scale them by density a second
     * time.
     */
    private float smallFontSize;
    private float largeFontSize;
    private Typeface contentFont;

    /**
     * The three vertical columns, built by the create*ColumnLL methods and added to the row at
     * indexes 0, 1 and 2.
     */
    private LinearLayout firstColumnLL;
    private LinearLayout secondColumnLL;
    private LinearLayout thirdColumnLL;

    /**
     * Created before the columns so that the map lookup and the download callbacks can set their
     * bitmaps; they later sit at the top of the first and third columns.
     */
    private ImageView homeImage;
    private ImageView awayImage;

    /**
     * Holds either a dotted date string or a decimal millisecond count; createSecondColumnLL
     * rewrites it in place when it contains dots.
     */
    private String mDate;
    private String homeId;
    private String awayId;
    private String homeTeamName;
    private String awayTeamName;

    /**
     * Badge edge length in pixels, used for both width and height and set in the constructor.
     */
    private int badgeSize;

    private String homeScore;
    private String awayScore;
    private String leagueName;

    private int lineHeight;

    public PerformanceResultFormTableRow(Context context, String homeId, String awayId, String homeTeamName,
                                      String awayTeamName, String leagueName, String homeScore, String awayScore,
                                      String date, Typeface contentFont){
        super(context);

        // Density converts dp to pixels, and adding 0.5 before the int cast rounds to nearest:
        // density 1.5 gives 30 * 1.5 + 0.5 = 45.5, cast to 45, and density 2.0 gives 60.5, cast to
        // 60.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        lineHeight = (int) (70.0f * scale + 0.5f);
        badgeSize = (int) (30.0f *scale + 0.5f);

        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0,0,0);
        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.HORIZONTAL);
        // Each of the three columns carries weight 5, so with a sum of 15 each one gets a third of
        // the row width.
        this.setWeightSum(15.0f);

        smallFontSize = getResources().getDimension(R.dimen.h2h_table_font_size_small);
        largeFontSize = getResources().getDimension(R.dimen.h2h_table_font_size_large);

        // A white fill with a 1-pixel light gray border, so stacked rows show grid lines between
        // them.
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(1, Color.LTGRAY);
        gd.setColor(Color.WHITE);
        // setBackground is called only above the SDK threshold held in MainActivity; older devices
        // get the same drawable through setBackgroundDrawable.
        if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK){
            this.setBackground(gd);
        } else {
            this.setBackgroundDrawable(gd);
        }

        this.homeId = homeId;
        this.awayId = awayId;
        this.homeTeamName = homeTeamName;
        this.awayTeamName = awayTeamName;
        this.leagueName = leagueName;
        this.homeScore = homeScore;
        this.awayScore = awayScore;
        this.mDate = date;
        this.contentFont = contentFont;

        // This must run before the badge lookups below and before the column builders, because all
        // of them dereference homeImage and awayImage.
        createImageViews(context);
        //if badge already exists
        if (MainActivity.badgesLexicon.containsKey(homeId)){
            // On a map hit, the stored bitmap is passed through UIConstantValues.getCroppedBitmap
            // and scaled to badgeSize on both sides with filtering, and no request is made.
            Bitmap bitmap = Bitmap.createScaledBitmap(UIConstantValues.getCroppedBitmap(MainActivity.badgesLexicon.get(homeId)),
                                    badgeSize,badgeSize,true);
            homeImage.setImageBitmap(bitmap);

        //else fetch the icon
        }else{
            // On a map miss, the image view stays empty until the asynchronous download succeeds.
            getHomeTeamIconAsyncHttpRequest();
        }
        if (MainActivity.badgesLexicon.containsKey(awayId)){
            Bitmap bitmap = Bitmap.createScaledBitmap(UIConstantValues.getCroppedBitmap(MainActivity.badgesLexicon.get(awayId)),
                                    badgeSize, badgeSize, true);
            awayImage.setImageBitmap(bitmap);
        }else{
            getAwayTeamIconAsyncHttpRequest();
        }

        createFirstColumnLL(context);
        createSecondColumnLL(context);
        createThirdColumnLL(context);

        //add column linear layouts to this table row
        this.addView(firstColumnLL, 0);
        this.addView(secondColumnLL, 1);
        this.addView(thirdColumnLL, 2);

        this.invalidate();
    }

    /**
     * Creates the imageViews
     * @param context
     */
    private void createImageViews(Context context){
        // Create the Image Views
        homeImage = new ImageView(context);
        // Inside a vertical column, a height of 0 with weight 3 gives the badge three fifths of
        // the column height, since the column's weight sum is 5 and the name takes the other 2.
        homeImage.setLayoutParams(new LinearLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 0, 3.0f));

        awayImage = new ImageView(context);
        awayImage.setLayoutParams(new LinearLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 0, 3.0f));
    }

    /**
     * Creates the first column linear layout.
     * This column holds home team image and name.
     * @param context
     */
    private void createFirstColumnLL(Context context){
        // Create the first column of the Linear Layout
        firstColumnLL = new LinearLayout(context);
        firstColumnLL.setOrientation(LinearLayout.VERTICAL);
        firstColumnLL.setWeightSum(5.0f);
        // A width of 0 with weight 5 lets the row's weight sum of 15 decide the width.
        firstColumnLL.setLayoutParams(new TableRow.LayoutParams(0,
                TableRow.LayoutParams.MATCH_PARENT, 5.0f));
        firstColumnLL.setGravity(Gravity.CENTER);

        // Create the home team name text view
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, 0, 2.0f);

        TextView homeTV = new TextView(context);
        homeTV.setLayoutParams(layoutParams);
        homeTV.setGravity(Gravity.CENTER);
        homeTV.setText(homeTeamName);
        homeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeFontSize);
        homeTV.setTypeface(contentFont);
        homeTV.setTextColor(Color.BLACK);

        //Add home icon & home name to first column linear layout
        firstColumnLL.addView(homeImage, 0);
        firstColumnLL.addView(homeTV, 1);
    }

    /**
     * Creates the second column linear layout.
     * This column holds league, score and date.
     * @param context
     */
    private void createSecondColumnLL(Context context){
        // Create second column of the Linear Layout
        secondColumnLL = new LinearLayout(context);
        secondColumnLL.setOrientation(LinearLayout.VERTICAL);
        // The weights of the three children add up to 7 (league 3, score 2, date 2), so the league
        // name gets 3/7 of the column height.
        secondColumnLL.setWeightSum(7.0f);
        secondColumnLL.setLayoutParams(new TableRow.LayoutParams(0,
                TableRow.LayoutParams.MATCH_PARENT,5.0f));
        secondColumnLL.setGravity(Gravity.CENTER);

        // Create the league name text view
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, 0, 3.0f);

        TextView leagueTV = new TextView(context);
        leagueTV.setLayoutParams(layoutParams);
        leagueTV.setGravity(Gravity.CENTER);
        leagueTV.setText(leagueName);
        leagueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
        leagueTV.setTypeface(contentFont);
        leagueTV.setTextColor(Color.DKGRAY);

        // Create the score text view
        LinearLayout.LayoutParams layoutScoreParams = new LinearLayout.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, 0, 2.0f);

        TextView scoreTV = new TextView(context);
        scoreTV.setLayoutParams(layoutScoreParams);
        scoreTV.setGravity(Gravity.CENTER);
        // The score is shown as home:away, so "2" and "1" give "2:1".
        scoreTV.setText(homeScore + ":" + awayScore);
        scoreTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeFontSize);
        scoreTV.setTypeface(contentFont, Typeface.BOLD);
        scoreTV.setTextColor(Color.BLACK);

        // Create the date text view
        LinearLayout.LayoutParams layoutDateParams = new LinearLayout.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, 0, 2.0f);

        TextView dateTV = new TextView(context);
        dateTV.setLayoutParams(layoutDateParams);
        dateTV.setGravity(Gravity.CENTER);
        //mDate holds either milliseconds or a dd.mm.yyyy date
        if (mDate.contains(".")){
            mDate = mDate.replace(".","/");
            dateTV.setText(mDate);
        }else {
            // Without a dot, the value must be a decimal millisecond count, or Long.parseLong
            // throws NumberFormatException. It is then shown as dd/MM/yyyy in the device's default
            // time zone, so "86400000" shows 02/01/1970 under UTC.
            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            long milliSeconds = Long.parseLong(mDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliSeconds);
            dateTV.setText(formatter.format(calendar.getTime()));
        }
        dateTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
        dateTV.setTypeface(contentFont);
        dateTV.setTextColor(Color.DKGRAY);

        //Add league, date and score views to second column linear layout
        secondColumnLL.addView(leagueTV, 0);
        secondColumnLL.addView(scoreTV, 1);
        secondColumnLL.addView(dateTV, 2);
    }

    /**
     * Creates the third column linear layout.
     * This column holds away team image and name
     * @param context
     */
    private void createThirdColumnLL(Context context){
        thirdColumnLL = new LinearLayout(context);
        thirdColumnLL.setOrientation(LinearLayout.VERTICAL);
        // This column uses the same layout as the first one: weight sum 5, with the badge at
        // weight 3 and the name at weight 2.
        thirdColumnLL.setWeightSum(5.0f);
        thirdColumnLL.setLayoutParams(new TableRow.LayoutParams(0,
                TableRow.LayoutParams.MATCH_PARENT, 5.0f));
        thirdColumnLL.setGravity(Gravity.CENTER);

        // Create the away team name text view
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, 0, 2.0f);

        TextView awayTV = new TextView(context);
        awayTV.setLayoutParams(layoutParams);
        awayTV.setGravity(Gravity.CENTER);
        awayTV.setText(awayTeamName);
        awayTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeFontSize);
        awayTV.setTypeface(contentFont);
        awayTV.setTextColor(Color.BLACK);

        //Add away icon & away name to third column linear layout
        thirdColumnLL.addView(awayImage, 0);
        thirdColumnLL.addView(awayTV, 1);
    }


    /**
     * Downloads the home badge and runs only on a map miss. allowedTypes makes the binary handler
     * accept image/png responses only and report any other content type as a failure.
     */
    private void getHomeTeamIconAsyncHttpRequest(){
        AsyncHttpClient client = new AsyncHttpClient();
        String[] allowedTypes = new String[] {"image/png"};
        client.get(ICON_URL+homeId+".png", new BinaryHttpResponseHandler(allowedTypes) {
            @Override
            public void onSuccess(byte[] imageData) {
                try {
                    // An empty body is skipped, so nothing is shown or cached for it.
                    if (imageData.length > 0) {
                        Log.d("BitmapLoader", "Home team : " + homeTeamName);
                        // The decoded bytes go through the same crop-and-scale step as cached
                        // badges. The already scaled bitmap is what gets cached, so later rows
                        // rescale a badgeSize bitmap to the same size.
                        Bitmap bitmap = Bitmap.createScaledBitmap(UIConstantValues.getCroppedBitmap(BitmapFactory.decodeByteArray(imageData, 0, imageData.length)),
                                                badgeSize, badgeSize, true);
                        homeImage.setImageBitmap(bitmap);
                        homeImage.invalidate();
                        // add the icon to lexicon to avoid refetching from server
                        MainActivity.badgesLexicon.put(homeId, bitmap);
                    }
                }catch (NullPointerException np){
                    // Any NullPointerException from decoding, cropping, scaling or setting the
                    // bitmap ends here and is printed; if it is thrown before the put, nothing is
                    // cached and the badge stays empty.
                    np.printStackTrace();
                }
            }

            // Overrides the library's message dispatch. msg.obj is an Object[] whose first slot
            // holds the status code on success or the Throwable on failure, and whose second slot
            // holds the body.
            @Override
            protected void handleMessage(Message msg) {
                switch (msg.what) {
                    case SUCCESS_MESSAGE:
                        Object[] response = (Object[]) msg.obj;
                        // A success that carries a String body instead of bytes is turned into a
                        // failure with an HttpResponseException holding the same status code, so
                        // this path hands onSuccess only byte arrays.
                        if (response[1] instanceof String){
                            handleFailureMessage(new HttpResponseException(((Integer)response[0]).intValue(), "String cannot be cast to byte[]"), (String) response[1]);
                        }else {
                            handleSuccessMessage(((Integer) response[0]).intValue(), (byte[]) response[1]);
                        }
                        break;
                    case FAILURE_MESSAGE:
                        response = (Object[])msg.obj;
                        String responseString;
                        // A null failure body is passed on as an empty string instead of null.
                        if (response[1] == null){
                            responseString = "";
                        }else {
                            responseString = response[1].toString();
                        }
                        handleFailureMessage((Throwable)response[0], responseString);
                        break;
                    default:
                        // Any other message kind goes to the library's default handling.
                        super.handleMessage(msg);

                }
            }

            @Override
            public void onFinish() {
                Log.d("GameRow", " on finish request!");
                // Here invalidate resolves to the enclosing row, so the whole row is redrawn after
                // every request ends, whether it succeeded or not.
                invalidate();

            }
        });
    }


    /**
     * The away-team counterpart of getHomeTeamIconAsyncHttpRequest, with the same URL pattern,
     * PNG-only filter and message routing.
     */
    private void getAwayTeamIconAsyncHttpRequest(){
        AsyncHttpClient client = new AsyncHttpClient();
        String[] allowedTypes = new String[] {"image/png"};
        client.get(ICON_URL+awayId+".png", new BinaryHttpResponseHandler(allowedTypes) {
            @Override
            public void onSuccess(byte[] imageData) {
                try {
                    Log.d("BitmapLoader", "Away team : " + awayTeamName);
                    // No length check comes before decoding here, so the body goes straight to
                    // BitmapFactory.decodeByteArray whatever its size.
                    Bitmap bitmap = Bitmap.createScaledBitmap(UIConstantValues.getCroppedBitmap(BitmapFactory.decodeByteArray(imageData, 0, imageData.length)),
                            badgeSize, badgeSize, true);
                    awayImage.setImageBitmap(bitmap);
                    awayImage.invalidate();
                    // Cached under awayId in the shared static map, so later rows for the same
                    // team skip the request.
                    MainActivity.badgesLexicon.put(awayId, bitmap);

                } catch (NullPointerException np) {
                    np.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                Log.d("GameRow", " on finish request!");
                // Redraws the enclosing row once the request ends.
                invalidate();

            }

            @Override
            protected void handleMessage(Message msg) {
                // The same routing as the home handler: String success bodies become failures, and
                // null failure bodies become "".
                switch (msg.what) {
                    case SUCCESS_MESSAGE:
                        Object[] response = (Object[]) msg.obj;
                        if (response[1] instanceof String){
                            handleFailureMessage(new HttpResponseException(((Integer)response[0]).intValue(), "String cannot be cast to byte[]"), (String) response[1]);
                        }else {
                            handleSuccessMessage(((Integer) response[0]).intValue(), (byte[]) response[1]);
                        }
                        break;
                    case FAILURE_MESSAGE:
                        response = (Object[])msg.obj;
                        String responseString;
                        if (response[1] == null){
                            responseString = "";
                        }else {
                            responseString = response[1].toString();
                        }
                        handleFailureMessage((Throwable)response[0], responseString);
                        break;
                    default:
                        super.handleMessage(msg);

                }
            }
        });
    }

}
