// Stands in for: the head-to-head service https://predictions.example/restful/headsup/{team1Id}/{team2Id}: an array
// of two HeadsUpModel, team1 (home) then team2 (away), each computed from that team's finished matches: wins, draws,
// losses, goals for and against, clean sheets and goal averages in Total, Home and Away; its rank in the table of
// the stage it last played in; resultsForm, its last five results (most recent first), each keyed by W, D or L;
// top50List, the two teams' meetings (most recent first). A team not in the data set is a 404.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HeadsUpApi {
	private HeadsUpApi() {}

	static void register(Main.Router r, Data d) {
		r.get("predictions.example", "/restful/headsup/*", ex -> {
			String[] p = Main.Router.segments(ex, "/restful/headsup/");
			return p.length == 2 ? headsUp(d, p[0], p[1], System.currentTimeMillis()) : null;
		});
	}

	static List<Object> headsUp(Data d, String team1, String team2, long now) {
		if (d.find("teams", "id", team1) == null || d.find("teams", "id", team2) == null)
			return null;
		List<Map<String, String>> finished = d.finished(now);
		List<Object> meetings = new ArrayList<>();
		for (Map<String, String> m : finished)
			if (Data.plays(m, team1) && Data.plays(m, team2))
				meetings.add(Json.obj("id1", m.get("homeId"), "id2", m.get("awayId"), "team1", d.team(m.get("homeId")),
						"team2", d.team(m.get("awayId")), "league", d.stageOf(m).get("name"),
						"team1_score", String.valueOf(LivescoresApi.goals(d, m, m.get("homeId"), 90)),
						"team2_score", String.valueOf(LivescoresApi.goals(d, m, m.get("awayId"), 90)),
						"date", String.valueOf(d.kickoff(m))));
		List<Object> out = new ArrayList<>();
		for (String t : new String[] { team1, team2 })
			out.add(model(d, t, finished, meetings));
		return out;
	}

	/** The team's figures from the finished matches (most recent first). */
	static Map<String, Object> model(Data d, String teamId, List<Map<String, String>> finished, List<Object> meetings) {
		// index 0 Total, 1 Home, 2 Away: played, won, drawn, lost, goals for, goals against, clean sheets
		int[][] f = new int[3][7];
		List<Object> form = new ArrayList<>();
		for (Map<String, String> m : finished) {
			if (!Data.plays(m, teamId))
				continue;
			boolean home = teamId.equals(m.get("homeId"));
			int gf = LivescoresApi.goals(d, m, teamId, 90), ga = LivescoresApi.goals(d, m, Data.opponent(m, teamId), 90);
			for (int[] row : new int[][] { f[0], f[home ? 1 : 2] }) {
				row[0]++;
				row[gf > ga ? 1 : gf == ga ? 2 : 3]++;
				row[4] += gf;
				row[5] += ga;
				if (ga == 0)
					row[6]++;
			}
			if (form.size() < 5) {
				Map<String, String> game = new LinkedHashMap<>();
				game.put("homeId", m.get("homeId"));
				game.put("awayId", m.get("awayId"));
				game.put("hometeam", d.team(m.get("homeId")));
				game.put("awayteam", d.team(m.get("awayId")));
				game.put("competitionName", d.stageOf(m).get("name"));
				game.put("scroreHomeTeam", String.valueOf(home ? gf : ga));
				game.put("scoreAwayTeam", String.valueOf(home ? ga : gf));
				game.put("matchdate", String.valueOf(d.kickoff(m)));
				form.add(Json.obj(gf > ga ? "W" : gf == ga ? "D" : "L", game));
			}
		}
		Map<String, Object> o = Json.obj("id", teamId, "teamname", d.team(teamId), "rank", rank(d, teamId, finished));
		String[] sides = { "Total", "Home", "Away" };
		for (int i = 0; i < 3; i++) {
			int[] r = f[i];
			o.put("win" + sides[i], String.valueOf(r[1]));
			o.put("draw" + sides[i], String.valueOf(r[2]));
			o.put("lost" + sides[i], String.valueOf(r[3]));
			o.put("goalsFor" + sides[i], String.valueOf(r[4]));
			o.put("goalsAgainst" + sides[i], String.valueOf(r[5]));
			o.put("cleanSheet" + sides[i], String.valueOf(r[6]));
			o.put("avgGoalScored" + sides[i], avg(r[4], r[0]));
			o.put("avgGoalConc" + sides[i], avg(r[5], r[0]));
		}
		o.put("resultsForm", form);
		o.put("top50List", meetings);
		return o;
	}

	static String avg(int goals, int games) {
		return String.format(Locale.ROOT, "%.2f", games == 0 ? 0.0 : (double) goals / games);
	}

	/** Position in the table (points, goal difference, goals for, name) of the stage of the team's last finished match. */
	static String rank(Data d, String teamId, List<Map<String, String>> finished) {
		String stage = null;
		for (Map<String, String> m : finished)
			if (stage == null && Data.plays(m, teamId))
				stage = m.get("stageId");
		if (stage == null)
			return null;
		Map<String, int[]> table = new HashMap<>(); // points, goal difference, goals for
		for (Map<String, String> m : d.where("matches", "stageId", stage)) {
			table.putIfAbsent(m.get("homeId"), new int[3]);
			table.putIfAbsent(m.get("awayId"), new int[3]);
			if (!finished.contains(m))
				continue;
			int h = LivescoresApi.goals(d, m, m.get("homeId"), 90), a = LivescoresApi.goals(d, m, m.get("awayId"), 90);
			int[] th = table.get(m.get("homeId")), ta = table.get(m.get("awayId"));
			th[0] += points(h, a);
			ta[0] += points(a, h);
			th[1] += h - a;
			ta[1] += a - h;
			th[2] += h;
			ta[2] += a;
		}
		List<String> teams = new ArrayList<>(table.keySet());
		teams.sort(Comparator.<String>comparingInt(t -> -table.get(t)[0]).thenComparingInt(t -> -table.get(t)[1])
				.thenComparingInt(t -> -table.get(t)[2]).thenComparing(d::team));
		return String.valueOf(teams.indexOf(teamId) + 1);
	}

	/** The points of a result: 3 for a win, 1 for a draw, 0 for a loss. */
	static int points(int goalsFor, int goalsAgainst) {
		return goalsFor > goalsAgainst ? 3 : goalsFor == goalsAgainst ? 1 : 0;
	}

	/** The points the team took from a finished match it played. */
	static int points(Data d, Map<String, String> m, String teamId) {
		return points(LivescoresApi.goals(d, m, teamId, 90), LivescoresApi.goals(d, m, Data.opponent(m, teamId), 90));
	}

	/** {points, games} of the team's last five finished matches (finished: most recent first). */
	static int[] lastFive(Data d, List<Map<String, String>> finished, String teamId) {
		int points = 0, games = 0;
		for (Map<String, String> m : finished)
			if (games < 5 && Data.plays(m, teamId)) {
				points += points(d, m, teamId);
				games++;
			}
		return new int[] { points, games };
	}
}
