/*
 * Fetches a tournament's fixtures as JSON keyed by round and groups them into a static map from
 * round number to match list. It then shows one list row per round with that round's first and
 * last match date. The constructor builds the header row and a full-height loader, then starts the
 * request if a network is available and otherwise shows an error dialog. When the request finishes
 * after a success, the loader is removed, the sorted round keys become (round, date range) pairs,
 * and the header and list are added. Tapping a row starts RoundResultsActivity with that round
 * number.
 */
package PelviVan;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixvotor.CheckNetwork;
import com.ixvotor.MainActivity;
import com.ixvotor.R;
import com.ixvotor.RoundResultsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanbeTix.StandingRoundModel;

public class StandingsRoundsDrawView extends LinearLayout {
    private String RESULTS_MAPPING_URL = "https://predictions.example/restful/results/";
    private String leagueId;
    private ListView listview;
    /**
     * Shared by every instance; each constructor empties it, so it holds only the rounds of the
     * most recently built view.
     */
    public static Map<Integer, List<StandingRoundModel>> roundStandingsMap;
    private List<Integer> sortedKeys;
    private LinearLayout titleLL;
    /**
     * Set in onSuccess and cleared in onFailure; onFinish builds the table only when it is true.
     */
    private boolean request_ok = false;
    private Typeface titleFont;
    private Typeface contentFont;
    private float normal_font_size;
    private float large_font_size;
    private RelativeLayout progressRel;
    private ProgressBar progress;
    private StandingsRoundListviewAdapter listviewAdapter;
    private boolean isMundial;
    private ArrayList<Pair<Integer, String>> datesPairList;

    public StandingsRoundsDrawView(Context context, String league_id, boolean isMundial) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The weights add up to 12: the loader alone takes all 12, and after loading the header
        // takes 1 and the list 11.
        setWeightSum(12f);

        titleFont = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltex.otf");
        contentFont = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltcn.otf");
        normal_font_size = getResources().getDimension(R.dimen.prediction_screen_normal_font_size);
        large_font_size = getResources().getDimension(R.dimen.prediction_screen_large_font_size);

        leagueId = league_id;
        this.isMundial = isMundial;
        // Because the map is static, an earlier instance's rounds are cleared here rather than
        // kept alongside the new league's.
        if (roundStandingsMap != null)
            roundStandingsMap.clear();
        else
            roundStandingsMap = new HashMap<Integer, List<StandingRoundModel>>();
        datesPairList = new ArrayList<Pair<Integer, String>>();

        // The request path is the league's country and tournament joined by a slash and appended
        // to the base URL, so league_id needs an entry in MainActivity.resultsMappingMap.
        String tmpStr = MainActivity.resultsMappingMap.get(league_id).getCountry() + "/" + MainActivity.resultsMappingMap.get(league_id).getTournament();
        RESULTS_MAPPING_URL += tmpStr;
        Log.d("Rounds", " url : " + RESULTS_MAPPING_URL + " league id : " + league_id);


        listview = new ListView(getContext());

