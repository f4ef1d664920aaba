/*
 * Builds an arbitrage stake calculator as a vertical panel split evenly between a coloured top
 * area and a list of ArbitrageModel entries. The top area holds two circles showing the profit
 * percentage and the expected return, a bet amount field, and a row of stakes per outcome.
 * computeStakes fills in these figures: once for entry 0 with an amount of 100 during
 * construction, again whenever the amount text changes, and again when a list row is tapped.
 * currentArrayPos links the two inputs, so an edited amount is split for the last tapped entry, or
 * entry 0 before any tap.
 */
package calvaNix;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvotor.MainActivity;
import com.ixvotor.R;

import java.text.NumberFormat;
import java.util.ArrayList;

import lanbeTix.ArbitrageModel;

/**
 * The list passed in must hold at least one entry, because construction computes stakes for index
 * 0; positions given to computeStakes index straight into that same list, which the list adapter
 * also displays.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
@SuppressWarnings("deprecation")
public class AmountCalculatorLayout extends LinearLayout{
	//ui
	private RelativeLayout firstCircleRL, secondCircleRL;
	/**
	 * Top half of the panel; every create* method adds its views here, so it must exist before
	 * they run.
	 */
	private RelativeLayout firstRL;
	private ListView arbListview;

	private CalculatorListviewAdapter adapter;
	/**
	 * One shared 1.5 s fade from transparent to opaque; fill-after keeps a view opaque once it
	 * ends, and each recomputation restarts it on the figure views.
	 */
	private AlphaAnimation fadeIn;

	/**
	 * Index into arbitragesList of the entry whose stakes are shown; list taps set it and amount
	 * edits read it.
	 */
	private int currentArrayPos=0;

	private TextView profitPercentageTV, expectedRevenueTV;
	private EditText betAmountEditTV;
	private TextView homeMoneyTV, awayMoneyTV, drawMoneyTV, homeLabelTV, drawLabelTV, awayLabelTV;
	//local var
	private float smallFontSize, largeFontSize;
	private ArrayList<ArbitrageModel> arbitragesList;
	private Typeface titleFont, contentFont;

	public AmountCalculatorLayout(Context ctx, ArrayList<ArbitrageModel> list, Typeface titleFont, Typeface contentFont) {
		super(ctx);
		// Takes weight 6.0 in its parent with zero height, and its own weight sum of 6 lets
		// firstRL and the list take weight 3 each, half the height apiece.
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, (float) 6.0));
		setOrientation(LinearLayout.VERTICAL);
		setWeightSum((float) 6.0);
		setBackgroundColor(Color.LTGRAY);

		this.arbitragesList = list;
		this.titleFont = titleFont;
		this.contentFont = contentFont;
		this.smallFontSize = getResources().getDimension(R.dimen.arbitrage_calc_small_font_size);
		this.largeFontSize = getResources().getDimension(R.dimen.arbitrage_calc_large_font_size);

		firstRL = new RelativeLayout(ctx);
		firstRL.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, (float) 3.0));
		firstRL.setBackgroundColor(Color.parseColor("#188E8C"));

		// Created before the create* calls because computeStakes, reached from createStakesLayout,
		// starts this animation.
		this.fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(1500);
		fadeIn.setFillAfter(true);

		// Order matters: the circles create profitPercentageTV and expectedRevenueTV, which
		// computeStakes inside createStakesLayout writes to, so both circles must exist before the
		// stakes row.
		createFirstCircle(ctx);
		createSecondCircle(ctx);
		createStakesLayout(ctx);
		createBetAmountLL(ctx);

		adapter = new CalculatorListviewAdapter(ctx, arbitragesList, contentFont);
		arbListview = new ListView(ctx);
		arbListview.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, (float) 3.0));
		arbListview.setAdapter(adapter);
		arbListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An empty amount means no recomputation, and neither the highlight nor
				// currentArrayPos changes.
				if (betAmountEditTV.getText().toString().length() >= 1) {
					view.setSelected(true);
					// Stored before parsing, so even when the amount cannot be parsed the next
					// valid edit uses this row.
					currentArrayPos = position;
					try {
						// An amount that does not fit an int, e.g. 9999999999, throws
						// NumberFormatException here, as does an odd string that does not parse,
						// and the shown stakes stay unchanged.
						computeStakes(Integer.parseInt(betAmountEditTV.getText().toString()), position);
					} catch (NumberFormatException e) {
					}
				}
			}
		});
		// Index 0 and 1 place the top area above the list.
		addView(firstRL, 0);
		addView(arbListview, 1);
		//animate
		firstCircleRL.startAnimation(fadeIn);
		secondCircleRL.startAnimation(fadeIn);
	}

	private void createFirstCircle(Context ctx) {
		firstCircleRL = new RelativeLayout(ctx);
		// Square sized from the display width: 1080 px gives 1080 / 2.5 = 432 px per side, so the
		// left and right circles leave a 216 px gap for the bet field centred at the top.
		android.widget.RelativeLayout.LayoutParams flp = new android.widget.RelativeLayout.LayoutParams((int) (MainActivity.displayWidth/2.5f), (int) (MainActivity.displayWidth/2.5f));
		flp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		flp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		firstCircleRL.setLayoutParams(flp);
		firstCircleRL.setBackgroundResource(R.drawable.my_circle);
		firstCircleRL.setGravity(Gravity.CENTER);

		LinearLayout profitLinearLL = new LinearLayout(ctx);
		profitLinearLL.setOrientation(LinearLayout.VERTICAL);
		profitLinearLL.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		profitLinearLL.setGravity(Gravity.CENTER);

		profitPercentageTV = new TextView(ctx);
		profitPercentageTV.setText("16.09%");
		profitPercentageTV.setTypeface(contentFont);
		profitPercentageTV.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, largeFontSize);
		profitPercentageTV.setGravity(Gravity.CENTER);
		profitPercentageTV.setTextColor(Color.WHITE);

		TextView profitPercentageLabelTV = new TextView(ctx);
		profitPercentageLabelTV.setText("Profit Percentage");
		profitPercentageLabelTV.setTypeface(titleFont);
		profitPercentageLabelTV.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		profitPercentageLabelTV.setGravity(Gravity.CENTER);
		profitPercentageLabelTV.setTextColor(Color.WHITE);

		profitLinearLL.addView(profitPercentageTV, 0);
		profitLinearLL.addView(profitPercentageLabelTV, 1);

		firstCircleRL.addView(profitLinearLL);
		firstRL.addView(firstCircleRL);
	}

	private void createSecondCircle(Context ctx){
		secondCircleRL = new RelativeLayout(ctx);
		android.widget.RelativeLayout.LayoutParams flp = new android.widget.RelativeLayout.LayoutParams((int) (MainActivity.displayWidth/2.5f), (int) (MainActivity.displayWidth/2.5f));
		flp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		flp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		secondCircleRL.setLayoutParams(flp);
		secondCircleRL.setBackgroundResource(R.drawable.my_circle);
		secondCircleRL.setGravity(Gravity.CENTER);

		LinearLayout expectedLinearLL = new LinearLayout(ctx);
		expectedLinearLL.setOrientation(LinearLayout.VERTICAL);
		expectedLinearLL.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		expectedLinearLL.setGravity(Gravity.CENTER);

		expectedRevenueTV = new TextView(ctx);
		expectedRevenueTV.setText("16.03");
		expectedRevenueTV.setTypeface(contentFont);
		expectedRevenueTV.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, largeFontSize);
		expectedRevenueTV.setGravity(Gravity.CENTER);
		expectedRevenueTV.setTextColor(Color.WHITE);

		TextView expectedRevenueLabelTV = new TextView(ctx);
		expectedRevenueLabelTV.setText("Expected Revenue");
		expectedRevenueLabelTV.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		expectedRevenueLabelTV.setTypeface(titleFont);
		expectedRevenueLabelTV.setGravity(Gravity.CENTER);
		expectedRevenueLabelTV.setTextColor(Color.WHITE);

		expectedLinearLL.addView(expectedRevenueTV, 0);
		expectedLinearLL.addView(expectedRevenueLabelTV, 1);

		secondCircleRL.addView(expectedLinearLL);
		firstRL.addView(secondCircleRL);
	}

	private void createStakesLayout(Context ctx) {
		LinearLayout stakesLL = new LinearLayout(ctx);
		stakesLL.setOrientation(LinearLayout.VERTICAL);
		// Weight sum 9 with three children of weight 3 gives title, outcome labels and stake
		// amounts equal shares.
		stakesLL.setWeightSum(9);
		RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Pinned to the bottom of firstRL, beneath the circles and bet field.
		flp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		stakesLL.setLayoutParams(flp);

		TextView stakesTitleTV = new TextView(ctx);
		stakesTitleTV.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 3));
		stakesTitleTV.setText("Stakes");
		stakesTitleTV.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, largeFontSize);
		stakesTitleTV.setTypeface(titleFont);
		stakesTitleTV.setTextColor(Color.WHITE);
		stakesTitleTV.setGravity(Gravity.CENTER);

		LinearLayout pointsTitlesLL = new LinearLayout(ctx);
		pointsTitlesLL.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 3));
		pointsTitlesLL.setOrientation(LinearLayout.HORIZONTAL);
		// Each of the three columns takes weight 3 of 9, so the 1, X and 2 labels line up over the
		// stake columns in the row below, which uses the same split.
		pointsTitlesLL.setWeightSum(9);

		homeLabelTV = new TextView(ctx);
		homeLabelTV.setGravity(Gravity.CENTER);
		homeLabelTV.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 3));
		homeLabelTV.setText("1");
		homeLabelTV.setTextColor(Color.WHITE);
		homeLabelTV.setTypeface(titleFont);
		homeLabelTV.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, largeFontSize);

		drawLabelTV = new TextView(ctx);
		drawLabelTV.setGravity(Gravity.CENTER);
		drawLabelTV.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 3));
		drawLabelTV.setText("X");
		drawLabelTV.setTextColor(Color.WHITE);
		drawLabelTV.setTypeface(titleFont);
		drawLabelTV.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, largeFontSize);

		awayLabelTV = new TextView(ctx);
		awayLabelTV.setGravity(Gravity.CENTER);
		awayLabelTV.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 3));
		awayLabelTV.setText("2");
		awayLabelTV.setTextColor(Color.WHITE);
		awayLabelTV.setTypeface(titleFont);
		awayLabelTV.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, largeFontSize);

		pointsTitlesLL.addView(homeLabelTV, 0);
		pointsTitlesLL.addView(drawLabelTV, 1);
		pointsTitlesLL.addView(awayLabelTV, 2);

		LinearLayout moneyTitlesLL = new LinearLayout(ctx);
		moneyTitlesLL.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 3));
		moneyTitlesLL.setOrientation(LinearLayout.HORIZONTAL);
		moneyTitlesLL.setWeightSum(9);

		homeMoneyTV = new TextView(ctx);
		homeMoneyTV.setGravity(Gravity.CENTER);
		homeMoneyTV.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 3));
		homeMoneyTV.setText("34.05");
		homeMoneyTV.setTypeface(contentFont);
		homeMoneyTV.setTextColor(Color.WHITE);
		homeMoneyTV.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, largeFontSize);

		drawMoneyTV = new TextView(ctx);
		drawMoneyTV.setGravity(Gravity.CENTER);
		drawMoneyTV.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 3));
		drawMoneyTV.setText("42.01");
		drawMoneyTV.setTypeface(contentFont);
		drawMoneyTV.setTextColor(Color.WHITE);
		drawMoneyTV.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, largeFontSize);

		awayMoneyTV = new TextView(ctx);
		awayMoneyTV.setGravity(Gravity.CENTER);
		awayMoneyTV.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 3));
		awayMoneyTV.setText("25.03");
		awayMoneyTV.setTextColor(Color.WHITE);
		awayMoneyTV.setTypeface(contentFont);
		awayMoneyTV.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, largeFontSize);

		// Runs once every label and stake view exists, filling each figure for entry 0 with a
		// default amount of 100, the same as the bet field's initial text.
		computeStakes(100, 0);

		moneyTitlesLL.addView(homeMoneyTV, 0);
		moneyTitlesLL.addView(drawMoneyTV, 1);
		moneyTitlesLL.addView(awayMoneyTV, 2);

		stakesLL.addView(stakesTitleTV, 0);
		stakesLL.addView(pointsTitlesLL, 1);
		stakesLL.addView(moneyTitlesLL, 2);

		firstRL.addView(stakesLL);
	}

	private void createBetAmountLL(Context ctx) {
		LinearLayout betAmountLL = new LinearLayout(ctx);
		betAmountLL.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		flp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Centred at the top, between the two circles.
		flp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		betAmountLL.setLayoutParams(flp);
		betAmountLL.setGravity(Gravity.CENTER);

		TextView betAmountLabelTV = new TextView(ctx);
		betAmountLabelTV.setGravity(Gravity.CENTER);
		betAmountLabelTV.setText("Bet Amount");
		betAmountLabelTV.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		betAmountLabelTV.setMaxLines(1);
		betAmountLabelTV.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		betAmountLabelTV.setTextColor(Color.WHITE);
		betAmountLabelTV.setTypeface(titleFont);
		
		betAmountEditTV = new EditText(ctx);
		betAmountEditTV.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		betAmountEditTV.setGravity(Gravity.CENTER);
		// Set before the watcher is attached, so this initial value does not trigger
		// computeStakes.
		betAmountEditTV.setText("100");
		betAmountEditTV.setMaxLines(1);
		betAmountEditTV.setMinLines(1);
		// The number input class limits the keyboard to digits, but the text can still be empty or
		// too long for an int, which the watcher handles.
		betAmountEditTV.setInputType(InputType.TYPE_CLASS_NUMBER);
		betAmountEditTV.setImeOptions(EditorInfo.IME_ACTION_DONE);
		betAmountEditTV.setTextColor(Color.BLACK);
		betAmountEditTV.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, smallFontSize);

		betAmountEditTV.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text, e.g. after deleting every digit, leaves the previous stakes
				// displayed.
				if (s.length() >= 1) {
					String tmp = s.toString();
					int x;
					try {
						x = Integer.parseInt(tmp);
					} catch (NumberFormatException e) {
						// Unparseable text, such as a value above Integer.MAX_VALUE, is ignored
						// without recomputation.
						return;
					}
					Log.d("Debug", "tmp : " + tmp + " x : " + x);
					computeStakes(x, currentArrayPos);
				}
			}
		});

		betAmountLL.addView(betAmountLabelTV, 0);
		betAmountLL.addView(betAmountEditTV, 1);

		firstRL.addView(betAmountLL);
	}

	/**
	 * Splits money across the outcomes of entry arrayPos so each stake times its odd gives the
	 * same return, writes the stakes with two decimals, and shows the entry's average revenue
	 * factor as a percentage with money grown by it as the expected return. Odds and the factor
	 * arrive as strings and go through Float.parseFloat, so a non-numeric value throws
	 * NumberFormatException.
	 */
	private void computeStakes(int money, int arrayPos) {
		ArbitrageModel model = arbitragesList.get(arrayPos);
		// Only the exact string "3Way Result" selects three outcomes; any other odd type is
		// handled as the two-outcome Over/Under 2.5 case.
		if (model.getOddType().equals("3Way Result")) {
			homeLabelTV.setText("1");
			drawLabelTV.setText("X");
			awayLabelTV.setText("2");
			//is 3 way
			float o1 = Float.parseFloat(model.gethomeOdd());
			float o2 = Float.parseFloat(model.getDrawOdd());
			float o3 = Float.parseFloat(model.getAwayOdd());
			// Each stake is money divided by 1 plus its odd over each other odd, equal to money ×
			// (1/o1) / (1/o1 + 1/o2 + 1/o3). With odds 2.5, 4 and 4 and money 100: b1 = 100 / 2.25
			// = 44.44, b2 = b3 = 100 / 3.6 = 27.78, and each pays back about 111.11.
			float b1 = (float) (money / (1 + (o1 / o2) + (o1 / o3)));
			float b2 = (float) (money / (1 + (o2 / o1) + (o2 / o3)));
			float b3 = (float) (money / (1 + (o3 / o1) + (o3 / o2)));
			
			// The number instance follows the default locale, so separators vary: in a US locale
			// 1234.5 shows as 1,234.50.
			NumberFormat formatter = NumberFormat.getNumberInstance();
			formatter.setMinimumFractionDigits(2);
			formatter.setMaximumFractionDigits(2);
			String b1Str = formatter.format(b1);
			String b2Str = formatter.format(b2);
			String b3Str = formatter.format(b3);
			
			homeMoneyTV.setText(b1Str);
			drawMoneyTV.setText(b2Str);
			awayMoneyTV.setText(b3Str);
			// The factor string is shown as it arrives with a percent sign appended, not passed
			// through the formatter.
			profitPercentageTV.setText(model.getAverageRevenueFactorDouble() + "%");
			// Expected return is money increased by the factor percent: 100 with a factor of 4.5
			// gives 100 + 100 × 0.045 = 104.50.
			float expectedMoney = (money + (money * (Float.parseFloat(model.getAverageRevenueFactorDouble()) / 100)));
			expectedRevenueTV.setText("" + formatter.format(expectedMoney));
		} else {
			// The middle column is blanked because this case has only two outcomes.
			homeLabelTV.setText("Over 2.5");
			drawLabelTV.setText("");
			awayLabelTV.setText("Under 2.5");
			//is over 2.5
			float o1 = Float.parseFloat(model.getOver25Odd());
			float o2 = Float.parseFloat(model.getUnder25Odd());
			// Two-way version of the same split: odds 2.0 and 2.2 with money 100 give b1 = 100 /
			// 1.909 = 52.38 and b2 = 100 / 2.1 = 47.62, each returning about 104.76.
			float b1 = (float) (money / (1 + (o1 / o2)));
			float b2 = (float) (money / (1 + (o2 / o1)));
			
			NumberFormat formatter = NumberFormat.getNumberInstance();
			formatter.setMinimumFractionDigits(2);
			formatter.setMaximumFractionDigits(2);
			String b1Str = formatter.format(b1);
			String b2Str = formatter.format(b2);
			
			homeMoneyTV.setText(b1Str);
			drawMoneyTV.setText("");
			awayMoneyTV.setText(b2Str);
			profitPercentageTV.setText(model.getAverageRevenueFactorDouble() + "%");
			float expectedMoney = (money + (money * (Float.parseFloat(model.getAverageRevenueFactorDouble()) / 100)));
			expectedRevenueTV.setText("" + formatter.format(expectedMoney));
		}
		// Restarting the shared fade on every figure makes each recalculation visible, including
		// the draw column when it is blank.
		homeMoneyTV.startAnimation(fadeIn);
		drawMoneyTV.startAnimation(fadeIn);
		awayMoneyTV.startAnimation(fadeIn);
		profitPercentageTV.startAnimation(fadeIn);
		expectedRevenueTV.startAnimation(fadeIn);
	}
}
