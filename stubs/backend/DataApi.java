// Stands in for: the data service https://data-api.example, whose four lists the app downloads at start
// (MainActivity): countries, competitions by country, the standings mapping and the results mapping.
// Every reply is computed from the data set (countries.tsv, competitions.tsv, matches.tsv).
package backend;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DataApi {
	private DataApi() {}

	static void register(Main.Router r, Data d) {
		String h = "data-api.example";
		r.get(h, "/restful/countries", ex -> countries(d));
		r.get(h, "/restful/competitionpred", ex -> competitions(d, System.currentTimeMillis()));
		r.get(h, "/restful/standings/mapping", ex -> standingsMapping(d));
		r.get(h, "/restful/results/mapping", ex -> resultsMapping(d));
	}

	/** CountryModel objects; a country that is not active has a null activeName. */
	static List<Object> countries(Data d) {
		List<Object> out = new ArrayList<>();
		for (Map<String, String> c : d.table("countries"))
			out.add(Json.obj("country_id", c.get("id"), "name", c.get("name"), "flagname", c.get("flag"),
					"activeName", c.get("activeName"), "importanceRank", c.get("importanceRank"), "region", c.get("region")));
		return out;
	}

	/** Country id -> its competitions' stages as CompetitionModel objects, in the data set's order. */
	static Map<String, List<Object>> competitions(Data d, long now) {
		Map<String, List<Object>> out = new LinkedHashMap<>();
		for (Map<String, String> c : d.table("competitions")) {
			out.computeIfAbsent(c.get("countryId"), k -> new ArrayList<>()).add(Json.obj(
					"competitionName", c.get("name"),
					"season", season(d, c),
					"round", round(d, c.get("stageId"), now),
					"countryName", d.country(c.get("countryId")),
					"competitionType", c.get("type"),
					"importanceRank", c.get("importanceRank"),
					"ref", c.get("ref"),
					"stageName", c.get("stageName"),
					"competition_id", Json.obj("leagueId", c.get("leagueId"), "stageId", c.get("stageId"))));
		}
		return out;
	}

	/** From the league's first kickoff: a league's season spans two years ("2025/2026"), a cup's is one year. */
	static String season(Data d, Map<String, String> competition) {
		long first = Long.MAX_VALUE;
		for (Map<String, String> m : d.where("matches", "leagueId", competition.get("leagueId")))
			first = Math.min(first, d.kickoff(m));
		ZonedDateTime t = Instant.ofEpochMilli(first == Long.MAX_VALUE ? d.start : first).atZone(ZoneOffset.UTC);
		int y = t.getYear();
		if (!"league".equals(competition.get("type")))
			return String.valueOf(y);
		return t.getMonthValue() >= 7 ? y + "/" + (y + 1) : (y - 1) + "/" + y;
	}

	/** The round of the stage's first game (by kickoff) that is not finished or postponed; else its last round. */
	static String round(Data d, String stageId, long now) {
		Map<String, String> current = null, last = null;
		for (Map<String, String> m : d.where("matches", "stageId", stageId)) {
			if (last == null || Integer.parseInt(m.get("round")) > Integer.parseInt(last.get("round")))
				last = m;
			String s = d.status(m, now);
			boolean open = s.equals("NS") || s.equals("1H") || s.equals("HT") || s.equals("2H");
			if (open && (current == null || d.kickoff(m) < d.kickoff(current)))
				current = m;
		}
		Map<String, String> m = current != null ? current : last;
		return m == null ? null : m.get("round");
	}

	/** League id -> the category the standings service files it under. */
	static Map<String, String> standingsMapping(Data d) {
		Map<String, String> out = new LinkedHashMap<>();
		for (Map<String, String> c : d.table("competitions"))
			out.putIfAbsent(c.get("leagueId"), c.get("standings"));
		return out;
	}

	/** League id -> LeagueMapCountryTournamentModel: the country and tournament of its results path. */
	static Map<String, Object> resultsMapping(Data d) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (Map<String, String> c : d.table("competitions"))
			out.putIfAbsent(c.get("leagueId"),
					Json.obj("country", Data.slug(d.country(c.get("countryId"))), "tournament", Data.slug(c.get("name"))));
		return out;
	}
}
