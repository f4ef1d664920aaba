/*
 * Carries one team's head-to-head summary: rank, win, draw, loss, goal, clean-sheet and
 * average-goal figures split into total, home and away, plus nested collections for a top-50 list,
 * biggest victory and defeat, and recent form. Getters return the stored references, so a caller
 * that edits a returned list or map changes this object's data.
 */
package lanbeTix;

import java.util.List;
import java.util.Map;

public class HeadsUpModel {

    private String id;
    private String teamname,rank;
    /**
     * Every figure is a string, and each total is its own field: getWinTotal reads winTotal rather
     * than adding winHome and winAway, so the three are never reconciled here.
     */
    private String winTotal,winHome,winAway,drawTotal,drawAway,drawHome,lostTotal,lostHome,lostAway,goalsForTotal,goalsForHome,goalsForAway,
                    goalsAgainstTotal,goalsAgainstHome,goalsAgainstAway,cleanSheetTotal,cleanSheetHome,cleanSheetAway,
                    avgGoalScoredTotal,avgGoalScoredHome,avgGoalScoredAway,avgGoalConcTotal,avgGoalConcHome,avgGoalConcAway;

    /**
     * A list of flat string maps, one map per entry, kept in list order.
     */
    List<Map<String, String >> top50List;
    /**
     * Two-level maps: an outer string key selects an inner string map.
     */
    Map<String , Map <String,String>> biggestVictoryMap,biggestDefeatMap;
    /**
     * A list whose elements are two-level maps, kept in list order.
     */
    List<Map<String, Map <String,String>>> resultsForm;


    public String getId(){
        return id;
    }

    public String getTeamName(){
        return teamname;
    }

    public String getRank(){
        return rank;
    }

    public String getWinTotal(){
        return winTotal;
    }

    public String getWinHome(){
        return winHome;
    }

    public String getWinAway(){
        return winAway;
    }

    public String getDrawTotal(){
        return drawTotal;
    }

    public String getDrawAway(){
        return drawAway;
    }
    public String getDrawHome(){
        return drawHome;
    }

    public String getLostTotal(){
        return lostTotal;
    }

    public String getLostHome(){
        return lostHome;
    }

    public String getLostAway(){
        return lostAway;
    }

    public String getGoalsForTotal(){
        return goalsForTotal;
    }

    public String getGoalsForHome(){
        return goalsForHome;
    }

    public String getGoalsForAway(){
        return goalsForAway;
    }

    public String getGoalsAgainstTotal(){
        return goalsAgainstTotal;
    }

    public String getGoalsAgainstHome(){
        return goalsAgainstHome;
    }

    public String getGoalsAgainstAway(){
        return goalsAgainstAway;
    }

    public String getCleanSheetTotal(){
        return cleanSheetTotal;
    }

    public String getCleanSheetHome(){
        return cleanSheetHome;
    }

    public String getCleanSheetAway(){
        return cleanSheetAway;
    }

    public String getAvgGoalScoredTotal(){
        return avgGoalScoredTotal;
    }

    public String getAvgGoalScoredHome(){
        return avgGoalScoredHome;
    }

    public String getAvgGoalScoredAway(){
        return avgGoalScoredAway;
    }

    /**
     * The Conceded getters read the avgGoalConc fields.
     */
    public String getAvgGoalConcededTotal(){
        return avgGoalConcTotal;
    }

    public String getAvgGoalConcededHome(){
        return avgGoalConcHome;
    }

    public String getAvgGoalConcededAway(){
        return avgGoalConcAway;
    }

    public List<Map<String, String >>getTop50List(){
        return top50List;
    }
    public Map<String , Map <String,String>>  getBiggestVictoryMap(){
        return biggestVictoryMap;
    }
    /**
     * Returns biggestDefeatMap; callers use the method name as spelled.
     */
    public Map<String , Map <String,String>>  getBiggestDedeatMap(){
        return biggestDefeatMap;
    }
    public List<Map<String, Map<String,String>>> getResultsForm(){
        return resultsForm;
    }
}
