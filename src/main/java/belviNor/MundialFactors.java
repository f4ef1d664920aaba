/*
 * Hosts one factors panel: a MundialFactorsScrollElement with code 5, which builds a
 * MundialFactorsView, with an empty title and extra info "extra", inside a weighted vertical
 * layout.
 */
package belviNor;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

public class MundialFactors extends LinearLayout {

	public MundialFactors(Context context) {
		super(context);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 8.5f);
		this.setLayoutParams(lp);
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER);

		MundialFactorsScrollElement factorsScrollEl =  new MundialFactorsScrollElement(context, this, "", "extra", 5);

		addView(factorsScrollEl);
		invalidate();		
		factorsScrollEl.invalidate();
	}
}
