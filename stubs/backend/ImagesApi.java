// Stands in for: the image storage https://storage.googleapis.com (and its http side): country flags,
// team badges, venue photos and users' profile pictures (by account id, AccountApi). Each image is a small
// solid PNG made for a name in the data set or an account, in a colour of its own; any other name is a 404.
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

final class ImagesApi {
	private ImagesApi() {}

	static void register(Main.Router r, Data d) {
		String h = "storage.googleapis.com";
		// A flag is asked for by the country's name in capitals, or by its flag name.
		r.get(h, "/countries_flags_72/*", ex -> {
			String name = name(ex.getRequestURI().getRawPath());
			for (Map<String, String> c : d.table("countries"))
				if (name.equals(c.get("name").toUpperCase(Locale.ROOT)) || name.equals(c.get("flag")))
					return png(name);
			return null;
		});
		r.get(h, "/team_badges/*", ex -> png(d, "teams", name(ex.getRequestURI().getRawPath())));
		r.get(h, "/venues_pics/*", ex -> png(d, "venues", name(ex.getRequestURI().getRawPath())));
		r.get(h, "/user_profile_pics/*", ex -> {
			String id = name(ex.getRequestURI().getRawPath());
			return AccountApi.byId(id) == null ? null : png("user" + id);
		});
	}

	/** The file name of the path without ".png", or null when it is no PNG. */
	static String name(String path) {
		String file = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
		return file.endsWith(".png") ? file.substring(0, file.length() - 4) : null;
	}

	/** The image of the row with this id in the table. */
	static Main.Reply png(Data d, String table, String id) throws Exception {
		return d.find(table, "id", id) == null ? null : png(table + id);
	}

	/** A 72 x 72 PNG of one colour, taken from the name; null for no name. */
	static Main.Reply png(String name) throws Exception {
		if (name == null)
			return null;
		BufferedImage img = new BufferedImage(72, 72, BufferedImage.TYPE_INT_RGB);
		// The golden ratio spreads the hues of names that differ by one letter.
		Color c = Color.getHSBColor((float) ((name.hashCode() * 0.618034) % 1.0), 0.6f, 0.85f);
		for (int y = 0; y < 72; y++)
			for (int x = 0; x < 72; x++)
				img.setRGB(x, y, c.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Main.Reply(200, "image/png", out.toByteArray());
	}
}
