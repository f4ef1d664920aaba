/*
 * Holds two team names and seven prediction percentages as strings: win, draw and loss, over and
 * under, and both teams scoring or not.
 */
package lanbeTix;

public class PredictionPiechartModel {
    /**
     * getHomeTeam reads hteam and getAwayTeam reads ateam.
     */
    String hteam, ateam;
    String winPer,drawPer,lossPer, overPer,underPer,ggPer,noggPer;

    public String getAwayTeam(){
        return ateam;
    }
    public String getHomeTeam(){
        return hteam;
    }
    public String getDrawPer(){
        return drawPer;
    }
    public String getWinPer(){
        return winPer;
    }
    public String getLossPer(){
        return lossPer;
    }
    public String getOverPercentage(){
        return overPer;
    }
    public String getUnderPercentage(){
        return underPer;
    }
    /**
     * The BothScored getters read ggPer and noggPer respectively.
     */
    public String getBothScoredPercentage(){
        return ggPer;
    }
    public String getNoBothScoredPercentage(){
        return noggPer;
    }

}
