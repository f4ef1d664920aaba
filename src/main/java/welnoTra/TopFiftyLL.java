/*
 * Builds a collapsible list section: a clickable title bar over a table with one row per map in
 * the list. Each tap on the title flips isExpanded and removes or re-inserts the table at index 1.
 * The layout transition set in the constructor slides the table in from the left and out to the
 * right.
 */
package welnoTra;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixvotor.MainActivity;

import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class TopFiftyLL extends LinearLayout implements View.OnClickListener{
	
	private RelativeLayout titleRL;
	private TableLayout table;
	/**
	 * Starts true because the constructor adds the table; applyTransition keeps this flag in step
	 * with whether the table is a child.
	 */
	private boolean isExpanded = true;
	private List<Map<String, String>> top50List;
	private Typeface titleFont,contentFont;
	private float fontSize;
	
	
	private float scale = getContext().getResources().getDisplayMetrics().density;
	private int titleHeight = (int) ((40 * scale) + 0.5f);
	private int margin = (int) ((2 * scale) + 0.5f);
	private int bigMargin = (int) ((10 * scale) + 0.5f);
	
	
	public TopFiftyLL(Context context,List<Map<String, String>> list,Typeface titleFont,Typeface contentFont,float fontSize) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 2 dp on the sides and bottom, and 10 dp above.
		lp.setMargins(margin, bigMargin, margin, margin);
		this.setLayoutParams(lp);
		this.top50List = list;
		this.titleFont = titleFont;
		this.contentFont = contentFont;
		this.fontSize = fontSize;
		// slide the table in and out horizontally when it is shown or hidden
		LayoutTransition transition = new LayoutTransition();
		// Lets the parents animate their own size change as the table appears or disappears.
		transition.setAnimateParentHierarchy(true);
		// The target is null here; LayoutTransition sets each animator's target to the view being
		// added or removed. A shift of the full display width moves the table entirely off screen.
		Animator slideInAnim = ObjectAnimator.ofFloat(null, "translationX", new float[]{-MainActivity.displayWidth, 0});
        Animator slideOutAnim = ObjectAnimator.ofFloat(null, "translationX", new float[]{0, MainActivity.displayWidth});
        transition.setDuration(500);
        transition.setAnimator(LayoutTransition.APPEARING, slideInAnim);
        transition.setAnimator(LayoutTransition.DISAPPEARING, slideOutAnim);
        this.setLayoutTransition(transition);
		createTitle(context);
     	createTableLayout(context);
		
        this.addView(titleRL,0);
        this.addView(table,1);
	}
	
	@SuppressLint("NewApi")
	private void createTitle(Context context){
		final GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#11253E"));
		// Only the two top corners are rounded, so the title meets the table below with square
		// corners.
		gd.setCornerRadii(new float[]{15,15,15,15,0,0,0,0});
	    gd.setStroke(1, 0);
		
		titleRL = new RelativeLayout(context);
		titleRL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,titleHeight));
		titleRL.setGravity(Gravity.CENTER);
		if(MainActivity.CURRENT_SDK_VERSION>MainActivity.GRADIENT_DRAWABLE_MIN_SDK){
			titleRL.setBackground(gd);
		}else{
			titleRL.setBackgroundDrawable(gd);
		}
	    // This tag is what onClick checks to recognise the title bar.
	    titleRL.setTag("TitleButton");
	    titleRL.setOnClickListener(this);
		
		TextView titleTV = new TextView(context);
		titleTV.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,titleHeight));
		titleTV.setText("Teams History");
		titleTV.setGravity(Gravity.CENTER);
		titleTV.setTextColor(Color.WHITE);
		titleTV.setTypeface(titleFont);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		
		titleRL.addView(titleTV);
	}
	
	private void createTableLayout(Context context){
		table = new TableLayout(context);
		table.setOrientation(LinearLayout.VERTICAL);
		table.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		
		for(int i=0;i<top50List.size();i++){
			// Each row gets the values of eight keys; a key absent from a map gives null for that
			// argument. An empty list leaves the table with no rows.
			PerformanceResultFormTableRow row = new PerformanceResultFormTableRow(context, top50List.get(i).get("id1"),
					top50List.get(i).get("id2"), top50List.get(i).get("team1"), top50List.get(i).get("team2"),
					top50List.get(i).get("league"), top50List.get(i).get("team1_score"), top50List.get(i).get("team2_score"),
					top50List.get(i).get("date"), contentFont);
			table.addView(row,i);
		}
	  
	}

	@Override
	public void onClick(View v) {
		if(v.getTag().equals("TitleButton")){
			applyTransition();
		}
	}
	
	// toggles the table below the title
	private void applyTransition(){
		if(isExpanded){
			// Removing the table triggers the DISAPPEARING slide-out; adding it back at index 1
			// triggers APPEARING and keeps the table under the title.
			removeView(table);
			isExpanded =false;
		}
		else if(!isExpanded){
			this.addView(table,1);
			isExpanded =true;
		}
	}

}
