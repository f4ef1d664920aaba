package com.ixvotor;

/**
 * One game of the betslip: the teams, the chosen outcome and its odds.
 */
public class MyBetslipGame {

	private String homeTeam, awayTeam, outcome, odds;

	public MyBetslipGame(String homeTeam, String awayTeam, String outcome, String odds) {
		this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
		this.outcome = outcome;
		this.odds = odds;
	}

	public String getHomeTeam() {
		return homeTeam;
	}

	public String getAwayTeam() {
		return awayTeam;
	}
}
