// Stands in for: the football database behind the app's REST services. Reads the data set in
// stubs/backend/data once: each <name>.tsv is a table ('#' lines are comments, the first other line names
// the columns, fields are separated by one tab, "-" is none and reads as null). Rows are maps from column
// name to text. Kickoffs count in minutes from the backend's start, so the state of a game follows the clock.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Data {
	/** Epoch milliseconds that the kickoff offsets count from. */
	final long start;
	private final Map<String, List<Map<String, String>>> tables = new HashMap<>();

	Data(Path dir, long start) throws IOException {
		this.start = start;
		try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.tsv")) {
			for (Path p : files) {
				String name = p.getFileName().toString();
				tables.put(name.substring(0, name.length() - 4), read(p));
			}
		}
	}

	private static List<Map<String, String>> read(Path p) throws IOException {
		List<Map<String, String>> rows = new ArrayList<>();
		String[] cols = null;
		for (String line : Files.readAllLines(p, StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\t", -1);
			if (cols == null) {
				cols = f;
				continue;
			}
			if (f.length != cols.length)
				throw new IOException(p + ": " + cols.length + " columns expected: " + line);
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < f.length; i++)
				row.put(cols[i], f[i].equals("-") || f[i].isEmpty() ? null : f[i]);
			rows.add(Collections.unmodifiableMap(row));
		}
		return Collections.unmodifiableList(rows);
	}

	List<Map<String, String>> table(String name) {
		List<Map<String, String>> t = tables.get(name);
		if (t == null)
			throw new IllegalStateException("no table " + name + ".tsv");
		return t;
	}

	/** The rows of a table whose column equals the value. */
	List<Map<String, String>> where(String table, String col, String value) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : table(table))
			if (value != null && value.equals(r.get(col)))
				out.add(r);
		return out;
	}

	/** The first row of a table whose column equals the value, or null. */
	Map<String, String> find(String table, String col, String value) {
		List<Map<String, String>> l = where(table, col, value);
		return l.isEmpty() ? null : l.get(0);
	}

	// ---- lookups that the services share ----

	/** The team's name; null for a team not in the data set. */
	String team(String id) {
		Map<String, String> t = find("teams", "id", id);
		return t == null ? null : t.get("name");
	}

	/** The country's name; null for a country not in the data set. */
	String country(String id) {
		Map<String, String> c = find("countries", "id", id);
		return c == null ? null : c.get("name");
	}

	/** The competition (stage) of the league with that stage, or null. */
	Map<String, String> competition(String leagueId, String stageId) {
		for (Map<String, String> c : where("competitions", "stageId", stageId))
			if (c.get("leagueId").equals(leagueId))
				return c;
		return null;
	}

	/** The competition (stage) that the match is played in. */
	Map<String, String> stageOf(Map<String, String> match) {
		return find("competitions", "stageId", match.get("stageId"));
	}

	/** Whether the team is one of the match's two. */
	static boolean plays(Map<String, String> match, String teamId) {
		return teamId.equals(match.get("homeId")) || teamId.equals(match.get("awayId"));
	}

	/** The other team of the match. */
	static String opponent(Map<String, String> match, String teamId) {
		return teamId.equals(match.get("homeId")) ? match.get("awayId") : match.get("homeId");
	}

	/** The finished matches, most recent first. */
	List<Map<String, String>> finished(long now) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> m : table("matches"))
			if (status(m, now).equals("FT"))
				out.add(m);
		out.sort(Comparator.comparingLong(this::kickoff).reversed());
		return out;
	}

	/** The matches whose column equals the value that are not started yet, by kickoff (then id). */
	List<Map<String, String>> notStarted(String col, String value, long now) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> m : where("matches", col, value))
			if (status(m, now).equals("NS"))
				out.add(m);
		out.sort(Comparator.comparingLong(this::kickoff).thenComparing(m -> m.get("id")));
		return out;
	}

	/** Lower case ASCII with '_' between words: "Serie Nacional" gives serie_nacional. */
	static String slug(String s) {
		String a = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		return a.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_").replaceAll("^_|_$", "");
	}

	// The clock of a game: it is live from kickoff for 105 minutes (45 of play, 15 of break, 45 of play).

	long kickoff(Map<String, String> match) {
		return start + Long.parseLong(match.get("kickoff")) * 60000L;
	}

	/** NS (not started), 1H, HT, 2H, FT, or the game's fixed status (e.g. Postp.). */
	String status(Map<String, String> match, long now) {
		if (match.get("status") != null)
			return match.get("status");
		long e = Math.floorDiv(now - kickoff(match), 60000L);
		return e < 0 ? "NS" : e < 45 ? "1H" : e < 60 ? "HT" : e < 105 ? "2H" : "FT";
	}

	/** Whether the game has kicked off, and has no fixed status. */
	boolean started(Map<String, String> match, long now) {
		return !status(match, now).equals("NS") && match.get("status") == null;
	}

	/** The minute played while the game is in play (1H, 2H); else its status. */
	String liveStatus(Map<String, String> match, long now) {
		String s = status(match, now);
		return s.equals("1H") || s.equals("2H") ? String.valueOf(minute(match, now)) : s;
	}

	/** Minutes played: 0 before kickoff (and for a game with a fixed status), 1-45, 45 at the break, 46-90. */
	int minute(Map<String, String> match, long now) {
		if (match.get("status") != null)
			return 0;
		long e = Math.floorDiv(now - kickoff(match), 60000L);
		return (int) (e < 0 ? 0 : e < 45 ? e + 1 : e < 60 ? 45 : e < 105 ? e - 14 : 90);
	}
}
