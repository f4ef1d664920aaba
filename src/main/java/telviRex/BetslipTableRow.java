/*
 * Builds one table row for a betslip game: a label reading "home | away" followed by two 50 px
 * circle images, on a rounded white card with a gray border. Only the game's team names are read,
 * and the game object is kept in a field.
 */
package telviRex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvotor.MyBetslipGame;
import com.ixvotor.R;

/**
 * class that creates the view for each one of the betslip games
 * 
 */

@SuppressLint("NewApi")
public class BetslipTableRow extends TableRow {
	ImageView userSelectionIV, matchIV;
	TextView homeTeamTV, awayTeamTV;
	MyBetslipGame game;

	public BetslipTableRow(Context context, MyBetslipGame betslipGame) {
		super(context);

		this.game = betslipGame;

		TableRow.LayoutParams lpar = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		lpar.setMargins(10, 10, 10, 10);
		this.setLayoutParams(lpar);
		homeTeamTV = new TextView(context);
		// String concatenation prints a null team name as the text "null".
		homeTeamTV.setText(game.getHomeTeam() + " | " + game.getAwayTeam());
		homeTeamTV.setGravity(Gravity.CENTER_VERTICAL);

		// Creates the two image views, and must run before they are added below.
		createImageViews(context);

		GradientDrawable cardBackground = new GradientDrawable();
		cardBackground.setCornerRadius(10);
		cardBackground.setStroke(1, Color.GRAY);
		cardBackground.setColor(Color.WHITE);

		this.setBackground(cardBackground);
		this.addView(homeTeamTV);
		this.addView(userSelectionIV);
		this.addView(matchIV);

	}

	/**
	 * method that creates the two circle image views that appear next to each
	 * game: the user selection view and the match view
	 */
	private void createImageViews(Context context) {

		// Decoded once, and the same bitmap is shown by both image views.
		Bitmap circleBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.betslip_circle);

		// One params object is shared by both circles, giving each a 50 by 50 px size with 10 px
		// margins.
		TableRow.LayoutParams lp = new TableRow.LayoutParams(50, 50);
		lp.setMargins(10, 10, 10, 10);

		userSelectionIV = new ImageView(context);
		userSelectionIV.setImageBitmap(circleBitmap);
		userSelectionIV.setLayoutParams(lp);

		matchIV = new ImageView(context);
		matchIV.setImageBitmap(circleBitmap);
		matchIV.setLayoutParams(lp);
	}
}
