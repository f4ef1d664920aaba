// Stands in for: the arbitrage services of https://predictions.example, computed from the bookmakers' odds in the
// data set (odds.tsv) with the matches, teams, competitions and countries.
// An arbitrage (a sure bet) is one bookmaker chosen for each outcome of a market, 3Way Result (home, draw, away) or
// Over/Under 2.5 (over, under), whose odds' 1/odd add up to less than 1: staking in proportion to 1/odd pays back
// the same on every outcome, a profit of (1/sum - 1) * 100 percent (avgRevFactor and avgRevFactorDouble).
// /restful/arbitrage/{fixtureId}: the match's arbitrages as ArbitrageModel, best profit first (404 for a match with
// none). /restful/arbitragetop: the upcoming matches (not started) with an arbitrage, best profit first, each as
// its best arbitrage (the best odds across the bookmakers) with numberOfArbitrages, the count of its arbitrages.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ArbitrageApi {
	private ArbitrageApi() {}

	static final String THREE_WAY = "3Way Result", OVER_UNDER = "Over/Under 2.5";

	/** Highest profit first; a stable sort, so equal profits keep their market and bookmaker order. */
	static final Comparator<Map<String, Object>> BEST_FIRST =
			Comparator.comparingDouble(a -> -Double.parseDouble((String) a.get("avgRevFactorDouble")));

	static void register(Main.Router r, Data d) {
		String h = "predictions.example";
		r.get(h, "/restful/arbitragetop", ex -> top(d, System.currentTimeMillis()));
		r.get(h, "/restful/arbitrage/*", ex -> {
			List<Map<String, Object>> l = arbitrages(d, ex.getRequestURI().getRawPath().substring("/restful/arbitrage/".length()));
			return l.isEmpty() ? null : l;
		});
	}

	static List<Object> top(Data d, long now) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> m : d.table("matches")) {
			if (!d.status(m, now).equals("NS"))
				continue;
			List<Map<String, Object>> l = arbitrages(d, m.get("id"));
			if (l.isEmpty())
				continue;
			Map<String, Object> best = l.get(0);
			best.put("numberOfArbitrages", String.valueOf(l.size()));
			out.add(best);
		}
		out.sort(BEST_FIRST);
		return new ArrayList<>(out);
	}

	/** The match's arbitrages in both markets, best profit first; none for a match that is not in the data set. */
	static List<Map<String, Object>> arbitrages(Data d, String fixtureId) {
		List<Map<String, Object>> out = new ArrayList<>();
		Map<String, String> m = d.find("matches", "id", fixtureId);
		if (m == null)
			return out;
		List<Map<String, String>> odds = d.where("odds", "matchId", fixtureId);
		for (Map<String, String> h : odds)
			for (Map<String, String> x : odds)
				for (Map<String, String> a : odds) {
					double sum = 1 / odd(h, "home") + 1 / odd(x, "draw") + 1 / odd(a, "away");
					if (sum < 1)
						out.add(model(d, m, THREE_WAY, sum, "homebookmaker", h.get("bookmaker"), "homeodd", h.get("home"),
								"drawbookmaker", x.get("bookmaker"), "drawodd", x.get("draw"),
								"awaybookmaker", a.get("bookmaker"), "awayodd", a.get("away")));
				}
		for (Map<String, String> o : odds)
			for (Map<String, String> u : odds) {
				double sum = 1 / odd(o, "over25") + 1 / odd(u, "under25");
				if (sum < 1)
					out.add(model(d, m, OVER_UNDER, sum, "over25bookmaker", o.get("bookmaker"), "over25odd", o.get("over25"),
							"under25bookmaker", u.get("bookmaker"), "under25odd", u.get("under25")));
			}
		out.sort(BEST_FIRST);
		return out;
	}

	static double odd(Map<String, String> row, String col) {
		return Double.parseDouble(row.get(col));
	}

	/** An ArbitrageModel: the match, the market, the chosen bookmakers and odds, and the profit. */
	static Map<String, Object> model(Data d, Map<String, String> m, String oddType, double sum, String... picks) {
		Map<String, String> comp = d.stageOf(m);
		String profit = String.format(Locale.ROOT, "%.2f", (1 / sum - 1) * 100);
		Map<String, Object> o = Json.obj("fixture_id", m.get("id"),
				"countryName", d.country(comp.get("countryId")), "leagueName", comp.get("name"),
				"hometeam", d.team(m.get("homeId")), "hometeamId", m.get("homeId"),
				"awayteam", d.team(m.get("awayId")), "awayteamId", m.get("awayId"),
				"matchdate", String.valueOf(d.kickoff(m)), "oddtype", oddType);
		for (int i = 0; i < picks.length; i += 2)
			o.put(picks[i], picks[i + 1]);
		o.put("avgRevFactor", profit);
		o.put("avgRevFactorDouble", profit);
		return o;
	}
}
