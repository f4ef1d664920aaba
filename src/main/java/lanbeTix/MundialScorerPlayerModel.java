/*
 * Holds one scorer row as private strings: position, player name and id, team name and id, goals
 * and penalty goals.
 */
package lanbeTix;

public class MundialScorerPlayerModel {
    private String pos;
    private String name;
    private String team;
    private String teamId;
    private String goals;
    private String penaltyGoals;
    private String playerId;

    public String getPosition(){
        return pos;
    }

    public String getPlayerName(){
        return name;
    }
    public String getTeamName(){
        return team;
    }
    public String getTeamId(){
        return teamId;
    }

    public String getGoals(){
        return goals;
    }
    /**
     * Kept apart from goals; nothing here derives one value from the other.
     */
    public String getPenaltyGoals(){
        return penaltyGoals;
    }
    public String getPlayerId(){
        return playerId;
    }
}
