// Stands in for: the prediction services of the predictions screen (AnimatedLayoutActivity).
// https://service.example/restful/nextgames/{leagueId}/{stageId}: the competition's games not started yet, by
// kickoff, as NextGameModel (404 for a competition not in the data set).
// https://service-one.example/restful/factors: the league factors, name -> description (factors.tsv; a premium
// factor's description ends in "@premium").
// https://service-two.example POST /user/predicts/{market}/{leagueId}/{stageId} (headers Username and TempToken; body
// factor name -> 0 or 1), market 3Way, HT3Way, OverUnder (2.5 goals), HTOverUnder (1.5 goals) or GoalGoal: for each
// of those games a PredictionPiechartModel with that market's percentages. Each ticked factor gives the two teams'
// expected goals from the data set (matches, events, players, odds); a premium factor counts only for an account
// holding the "prediction" service (AccountApi). The counted factors' expected goals are averaged and the market's
// percentages follow from them as Poisson goal counts (the half-time markets with the stage's share of goals scored
// in the first half). No counted factor: an empty list. A wrong token: 401.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PredictionsApi {
	private PredictionsApi() {}

	static final List<String> MARKETS = List.of("3Way", "HT3Way", "OverUnder", "HTOverUnder", "GoalGoal");

	static void register(Main.Router r, Data d) {
		r.get("service.example", "/restful/nextgames/*", ex -> {
			String[] p = Main.Router.segments(ex, "/restful/nextgames/");
			return p.length == 2 ? nextGames(d, p[0], p[1], System.currentTimeMillis()) : null;
		});
		r.get("service-one.example", "/restful/factors", ex -> factors(d, "league"));
		r.post("service-two.example", "/user/predicts/*", ex -> {
			String[] p = Main.Router.segments(ex, "/user/predicts/");
			if (p.length != 3 || !MARKETS.contains(p[0]) || d.competition(p[1], p[2]) == null)
				return null;
			AccountApi.Account a = AccountApi.authorized(ex);
			if (a == null)
				return AccountApi.json(401, Json.obj("STATUS", "NOT_AUTHORIZED"));
			return predicts(d, p[0], p[1], p[2], AccountApi.body(ex), a.holds("prediction"), System.currentTimeMillis());
		});
	}

	static List<Object> nextGames(Data d, String leagueId, String stageId, long now) {
		Map<String, String> c = d.competition(leagueId, stageId);
		if (c == null)
			return null;
		String country = d.country(c.get("countryId"));
		List<Object> out = new ArrayList<>();
		for (Map<String, String> m : d.notStarted("stageId", stageId, now))
			out.add(Json.obj("countryName", country, "hometeam", d.team(m.get("homeId")),
					"awayteam", d.team(m.get("awayId")), "leagueId", leagueId, "leagueName", c.get("name"),
					"round", m.get("round"), "homeId", m.get("homeId"), "awayId", m.get("awayId"),
					"matchdate", String.valueOf(d.kickoff(m)), "status", d.status(m, now), "game_id", m.get("id")));
		return out;
	}

	/** The factors of the scope (league, worldcup): name -> description. */
	static Map<String, String> factors(Data d, String scope) {
		Map<String, String> out = new LinkedHashMap<>();
		for (Map<String, String> f : d.where("factors", "scope", scope))
			out.put(f.get("name"), f.get("description"));
		return out;
	}

	/** The figures the factors read, from the finished matches (most recent first). */
	static final class Records {
		final List<Map<String, String>> finished = new ArrayList<>();
		final Map<String, Integer> goalsFor = new HashMap<>(), goalsAgainst = new HashMap<>();
		/** Per team: games and goals for and against at home (index 0-2) and away (3-5). */
		final Map<String, int[]> sides = new HashMap<>();
		/** Average goals per team and game in the stage, and the share of them scored in the first half. */
		double mean = 1.3, firstHalf = 0.45;
		/** The number of teams in the stage. */
		int teams;
	}

	static Records records(Data d, String stageId, long now) {
		Records r = new Records();
		r.finished.addAll(d.finished(now));
		int stageGoals = 0, stageGames = 0, firstHalfGoals = 0;
		for (Map<String, String> m : r.finished) {
			String h = m.get("homeId"), a = m.get("awayId");
			int gh = LivescoresApi.goals(d, m, h, 90), ga = LivescoresApi.goals(d, m, a, 90);
			r.goalsFor.merge(h, gh, Integer::sum);
			r.goalsFor.merge(a, ga, Integer::sum);
			r.goalsAgainst.merge(h, ga, Integer::sum);
			r.goalsAgainst.merge(a, gh, Integer::sum);
			int[] sh = r.sides.computeIfAbsent(h, k -> new int[6]), sa = r.sides.computeIfAbsent(a, k -> new int[6]);
			sh[0]++;
			sh[1] += gh;
			sh[2] += ga;
			sa[3]++;
			sa[4] += ga;
			sa[5] += gh;
			if (m.get("stageId").equals(stageId)) {
				stageGames++;
				stageGoals += gh + ga;
				firstHalfGoals += LivescoresApi.goals(d, m, h, 45) + LivescoresApi.goals(d, m, a, 45);
			}
		}
		if (stageGames > 0)
			r.mean = stageGoals / (2.0 * stageGames);
		if (stageGoals > 0)
			r.firstHalf = (double) firstHalfGoals / stageGoals;
		List<String> table = new ArrayList<>();
		for (Map<String, String> m : d.where("matches", "stageId", stageId))
			for (String t : new String[] { m.get("homeId"), m.get("awayId") })
				if (!table.contains(t))
					table.add(t);
		r.teams = table.size();
		return r;
	}

	static int games(Records r, String team) {
		int[] s = r.sides.get(team);
		return s == null ? 0 : s[0] + s[3];
	}

	/** Goals for (or against) per game, the stage's mean when the team has no finished game. */
	static double perGame(Records r, Map<String, Integer> goals, String team) {
		int n = games(r, team);
		return n == 0 ? r.mean : goals.getOrDefault(team, 0) / (double) n;
	}

	/** Goals for (i 1) or against (i 2) per home game, or (i 4, 5) per away game; the mean without games. */
	static double perSide(Records r, String team, int i) {
		int[] s = r.sides.get(team);
		int n = s == null ? 0 : s[i < 3 ? 0 : 3];
		return n == 0 ? r.mean : s[i] / (double) n;
	}

	/** Points per game in the team's last five finished games; 1 without games. */
	static double form(Data d, Records r, String team) {
		int[] f = HeadsUpApi.lastFive(d, r.finished, team);
		return f[1] == 0 ? 1 : f[0] / (double) f[1];
	}

	/** The mean split between the two teams in the ratio of their strengths: {home, away} expected goals. */
	static double[] ratio(Records r, double home, double away) {
		double q = Math.sqrt(home / away);
		return new double[] { r.mean * q, r.mean / q };
	}

	/** The factor's expected goals {home, away} for the match. */
	static double[] expected(Data d, Records r, String factor, Map<String, String> m, String stageId) {
		String h = m.get("homeId"), a = m.get("awayId");
		switch (factor) {
		case "Teams' Rank": {
			List<Map<String, String>> stage = new ArrayList<>();
			for (Map<String, String> f : r.finished)
				if (f.get("stageId").equals(stageId))
					stage.add(f);
			String rh = HeadsUpApi.rank(d, h, stage), ra = HeadsUpApi.rank(d, a, stage);
			int n = r.teams;
			return ratio(r, n + 1 - (rh == null ? n : Integer.parseInt(rh)), n + 1 - (ra == null ? n : Integer.parseInt(ra)));
		}
		case "Form":
			return ratio(r, 1 + form(d, r, h), 1 + form(d, r, a));
		case "Home/Away":
			return new double[] { (perSide(r, h, 1) + perSide(r, a, 5)) / 2, (perSide(r, a, 4) + perSide(r, h, 2)) / 2 };
		case "Goals":
			return new double[] { (perGame(r, r.goalsFor, h) + perGame(r, r.goalsAgainst, a)) / 2,
					(perGame(r, r.goalsFor, a) + perGame(r, r.goalsAgainst, h)) / 2 };
		case "Head to Head": {
			int n = 0, gh = 0, ga = 0;
			for (Map<String, String> f : r.finished)
				if (Data.plays(f, h) && Data.plays(f, a)) {
					n++;
					gh += LivescoresApi.goals(d, f, h, 90);
					ga += LivescoresApi.goals(d, f, a, 90);
				}
			return n == 0 ? new double[] { r.mean, r.mean } : new double[] { gh / (double) n, ga / (double) n };
		}
		case "Injuries":
			// Each injured player of a team takes 5% off its goals.
			return new double[] { r.mean * Math.pow(0.95, injured(d, h)), r.mean * Math.pow(0.95, injured(d, a)) };
		case "Odds":
			return fromOdds(d, r, m);
		default:
			return null;
		}
	}

	static int injured(Data d, String team) {
		int n = 0;
		for (Map<String, String> p : d.where("players", "teamId", team))
			if ("yes".equals(p.get("injured")))
				n++;
		return n;
	}

	/**
	 * From the bookmakers' best prices (their chances, 1/odd, scaled to add up to 1): the total of goals whose chance
	 * of 3 or more is the over 2.5 chance, shared between the teams as their win chances are; the mean for each
	 * without prices.
	 */
	static double[] fromOdds(Data d, Records r, Map<String, String> m) {
		List<Map<String, String>> odds = d.where("odds", "matchId", m.get("id"));
		if (odds.isEmpty())
			return new double[] { r.mean, r.mean };
		double home = 0, away = 0, over = 0, under = 0;
		for (Map<String, String> o : odds) {
			home = Math.max(home, ArbitrageApi.odd(o, "home"));
			away = Math.max(away, ArbitrageApi.odd(o, "away"));
			over = Math.max(over, ArbitrageApi.odd(o, "over25"));
			under = Math.max(under, ArbitrageApi.odd(o, "under25"));
		}
		double pOver = (1 / over) / (1 / over + 1 / under), lo = 0.05, hi = 10;
		for (int i = 0; i < 60; i++) {
			double t = (lo + hi) / 2;
			if (1 - poissonCdf(t, 2) < pOver)
				lo = t;
			else
				hi = t;
		}
		double total = (lo + hi) / 2;
		return new double[] { total * (1 / home) / (1 / home + 1 / away), total * (1 / away) / (1 / home + 1 / away) };
	}

	static double poisson(double l, int k) {
		double p = Math.exp(-l);
		for (int i = 1; i <= k; i++)
			p *= l / i;
		return p;
	}

	static double poissonCdf(double l, int k) {
		double s = 0;
		for (int i = 0; i <= k; i++)
			s += poisson(l, i);
		return s;
	}

	static List<Object> predicts(Data d, String market, String leagueId, String stageId, Map<?, ?> body, boolean premium,
			long now) {
		List<String> counted = new ArrayList<>();
		for (Map<String, String> f : d.where("factors", "scope", "league")) {
			Object v = body == null ? null : body.get(f.get("name"));
			boolean ticked = v instanceof Long && (Long) v == 1;
			if (ticked && (premium || !f.get("description").endsWith("@premium")))
				counted.add(f.get("name"));
		}
		List<Object> out = new ArrayList<>();
		if (counted.isEmpty())
			return out;
		Records r = records(d, stageId, now);
		for (Map<String, String> m : d.notStarted("stageId", stageId, now)) {
			double lh = 0, la = 0;
			for (String f : counted) {
				double[] e = expected(d, r, f, m, stageId);
				lh += e[0] / counted.size();
				la += e[1] / counted.size();
			}
			if (market.startsWith("HT")) {
				lh *= r.firstHalf;
				la *= r.firstHalf;
			}
			Map<String, Object> o = Json.obj("hteam", d.team(m.get("homeId")), "ateam", d.team(m.get("awayId")));
			if (market.endsWith("3Way")) {
				double win = 0, draw = 0;
				for (int i = 0; i <= 15; i++)
					for (int j = 0; j <= 15; j++) {
						double p = poisson(lh, i) * poisson(la, j);
						if (i > j)
							win += p;
						else if (i == j)
							draw += p;
					}
				String[] s = percentages(win, draw);
				o.put("winPer", s[0]);
				o.put("drawPer", s[1]);
				o.put("lossPer", s[2]);
			} else if (market.endsWith("OverUnder")) {
				String[] s = percentages(1 - poissonCdf(lh + la, market.startsWith("HT") ? 1 : 2));
				o.put("overPer", s[0]);
				o.put("underPer", s[1]);
			} else {
				String[] s = percentages((1 - Math.exp(-lh)) * (1 - Math.exp(-la)));
				o.put("ggPer", s[0]);
				o.put("noggPer", s[1]);
			}
			out.add(o);
		}
		return out;
	}

	/** The chances as percentages with one decimal, and the rest to 100 as the last one. */
	static String[] percentages(double... p) {
		String[] out = new String[p.length + 1];
		long rest = 1000;
		for (int i = 0; i < p.length; i++) {
			long tenths = Math.round(p[i] * 1000);
			out[i] = tenths / 10 + "." + tenths % 10;
			rest -= tenths;
		}
		out[p.length] = rest / 10 + "." + rest % 10;
		return out;
	}
}
