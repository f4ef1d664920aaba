/*
 * Holds one player's statistics, all kept as strings, set once through either constructor and read
 * back through getters; with no setters, nothing in the class changes them afterwards.
 */
package evdeRen;

import java.util.Map;

public class PlayerModel {
	private String position;
	private String minutes;
	private String playerid;
	private String number;
	private String lineups;
	private String yellowcards;
	private String goals;
	private String injured;
	private String playername;
	private String age;
	private String appearences;
	private String redcards;
	private String substitutes;
	
	/**
	 * Copies each value by its exact key, so a key missing from the map leaves that field null;
	 * keys are lowercase and spelled as the fields are, e.g. "appearences" and "playerid", so
	 * "appearances" or "playerId" would not be found.
	 */
	public PlayerModel(Map<String,String> mp){
		position = mp.get("position");
		minutes= mp.get("minutes");
		playerid= mp.get("playerid");
		number= mp.get("number");
		lineups=mp.get("lineups");
		yellowcards= mp.get("yellowcards");
		goals= mp.get("goals");
		injured= mp.get("injured");
		playername= mp.get("playername");
		age= mp.get("age");
		appearences= mp.get("appearences");
		redcards= mp.get("redcards");
		substitutes= mp.get("substitutes");
	}
	
	/**
	 * Takes the thirteen values by position; since every parameter is a String, swapping two
	 * arguments still compiles but stores each value under the wrong getter.
	 */
	public PlayerModel(String position, String minutes, String playerId, String number,
			 String lineups, String yelloCards, String goals, String injured,
			 String playerName, String age, String appearences, String redCards,
			 String substitutes) {
		super();
		this.position = position;
		this.minutes = minutes;
		this.playerid = playerId;
		this.number = number;
		this.lineups = lineups;
		this.yellowcards = yelloCards;
		this.goals = goals;
		this.injured = injured;
		this.playername = playerName;
		this.age = age;
		this.appearences = appearences;
		this.redcards = redCards;
		this.substitutes = substitutes;
	}

	public String getPosition() {
		return position;
	}

	public String getMinutes() {
		return minutes;
	}

	public String getPlayerId() {
		return playerid;
	}

	public String getNumber() {
		return number;
	}

	public String getLineups() {
		return lineups;
	}

	public String getYellowCards() {
		return yellowcards;
	}

	public String getGoals() {
		return goals;
	}

	public String getInjured() {
		return injured;
	}

	public String getPlayerName() {
		return playername;
	}

	public String getAge() {
		return age;
	}

	/**
	 * The name keeps the field's spelling, matching the map key read in the first constructor.
	 */
	public String getAppearences() {
		return appearences;
	}

	public String getRedCards() {
		return redcards;
	}

	public String getSubstitutes() {
		return substitutes;
	}
	
	
	
	
}
