// Stands in for: the statistics services of the app: the standings service
// (https://standings-api.example/restful/standings/<category>), the rounds with their results
// (https://predictions.example/restful/results/<country>/<tournament>) and the team profile
// (https://predictions.example/restful/teamprofileXml/<teamId>). Every reply is computed for each request from
// the data set (competitions, countries, teams, venues, players, matches, events) and the clock: a table counts
// the finished games of its stage, a score the goal events that have happened.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StatsApi {
	private StatsApi() {}

	static void register(Main.Router r, Data d) {
		r.get("standings-api.example", "/restful/standings/*",
				ex -> standings(d, last(ex.getRequestURI().getRawPath(), 3), System.currentTimeMillis()));
		r.get("predictions.example", "/restful/results/*", ex -> {
			String[] s = ex.getRequestURI().getRawPath().split("/");
			return s.length == 5 ? results(d, s[3], s[4], System.currentTimeMillis()) : null;
		});
		r.get("predictions.example", "/restful/teamprofileXml/*",
				ex -> teamProfile(d, last(ex.getRequestURI().getRawPath(), 3), System.currentTimeMillis()));
	}

	/** The path's last segment when the path has n segments ("/restful/standings/england" with n 3: england); else null. */
	private static String last(String path, int n) {
		String[] s = path.split("/");
		return s.length == n + 1 ? s[n] : null;
	}

	// ---- games ----

	/** Goals for home and away: the goal, penalty and own goal events of the minutes played, as Livescores counts them. */
	static int[] score(Data d, Map<String, String> m, long now) {
		if (!d.started(m, now))
			return new int[2];
		int played = LivescoresApi.played(d, m, now);
		return new int[] { LivescoresApi.goals(d, m, m.get("homeId"), played), LivescoresApi.goals(d, m, m.get("awayId"), played) };
	}

	static boolean finished(Data d, Map<String, String> m, long now) {
		return d.status(m, now).equals("FT");
	}

	/** A match of the stage's own rounds (its roundType is the stage's name); other rounds are knockout rounds. */
	static boolean stageRound(Map<String, String> competition, Map<String, String> m) {
		return m.get("stageId").equals(competition.get("stageId")) && m.get("roundType").equals(competition.get("stageName"));
	}

	// ---- standings ----

	/** {stageList: [{id, stage_id, league, teams}]}: one table per stage filed under the category; null if none is. */
	static Object standings(Data d, String category, long now) {
		List<Object> stages = new ArrayList<>();
		for (Map<String, String> c : d.where("competitions", "standings", category))
			stages.add(Json.obj("id", c.get("leagueId"), "stage_id", c.get("stageId"),
					"league", c.get("name") + " " + c.get("stageName"), "teams", table(d, c, now)));
		return stages.isEmpty() ? null : Json.obj("stageList", stages);
	}

	/** The stage's table (StandingsTeamModel), in order of position: points, goal difference, goals for, name. */
	static List<Map<String, Object>> table(Data d, Map<String, String> competition, long now) {
		// per team: 0 wins, 1 draws, 2 losses, 3 goals for, 4 goals against, then the same at home (5-9) and away (10-14)
		Map<String, int[]> rows = new LinkedHashMap<>();
		Map<String, StringBuilder> form = new LinkedHashMap<>();
		List<Map<String, String>> games = new ArrayList<>();
		for (Map<String, String> m : d.where("matches", "stageId", competition.get("stageId")))
			if (stageRound(competition, m)) {
				games.add(m);
				for (String t : new String[] { m.get("homeId"), m.get("awayId") }) {
					rows.putIfAbsent(t, new int[15]);
					form.putIfAbsent(t, new StringBuilder());
				}
			}
		games.sort(Comparator.comparingLong(d::kickoff));
		for (Map<String, String> m : games) {
			if (!finished(d, m, now))
				continue;
			int[] g = score(d, m, now);
			for (int side = 0; side < 2; side++) {
				String t = m.get(side == 0 ? "homeId" : "awayId");
				int gf = g[side], ga = g[1 - side];
				int res = gf > ga ? 0 : gf == ga ? 1 : 2;
				int[] r = rows.get(t);
				for (int base : new int[] { 0, side == 0 ? 5 : 10 }) {
					r[base + res]++;
					r[base + 3] += gf;
					r[base + 4] += ga;
				}
				form.get(t).append("WDL".charAt(res));
			}
		}
		List<String> order = new ArrayList<>(rows.keySet());
		order.sort(Comparator.<String>comparingInt(t -> -points(rows.get(t)))
				.thenComparingInt(t -> -(rows.get(t)[3] - rows.get(t)[4]))
				.thenComparingInt(t -> -rows.get(t)[3])
				.thenComparing(d::team));
		List<Map<String, Object>> out = new ArrayList<>();
		for (String t : order) {
			int[] r = rows.get(t);
			String f = form.get(t).toString();
			out.add(Json.obj("teamId", t, "teamName", d.team(t), "position", String.valueOf(out.size() + 1),
					"gamesplayed", String.valueOf(r[0] + r[1] + r[2]), "wins", String.valueOf(r[0]),
					"draws", String.valueOf(r[1]), "loses", String.valueOf(r[2]), "goalsf", String.valueOf(r[3]),
					"goalsa", String.valueOf(r[4]), "goalDiff", String.valueOf(r[3] - r[4]), "points", String.valueOf(points(r)),
					"home_gamesplayed", String.valueOf(r[5] + r[6] + r[7]), "home_wins", String.valueOf(r[5]),
					"home_draws", String.valueOf(r[6]), "home_loses", String.valueOf(r[7]),
					"home_goalsf", String.valueOf(r[8]), "home_goalsa", String.valueOf(r[9]),
					"away_gamesplayed", String.valueOf(r[10] + r[11] + r[12]), "away_wins", String.valueOf(r[10]),
					"away_draws", String.valueOf(r[11]), "away_loses", String.valueOf(r[12]),
					"away_goalsf", String.valueOf(r[13]), "away_goalsa", String.valueOf(r[14]),
					"recent_form", f.substring(Math.max(0, f.length() - 5))));
		}
		return out;
	}

	private static int points(int[] r) {
		return 3 * r[0] + r[1];
	}

	// ---- rounds and results ----

	/**
	 * The competition's games by round (StandingRoundModel), rounds in order of their first kickoff: a stage's own
	 * round under its number, a knockout round under its name (e.g. "Final"). null for an unknown competition.
	 */
	static Object results(Data d, String country, String tournament, long now) {
		Map<String, Map<String, String>> stages = new LinkedHashMap<>();
		for (Map<String, String> c : d.table("competitions")) {
			String k = d.country(c.get("countryId"));
			if (k != null && Data.slug(k).equals(country) && Data.slug(c.get("name")).equals(tournament))
				stages.put(c.get("stageId"), c);
		}
		if (stages.isEmpty())
			return null;
		String leagueId = stages.values().iterator().next().get("leagueId");
		List<Map<String, String>> games = new ArrayList<>(d.where("matches", "leagueId", leagueId));
		games.sort(Comparator.comparingLong(d::kickoff));
		Map<String, List<Object>> out = new LinkedHashMap<>();
		for (Map<String, String> m : games) {
			Map<String, String> c = stages.get(m.get("stageId"));
			String key = c != null && stageRound(c, m) ? m.get("round") : m.get("roundType");
			out.computeIfAbsent(key, k -> new ArrayList<>()).add(game(d, m, c, now));
		}
		return out;
	}

	static Map<String, Object> game(Data d, Map<String, String> m, Map<String, String> competition, long now) {
		String st = d.status(m, now);
		boolean started = d.started(m, now);
		int[] g = score(d, m, now);
		boolean pastHalf = st.equals("HT") || st.equals("2H") || st.equals("FT");
		Map<String, String> venue = d.find("venues", "id", m.get("venueId"));
		return Json.obj("STATIC_ID", m.get("id"), "game_id", m.get("id"), "competition", competition == null ? null : competition.get("name"),
				"hometeamId", m.get("homeId"), "HOMETEAM", d.team(m.get("homeId")),
				"awayId", m.get("awayId"), "AWAYTEAM", d.team(m.get("awayId")),
				"MATCHDATE", String.valueOf(d.kickoff(m)),
				"HOMESCORE", started ? String.valueOf(g[0]) : "", "AWAYSCORE", started ? String.valueOf(g[1]) : "",
				"HOME_FTSCORE", st.equals("FT") ? String.valueOf(g[0]) : null,
				"AWAY_FTSCORE", st.equals("FT") ? String.valueOf(g[1]) : null,
				"HALFTIME_SCORE", pastHalf ? LivescoresApi.halfTime(d, m) : null,
				"ROUND_TYPE", m.get("roundType"), "WEEKNUMBER", m.get("round"),
				"VENUEID", m.get("venueId"), "VENUE", venue == null ? null : venue.get("name"),
				"STATUS", st, "LIVESTATUS", d.liveStatus(m, now));
	}

	// ---- team profile ----

	/** TeamProfileModel: the team, its squad with each player's figures, and statistics[0] from its finished games. */
	static Object teamProfile(Data d, String teamId, long now) {
		Map<String, String> team = d.find("teams", "id", teamId);
		if (team == null)
			return null;
		List<Map<String, String>> games = new ArrayList<>();
		Set<String> leagues = new LinkedHashSet<>();
		for (Map<String, String> m : d.table("matches"))
			if (Data.plays(m, teamId)) {
				Map<String, String> c = d.find("competitions", "leagueId", m.get("leagueId"));
				leagues.add(c.get("name"));
				if (finished(d, m, now))
					games.add(m);
			}
		games.sort(Comparator.comparingLong(d::kickoff));
		Map<String, String> venue = d.find("venues", "id", team.get("venueId"));
		return Json.obj("teamId", teamId, "isNationalteam", "1".equals(team.get("national")) ? "True" : "False",
				"teamname", team.get("name"), "founded", team.get("founded"), "leagues", String.join(", ", leagues),
				"venueName", venue == null ? null : venue.get("name"), "venueCapacity", venue == null ? null : venue.get("capacity"),
				"coach", team.get("coach"), "squad", squad(d, teamId, games), "statistics", List.of(statistics(d, teamId, games, now)));
	}

	/** The players (PlayerModel keys): starters play every finished game, subs sit on the bench; goals and cards from the events. */
	static List<Object> squad(Data d, String teamId, List<Map<String, String>> games) {
		List<Object> out = new ArrayList<>();
		for (Map<String, String> p : d.where("players", "teamId", teamId)) {
			boolean starter = "starter".equals(p.get("role"));
			int goals = 0, yellow = 0, red = 0, minutes = 0;
			for (Map<String, String> m : games) {
				int off = 90;
				for (Map<String, String> e : d.where("events", "matchId", m.get("id"))) {
					if (!p.get("id").equals(e.get("playerId")))
						continue;
					String t = e.get("type");
					if (t.equals("goal") || t.equals("penalty"))
						goals++;
					else if (t.equals("yellow"))
						yellow++;
					else if (t.equals("red")) {
						red++;
						off = Integer.parseInt(e.get("minute"));
					}
				}
				if (starter)
					minutes += off;
			}
			String played = String.valueOf(starter ? games.size() : 0);
			out.add(Json.obj("playerid", p.get("id"), "playername", p.get("name"), "number", p.get("number"),
					"position", p.get("position"), "age", p.get("age"), "injured", "yes".equals(p.get("injured")) ? "True" : "False",
					"lineups", played, "appearences", played, "substitutes", String.valueOf(starter ? 0 : games.size()),
					"minutes", String.valueOf(minutes), "goals", String.valueOf(goals),
					"yellowcards", String.valueOf(yellow), "redcards", String.valueOf(red)));
		}
		return out;
	}

	/**
	 * The keys TeamStatisticsContentLL reads: rank in the table of the team's stage, wins, draws, losses and goals
	 * over its finished games; the averages (goals per game, the whole minute of its first goal scored and conceded)
	 * and the goals scored in each 15 minutes (scoringMins015 to scoringMins7590) only once it has played a game.
	 */
	static Map<String, Object> statistics(Data d, String teamId, List<Map<String, String>> games, long now) {
		int w = 0, dr = 0, l = 0, gf = 0, ga = 0, firstFor = 0, nFor = 0, firstAgainst = 0, nAgainst = 0;
		int[] mins = new int[6];
		for (Map<String, String> m : games) {
			int side = teamId.equals(m.get("homeId")) ? 0 : 1;
			int[] g = score(d, m, now);
			gf += g[side];
			ga += g[1 - side];
			if (g[side] > g[1 - side])
				w++;
			else if (g[side] == g[1 - side])
				dr++;
			else
				l++;
			int f = 0, a = 0;
			for (Map<String, String> e : d.where("events", "matchId", m.get("id"))) {
				if (!LivescoresApi.isGoal(e))
					continue;
				int min = Integer.parseInt(e.get("minute"));
				if (teamId.equals(e.get("teamId"))) {
					mins[Math.min(5, Math.max(0, (min - 1) / 15))]++;
					f = f == 0 ? min : Math.min(f, min);
				} else {
					a = a == 0 ? min : Math.min(a, min);
				}
			}
			if (f > 0) {
				firstFor += f;
				nFor++;
			}
			if (a > 0) {
				firstAgainst += a;
				nAgainst++;
			}
		}
		Map<String, Object> s = Json.obj("rank", rank(d, teamId, now), "winTotal", String.valueOf(w), "drawTotal", String.valueOf(dr),
				"lostTotal", String.valueOf(l), "goalsForTotal", String.valueOf(gf), "goalsAgainstTotal", String.valueOf(ga));
		if (!games.isEmpty()) {
			s.put("avgGoalScoredTotal", HeadsUpApi.avg(gf, games.size()));
			s.put("avgGoalConcTotal", HeadsUpApi.avg(ga, games.size()));
			s.put("avgFirstGoalScoredTotal", nFor == 0 ? null : String.valueOf(Math.round(firstFor / (double) nFor)));
			s.put("avgFirstGoalConcTotal", nAgainst == 0 ? null : String.valueOf(Math.round(firstAgainst / (double) nAgainst)));
			String[] keys = { "scoringMins015", "scoringMins1530", "scoringMins3045", "scoringMins4560", "scoringMins6075", "scoringMins7590" };
			for (int i = 0; i < 6; i++)
				s.put(keys[i], String.valueOf(mins[i]));
		}
		return s;
	}

	/** The team's position in the table of the first stage (in the data set's order) it plays in; null for none. */
	static String rank(Data d, String teamId, long now) {
		for (Map<String, String> c : d.table("competitions"))
			for (Map<String, Object> row : table(d, c, now))
				if (teamId.equals(row.get("teamId")))
					return (String) row.get("position");
		return null;
	}
}
