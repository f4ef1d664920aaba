/*
 * Pairs the TeamModel records for a match's home and away sides, returned as stored.
 */
package lanbeTix;

public class Head2HeadModel {
    TeamModel homeTeam;
    TeamModel awayTeam;

    public TeamModel getHomeTeam(){
        return homeTeam;
    }

    public TeamModel getAwayTeam(){
        return awayTeam;
    }
}
