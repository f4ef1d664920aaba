/*
 * Sorts player maps by their "position" value into four lists and builds a vertical roster panel
 * with one bordered section per group (goalkeepers, defenders, midfielders, attackers), each
 * headed by a title and a player count. The constructor fills the lists first, then creates the
 * four section containers, then adds the titles into them, because the titles read the list sizes
 * and need the containers to exist. Tapping a section toggles a PlayersGroup inserted directly
 * under its title and swaps the title colors. A per-section expanded flag tracks this. One shared
 * LayoutTransition makes the inserted and removed groups slide in from the left and out to the
 * right.
 */
package evdeRen;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvotor.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for its own four section containers; the tag string set on each
 * container decides which branch of onClick runs.
 */
@SuppressLint("NewApi")
public class TeamRosterContentLL extends LinearLayout implements View.OnClickListener {

	/**
	 * Each group is built anew on expand and kept here so the collapse branch can remove that same
	 * instance.
	 */
	private PlayersGroup goalkeepersGroup;
	private PlayersGroup defendersGroup;
	private PlayersGroup midfieldersGroup;
	private PlayersGroup attackersGroup;

	/**
	 * All sections start collapsed; onClick flips one flag per tap on its section.
	 */
	private boolean gkExpanded = false;
	private boolean defExpanded = false;
	private boolean midExpanded = false;
	private boolean attExpanded = false;

	/**
	 * Height 0 with weight 9.25 means this view's height comes from its weight share when it sits
	 * in a vertical LinearLayout parent.
	 */
	private LinearLayout.LayoutParams lp;
	private LinearLayout.LayoutParams titleLLParams;
	private LinearLayout.LayoutParams posParams;

	/**
	 * Filled by createPlayersLists; their sizes feed the count labels and their contents feed each
	 * PlayersGroup.
	 */
	private List<PlayerModel> goalkeepersList;
	private List<PlayerModel> defendersList;
	private List<PlayerModel> midfieldersList;
	private List<PlayerModel> attackersList;

	private LinearLayout goalKeepersTitleLL;
	private LinearLayout defendersTitleLL;
	private LinearLayout midfieldersTitleLL;
	private LinearLayout attackersTitleLL;

	/**
	 * Section containers, stacked in this layout in goalkeeper, defender, midfielder, attacker
	 * order.
	 */
	private LinearLayout gkLL;
	private LinearLayout defLL;
	private LinearLayout midLL;
	private LinearLayout attLL;

	private TextView gkTitleTV;
	private TextView defTitleTV;
	private TextView midTitleTV;
	private TextView attTitleTV;

	private TextView numOfGoalKeepersTV;
	private TextView numOfDefendersTV;
	private TextView numOfMidfieldersTV;
	private TextView numOfAttackersTV;

	/**
	 * Pixel sizes, since every setTextSize call here passes COMPLEX_UNIT_PX.
	 */
	private float small_font_size;
	private float normal_font_size;

	/**
	 * A single instance animates child changes in this layout and in all four section containers.
	 */
	private LayoutTransition transition;

	private Typeface titleFont;

	/**
	 * margin is about 3dp and margin2 about 1dp, converted to pixels in the constructor.
	 */
	private int margin, margin2;
	private float scale;

	/**
	 * A null lmap leaves all four lists empty, so every count label shows 0.
	 */
	public TeamRosterContentLL(Context context, List<Map<String, String>> lmap,
			float small_font_size, float normal_font_size) {
		super(context);
		this.small_font_size = small_font_size;
		this.normal_font_size = normal_font_size;

		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.TRANSPARENT);
		gd.setCornerRadius(15);
		gd.setStroke(1, Color.TRANSPARENT);

