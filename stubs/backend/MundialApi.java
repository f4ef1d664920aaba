// Stands in for: the World Cup services of the app's World Cup screen (MundialActivity): the upcoming World Cup
// games (https://predictions-backend.example/restful/worldcupnextgames), the prediction factors and predictions
// (https://predictor-api.example/restful/mundialfactors, POST /restful/mundialpredicts/{leagueId}/{stageId}), the
// FIFA ranking (https://predictions.example/restful/fifarankings) and the top scorers
// (https://api.example/restful/worldcuptopscorers). Its standings and rounds are StatsApi's (the World Cup's
// standings category fifa_worldcup, its results world/world_cup). Every reply is computed for each request from
// the data set (competitions, countries, teams, venues, matches, events, players, factors, fifaranking) and the
// clock. The World Cup is the competition of the country "World" (countryId 263).
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MundialApi {
	private MundialApi() {}

	static void register(Main.Router r, Data d) {
		r.get("predictions-backend.example", "/restful/worldcupnextgames", ex -> nextGames(d, System.currentTimeMillis()));
		r.get("predictor-api.example", "/restful/mundialfactors", ex -> PredictionsApi.factors(d, "worldcup"));
		r.post("predictor-api.example", "/restful/mundialpredicts/*", ex -> {
			String[] p = Main.Router.segments(ex, "/restful/mundialpredicts/");
			if (p.length != 2)
				return null;
			Map<?, ?> chosen = AccountApi.body(ex);
			return chosen == null ? Main.Reply.text(400, "Bad Request: a JSON object of factors expected\n")
					: predicts(d, p[0], p[1], chosen, System.currentTimeMillis());
		});
		r.get("predictions.example", "/restful/fifarankings", ex -> fifaRanking(d));
		r.get("api.example", "/restful/worldcuptopscorers", ex -> topScorers(d, System.currentTimeMillis()));
	}

	/** The World Cup's league id (the competition of the country World). */
	static String worldCup(Data d) {
		return d.find("competitions", "countryId", "263").get("leagueId");
	}

	// ---- fixtures ----

	/** The World Cup games not started yet (MundialFixtureModel), by kickoff: teams, date (epoch ms), venue, round. */
	static List<Object> nextGames(Data d, long now) {
		List<Object> out = new ArrayList<>();
		for (Map<String, String> m : d.notStarted("leagueId", worldCup(d), now)) {
			Map<String, String> venue = d.find("venues", "id", m.get("venueId"));
			out.add(Json.obj("staticId", m.get("id"), "game_id", m.get("id"),
					"homeId", m.get("homeId"), "hometeam", d.team(m.get("homeId")),
					"awayId", m.get("awayId"), "awayteam", d.team(m.get("awayId")),
					"matchdate", String.valueOf(d.kickoff(m)), "status", "NS", "livestatus", "NS",
					"venueid", m.get("venueId"), "venue", venue == null ? null : venue.get("name"),
					"roundType", m.get("roundType"), "weeknumber", m.get("round")));
		}
		return out;
	}

	// ---- predictions ----

	/**
	 * Per game of the stage not started yet (by kickoff), {hteam, ateam, winPer, drawPer, lossPer}: each factor
	 * posted as 1 gives the home team a share of the two teams' figures, and the shares' mean s makes the
	 * percentages: draw 10 + 20 * (1 - |2s - 1|) (30 for an even game), home win the rest times s, away win the
	 * remainder. The service's factors: "Points" (FIFA ranking points; the app posts its ranking factor under this
	 * name), "Form" (points from the last five finished games, plus 1), "Goals" ((goals for + 1) / (goals against +
	 * 1) over the finished games), "Head to Head" (points from their earlier meetings, plus 1) and "H/A Stats" (points
	 * per game at home for the home team, away for the away team, with one more game of one point). Any other name is
	 * left out. An unknown stage or league is a 404; a stage with no game to come gives [].
	 */
	static Object predicts(Data d, String leagueId, String stageId, Map<?, ?> chosen, long now) {
		if (d.competition(leagueId, stageId) == null)
			return null;
		List<Map<String, String>> finished = d.finished(now);
		List<Object> out = new ArrayList<>();
		for (Map<String, String> m : d.notStarted("stageId", stageId, now)) {
			String h = m.get("homeId"), a = m.get("awayId");
			double sum = 0;
			int n = 0;
			for (String f : new String[] { "Points", "Form", "Goals", "Head to Head", "H/A Stats" }) {
				Object v = chosen.get(f);
				if (!(v instanceof Number) || ((Number) v).intValue() != 1)
					continue;
				double x = figure(d, f, h, a, true, finished), y = figure(d, f, a, h, false, finished);
				sum += x + y == 0 ? 0.5 : x / (x + y);
				n++;
			}
			double s = n == 0 ? 0.5 : sum / n;
			double draw = round(10 + 20 * (1 - Math.abs(2 * s - 1)));
			double win = round((100 - draw) * s);
			out.add(Json.obj("hteam", d.team(h), "ateam", d.team(a), "winPer", percent(win), "drawPer", percent(draw),
					"lossPer", percent(round(100 - draw - win))));
		}
		return out;
	}

	/** The team's figure for the factor against that opponent (home: it plays at home), from the finished games. */
	static double figure(Data d, String factor, String teamId, String other, boolean home, List<Map<String, String>> finished) {
		switch (factor) {
		case "Points":
			Map<String, String> rank = d.find("fifaranking", "countryId", d.find("teams", "id", teamId).get("countryId"));
			return rank == null ? 0 : Double.parseDouble(rank.get("points"));
		case "Form":
			return HeadsUpApi.lastFive(d, finished, teamId)[0] + 1;
		case "Goals": {
			int gf = 0, ga = 0;
			for (Map<String, String> m : finished)
				if (Data.plays(m, teamId)) {
					gf += LivescoresApi.goals(d, m, teamId, 90);
					ga += LivescoresApi.goals(d, m, Data.opponent(m, teamId), 90);
				}
			return (gf + 1) / (double) (ga + 1);
		}
		case "Head to Head": {
			int points = 0;
			for (Map<String, String> m : finished)
				if (Data.plays(m, teamId) && Data.plays(m, other))
					points += HeadsUpApi.points(d, m, teamId);
			return points + 1;
		}
		default: { // H/A Stats
			int points = 1, games = 1;
			for (Map<String, String> m : finished)
				if (teamId.equals(m.get(home ? "homeId" : "awayId"))) {
					points += HeadsUpApi.points(d, m, teamId);
					games++;
				}
			return points / (double) games;
		}
		}
	}

	static double round(double v) {
		return Math.round(v * 10) / 10.0;
	}

	static String percent(double v) {
		return String.format(Locale.ROOT, "%.1f", v);
	}

	// ---- ranking and scorers ----

	/** CountryFifaRankModel per country of the ranking, by points: rank, country name, points. */
	static List<Object> fifaRanking(Data d) {
		List<Map<String, String>> rows = new ArrayList<>(d.table("fifaranking"));
		rows.sort(Comparator.comparingDouble(r -> -Double.parseDouble(r.get("points"))));
		List<Object> out = new ArrayList<>();
		for (Map<String, String> r : rows)
			out.add(Json.obj("rank", String.valueOf(out.size() + 1), "country", d.country(r.get("countryId")),
					"points", r.get("points")));
		return out;
	}

	/**
	 * MundialScorerPlayerModel per World Cup scorer (goals and penalties that have happened; an own goal is no
	 * player's): most goals first, then fewer of them from the penalty spot, then by name; pos counts from 1.
	 */
	static List<Object> topScorers(Data d, long now) {
		Map<String, int[]> goals = new LinkedHashMap<>(); // player id -> goals, penalty goals
		for (Map<String, String> m : d.where("matches", "leagueId", worldCup(d)))
			for (Map<String, String> e : LivescoresApi.events(d, m, LivescoresApi.played(d, m, now))) {
				String t = e.get("type");
				if (!t.equals("goal") && !t.equals("penalty"))
					continue;
				int[] g = goals.computeIfAbsent(e.get("playerId"), k -> new int[2]);
				g[0]++;
				if (t.equals("penalty"))
					g[1]++;
			}
		List<String> order = new ArrayList<>(goals.keySet());
		order.sort(Comparator.<String>comparingInt(p -> -goals.get(p)[0]).thenComparingInt(p -> goals.get(p)[1])
				.thenComparing(p -> d.find("players", "id", p).get("name")));
		List<Object> out = new ArrayList<>();
		for (String p : order) {
			Map<String, String> player = d.find("players", "id", p);
			out.add(Json.obj("pos", String.valueOf(out.size() + 1), "name", player.get("name"),
					"team", d.team(player.get("teamId")), "teamId", player.get("teamId"),
					"goals", String.valueOf(goals.get(p)[0]), "penaltyGoals", String.valueOf(goals.get(p)[1]), "playerId", p));
		}
		return out;
	}
}
