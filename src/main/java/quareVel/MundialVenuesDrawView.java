/*
 * Shows a fixed list of venues as a vertical scrolling column of VenueSlot views. The constructor
 * stores the font settings, builds the list in code and then creates one slot per venue, in that
 * order. The order matters because createVenuesSlots reads both venuesList and the stored tf and
 * fontSize.
 */
package quareVel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixvotor.R;

import java.util.ArrayList;
import java.util.List;

import lanbeTix.Venue;

public class MundialVenuesDrawView extends ScrollView {

	private List<Venue> venuesList;
	private LinearLayout venuesLinear;
	private Typeface tf;
	private int fontSize;

	public MundialVenuesDrawView(Context context, Typeface tf, int fontSize) {
		super(context);

		int margin = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
		// Height 0 with weight 9.25 makes the view take a weighted share of its vertical
		// LinearLayout parent's height, with the horizontal margin on the right side only.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 9.25f);
		lp.setMargins(0, 0, margin, 0);
		setLayoutParams(lp);

		this.tf = tf;
		this.fontSize = fontSize;

		createVenuesList();
		createVenuesSlots(context);

	}

	/**
	 * Twelve hardcoded entries, every field passed as a string; the list needs no network call,
	 * and its order is the on-screen order.
	 */
	private void createVenuesList() {
		venuesList = new ArrayList<Venue>();
		venuesList.add(new Venue("19189", "Arena Corinthians", "May 10, 2014", "Sao Paulo", "61.606", "Sport Club Corinthians Paulista"));
		venuesList.add(new Venue("19190", "Arena das Dunas", "26 January 2014", "Lagoa Nova", "45.000", "n/a"));
		venuesList.add(new Venue("16330", "Itaipava Arena Fonte Nova", "April 7, 2013", "Salvador", "51,900", "n/a"));
		venuesList.add(new Venue("19191", "Arena Pantanal", "April 24, 2014", "Cuiaba", "41,112", "Cuiaba-Mixto"));
		venuesList.add(new Venue("1226", "Estadio Governador Magalhaes Pinto", "December 21, 2012", "Belo Horizonte", "62.160",
				"Cruzeiro Esporte Clube"));
		venuesList.add(new Venue("1469", "Estadio Governador Placido Aderaldo Castelo", "2002 - 2012", "Fortaleza", "67.037", "Ceara-Fortaleza"));
		venuesList.add(new Venue("19192", "Arena AmazUnia", "March 9, 2014", "Manaus", "40.549", "Nacional FC"));
		venuesList.add(new Venue("16310", "Itaipava Arena Pernambuco", "April 14, 2013", "Sao Lourenco da Mata", "46.154", "Nautico"));
		venuesList.add(new Venue("16240", "Estadio Nacional de Brasilia", "June 15, 2013", "Brasilia", "69.349", "Brasilia FC-Legiao FC"));
		venuesList.add(new Venue("1208", "Estadio JosE Pinheiro Borba", "Fall 2013", "Porto Alegre", "42.991", " Sport Club Internacional"));
		venuesList.add(new Venue("1205", "Estadio Jornalista Mario Filho (Maracana)", "2013", "Rio de Janeiro", "78.838", "Flamengo-Fluminense-Botafogo"));
		venuesList.add(new Venue("1477", "Estadio Joaquim Americo Guimaraes", " June 6, 1914", "Curitiba", "39.631", "Atletico Paranaense"));

	}

	private void createVenuesSlots(Context context) {

		venuesLinear = new LinearLayout(context);
		venuesLinear.setOrientation(LinearLayout.VERTICAL);
		// FrameLayout params because the parent is this ScrollView, which holds venuesLinear as
		// its single child.
		venuesLinear.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		for (int i = 0; i < venuesList.size(); i++) {
			// Each slot starts fetching its own picture when it is constructed, so building the
			// column fires one image request per venue.
			venuesLinear.addView(new VenueSlot(context, venuesList.get(i), tf, fontSize));
		}
		addView(venuesLinear);

	}

}
