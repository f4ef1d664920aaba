/*
 * Describes one competition with string fields and a map of ids; getStageId and getLeagueId look
 * up that map and return the literal "null!" when their key is absent.
 */
package lanbeTix;

import java.util.Map;

public class CompetitionModel {
    private String competitionName,season,round,countryName,competitionType,importanceRank,ref,stageName;
    /**
     * Keyed by id kind, read here under "stageId" and "leagueId"; it must be non-null before
     * either id getter runs, because both call containsKey on it.
     */
    private Map<String,String> competition_id;

    public String getStageName(){
        return this.stageName;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public String getSeason() {
        return season;
    }

    public String getRound() {
        return round;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCompetitionType() {
        return competitionType;
    }

    public String getImportanceRank() {
        return importanceRank;
    }

    public String getRef() {
        return ref;
    }

    public Map<String,String> getCompetitionIdMap() {
        return competition_id;
    }

    public String getStageId() {
        // A map holding only leagueId yields "null!" here, while a stageId key mapped to null
        // still returns null.
        return competition_id.containsKey("stageId") ?competition_id.get("stageId"):"null!";
    }

    public String getLeagueId() {
        return  competition_id.containsKey("leagueId") ?competition_id.get("leagueId"):"null!";
    }
}
