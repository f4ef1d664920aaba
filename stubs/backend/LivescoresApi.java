// Stands in for: the livescores service https://scores.example (the same paths are also served on
// http://predictions.example): /restful/livescores, the games of the day (kickoff within 12 hours of now) with
// their status and score as the clock has them, and /restful/nextgames, every game not started yet; both as
// [{country: [{league: [ScoreModel]}]}], countries by importance rank, leagues by theirs, games by kickoff.
// And the commentaries service http://predictions.example/restful/commentaries/{leagueId}/{matchId}: the
// match's TimelineCommentariesModel from its events so far, or an empty body when none has happened.
// Every reply is computed from the data set (countries, competitions, teams, matches, events, players, venues).
package backend;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LivescoresApi {
	private LivescoresApi() {}

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneOffset.UTC);
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneOffset.UTC);

	static void register(Main.Router r, Data d) {
		for (String h : new String[] { "scores.example", "predictions.example" }) {
			r.get(h, "/restful/livescores", ex -> byCountry(d, System.currentTimeMillis(), false));
			r.get(h, "/restful/nextgames", ex -> byCountry(d, System.currentTimeMillis(), true));
		}
		r.get("predictions.example", "/restful/commentaries/*", ex -> {
			String[] p = Main.Router.segments(ex, "/restful/commentaries/");
			return p.length == 2 ? commentaries(d, p[0], p[1], System.currentTimeMillis()) : null;
		});
	}

	/** Minutes of play completed: 90 once finished, 45 at the break, none before kickoff or with a fixed status. */
	static int played(Data d, Map<String, String> m, long now) {
		String s = d.status(m, now);
		return s.equals("FT") ? 90 : s.equals("HT") ? 45 : s.equals("1H") || s.equals("2H") ? d.minute(m, now) - 1 : 0;
	}

	/** The match's events that have happened by that minute of play, in minute order. */
	static List<Map<String, String>> events(Data d, Map<String, String> m, int played) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> e : d.where("events", "matchId", m.get("id")))
			if (Integer.parseInt(e.get("minute")) <= played)
				out.add(e);
		out.sort(Comparator.comparingInt(e -> Integer.parseInt(e.get("minute"))));
		return out;
	}

	static boolean isGoal(Map<String, String> e) {
		String t = e.get("type");
		return t.equals("goal") || t.equals("penalty") || t.equals("owngoal");
	}

	/** Goals the team has been given in the match by that minute of play. */
	static int goals(Data d, Map<String, String> m, String teamId, int played) {
		int n = 0;
		for (Map<String, String> e : events(d, m, played))
			if (isGoal(e) && teamId.equals(e.get("teamId")))
				n++;
		return n;
	}

	/** The half-time score, "home-away". */
	static String halfTime(Data d, Map<String, String> m) {
		return goals(d, m, m.get("homeId"), 45) + "-" + goals(d, m, m.get("awayId"), 45);
	}

	/**
	 * The games of the day (or, for next games, those not started) grouped by country and league. A game not
	 * started has "HH:mm" (its kickoff) as status; in livescores its score is "?", in next games none, so the app
	 * shows its date.
	 */
	static List<Object> byCountry(Data d, long now, boolean next) {
		List<Map<String, String>> games = new ArrayList<>();
		for (Map<String, String> m : d.table("matches")) {
			long k = d.kickoff(m);
			if (next ? d.status(m, now).equals("NS") : Math.abs(k - now) < 12 * 3600000L)
				games.add(m);
		}
		games.sort(Comparator.comparingLong(d::kickoff));
		List<Map<String, String>> countries = new ArrayList<>(d.table("countries"));
		countries.sort(Comparator.comparingInt(c -> Integer.parseInt(c.get("importanceRank"))));
		List<Object> out = new ArrayList<>();
		for (Map<String, String> country : countries) {
			Map<String, List<Object>> leagues = new LinkedHashMap<>();
			List<Map<String, String>> comps = new ArrayList<>(d.where("competitions", "countryId", country.get("id")));
			comps.sort(Comparator.comparingInt(c -> Integer.parseInt(c.get("importanceRank"))));
			for (Map<String, String> c : comps)
				for (Map<String, String> m : games)
					if (m.get("stageId").equals(c.get("stageId")))
						leagues.computeIfAbsent(c.get("name"), k -> new ArrayList<>()).add(score(d, m, c, country, now, next));
			if (leagues.isEmpty())
				continue;
			List<Object> leagueList = new ArrayList<>();
			for (Map.Entry<String, List<Object>> e : leagues.entrySet())
				leagueList.add(Json.obj(e.getKey(), e.getValue()));
			out.add(Json.obj(country.get("name"), leagueList));
		}
		return out;
	}

	/** A ScoreModel: status "HH:mm" before kickoff, the minute played while live, "HT", "FT" or the fixed status. */
	static Map<String, Object> score(Data d, Map<String, String> m, Map<String, String> comp, Map<String, String> country,
			long now, boolean next) {
		String s = d.status(m, now);
		int played = played(d, m, now);
		boolean started = d.started(m, now);
		String status = s.equals("NS") ? TIME.format(Instant.ofEpochMilli(d.kickoff(m))) : d.liveStatus(m, now);
		String home = started ? String.valueOf(goals(d, m, m.get("homeId"), played)) : next ? null : "?";
		String away = started ? String.valueOf(goals(d, m, m.get("awayId"), played)) : next ? null : "?";
		String ht = started && played >= 45 ? halfTime(d, m) : null;
		return Json.obj("leagueName", comp.get("name"), "countryName", country.get("name"),
				"matchdate", String.valueOf(d.kickoff(m)), "status", status,
				"hometeam", d.team(m.get("homeId")), "awayteam", d.team(m.get("awayId")),
				"homescore", home, "awayscore", away, "homeId", m.get("homeId"), "awayId", m.get("awayId"),
				"game_id", m.get("id"), "leagueId", m.get("leagueId"), "htScore", ht,
				"timer", s.equals("1H") || s.equals("2H") ? String.valueOf(d.minute(m, now)) : null,
				"fixtureId", m.get("id"));
	}

	/**
	 * TimelineCommentariesModel of the match: header, goals and one commentary line per event so far (the player
	 * named is followed by his team in brackets). An empty body when no event has happened; null (404) for a match
	 * that is not in that league.
	 */
	static Object commentaries(Data d, String leagueId, String matchId, long now) {
		Map<String, String> m = d.find("matches", "id", matchId);
		if (m == null || !m.get("leagueId").equals(leagueId))
			return null;
		List<Map<String, String>> events = events(d, m, played(d, m, now));
		if (events.isEmpty())
			return new Main.Reply(200, "application/json; charset=utf-8", new byte[0]);
		String homeId = m.get("homeId"), awayId = m.get("awayId");
		List<Object> homeGoals = new ArrayList<>(), awayGoals = new ArrayList<>(), lines = new ArrayList<>();
		for (Map<String, String> e : events) {
			Map<String, String> player = d.find("players", "id", e.get("playerId"));
			String name = player == null ? null : player.get("name");
			String comment = e.get("comment");
			if (name != null && comment.startsWith(name))
				comment = name + " (" + d.team(player.get("teamId")) + ")" + comment.substring(name.length());
			lines.add(Json.obj("minute", e.get("minute"), "comment", comment));
			if (isGoal(e))
				(homeId.equals(e.get("teamId")) ? homeGoals : awayGoals).add(Json.obj("minute", e.get("minute"), "player", name));
		}
		Map<String, String> comp = d.stageOf(m);
		Map<String, String> venue = d.find("venues", "id", m.get("venueId"));
		Instant kickoff = Instant.ofEpochMilli(d.kickoff(m));
		return Json.obj("id", m.get("id"), "staticId", m.get("id"), "status", d.liveStatus(m, now),
				"matchDate", DATE.format(kickoff), "matchTime", TIME.format(kickoff),
				"localTeam", d.team(homeId), "localTeamId", homeId,
				"localGoals", String.valueOf(homeGoals.size()),
				"visitorTeam", d.team(awayId), "visitorTeamId", awayId,
				"visitorGoals", String.valueOf(awayGoals.size()),
				"stadium", venue == null ? null : venue.get("name"), "attendance", m.get("attendance"),
				"tournamentName", comp.get("name"), "tournamentId", m.get("leagueId"),
				"localGoalDetails", homeGoals, "visitorGoalDetails", awayGoals, "commentariesList", lines);
	}
}
