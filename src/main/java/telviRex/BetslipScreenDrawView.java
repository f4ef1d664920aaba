/*
 * Builds the betslip screen in code, with pixel sizes and offsets derived from
 * MainActivity.displayWidth and displayHeight. The screen has a white header one eighth of the
 * display high, holding the title and two images, and a rounded white panel below it. That panel
 * holds a scrolling table of game rows, a row with stake and revenue boxes, and a submit box. The
 * create methods fill the layout fields, and the constructor only adds those fields as children
 * after they have been built. Game rows are copied from UIConstantValues.betslipGamesVector once,
 * at construction, so later changes to that vector are not shown by an existing instance.
 */
package telviRex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixvotor.MainActivity;
import com.ixvotor.R;

import renmevio.UIConstantValues;

/**
 * class that implements the entire betslip screen
 * 
 */
@SuppressLint("NewApi")
public class BetslipScreenDrawView extends RelativeLayout {

	private TextView titleTV;
	private RelativeLayout headerLayout, submitButtonRL, scrollRelative;;
	private ImageView leftTitleImageView, rightTitleImageView;
	private ScrollView scroll;
	private TableLayout betsTable;
	private LinearLayout buttonsLinear;
	private TextView submitButtonTV;
	private EditText stakeEditText;
	private TextView revenueResultTextView = new TextView(getContext());
	private TextView revenueTextView;
	private TextView enterStakeTitleTV;

	public BetslipScreenDrawView(Context context) {
		super(context);

		// Sizes the screen to the full display in pixels, so MainActivity's display fields must be
		// set before this view is built.
		this.setLayoutParams(new LayoutParams(MainActivity.displayWidth,
				MainActivity.displayHeight));
		this.setBackgroundColor(0);
		this.setBackgroundColor(Color.parseColor("#EFEFEF"));
		// These two calls assign headerLayout and scrollRelative. They must come before the
		// addView calls below, which would otherwise receive null.
		createScreenHeader();
		createBetsScrollView();
		this.addView(headerLayout);
		this.addView(scrollRelative);
		// Runs after createBetsScrollView because it needs the betsTable that is built there.
		addGamesOnBetslip();

	}

	/**
	 * method that adds to the betslipTable the betslip games from the
	 * betslipGamesVector of the UIConstantValues class
	 */
	private void addGamesOnBetslip() {
		// Adds one BetslipTableRow for each element, in index order. An empty vector leaves the
		// table empty, and only the scroll's black background shows.
		for (int i = 0; i < UIConstantValues.betslipGamesVector.size(); i++) {
			BetslipTableRow betsTableRow = new BetslipTableRow(getContext(),
					UIConstantValues.betslipGamesVector.get(i));
			betsTable.addView(betsTableRow);
		}
	}

	/**
	 * method that creates the title section of the screen
	 */
	private void createScreenHeader() {
		// The header height is one eighth of the display. For example, a 1280 px tall display
		// gives 160 px.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				MainActivity.displayHeight / 8);
		lp.addRule(CENTER_HORIZONTAL);

		headerLayout = new RelativeLayout(getContext());
		headerLayout.setLayoutParams(lp);
		headerLayout.setBackgroundColor(Color.WHITE);

		titleTV = new TextView(getContext());
		titleTV.setText("Betslip");
		// The plain setTextSize overload takes scaled pixels (sp).
		titleTV.setTextSize(20);
		titleTV.setGravity(Gravity.CENTER);

		// The title reuses the header's own params object, so it spans the full header, and CENTER
		// gravity puts the text in the middle. Changing lp affects both views.
		titleTV.setLayoutParams(lp);
		// Must run before the two image views are added below, because it creates them.
		loadTitleBitmaps();

		headerLayout.addView(titleTV);
		// Added after the title, so both images are drawn on top of it.
		headerLayout.addView(leftTitleImageView);
		headerLayout.addView(rightTitleImageView);

	}

	/**
	 * method that loads the calendar and the lucky charm images that sits next
	 * to the title "Betslip"
	 */
	private void loadTitleBitmaps() {
		Bitmap leftTitleBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.betslip_title_left_calendar);