        // With isMundial the view gets RelativeLayout params that fill its parent; otherwise it
        // gets weighted LinearLayout params with zero height and weight 9.25.
        if (isMundial) {
            setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 9.25f));
        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Each row opens the round number stored with it in the date list.
                goToRoundResults(datesPairList.get(arg2).first);
            }
        });

        createTitleLayout(context);
        createLoader(context);

        //set animation
        LayoutTransition transition = new LayoutTransition();
        // Added children slide in from one display width to the left, and removed ones slide out
        // to the right, over 500 ms. This animates both the loader's removal and the list's
        // appearance.
        Animator appearAnim = ObjectAnimator.ofFloat(null, "translationX", -MainActivity.displayWidth, 0f);
        Animator disappearAnim = ObjectAnimator.ofFloat(null, "translationX", 0f, MainActivity.displayWidth);
        transition.setDuration(500);
        transition.setAnimator(LayoutTransition.APPEARING, appearAnim);
        transition.setAnimator(LayoutTransition.DISAPPEARING, disappearAnim);
        setLayoutTransition(transition);

        // Without a connection no request is made, so the loader stays in place and only the error
        // dialog appears.
        if (CheckNetwork.isInternetAvailable(context))
            getRoundsRequest();
        else
            showErrorPopUp();

        invalidate();
    }

    /**
     * The extra carries the round number from the pair, not the list position: with sorted keys 1,
     * 2, 4 the third row sends 4.
     */
    private void goToRoundResults(int selectedIndex) {
        Intent intent = new Intent(getContext(), RoundResultsActivity.class);
        intent.putExtra("roundIndex", selectedIndex);
        intent.putExtra("isMundial", isMundial);
        getContext().startActivity(intent);
    }

    /**
     * The header is built here but added only in buildTableWithTeams, after data arrives. Its
     * weight sum of 10 is split 2 for "Round" and 8 for "Date", giving a 1:4 width ratio.
     */
    private void createTitleLayout(Context cont) {
        titleLL = new LinearLayout(cont);
        titleLL.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        titleLL.setOrientation(LinearLayout.HORIZONTAL);
        titleLL.setWeightSum(10f);
        titleLL.setBackgroundColor(Color.parseColor("#E9E9E9"));
        titleLL.setGravity(Gravity.CENTER);

        TextView roundNumTV = new TextView(cont);
        roundNumTV.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 2));
        roundNumTV.setText("Round");
        roundNumTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, normal_font_size);
        roundNumTV.setTypeface(titleFont, Typeface.BOLD);
        roundNumTV.setTextColor(Color.BLACK);
        roundNumTV.setGravity(Gravity.CENTER);

        TextView dateTV = new TextView(cont);
        dateTV.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 8));
        dateTV.setText("Date");
        dateTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, normal_font_size);
        dateTV.setTypeface(titleFont, Typeface.BOLD);
        dateTV.setTextColor(Color.BLACK);
        dateTV.setMaxLines(1);
        dateTV.setGravity(Gravity.CENTER);


        titleLL.addView(roundNumTV, 0);
        titleLL.addView(dateTV, 1);
    }

    private void createLoader(Context context) {
        progressRel = null;
        progress = null;

        progressRel = new RelativeLayout(context);
        // Weight 12 equals the parent's weight sum, so the loader fills the whole view until it is
        // removed.
        LayoutParams relLayout = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 12f);
        progressRel.setLayoutParams(relLayout);
        progressRel.setGravity(Gravity.CENTER);
        progressRel.setBackgroundColor(Color.LTGRAY);

        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams progrParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progress.setLayoutParams(progrParams);
        progress.setVisibility(View.VISIBLE);

        progressRel.addView(progress);

        addView(progressRel, 0);
    }

    /**
     * Called only after a successful finish, so after a failure the loader stays visible behind
     * the dialog.
     */
    private void removeLoader() {
        removeView(progressRel);
        progressRel = null;
        progress = null;
    }

    private void buildTableWithTeams() {
        // Weight 11 plus the header's 1 fills the weight sum of 12 that the loader gives up.
        listview.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 11.0f));
        Log.d("Rounds", " datesPairList size : " + datesPairList.size());
        listviewAdapter = new StandingsRoundListviewAdapter(getContext(), datesPairList, contentFont, normal_font_size);
        listview.setAdapter(listviewAdapter);

        // Indexes 0 and 1 put the header above the list.
        addView(titleLL, 0);
        addView(listview, 1);
    }

    private void getRoundsRequest() {
        AsyncHttpClient asyncClient = new AsyncHttpClient();
        asyncClient.get(RESULTS_MAPPING_URL, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                // This is set before parsing, so a malformed body still counts as success.
                // onFinish then builds a table from whatever rounds were stored before the
                // JSONException.
                request_ok = true;
                try {
                    JSONObject rootsObj = new JSONObject(response);
                    Log.d("Rounds", " arr lenght : " + rootsObj.length());

                    // Each top-level key names a round and holds an array of match objects, each
                    // mapped by Gson onto StandingRoundModel in array order.
                    Iterator<String> it = rootsObj.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        JSONArray arr = rootsObj.getJSONArray(key);
                        Log.d("Rounds", " key : " + key + " length : " + arr.length());
                        List<StandingRoundModel> tmpList = new ArrayList<StandingRoundModel>();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject tmpObj = arr.getJSONObject(i);
                            Gson gson = new Gson();
                            StandingRoundModel tmp = gson.fromJson(tmpObj.toString(), StandingRoundModel.class);
                            Log.d("Rounds", " -- i : " + i + " homeTeam + " + tmp.getHomeTeam() + " away team : " + tmp.getAwayTeam() + " WEEK  + " + tmp.getWeekNumber());
                            tmpList.add(tmp);
                        }
                        // knockout stage names are mapped to round numbers
                        if (key.contains("Round of 16"))
                            key = "4";
                        else if (key.contains("Quarter-finals"))
                            key = "5";
                        else if (key.contains("Semi-finals"))
                            key = "6";
                        else if (key.contains("3rd Place Final"))
                            key = "7";
                        else if (key.contains("Final"))
                            key = "8";
                        // "3rd Place Final" also contains "Final", so it is tested first and
                        // becomes 7 rather than 8. "Quarter-finals" and "Semi-finals" use a
                        // lowercase "finals" and never match "Final". A key such as "Group A"
                        // matches no stage, fails parseInt and is dropped along with its matches.
                        try {
                            roundStandingsMap.put(Integer.parseInt(key), tmpList);
                        } catch (NumberFormatException nfe) {

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Leaves request_ok false, so onFinish skips building the table.
            @Override
            public void onFailure(Throwable error, String content) {
                request_ok = false;
                showErrorPopUp();
            }

            @Override
            public void onFinish() {
                // onFinish runs after either callback, so the keys are sorted even after a
                // failure. Sorting puts the rows in ascending round order whatever order the JSON
                // keys came in.
                sortedKeys = new ArrayList<Integer>(roundStandingsMap.keySet());
                Collections.sort(sortedKeys);

                for(int i  = 0;i < sortedKeys.size(); i++){
                    Log.d("Rounds", " sorted keys "+sortedKeys.get(i));
                }

                if (request_ok) {
                    removeLoader();
                    buildPairDateList();
                    buildTableWithTeams();
                }
            }
        });
    }


    private void showErrorPopUp() {

        // The dialog is cancelable and its single button only dismisses it; nothing is retried.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(true);
        builder.setTitle("Something wrong happened! Go back and try again!");
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton(
                "Okay",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * For each sorted round, the range is the first and last match dates in the order of that
     * round's list, joined by " - ". A round with an empty list throws, shows the error dialog and
     * is left out, so the rows after it move up one position.
     */
    private void buildPairDateList() {
        //key = roundNumber and value is 1st game date - last game date

        for (int i : sortedKeys) {
            try {
                String date = roundStandingsMap.get(i).get(0).getMatchDate() + " - " + roundStandingsMap.get(i).get(roundStandingsMap.get(i).size() - 1).getMatchDate();
                Log.d("Rounds", " dates " + i + " : " + date);
                datesPairList.add(new Pair<Integer, String>(i, date));
            } catch (Exception e) {
                showErrorPopUp();
            }
        }
    }

}
