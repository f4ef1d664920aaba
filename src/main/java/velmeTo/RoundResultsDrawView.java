/*
 * Builds a scrolling white panel showing one round's games, read from the shared static map
 * StandingsRoundsDrawView.roundStandingsMap at the index given to the constructor. The constructor
 * sizes the panel by layout weight, reads three font sizes, and nests a vertical LinearLayout
 * inside a ScrollView. Only then does it call createMatchesLexicon, which needs that container to
 * exist. That method splits the round's games into (date, games) pairs and adds one
 * SpecificDateGamesView per pair, passing the font sizes down.
 */
package velmeTo;

import PelviVan.StandingsRoundsDrawView;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.Pair;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixvotor.R;

import java.util.ArrayList;
import java.util.List;

import lanbeTix.StandingRoundModel;

/**
 *
 * Creates the <strong>round results view</strong>, with the round's games grouped by match date
 */
public class RoundResultsDrawView extends LinearLayout{


   private int roundMapIndex;
   /**
    * Holds one pair per entry of the date list, built by createMatchesLexicon; the string is the
    * match date and the list holds every game of the round with that date.
    */
   private List <Pair<String , List<StandingRoundModel>>> dateGamesList ;
   private ScrollView scroll;
   private LinearLayout datesWithGamesLL;
   /**
    * These are pixel sizes read from dimension resources and passed unchanged to each child view,
    * which applies them with COMPLEX_UNIT_PX.
    */
   private float small_font_size, normal_font_size, large_font_size;





   public RoundResultsDrawView(Context context, int index, boolean isMundial) {

      super(context);
      this.roundMapIndex = index;
      // The log reads element 0 of the round's list, so the map must already hold a non-empty list
      // at this index when the view is built.
      Log.d("RoundResults" , " map index : " + roundMapIndex + 
            " first date : " + StandingsRoundsDrawView.roundStandingsMap.get(roundMapIndex).get(0).getMatchDate()
            ); 

      // Height 0 with a weight lets the parent LinearLayout share its height by weight; the
      // Mundial panel gets 8.5 and the other panel 9.25.
      if (isMundial)
         this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 8.5f));
      else
         this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 9.25f));
      this.setOrientation(LinearLayout.VERTICAL);
      this.setBackgroundColor(Color.WHITE);

      //get dimensions
      small_font_size = this.getResources().getDimension(R.dimen.prediction_screen_small_font_size);
      normal_font_size = this.getResources().getDimension(R.dimen.prediction_screen_normal_font_size);
      large_font_size = this.getResources().getDimension(R.dimen.prediction_screen_large_font_size);

      //init view components
      scroll = new ScrollView(context);
      scroll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      datesWithGamesLL = new LinearLayout(context);
      datesWithGamesLL.setOrientation(LinearLayout.VERTICAL);
      datesWithGamesLL.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      // ScrollView accepts one direct child, so all date groups go into datesWithGamesLL rather
      // than into the scroll view itself.
      scroll.addView(datesWithGamesLL);
      this.addView(scroll);
      
      
      //create matches related to dates
      createMatchesLexicon();
   }
   
   
   private void createMatchesLexicon() {
      
      String currentDate = "";
      List <String> datesList = new ArrayList<String>();
      // A date is added whenever it differs from the previous game's date, so games dated A, A, B,
      // B, B give the list [A, B] in order of appearance.
      for (int z =0 ; z < StandingsRoundsDrawView.roundStandingsMap.get(roundMapIndex).size() ; z++) {
         if (z == 0) {
            currentDate = StandingsRoundsDrawView.roundStandingsMap.get(roundMapIndex).get(0).getMatchDate();
            datesList.add(currentDate);
         }  else {
            if (!currentDate.equals(StandingsRoundsDrawView.roundStandingsMap.get(roundMapIndex).get(z).getMatchDate())) {
               currentDate = StandingsRoundsDrawView.roundStandingsMap.get(roundMapIndex).get(z).getMatchDate();
               datesList.add(currentDate);
            }
         }
      }
      
      dateGamesList = new ArrayList<Pair<String,List<StandingRoundModel>>>();
      // For each date, the whole round is scanned and every game with an equal date string is
      // collected; the example above gives (A, [g0, g1]) and (B, [g2, g3, g4]). currentDateName
      // ends equal to the date searched for.
      for (int k = 0 ; k < datesList.size() ; k++) {
         List<StandingRoundModel> games = new ArrayList<StandingRoundModel>();
         String currentDateName = "";
         for (int j = 0 ; j < StandingsRoundsDrawView.roundStandingsMap.get(roundMapIndex).size() ; j++) {
            if (datesList.get(k).equals(StandingsRoundsDrawView.roundStandingsMap.get(roundMapIndex).get(j).getMatchDate())) {
               games.add(StandingsRoundsDrawView.roundStandingsMap.get(roundMapIndex).get(j));
               currentDateName = StandingsRoundsDrawView.roundStandingsMap.get(roundMapIndex).get(j).getMatchDate();
            }
         }
         dateGamesList.add(new Pair<String, List<StandingRoundModel>>(currentDateName,games));
      }
      
      Log.d("RoundResults" , " dates  : " + datesList.size() + "dategamesList size : " + dateGamesList.size());
      for (int i = 0 ; i < dateGamesList.size() ; i++) {
         for (int j = 0 ; j < dateGamesList.get(i).second.size() ; j++)
            Log.d("RoundResults" , " date : " + dateGamesList.get(i).first + " game : " + dateGamesList.get(i).second.get(j).getHomeTeam());
         //create view with this date
         SpecificDateGamesView newDateGameView = 
               new SpecificDateGamesView(this.getContext(),
                     dateGamesList.get(i).first , 
                     dateGamesList.get(i).second,
                     small_font_size,
                     normal_font_size,
                     large_font_size);
         // Inserting at index i keeps the child views in the same order as dateGamesList.
         datesWithGamesLL.addView(newDateGameView,i);
      }
   }
   
}
