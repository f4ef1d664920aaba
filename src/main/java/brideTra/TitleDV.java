/*
 * A header bar that shows one centered white title in a font loaded from the app assets, with a
 * background color chosen from the title text. The constructor sets the sizing, color and text in
 * one pass and adds the only child, a TextView; setTitle later changes just that child's text.
 */
package brideTra;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvotor.R;

public class TitleDV extends RelativeLayout{

	private Typeface titleFont;

	private String title;
	private TextView titleTV;

	public TitleDV(Context context, String fixtureTitle) {
		super(context);

		titleFont = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltex.otf");

		float scale = getContext().getResources().getDisplayMetrics().density;
		int dpAsPixels = 0;

		if(!fixtureTitle.equals("Head To Head"))
		{
			dpAsPixels = (int) (5 * scale + 0.5f);
		}

		// Height 0 with weight 0.75 lets a vertical LinearLayout parent size this bar from its
		// share of the leftover space.
		LinearLayout.LayoutParams headerLP =  new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.75f);

		headerLP.setMargins(0, 0, 0, 0);
		setLayoutParams(headerLP);	

		// A title containing "Mundial" or "FIFA " (trailing space included) gets the first color;
		// every other title, including "Head To Head", gets the second.
		if ( fixtureTitle.contains("Mundial")|| fixtureTitle.contains("FIFA ")) {
			setBackgroundColor(Color.parseColor("#1D3477"));
		} else {
			setBackgroundColor(Color.parseColor("#156F8D"));
		}

		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		title = fixtureTitle;

		// getDimension already returns pixels for the current density, which is why the size is
		// applied with COMPLEX_UNIT_PX rather than being scaled again.
		float titleTextSize = getResources().getDimension(R.dimen.large_font_size0);

		titleTV = new TextView(context);
		titleTV.setText(title);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		titleTV.setGravity(Gravity.CENTER);
		titleTV.setTypeface(titleFont);
		titleTV.setTextColor(Color.WHITE);

		addView(titleTV);
	}

	/**
	 * Only the displayed text changes; the title field keeps the constructor value.
	 */
	public void setTitle(String newTitle) {
		titleTV.setText(newTitle);
		this.invalidate();
	}

}
