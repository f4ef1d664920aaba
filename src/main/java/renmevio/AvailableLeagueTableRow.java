/*
 * Builds one tappable, rounded white row that shows a league name inside a country's league list.
 * When tapped, it makes sure the father layout holds that league's next-games (type 4) and factors
 * (type 5) scroll elements. The constructor styles the row and wires a click listener. That
 * listener first calls addNewScrollElement and then toggles the owning
 * AvailableLeaguesForCountryContentView through applyTransition. addNewScrollElement updates
 * matching elements already in the father layout in place. Only when none is found does it post
 * delayed inserts of new ones at the top, while focusOnView scrolls the enclosing ScrollView to an
 * updated factors element.
 */
package renmevio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvotor.MainActivity;

@SuppressLint("NewApi") 
public class AvailableLeagueTableRow extends TableRow {
	
	/**
	 * Kept so the click handler and the delayed runnables can build the "country-leagueName" key
	 * and hand leagueCode to the scroll elements.
	 */
	private String leagueName;
	private String leagueCode;
	private String country;
	/**
	 * The list of scroll elements: every child is cast to ScrollElement, and focusOnView casts its
	 * parent to ScrollView, so both must hold.
	 */
	private LinearLayout fatherLayout;
	private float fontSize;
	private AvailableLeaguesForCountryContentView cv;
	
	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	public AvailableLeagueTableRow(Context context, String leagueName, String leagueCode, String country,
				LinearLayout father, Typeface tf, final AvailableLeaguesForCountryContentView cv, float fontSize) {
		super(context);
		
		this.fontSize = fontSize;
		
		// Converts dp to px with rounding: at density 2.0, height = (int)(4*2+0.5) = 8 and lheight
		// = (int)(50*2+0.5) = 100.
		final float scale = getContext().getResources().getDisplayMetrics().density;
		int height = (int) ((4) * scale + 0.5f);
		int lheight = (int) ((50) * scale + 0.5f);
		
		Log.d("tostaki", "height " + height + " lheight : " + lheight);
		
		TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
																	LayoutParams.MATCH_PARENT,
																	LayoutParams.WRAP_CONTENT);
		// Side margins are three times the vertical ones, e.g. 24, 8, 24, 8 px at density 2.0.
		lp.setMargins(3*height, height, 3*height, height);
		this.cv = cv;
		
		this.setGravity(Gravity.CENTER);
		
		this.setOrientation(HORIZONTAL);
		
		this.setLayoutParams(lp);
		
		GradientDrawable gd = new GradientDrawable();
		gd.setStroke(1, Color.parseColor("#EDEDED"));
		gd.setColor(Color.parseColor("#FFFFFF"));
		gd.setCornerRadius(15.0f);
		// setBackground is the newer API; when the SDK is not above the threshold the deprecated
		// setBackgroundDrawable is used instead.
		if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK) {
			this.setBackground(gd);
		} else {
			this.setBackgroundDrawable(gd);
		}
		
		this.leagueName = leagueName;
		this.leagueCode = leagueCode;
		this.country = country;
		this.fatherLayout = father;
		
		TextView leagueNameTV = new TextView(context);
		TableRow.LayoutParams trparams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, lheight);
		leagueNameTV.setLayoutParams(trparams);
		leagueNameTV.setGravity(Gravity.CENTER);
		leagueNameTV.setTypeface(tf, Typeface.BOLD);
		// fontSize is already in pixels, so COMPLEX_UNIT_PX prevents a second density scaling.
		leagueNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		leagueNameTV.setText(leagueName);
		leagueNameTV.setTextColor(Color.GRAY);
		leagueNameTV.setPadding(0, 0, 0, 0);
		
		this.addView(leagueNameTV);
		
		
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("AvailableTableRow", " You clicked : " + leagueName + " league code " + leagueCode);
				// The scroll elements are added or updated before the owning list view collapses
				// or expands through applyTransition.
				addNewScrollElement();
				cv.applyTransition();
			}
		});
		
		this.invalidate();
	}
	
	private void addNewScrollElement() {
		boolean exists = false;
		
		for ( int i = 0 ; i < fatherLayout.getChildCount() ; i++ ) {
			
			if ( ((ScrollElement)fatherLayout.getChildAt(i)).getElementTypeCode() == 3 ) {
				((ScrollElement)fatherLayout.getChildAt(i)).getContentView().getIsExpanded();
			}
			
			if ( ((ScrollElement)fatherLayout.getChildAt(i)).getElementTypeCode() == 4 ) {
				break;
			}
		}
		
		// Update an existing next games element
		for ( int i = 0 ; i < fatherLayout.getChildCount() ; i++ ) {
			
			// The cast assumes the type-4 element holds a NextGamesTableContentView; only the
			// first match is updated.
			if ( ((ScrollElement)fatherLayout.getChildAt(i)).getElementTypeCode() == 4 ) {
				((NextGamesTableContentView)((ScrollElement)fatherLayout.getChildAt(i)).getContentView()).updateNextGamesView(country+"-"+leagueName, leagueCode);
				exists = true;
				break;
			}
		}
		
		// Update an existing factors element
		for ( int i = 0 ; i < fatherLayout.getChildCount() ; i++ ) {
			if ( ((ScrollElement)fatherLayout.getChildAt(i)).getElementTypeCode() == 5) {
				((FactorsContentView)((ScrollElement)fatherLayout.getChildAt(i)).getContentView()).updateFactors(country+"-"+leagueName, leagueCode);
				// Only the factors element is scrolled into view, after its content has been
				// refreshed.
				focusOnView(fatherLayout.getChildAt(i));
				exists = true;
				break;
			}
		}
		
		// exists is set by either loop, so new elements are posted only when neither a type-4 nor
		// a type-5 element is present.
		if (!exists) {
			Handler hander2 = new Handler();
			hander2.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					ScrollElement el = new ScrollElement(getContext(), fatherLayout, leagueName, leagueCode, 4);
					// Inserted at index 0 so the new element appears at the top of the list.
					fatherLayout.addView(el, 0);
					Log.d("AvailableTableRow", " father size : " + fatherLayout.getChildCount());
					fatherLayout.invalidate();
				}
			}, 500);
			
			
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// Runs 2000 ms after the next-games insert and also goes to index 0, so the
					// factors element ends up above it.
					ScrollElement factorsEl = new ScrollElement(getContext(), fatherLayout, country+"-"+leagueName, leagueCode, 5);
					fatherLayout.addView(factorsEl, 0);
				}
			}, 2500);
			
		}
		
	}
	
	private final void focusOnView(final View v){
	    // Posted so the scroll runs after pending layout, when v.getTop() gives its position
	    // inside fatherLayout.
	    new Handler().post(new Runnable() {
	        @Override
	        public void run() {
	        	((ScrollView) fatherLayout.getParent()).scrollTo(0, v.getTop());
	        }
	    });
	}

}