		this.setOrientation(LinearLayout.VERTICAL);
		// Calls setBackground above the SDK threshold and the older setBackgroundDrawable
		// otherwise; the same check is repeated for the section backgrounds.
		if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK)
			this.setBackground(gd);
		else
			this.setBackgroundDrawable(gd);
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 9.25f);

		scale = getContext().getResources().getDisplayMetrics().density;
		// The dp values are converted to pixels and rounded by adding 0.5 before truncating; at
		// density 2.0, 3 * 2 + 0.5 = 6.5 gives 6 px and 1 * 2 + 0.5 = 2.5 gives 2 px.
		margin = (int) (3 * scale + 0.5f);
		margin2 = (int) (1 * scale + 0.5f);

		// Loaded once from the app assets and reused by every title and count label.
		titleFont = Typeface.createFromAsset(context.getAssets(),
				"helvetica_neue_ltpro_ltex.otf");

		lp.setMargins(margin, margin, margin, margin);
		this.setLayoutParams(lp);

		transition = new LayoutTransition();
		transition.setAnimateParentHierarchy(false);
		// players slide in from the left and out to the right
		Animator appearAnim = ObjectAnimator.ofFloat(null,
				"translationX", -MainActivity.displayWidth, 0f);
		Animator disappearAnim = ObjectAnimator.ofFloat(null,
				"translationX", 0f, MainActivity.displayWidth);

		// The 500 ms duration applies to every animation type of this transition, not just the two
		// custom ones.
		transition.setDuration(500);
		transition.setAnimator(LayoutTransition.APPEARING, appearAnim);
		transition.setAnimator(LayoutTransition.DISAPPEARING, disappearAnim);

		// Order matters: the titles read the list sizes and are added into containers that
		// createPositionsLayouts creates.
		createPlayersLists(lmap);
		createPositionsLayouts(context);

		createPositionTitlesLL(context);

	}

	/**
	 * The lists are recreated on every call. Positions must equal "G", "D", "M" or "A" exactly,
	 * because the comparison is case-sensitive, and a player with any other position is dropped
	 * from every section.
	 */
	private void createPlayersLists(List<Map<String, String>> list) {
		goalkeepersList = new ArrayList<PlayerModel>();
		defendersList = new ArrayList<PlayerModel>();
		midfieldersList = new ArrayList<PlayerModel>();
		attackersList = new ArrayList<PlayerModel>();

		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// Only logged, read straight from the map; the sorting below uses
				// PlayerModel.getPosition instead.
				String value = list.get(i).get("position");
				Log.d("Player", "position : " + value);

				PlayerModel player = new PlayerModel(list.get(i));

				if (player.getPosition().equals("G"))
					goalkeepersList.add(player);
				else if (player.getPosition().equals("D"))
					defendersList.add(player);
				else if (player.getPosition().equals("M")) {
					midfieldersList.add(player);
				} else if (player.getPosition().equals("A"))
					attackersList.add(player);
			}
		}
	}

	@SuppressLint("NewApi")
	private void createPositionsLayouts(Context context) {
		// One params object is shared by all four containers, so changing it affects every
		// section.
		posParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		posParams.setMargins(0, 0, 0, 0);
		GradientDrawable posgkGd = new GradientDrawable();
		posgkGd.setColor(Color.parseColor("#FFFFFF"));
		posgkGd.setStroke(margin2, Color.parseColor("#156F8D"));
		// Corner radii come in x/y pairs ordered top-left, top-right, bottom-right, bottom-left.
		// Here only the top corners are rounded, and posattGd rounds only the bottom ones, so the
		// four stacked sections read as one rounded card.
		posgkGd.setCornerRadii(new float[] { 15, 15, 15, 15, 0, 0, 0, 0 });

		GradientDrawable posGd = new GradientDrawable();
		posGd.setColor(Color.parseColor("#FFFFFF"));
		// The defender and midfielder containers both get this same drawable object, with square
		// corners for the middle of the card.
		posGd.setStroke(margin2, Color.parseColor("#156F8D"));

		GradientDrawable posattGd = new GradientDrawable();
		posattGd.setColor(Color.parseColor("#FFFFFF"));
		posattGd.setStroke(margin2, Color.parseColor("#156F8D"));
		posattGd.setCornerRadii(new float[] { 0, 0, 0, 0, 15, 15, 15, 15 });

		gkLL = new LinearLayout(context);
		gkLL.setOrientation(LinearLayout.VERTICAL);
		gkLL.setLayoutParams(posParams);
		gkLL.setOnClickListener(this);
		// These tags must match the strings compared in onClick exactly, or taps on the section do
		// nothing.
		gkLL.setTag("GoalKeeperTitleTag");
		gkLL.setLayoutTransition(transition);

		defLL = new LinearLayout(context);
		defLL.setOrientation(LinearLayout.VERTICAL);
		defLL.setLayoutParams(posParams);
		defLL.setOnClickListener(this);
		defLL.setTag("DefenderTitleTag");
		defLL.setLayoutTransition(transition);

		midLL = new LinearLayout(context);
		midLL.setOrientation(LinearLayout.VERTICAL);
		midLL.setLayoutParams(posParams);
		midLL.setOnClickListener(this);
		midLL.setTag("MidfielderTitleTag");
		midLL.setLayoutTransition(transition);

		attLL = new LinearLayout(context);
		attLL.setOrientation(LinearLayout.VERTICAL);
		attLL.setLayoutParams(posParams);
		attLL.setOnClickListener(this);
		attLL.setTag("AttackerTitleTag");
		attLL.setLayoutTransition(transition);
		if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK) {
			gkLL.setBackground(posgkGd);
			defLL.setBackground(posGd);
			midLL.setBackground(posGd);
			attLL.setBackground(posattGd);
		} else {
			gkLL.setBackgroundDrawable(posgkGd);
			defLL.setBackgroundDrawable(posGd);
			midLL.setBackgroundDrawable(posGd);
			attLL.setBackgroundDrawable(posattGd);
		}

		// Fixed indices keep the goalkeeper section on top and the attacker section at the bottom,
		// matching the corner rounding above.
		this.addView(gkLL, 0);
		this.addView(defLL, 1);
		this.addView(midLL, 2);
		this.addView(attLL, 3);

		this.setLayoutTransition(transition);
	}

	/**
	 * Each title layout becomes child 0 of its section container; onClick later inserts the
	 * players group at index 1, right below it.
	 */
	private void createPositionTitlesLL(Context context) {
		titleLLParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Shared by the defender, midfielder and attacker titles; the goalkeeper title gets its
		// own params with the same margins.
		titleLLParams.setMargins(margin * 2, margin2, margin2, margin2);

		// goalkeeper title section
		goalKeepersTitleLL = new LinearLayout(context);
		LinearLayout.LayoutParams goalkepersParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		goalkepersParams.setMargins(margin * 2, margin2, margin2, margin2);
		goalKeepersTitleLL.setLayoutParams(goalkepersParams);
		goalKeepersTitleLL.setOrientation(LinearLayout.VERTICAL);
		// No click listener is set on the title layouts or their text views, so taps on a title
		// are handled by the container's listener.
		goalKeepersTitleLL.setBackgroundColor(Color.TRANSPARENT);

		gkTitleTV = new TextView(context);
		gkTitleTV.setText("GoalKeepers");
		gkTitleTV.setTypeface(titleFont, Typeface.BOLD);
		gkTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, normal_font_size);
		gkTitleTV.setTextColor(Color.BLACK);

		numOfGoalKeepersTV = new TextView(context);
		// The count is written once here and not refreshed later.
		numOfGoalKeepersTV.setText("Num of players : "
				+ goalkeepersList.size());
		numOfGoalKeepersTV.setTypeface(titleFont);
		numOfGoalKeepersTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				small_font_size);
		numOfGoalKeepersTV.setTextColor(Color.BLACK);

		goalKeepersTitleLL.addView(gkTitleTV, 0);
		goalKeepersTitleLL.addView(numOfGoalKeepersTV, 1);

		gkLL.addView(goalKeepersTitleLL);

		// defenders title section

		defendersTitleLL = new LinearLayout(context);
		defendersTitleLL.setLayoutParams(titleLLParams);
		defendersTitleLL.setOrientation(LinearLayout.VERTICAL);
		defendersTitleLL.setBackgroundColor(Color.TRANSPARENT);

		defTitleTV = new TextView(context);
		defTitleTV.setText("Defenders");
		defTitleTV.setTypeface(titleFont, Typeface.BOLD);
		defTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, normal_font_size);
		defTitleTV.setTextColor(Color.BLACK);

		numOfDefendersTV = new TextView(context);
		numOfDefendersTV.setText("Num of players : " + defendersList.size());
		numOfDefendersTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				small_font_size);
		numOfDefendersTV.setTextColor(Color.BLACK);
		numOfDefendersTV.setTypeface(titleFont);

		defendersTitleLL.addView(defTitleTV, 0);
		defendersTitleLL.addView(numOfDefendersTV, 1);

		defLL.addView(defendersTitleLL);

		// midfielders title section

		midfieldersTitleLL = new LinearLayout(context);
		midfieldersTitleLL.setLayoutParams(titleLLParams);
		midfieldersTitleLL.setOrientation(LinearLayout.VERTICAL);
		midfieldersTitleLL.setBackgroundColor(Color.TRANSPARENT);

		midTitleTV = new TextView(context);
		midTitleTV.setText("Midfielders");
		midTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, normal_font_size);
		midTitleTV.setTextColor(Color.BLACK);
		midTitleTV.setTypeface(titleFont, Typeface.BOLD);

		numOfMidfieldersTV = new TextView(context);
		numOfMidfieldersTV.setText("Num of players : "
				+ midfieldersList.size());
		numOfMidfieldersTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				small_font_size);
		numOfMidfieldersTV.setTextColor(Color.BLACK);
		numOfMidfieldersTV.setTypeface(titleFont);

		midfieldersTitleLL.addView(midTitleTV, 0);
		midfieldersTitleLL.addView(numOfMidfieldersTV, 1);

		midLL.addView(midfieldersTitleLL);

		// attackers title section

		attackersTitleLL = new LinearLayout(context);
		attackersTitleLL.setLayoutParams(titleLLParams);
		attackersTitleLL.setOrientation(LinearLayout.VERTICAL);
		attackersTitleLL.setBackgroundColor(Color.TRANSPARENT);

		attTitleTV = new TextView(context);
		attTitleTV.setText("Attackers");
		attTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, normal_font_size);
		attTitleTV.setTextColor(Color.BLACK);
		attTitleTV.setTypeface(titleFont, Typeface.BOLD);

		numOfAttackersTV = new TextView(context);
		numOfAttackersTV.setText("Num of players : "
				+ attackersList.size());
		numOfAttackersTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				small_font_size);
		numOfAttackersTV.setTextColor(Color.BLACK);
		numOfAttackersTV.setTypeface(titleFont);

		attackersTitleLL.addView(attTitleTV, 0);
		attackersTitleLL.addView(numOfAttackersTV, 1);

		attLL.addView(attackersTitleLL);

	}

	/**
	 * Only the four tagged containers register this listener, so getTag() is non-null here. Each
	 * branch works the same way. On expand, it builds a fresh PlayersGroup from that position's
	 * list, inserts it at index 1 so the shared transition slides it in, and highlights the title
	 * green with white text. On collapse, it removes that group so it slides out, and restores a
	 * transparent background with black text.
	 */
	@Override
	public void onClick(View v) {
		if (v.getTag().equals("GoalKeeperTitleTag")) {
			if (!gkExpanded) {
				// A new group is built on every expand; the one removed on the previous collapse
				// is not reused.
				goalkeepersGroup = new PlayersGroup(getContext(),
						goalkeepersList, gkLL, normal_font_size);

				gkLL.addView(goalkeepersGroup, 1);

				gkExpanded = true;
				goalKeepersTitleLL.setBackgroundColor(Color
						.parseColor("#41B066"));
				gkTitleTV.setTextColor(Color.WHITE);
				numOfGoalKeepersTV.setTextColor(Color.WHITE);
			} else if (gkExpanded) {
				gkLL.removeView(goalkeepersGroup);
				goalKeepersTitleLL.setBackgroundColor(Color.TRANSPARENT);
				gkTitleTV.setTextColor(Color.BLACK);
				numOfGoalKeepersTV.setTextColor(Color.BLACK);
				gkExpanded = false;
			}
			// Requests a redraw of the section after its children and colors change.
			gkLL.invalidate();
		} else if (v.getTag().equals("DefenderTitleTag")) {
			if (!defExpanded) {
				defendersGroup = new PlayersGroup(getContext(), defendersList,
						defLL, normal_font_size);
				defLL.addView(defendersGroup, 1);

				defExpanded = true;
				defendersTitleLL.setBackgroundColor(Color.parseColor("#41B066"));
				defTitleTV.setTextColor(Color.WHITE);
				numOfDefendersTV.setTextColor(Color.WHITE);
			} else if (defExpanded) {
				defLL.removeView(defendersGroup);
				defendersTitleLL.setBackgroundColor(Color.TRANSPARENT);
				defTitleTV.setTextColor(Color.BLACK);
				numOfDefendersTV.setTextColor(Color.BLACK);
				defExpanded = false;
			}
			defLL.invalidate();
		} else if (v.getTag().equals("MidfielderTitleTag")) {

			if (!midExpanded) {
				midfieldersGroup = new PlayersGroup(getContext(),
						midfieldersList, midLL, normal_font_size);
				midLL.addView(midfieldersGroup, 1);

				midExpanded = true;
				midfieldersTitleLL.setBackgroundColor(Color
						.parseColor("#41B066"));
				midTitleTV.setTextColor(Color.WHITE);
				numOfMidfieldersTV.setTextColor(Color.WHITE);
			} else if (midExpanded) {
				midLL.removeView(midfieldersGroup);
				midfieldersTitleLL.setBackgroundColor(Color.TRANSPARENT);
				midTitleTV.setTextColor(Color.BLACK);
				numOfMidfieldersTV.setTextColor(Color.BLACK);
				midExpanded = false;
			}
			midLL.invalidate();
		} else if (v.getTag().equals("AttackerTitleTag")) {

			if (!attExpanded) {
				attackersGroup = new PlayersGroup(getContext(), attackersList,
						attLL, normal_font_size);
				attLL.addView(attackersGroup, 1);

				attackersTitleLL.setBackgroundColor(Color.parseColor("#41B066"));
				attTitleTV.setTextColor(Color.WHITE);
				numOfAttackersTV.setTextColor(Color.WHITE);
				attExpanded = true;
			} else if (attExpanded) {
				attLL.removeView(attackersGroup);
				attackersTitleLL.setBackgroundColor(Color.TRANSPARENT);
				attTitleTV.setTextColor(Color.BLACK);
				numOfAttackersTV.setTextColor(Color.BLACK);
				attExpanded = false;
			}
			attLL.invalidate();
		}

	}
}
