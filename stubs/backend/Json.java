// Stands in for: the JSON encoding of the app's REST services. A tiny writer: maps become objects, lists
// and arrays become arrays, strings are escaped, numbers and booleans are written as they are, null as null.
// And a tiny reader for the request bodies the app posts: objects become maps, arrays lists, numbers Long or
// Double.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private Json() {}

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(b, v);
		return b.toString();
	}

	/** An object with its keys in the given order: obj("a", 1, "b", "x"). */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static void write(StringBuilder b, Object v) {
		if (v == null) {
			b.append("null");
		} else if (v instanceof CharSequence) {
			string(b, v.toString());
		} else if (v instanceof Double || v instanceof Float) {
			double d = ((Number) v).doubleValue();
			b.append(Double.isFinite(d) ? v.toString() : "null");
		} else if (v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else if (v instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first)
					b.append(',');
				first = false;
				string(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
			}
			b.append('}');
		} else if (v instanceof Iterable || v instanceof Object[]) {
			Iterable<?> it = v instanceof Object[] ? java.util.Arrays.asList((Object[]) v) : (Iterable<?>) v;
			b.append('[');
			boolean first = true;
			for (Object o : it) {
				if (!first)
					b.append(',');
				first = false;
				write(b, o);
			}
			b.append(']');
		} else {
			throw new IllegalArgumentException("no JSON form for " + v.getClass().getName());
		}
	}

	static void string(StringBuilder b, String s) {
		b.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': b.append("\\\""); break;
			case '\\': b.append("\\\\"); break;
			case '\n': b.append("\\n"); break;
			case '\r': b.append("\\r"); break;
			case '\t': b.append("\\t"); break;
			case '\b': b.append("\\b"); break;
			case '\f': b.append("\\f"); break;
			default:
				if (c < 0x20 || c == '\u2028' || c == '\u2029')
					b.append(String.format("\\u%04x", (int) c));
				else
					b.append(c);
			}
		}
		b.append('"');
	}

	/** The value of a JSON text; IllegalArgumentException when it is no JSON. */
	static Object read(String text) {
		int[] at = { 0 };
		Object v = value(text, at);
		skip(text, at);
		if (at[0] != text.length())
			throw new IllegalArgumentException("JSON: text after the value at " + at[0]);
		return v;
	}

	private static void skip(String t, int[] at) {
		while (at[0] < t.length() && Character.isWhitespace(t.charAt(at[0])))
			at[0]++;
	}

	private static Object value(String t, int[] at) {
		skip(t, at);
		if (at[0] >= t.length())
			throw new IllegalArgumentException("JSON: no value at " + at[0]);
		char c = t.charAt(at[0]);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<>();
			at[0]++;
			skip(t, at);
			if (t.startsWith("}", at[0])) {
				at[0]++;
				return m;
			}
			while (true) {
				skip(t, at);
				Object k = value(t, at);
				if (!(k instanceof String))
					throw new IllegalArgumentException("JSON: a key must be a string, at " + at[0]);
				expect(t, at, ':');
				m.put((String) k, value(t, at));
				skip(t, at);
				if (t.startsWith("}", at[0])) {
					at[0]++;
					return m;
				}
				expect(t, at, ',');
			}
		}
		if (c == '[') {
			List<Object> l = new ArrayList<>();
			at[0]++;
			skip(t, at);
			if (t.startsWith("]", at[0])) {
				at[0]++;
				return l;
			}
			while (true) {
				l.add(value(t, at));
				skip(t, at);
				if (t.startsWith("]", at[0])) {
					at[0]++;
					return l;
				}
				expect(t, at, ',');
			}
		}
		if (c == '"') {
			StringBuilder b = new StringBuilder();
			at[0]++;
			while (at[0] < t.length() && t.charAt(at[0]) != '"') {
				char d = t.charAt(at[0]++);
				if (d == '\\' && at[0] < t.length()) {
					char e = t.charAt(at[0]++);
					switch (e) {
					case 'n': b.append('\n'); break;
					case 'r': b.append('\r'); break;
					case 't': b.append('\t'); break;
					case 'b': b.append('\b'); break;
					case 'f': b.append('\f'); break;
					case 'u':
						b.append((char) Integer.parseInt(t.substring(at[0], at[0] + 4), 16));
						at[0] += 4;
						break;
					// Any other escaped character stands for itself, so \x gives x; JSON allows
					// only its listed escapes, and this reader does not check for them.
					default: b.append(e);
					}
				} else {
					b.append(d);
				}
			}
			expect(t, at, '"');
			return b.toString();
		}
		for (String word : new String[] { "true", "false", "null" })
			if (t.startsWith(word, at[0])) {
				at[0] += word.length();
				return word.equals("null") ? null : Boolean.valueOf(word);
			}
		int start = at[0];
		// The scan takes any run of these characters and leaves the check to Long.valueOf or
		// Double.valueOf. Those also take forms that JSON forbids: +1, 1. and .5 are read as the
		// doubles 1.0, 1.0 and 0.5.
		while (at[0] < t.length() && "+-0123456789.eE".indexOf(t.charAt(at[0])) >= 0)
			at[0]++;
		String n = t.substring(start, at[0]);
		try {
			return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("JSON: no value at " + start);
		}
	}

	private static void expect(String t, int[] at, char c) {
		skip(t, at);
		if (at[0] >= t.length() || t.charAt(at[0]) != c)
			throw new IllegalArgumentException("JSON: '" + c + "' expected at " + at[0]);
		at[0]++;
	}
}
