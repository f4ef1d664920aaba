/*
 * Builds a full-screen white vertical panel that shows a long agreement text in a scroll area
 * above a Close button which hides the panel. The constructor does all the work: the layout's
 * weight sum splits its height between the scroll area and the button, the text is rendered from
 * HTML with a font loaded from the app assets, and its size comes from a dimension resource.
 * Pressing Close sets the panel to GONE through makeInvisible. Nothing in this class shows the
 * panel again, so whoever holds the view must change its visibility to reuse it.
 */
package ballAnimation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvotor.MainActivity;
import com.ixvotor.R;

public class UserAgreementDrawView extends LinearLayout {

	/**
	 * Builds and adds both children in order, so the scroll area sits above the button.
	 */
	public UserAgreementDrawView(Context context) {
		super(context);

		this.setOrientation(LinearLayout.VERTICAL);
		// These are RelativeLayout params, which suits a RelativeLayout parent; MATCH_PARENT in
		// both directions makes the panel cover that parent.
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// Together with the child weights of 9 and 1, this gives the scroll area nine tenths of
		// the height and the button one tenth. For example, on a 1000 px tall panel that is 900 px
		// and 100 px, before padding.
		this.setWeightSum(10);
		ScrollView rulesScroll = new ScrollView(context);
		// Height 0 with weight 9 lets the vertical LinearLayout set this child's height from its
		// weight share rather than from its content.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 9);
		rulesScroll.setLayoutParams(lp);

		// The font is loaded again on each construction, and construction fails with a runtime
		// exception if this asset file is absent.
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"helvetica_neue_ltpro_ltcn.otf");

		this.setBackgroundColor(Color.WHITE);
		TextView aboutTV = new TextView(context);