		Bitmap rightTitleBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.betslip_title_right_lucky_charm);

		leftTitleImageView = new ImageView(getContext());
		leftTitleImageView.setImageBitmap(leftTitleBitmap);
		// The image offsets are fixed pixel values that do not scale with display size.
		leftTitleImageView.setX(100);
		leftTitleImageView.setY(35);

		rightTitleImageView = new ImageView(getContext());
		rightTitleImageView.setImageBitmap(rightTitleBitmap);
		rightTitleImageView.setX(290);
		rightTitleImageView.setY(35);

	}

	/**
	 * method that creates the entire scroll view of the betslip with the
	 * betslip's table, the stake button, the revenue button and the submit
	 * button
	 */
	private void createBetsScrollView() {

		scrollRelative = new RelativeLayout(getContext());
		Log.d("Betslip",
				" display height - displayheigt/8 = "
						+ (MainActivity.displayHeight - MainActivity.displayHeight / 8)
						+ " height = " + MainActivity.displayHeight);
		// Panel height = displayHeight - displayHeight/4 - 40. For example, a 1280 px display
		// gives 1280 - 320 - 40 = 920 px.
		LayoutParams lp = new LayoutParams(MainActivity.displayWidth,
				(MainActivity.displayHeight
						- (MainActivity.displayHeight / 4) - 40));
		lp.addRule(CENTER_HORIZONTAL);
		lp.setMargins(10, 10, 10, 10);
		scrollRelative.setLayoutParams(lp);
		// setY places the panel's visual top at the header's bottom edge, displayHeight/8, since
		// no relative rule positions it below the header.
		scrollRelative.setY(MainActivity.displayHeight / 8);

		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(10);
		shape.setStroke(1, Color.parseColor("#011D3E"));
		shape.setColor(Color.WHITE);

		scrollRelative.setBackground(shape);
		// These three builders assign scroll, buttonsLinear and submitButtonRL, and must run
		// before those fields are added below. Inside the panel each child is placed by its own
		// setY offset rather than by relative rules.
		createBetslipTable();
		createFormButtons();
		createSubmitButton();

		scrollRelative.addView(scroll);
		scrollRelative.addView(buttonsLinear);
		scrollRelative.addView(submitButtonRL);
	}

	/**
	 * method that creates the table that holds the betslip games
	 */
	private void createBetslipTable() {
		scroll = new ScrollView(getContext());

		betsTable = new TableLayout(getContext());

		// The table area is half the display high. For example, 640 px on a 1280 px display.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				MainActivity.displayHeight / 2);
		lp.setMargins(10, 10, 10, 10);
		scroll.setLayoutParams(lp);
		scroll.addView(betsTable, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		scroll.setBackgroundColor(Color.BLACK);

	}

	/**
	 * method that creates the stake and the revenue buttons
	 */
	private void createFormButtons() {
		buttonsLinear = new LinearLayout(getContext());
		// The scroll occupies displayHeight/2 plus 10 px margins on each side, so displayHeight/2
		// + 20 places this row just below it. On a 1280 px display that is 660 px.
		buttonsLinear.setY(MainActivity.displayHeight / 2 + 20);
		buttonsLinear.setOrientation(LinearLayout.HORIZONTAL);

		// Each box is displayWidth/2 - 40 wide and 40 px high, with 10 px margins on each side. On
		// a 720 px wide display that gives 320 px per box and 680 px for both including margins.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				MainActivity.displayWidth / 2 - 40, 40);

		lp.setMargins(10, 10, 10, 10);

		LayoutParams tmp = new LayoutParams(MainActivity.displayWidth / 2 - 50,
				30);
		tmp.setMargins(10, 10, 10, 10);

		GradientDrawable tmpGradient = new GradientDrawable();
		tmpGradient.setCornerRadius(10);
		tmpGradient.setColor(Color.WHITE);
		tmpGradient.setStroke(1, Color.parseColor("#0E6F8E"));

		LinearLayout enterStakeTmpRl = new LinearLayout(getContext());
		enterStakeTmpRl.setBackground(tmpGradient);
		enterStakeTmpRl.setLayoutParams(lp);

		// A filled drawable with no stroke, used as the background of the revenue label.
		GradientDrawable tmpForSmallRelativesGradient = new GradientDrawable();
		tmpForSmallRelativesGradient.setCornerRadius(10);
		tmpForSmallRelativesGradient.setColor(Color.parseColor("#0E6F8E"));

		enterStakeTitleTV = new TextView(getContext());

		enterStakeTmpRl.setBackground(tmpGradient);
		enterStakeTitleTV.setText("Enter stake : ");

		enterStakeTitleTV.setBackgroundColor(Color.parseColor("#0E6F8E"));
		enterStakeTitleTV.setTextColor(Color.WHITE);
		enterStakeTitleTV.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		enterStakeTitleTV.setX(0);
		enterStakeTitleTV.setY(0);

		enterStakeTmpRl.addView(enterStakeTitleTV);

		stakeEditText = new EditText(getContext());
		stakeEditText.setCursorVisible(false);
		// The length filter caps the stake text at 4 characters, for example "9999".
		int maxLength = 4;
		stakeEditText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						maxLength) });
		stakeEditText.setMaxLines(1);
		stakeEditText.setY(0);
		stakeEditText.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		enterStakeTmpRl.addView(stakeEditText);

		LinearLayout revenueTmpRl = new LinearLayout(getContext());
		revenueTmpRl.setBackground(tmpGradient);

		revenueTextView = new TextView(getContext());

		revenueTextView.setText("Revenue : ");
		revenueTextView.setBackgroundColor(Color.parseColor("#0E6F8E"));
		revenueTextView.setTextColor(Color.WHITE);
		revenueTextView.setBackground(tmpForSmallRelativesGradient);
		LayoutParams revenueTVTmp = new LayoutParams(100,
				LayoutParams.MATCH_PARENT);
		revenueTextView.setLayoutParams(revenueTVTmp);
		revenueTextView.setX(0);
		revenueTextView.setY(0);

		revenueTmpRl.addView(revenueTextView);
		revenueResultTextView.setLayoutParams(lp);

		revenueResultTextView = new TextView(getContext());
		revenueResultTextView.setLayoutParams(new LayoutParams(100,
				LayoutParams.MATCH_PARENT));
		revenueResultTextView.setY(0);

		// Shares the stake box's params, so both boxes get the same size and margins.
		revenueTmpRl.setLayoutParams(lp);
		revenueTmpRl.addView(revenueResultTextView);

		// In the horizontal row, the stake box comes first, on the left, and the revenue box
		// follows on the right.
		buttonsLinear.addView(enterStakeTmpRl);
		buttonsLinear.addView(revenueTmpRl);

	}

	/**
	 * method that creates the submit button
	 */
	private void createSubmitButton() {
		submitButtonRL = new RelativeLayout(getContext());
		// A fixed 300 by 70 px box with 10 px margins, whatever the display size.
		LayoutParams lp = new LayoutParams(300, 70);
		lp.setMargins(10, 10, 10, 10);

		GradientDrawable submitButtonBackground = new GradientDrawable();
		submitButtonBackground.setCornerRadius(10);
		submitButtonBackground.setColor(Color.parseColor("#0B3A50"));

		submitButtonRL.setLayoutParams(lp);
		submitButtonRL.setBackground(submitButtonBackground);
		submitButtonRL.setX(80);
		// The stake row starts at displayHeight/2 + 20 and ends 10 + 40 px lower, at
		// displayHeight/2 + 70. So the submit box begins right under it, for example at 710 px on
		// a 1280 px display.
		submitButtonRL.setY(MainActivity.displayHeight / 2 + 70);

		submitButtonTV = new TextView(getContext());
		submitButtonTV.setText("SUBMIT");

		submitButtonTV.setTextColor(Color.WHITE);
		submitButtonTV.setGravity(Gravity.CENTER_HORIZONTAL);
		// Reuses the container's params, so the label is the same 300 by 70 px. Horizontal-only
		// gravity keeps the text at the top of the box.
		submitButtonTV.setLayoutParams(lp);
		submitButtonRL.addView(submitButtonTV);

	}

}
