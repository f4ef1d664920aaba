/*
 * Shows one collapsible row per player, headed by the player's name, with a single child row that
 * lists that player's statistics. The constructor wraps each PlayerModel in a PlayerParent and
 * then installs the inner adapter, which builds both header and detail rows from parentsList. The
 * view's height is set explicitly: 41dp per player at first, then grown or shrunk by 240dp for
 * each child row on every expand and collapse. The two typefaces and the pixel font size are
 * loaded once and shared by every row the adapter inflates.
 */
package evdeRen;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvotor.MainActivity;
import com.ixvotor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for creating the players group
 */
public class PlayersGroup extends ExpandableListView implements
		ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {
	private MyExpandableListAdapter mAdapter;
	private List<PlayerParent> parentsList;
	private List<PlayerModel> playersList;
	/**
	 * Field initializers run after super(context) returns, so getContext() is already available
	 * here; scale is the display density in pixels per dp.
	 */
	private float scale = getContext().getResources().getDisplayMetrics().density;
	/**
	 * Converts 3dp to pixels with rounding, e.g. density 2.0 gives (int)(6 + 0.5) = 6px.
	 */
	private int margin = (int) ((3 * scale) + 0.5f);
	/**
	 * Holds only the initial layout params; expand and collapse build new params instead of
	 * changing these.
	 */
	private LinearLayout.LayoutParams lp;
	private LinearLayout fatherLL;
	private Typeface contentFont,titleFont;
	/**
	 * Applied everywhere with COMPLEX_UNIT_PX, so callers pass a size in pixels, not sp.
	 */
	private float fontSize;

	@SuppressLint("NewApi")
	public PlayersGroup(Context context, List<PlayerModel> pList,
			LinearLayout father, float size) {
		super(context);

		fontSize = size;

		// Height of one group row
		float height = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 41, getResources()
						.getDisplayMetrics());

		// Setting the layout params
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (pList.size() * height));
		// The height above is 41dp per player, e.g. 5 players at density 2.0 give 5 × 82 = 410px;
		// margins are 3dp on the left and right only.
		lp.setMargins(margin, 0, margin, 0);
		setLayoutParams(lp);

		// Disabled so the list does not scroll itself to the bottom when the data changes.
		setTranscriptMode(TRANSCRIPT_MODE_DISABLED);
		// A null indicator removes the default expand arrow from the group rows.
		setGroupIndicator(null);

		fatherLL = father;

		// playersList must be set before createParentsList runs, and that must run before
		// loadHosts, because the adapter reads parentsList.
		playersList = pList;

		// Both typefaces are created from asset files once per PlayersGroup and reused for every
		// row instead of being loaded per row.
		contentFont = Typeface.createFromAsset(context.getAssets(),
				"helvetica_neue_ltpro_ltcn.otf");
		titleFont = Typeface.createFromAsset(context.getAssets(),
				"helvetica_neue_ltpro_ltex.otf");

		// Creating parents list
		createParentsList();

		// Setting the adapter
		loadHosts();

		// Using LayoutTransitions
        LayoutTransition transition = new LayoutTransition(); 
        // Also animates the ancestors' layout changes; new children slide in from one display
        // width to the left, and removed ones slide out one display width to the right, over
        // 1000ms.
        transition.setAnimateParentHierarchy(true); 
        Animator appearAnim = ObjectAnimator.ofFloat(null, "translationX", -MainActivity.displayWidth, 0f); 
        Animator disappearAnim = ObjectAnimator.ofFloat(null, "translationX", 0f, MainActivity.displayWidth);
        transition.setDuration(1000);
        transition.setAnimator(LayoutTransition.APPEARING, appearAnim);
        transition.setAnimator(LayoutTransition.DISAPPEARING, disappearAnim);
        setLayoutTransition(transition); 

        // Setting listeners
		setOnGroupCollapseListener(this);
		// The view listens to itself so its height is recalculated on each expand and collapse.
		setOnGroupExpandListener(this);

		invalidate();
	}

	/**
	 * Just creating the parents list
	 */
	private void createParentsList() {
		// One PlayerParent per player in the same order, so group position i matches playersList
		// index i; the list is rebuilt from scratch on each call.
		parentsList = new ArrayList<PlayerParent>();
		for (int i = 0; i < playersList.size(); i++) {
			parentsList.add(new PlayerParent(playersList.get(i).getPlayerName(),
					playersList.get(i)));
		}
	}

	/**
	 * Sets the adapter, or refreshes it if one is already set
	 */
	private void loadHosts() {
		// The first call creates and attaches the adapter; later calls keep it and notify it that
		// the data changed.
		if (parentsList != null) {
			if (this.getExpandableListAdapter() == null) {
				mAdapter = new MyExpandableListAdapter();
				setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
				((MyExpandableListAdapter) this.getExpandableListAdapter())
						.notifyDataSetChanged();
				this.refreshDrawableState();
			}
		}
	}

	/**
	 * When parent is expanded.
	 * Increase height of the expandablelist
	 */
	@Override
	public void onGroupExpand(int groupPosition) {
		
		Log.d("Height"," height : "+getHeight());
		// Adds 240dp for each child of the group to the current laid-out height; getChildrenCount
		// returns 1, so at density 2.0 each expand adds 480px.
		int height = getHeight()+mAdapter.getChildrenCount(groupPosition)* (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources() .getDisplayMetrics());
		
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		par.setMargins(margin, 0, margin, 0);
		setLayoutParams(par);
	}

	/**
	 * When parent is collapsed.
	 * Decrease height of the expandablelist
	 */
	@Override
	public void onGroupCollapse(int groupPosition) {
		// Mirrors onGroupExpand: removes 240dp per child from the current height, e.g. 890px minus
		// 480px gives 410px at density 2.0.
		int height = getHeight()
				- (mAdapter.getChildrenCount(groupPosition) * (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 240, getResources()
								.getDisplayMetrics()));
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		par.setMargins(margin, 0, margin, 0);
		setLayoutParams(par);
	}

	/**
	 * Every PlayerParent becomes one group whose single child shows the same player's PlayerModel.
	 */
	private class MyExpandableListAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;

		public MyExpandableListAdapter() {
			inflater = LayoutInflater.from(getContext());
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// childPosition is ignored because each group has exactly one child, the player's
			// model.
			return parentsList.get(groupPosition).getPlayerModel();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are positions, which stay valid because the group list is fixed once built.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final PlayerParent player_parent = parentsList
					.get(groupPosition);
			final PlayerModel child = player_parent.getPlayerModel();

			// A new row is inflated on every call; convertView is not reused.
			View v = inflater.inflate(R.layout.team_profile_player_item_row,
					parent, false);

			// Titles
			TextView ageTitleTV = ((TextView) v.findViewById(R.id.ageTitleTV));
			TextView numberTitleTV = ((TextView) v
					.findViewById(R.id.numberTitleTV));
			TextView goalsTitleTV = ((TextView) v
					.findViewById(R.id.goalsTitleTV));
			TextView minutesTitleTV = ((TextView) v
					.findViewById(R.id.minutesTitleTV));
			TextView injuredTitleTV = ((TextView) v
					.findViewById(R.id.injuredTitleTV));
			TextView yellowCardsTitleTV = ((TextView) v
					.findViewById(R.id.yellowCardsTitleTV));
			TextView redCardsTitleTV = ((TextView) v
					.findViewById(R.id.redCardsTitleTV));
			TextView lineupsTitleTV = ((TextView) v
					.findViewById(R.id.lineupsTitleTV));
			TextView appearencesTitleTV = ((TextView) v
					.findViewById(R.id.appearencesTitleTV));
			TextView substitutesTitleTV = ((TextView) v
					.findViewById(R.id.substitutesTitleTV));

			// Every column title uses the title typeface, the shared pixel font size and black
			// text.
			ageTitleTV.setTypeface(titleFont);
			numberTitleTV.setTypeface(titleFont);
			goalsTitleTV.setTypeface(titleFont);
			minutesTitleTV.setTypeface(titleFont);
			injuredTitleTV.setTypeface(titleFont);
			yellowCardsTitleTV.setTypeface(titleFont);
			redCardsTitleTV.setTypeface(titleFont);
			lineupsTitleTV.setTypeface(titleFont);
			appearencesTitleTV.setTypeface(titleFont);
			substitutesTitleTV.setTypeface(titleFont);

			ageTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			numberTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			goalsTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			minutesTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			injuredTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			yellowCardsTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			redCardsTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			lineupsTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			appearencesTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			substitutesTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

			ageTitleTV.setTextColor(Color.BLACK);
			numberTitleTV.setTextColor(Color.BLACK);
			goalsTitleTV.setTextColor(Color.BLACK);
			minutesTitleTV.setTextColor(Color.BLACK);
			injuredTitleTV.setTextColor(Color.BLACK);
			yellowCardsTitleTV.setTextColor(Color.BLACK);
			redCardsTitleTV.setTextColor(Color.BLACK);
			lineupsTitleTV.setTextColor(Color.BLACK);
			appearencesTitleTV.setTextColor(Color.BLACK);
			substitutesTitleTV.setTextColor(Color.BLACK);
			
			// Values
			TextView ageTV = ((TextView) v.findViewById(R.id.ageValueTV));
			TextView numberTV = ((TextView) v.findViewById(R.id.numberValueTV));
			TextView goalsTV = ((TextView) v.findViewById(R.id.goalsValueTV));
			TextView minutesTV = ((TextView) v
					.findViewById(R.id.minutesValueTV));
			TextView injuredTV = ((TextView) v
					.findViewById(R.id.injuredValueTV));
			TextView yellowCardsTV = ((TextView) v
					.findViewById(R.id.yellowCardsValueTV));
			TextView redCardsTV = ((TextView) v
					.findViewById(R.id.redCardsValueTV));
			TextView lineupsTV = ((TextView) v
					.findViewById(R.id.lineupsValueTV));
			TextView appearencesTV = ((TextView) v
					.findViewById(R.id.appearencesValueTV));
			TextView substitutesTV = ((TextView) v
					.findViewById(R.id.substitutesValueTV));

			// Values use the content typeface in bold, so they stand apart from the titles.
			ageTV.setTypeface(contentFont, Typeface.BOLD);
			numberTV.setTypeface(contentFont, Typeface.BOLD);
			goalsTV.setTypeface(contentFont, Typeface.BOLD);
			minutesTV.setTypeface(contentFont, Typeface.BOLD);
			injuredTV.setTypeface(contentFont, Typeface.BOLD);
			yellowCardsTV.setTypeface(contentFont, Typeface.BOLD);
			redCardsTV.setTypeface(contentFont, Typeface.BOLD);
			lineupsTV.setTypeface(contentFont, Typeface.BOLD);
			appearencesTV.setTypeface(contentFont, Typeface.BOLD);
			substitutesTV.setTypeface(contentFont, Typeface.BOLD);

			ageTV.setTextColor(Color.BLACK);
			numberTV.setTextColor(Color.BLACK);
			goalsTV.setTextColor(Color.BLACK);
			minutesTV.setTextColor(Color.BLACK);
			injuredTV.setTextColor(Color.BLACK);
			yellowCardsTV.setTextColor(Color.BLACK);
			redCardsTV.setTextColor(Color.BLACK);
			lineupsTV.setTextColor(Color.BLACK);
			appearencesTV.setTextColor(Color.BLACK);
			substitutesTV.setTextColor(Color.BLACK);

			ageTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			numberTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			goalsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			minutesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			injuredTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			yellowCardsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			redCardsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			lineupsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			appearencesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			substitutesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

			ageTV.setText(child.getAge());
			numberTV.setText(child.getNumber());
			goalsTV.setText(child.getGoals());
			minutesTV.setText(child.getMinutes());
			// Only the exact string "False" shows "No"; any other value, including "false", shows
			// "Yes", and a null value throws NullPointerException.
			if (child.getInjured().equals("False")) {
				injuredTV.setText("No");
			} else {
				injuredTV.setText("Yes");
			}
			yellowCardsTV.setText(child.getYellowCards());
			redCardsTV.setText(child.getRedCards());
			lineupsTV.setText(child.getLineups());
			appearencesTV.setText(child.getAppearences());
			substitutesTV.setText(child.getSubstitutes());

			// The grey background sets the detail row off from the colored header above it.
			v.setBackgroundColor(Color.LTGRAY);
			v.invalidate();
			
			return v;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Exactly one detail row per player; onGroupExpand and onGroupCollapse multiply by
			// this count.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return parentsList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			// One group per PlayerParent, so the count equals the number of players passed in.
			return parentsList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			final PlayerParent player_parent = parentsList
					.get(groupPosition);
			View v;

			v = inflater.inflate(R.layout.team_profile_player_group_row,
					parent, false);

			TextView nameTV = ((TextView) v
					.findViewById(R.id.teamProfileGroupRowPlayerNameTV));
			// The name was copied from the PlayerModel when parentsList was built.
			nameTV.setText(player_parent.getPlayerName());
			nameTV.setTypeface(titleFont);
			nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

			// Expanded and collapsed headers get the same background color and white text.
			if (isExpanded) {
				nameTV.setBackgroundColor(Color.parseColor("#156F8D"));
				nameTV.setTextColor(Color.WHITE);
			} else if (!isExpanded) {
				nameTV.setBackgroundColor(Color.parseColor("#156F8D"));
				nameTV.setTextColor(Color.WHITE);
			}
			
			v.invalidate();
			
			return v;
		}

		@Override
		public boolean hasStableIds() {
			// Safe to report as stable because ids are positions and the groups are never
			// reordered after construction.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public void notifyDataSetChanged() {
			// Delegates to the base class, which tells the attached list to redraw its rows.
			super.notifyDataSetChanged();
		}
	}
}