		// Allows the long text to wrap over many lines inside the scroll view instead of being cut
		// to one line.
		aboutTV.setSingleLine(false);
		// The text is parsed as HTML, so plain line breaks would collapse into spaces. Use <br/>
		// for breaks and &#8226; for bullets. The pieces are joined with no separator, so each
		// piece after the first needs its own leading <br/> to start on a new line.
		String test = "These privacy terms and conditions set out how Get the bet uses and protects any personal data and information you provide through your sign-up and login.Get the bet is committed to ensure that your privacy is secure. To ensure this in the best possible way we have put in place suitable electronic security procedures. Your details will only be used by accordance to this privacy statement.This page may be updated from time to time and you are responsible of checking any changes and/or additions to the terms and conditions. This policy is effective from 14/04/2014 onwards. We may collect the following information:<br/><br/>&#8226; email address<br/>&#8226; facebook username<br/>&#8226; facebook profile picture<br/>&#8226; facebook friendlist<br/>We may use the information and data provided to:<br/>&#8226; keep an internal record of these details<br/>&#8226; periodically send promotional emails of new offers and services or other information we think you may find interesting<br/>&#8226;periodically contact you for market research purposes in order to customize the application according to your needs and interest<br/>If you have any queries regarding these terms and conditions or wish to change or correct any of your personal information you may send us at any time an email at privacy@company.example"
				+ "ARBITRAGE/GENERAL<br/>By clicking 'yes' you agree to the following terms and conditions of the arbitrage section and you ensure that you have fully understood and accepted them. This page may be updated from time to time and you are responsible of checking any changes and/or additions to the terms and conditions. This policy is effective from .../.../2014 onwards. While every effort is made to ensure that the Football betting information (odds, etc) displayed here is correct and up to date, we are not liable for any errors or changes and it is your responsibility to check the Football odds with the bookmaker before placing a bet on another website or mobile application that deals with betting. You cannot place a bet through our mobile application, 'Get the bet' provides through its services consultation and advice based on data analysis. When using our services and predictions you accept everything 'as is' with any possible faults, mistakes or failings. “Get the bet' will not accept any liability for any loss incurred while using any of its services, information, prediction or advice. We do not accept any liability or responsibility that may occur by any site or application that is recommended through our services. You are also responsible to ensure that any recommendation or information you find in our mobile application is used by you and any other third party in a lawful way in your jurisdiction."
				+ "<br/>LOGIN<br/>These privacy terms and conditions set out how 'Get the bet' uses and protects any personal data and information you provide through your sign-up and login.Get the bet is committed to ensure that your privacy is secure. To ensure this in the best possible way we have put in place suitable electronic security procedures. Your details will only be used by accordance to this privacy statement.This page may be updated from time to time and you are responsible of checking any changes and/or additions to the terms and conditions. This policy is effective from 14/04/2014 onwards. <br/>We may collect the following information:<br/>&#8226; email address<br/>&#8226; facebook username<br/>&#8226; facebook profile picture<br/>&#8226; facebook friendlist<br/>We may use the information and data provided to:<br/>&#8226; keep an internal record of these details<br/>&#8226; periodically send promotional emails of new offers and services or other information we think you may find interesting<br/>&#8226; periodically contact you for market research purposes in order to customize the application according to your needs and interest<br/>If you have any queries regarding these terms and conditions or wish to change or correct any of your personal information you may send us at any time an email at privacy@company.example"
				+ "<br/><br/>ARBITRAGE/GENERAL<br/>By clicking yes you agree to the following terms and conditions of the arbitrage section and you ensure that you have fully understood and accepted them. This page may be updated from time to time and you are responsible of checking any changes and/or additions to the terms and conditions. This policy is effective from 14/04/2014 onwards. While every effort is made to ensure that the Football betting information (odds, etc) displayed here is correct and up to date, we are not liable for any errors or changes and it is your responsibility to check the Football odds with the bookmaker before placing a bet on another website or mobile application that deals with betting. You cannot place a bet through our mobile application, 'Get the bet' provides through its services consultation and advice based on data analysis. When using our services and predictions you accept everything 'as is' with any possible faults, mistakes or failings. “Get the bet' will not accept any liability for any loss incurred while using any of its services, information, prediction or advice. We do not accept any liability or responsibility that may occur by any site or application that is recommended through our services. You are also responsible to ensure that any recommendation or information you find in our mobile application is used by you and any other third party in a lawful way in your jurisdiction.";

		// Html.fromHtml turns the <br/> tags into line breaks and the numeric entity into a bullet
		// character, giving a styled span text.
		aboutTV.setText(Html.fromHtml(test));

		aboutTV.setTextColor(Color.BLACK);
		aboutTV.setBackgroundColor(Color.WHITE);
		aboutTV.setTypeface(font);
		// getDimension returns a value already scaled for screen density in pixels, so the text
		// size below is set in PX units to avoid scaling it a second time.
		float size = getResources().getDimension(
				R.dimen.prediction_screen_normal_font_size);
		aboutTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		// the slide-in animation is configured but never started
		ObjectAnimator objAnim = ObjectAnimator.ofFloat(aboutTV,
				"translationX", new float[] { -MainActivity.displayWidth, 0 });
		objAnim.setDuration(1000);

		// A ScrollView takes a single direct child, and the TextView is that child, so the whole
		// text scrolls as one block.
		rulesScroll.addView(aboutTV);
		// Added first, so it takes the top position in the vertical layout.
		this.addView(rulesScroll);
		Button closeButton = new Button(context);
		// Weight 1 gives the button the remaining tenth of the weight sum of 10.
		LayoutParams tmp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
		closeButton.setLayoutParams(tmp);
		closeButton.setText("Close");
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				makeInvisible();

			}
		});
		this.addView(closeButton);

	}

	/**
	 * GONE, unlike INVISIBLE, also frees the layout space the panel took in its parent. The view
	 * stays in its parent with its text intact.
	 */
	private void makeInvisible() {
		this.setVisibility(View.GONE);

	}

}
