/*
 * Shows one prediction factor as a table row: its title text beside an image that is either a
 * checkbox or a lock. The lock appears when the factor's description contains "@premium", the user
 * lacks the "prediction" premium service, and the row has not been marked as bought. Tapping the
 * title, or toggling the checkbox, pushes "title : description" into the owning
 * FactorsContentView. Tapping the lock starts a dialog chain: confirm, check credits and network,
 * then POST a buy request whose success calls factors.removeLocks(). successBuyService swaps the
 * image at child index 1 for an unlocked checkbox.
 */
package renmevio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixvotor.CheckNetwork;
import com.ixvotor.MainActivity;
import com.ixvotor.ShopActivity;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ViewConstructor", "DefaultLocale" })
public class FactorsTableRow extends TableRow {
	private Bitmap checkBoxPressedBmp = null;
	private Bitmap checkBoxNotPressedBmp = null;
	private Bitmap lockedBmp = null;
	private ImageView checkBoxIV = null;
	private TextView factorTV = null;
	private String factorTitle = null;
	private String factorDescription = null;
	private FactorsContentView factors = null;
	private int height = 0;
	private float scale = 0;
	private float fontSize = 0;
	// Toggled only by checkbox taps on an unlocked row; a tap on a locked row forces it back to
	// false.
	private boolean isSelected = false;
	// Set by createImageViews from the premium check; decides whether a checkbox tap toggles
	// selection or opens the purchase dialog.
	private boolean isLocked = true;
	private Context con = null;
	// Once true, createImageViews skips the "@premium" test, so a rebuilt image is unlocked even
	// if USER's premium flag has not changed yet.
	private boolean internal_check_after_buy = false;

	@SuppressWarnings("deprecation")
	public FactorsTableRow(Context context, String factorTitle,
			String factorDesc, Bitmap checkboxPressedBmp,
			Bitmap checkboxNotPressetBmp, Bitmap lockedBmp,
			FactorsContentView factorsContent, float fontSize) {
		super(context);
		con = context;
		scale = getContext().getResources().getDisplayMetrics().density;
		this.factorTitle = factorTitle;
		this.factorDescription = factorDesc;
		// Must be assigned before createFactorTextView runs, which reads the content font from it.
		this.factors = factorsContent;

		this.checkBoxPressedBmp = checkboxPressedBmp;
		this.checkBoxNotPressedBmp = checkboxNotPressetBmp;
		this.lockedBmp = lockedBmp;
		this.fontSize = fontSize;
		this.isSelected = false;

		setRowParams();

		createFactorTextView(context);

		createImageViews(context);
		this.setGravity(Gravity.LEFT);
		// Text is child 0 and the image child 1; successBuyService relies on the image being at
		// index 1 when it calls removeViewAt(1).
		this.addView(factorTV, 0);
		this.addView(checkBoxIV, 1);
		this.invalidate();

	}

	private void setRowParams() {

		// 30dp converted to pixels and rounded by +0.5f, e.g. density 2.0 gives 60px;
		// successBuyService reuses this field as its image size.
		this.height = (int) (30 * scale + 0.5f);
		// A third of MainActivity.displayWidth, e.g. 1080 gives 360px.
		int width = (int) (MainActivity.displayWidth / 3 + 0.5f);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		this.setGravity(Gravity.CENTER);
		this.setLayoutParams(lp);

	}

	private void createFactorTextView(Context context) {
		factorTV = new TextView(context);
		// fontSize already arrives in pixels, so COMPLEX_UNIT_PX applies no further scaling.
		factorTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		factorTV.setTypeface(factors.getContentFont(), Typeface.NORMAL);
		factorTV.setGravity(Gravity.CENTER_VERTICAL);
		factorTV.setText(factorTitle);
		factorTV.setTextColor(Color.BLACK);
		// This call replaces the CENTER_VERTICAL gravity set above, so the text ends up with LEFT
		// gravity only.
		factorTV.setGravity(Gravity.LEFT);
		int leftMargin = (int) (10 * scale + 0.5f);
		// The left padding is 10dp scaled to pixels; the top and bottom values of 5 are raw
		// pixels.
		factorTV.setPadding(leftMargin, 5, 0, 5);

		factorTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				factors.setDescriptionText(factorTitle + " : "
						+ factorDescription);
			}
		});
	}

	protected String getFactorName() {
		return factorTitle;
	}

	// Gives 1 when selected and 0 otherwise, boxed as Integer.
	protected Integer getIsSelectedAsInt() {
		if (isSelected)
			return (Integer.valueOf(1));
		else
			return (Integer.valueOf(0));
	}

	@SuppressLint("DefaultLocale")
	@SuppressWarnings("deprecation")
	private void createImageViews(Context context) {
		// These locals shadow the scale and height fields; the image is 25dp square, e.g. density
		// 3.0 gives 75px. The margins of 15 and 5 are raw pixels.
		float scale = getContext().getResources().getDisplayMetrics().density;

		int height = (int) (25 * scale + 0.5f);
		TableRow.LayoutParams imageviewParams = new TableRow.LayoutParams(
				height, height);
		imageviewParams.setMargins(15, 5, 15, 5);

		Log.d("BuyService",
				" premium service : "
						+ MainActivity.USER.getPremiumService("prediction")
						+ " desc : " + factorDescription);

		// All three conditions must hold to lock the row. After a purchase,
		// internal_check_after_buy alone keeps it unlocked.
		if (factorDescription.contains("@premium")
				&& MainActivity.USER.getPremiumService("prediction") == false
				&& internal_check_after_buy == false) {

			checkBoxIV = new ImageView(context);
			checkBoxIV.setImageBitmap(lockedBmp);
			checkBoxIV.setLayoutParams(imageviewParams);

			isLocked = true;

		} else {
			Log.d("min gamisw", String.valueOf(internal_check_after_buy));
			checkBoxIV = new ImageView(context);
			checkBoxIV.setImageBitmap(checkBoxNotPressedBmp);
			checkBoxIV.setLayoutParams(imageviewParams);

			isLocked = false;

		}

		// The listener handles three states: a locked tap opens the purchase prompt, an unselected
		// tap selects, and a selected tap deselects. Both toggles refresh the description.
		checkBoxIV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// handle buying service
				if (isLocked) {
					isSelected = false;
					showPopupArbitragePremium();
				}
				// on selection
				else if (isSelected == false) {
					isSelected = true;
					checkBoxIV.setImageBitmap(checkBoxPressedBmp);

					factors.setDescriptionText(factorTitle + " : "
							+ factorDescription);
				}

				// on deselection
				else if (isSelected == true) {
					isSelected = false;
					checkBoxIV.setImageBitmap(checkBoxNotPressedBmp);

					factors.setDescriptionText(factorTitle + " : "
							+ factorDescription);
				}

			}
		});

	}

	private void showPopupArbitragePremium() {
		// Only the positive button acts. The negative button lets the dialog close with no other
		// effect.
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					proceedForBuyingArbitrageService();
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(
				"Do you want to unlock our Premium Factors for one month for 2000 Credits?")
				.setPositiveButton("Sure", dialogClickListener)
				.setNegativeButton("Another time", dialogClickListener).show();

	}

	private void proceedForBuyingArbitrageService() {
		// Credits are checked locally before the network, e.g. 1999 credits leads to the shop
		// prompt without any request. Only when both checks pass is the POST sent.
		if (MainActivity.USER.getCredits() >= 2000) {
			if (CheckNetwork.isInternetAvailable(getContext()))
				sendBuyPostRequest();
			else
				showErrorPopUp();
		} else
			showPopupNotEnoughCredits();

	}

	private void showErrorPopUp() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		builder.setCancelable(true);
		builder.setTitle("Check your internet connection and try again!");
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("Okay",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private void showPopupNotEnoughCredits() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// "Buy" opens ShopActivity; "Cancel" only closes the dialog.
					goToShop();
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(
				"You don't have enough credits to unlock this premium service. Do you want to add more Credits?")
				.setPositiveButton("Buy", dialogClickListener)
				.setNegativeButton("Cancel", dialogClickListener).show();

	}

	// POSTs the JSON body {"service":"prediction"} with the username and the TEMP_TOKEN from the
	// default shared preferences as headers.
	private void sendBuyPostRequest() {
		String url = "https://service.example/user/buyservice";

		AsyncHttpClient client = new AsyncHttpClient();
		String token = PreferenceManager.getDefaultSharedPreferences(
				getContext()).getString("TEMP_TOKEN", "");
		client.addHeader("Username", MainActivity.USER.getUsername());
		client.addHeader("TempToken", token);

		JSONObject jsonParams = new JSONObject();
		ByteArrayEntity entity = null;
		try {
			jsonParams.put("service", "prediction");
			entity = new ByteArrayEntity(jsonParams.toString().getBytes());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		client.post(null, url, entity, "application/json",
				new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String response) {
						Log.d("BuyService", "success resp : " + response);

						// Any success callback unlocks the rows through the content view; the
						// response body is only logged, not inspected.
						factors.removeLocks();

					}

					@Override
					public void onFailure(Throwable e, String response) {
						// A failure is only logged; the user sees no message and the row stays
						// locked.
						Log.d("BuyService", "fail resp : " + response);
					}
				});
	}

	// Clears the lock and sets internal_check_after_buy before calling createImageViews, so that
	// call takes the unlocked branch and installs a fresh unselected checkbox with its click
	// listener.
	protected void successBuyService() {
		// Goto remove lock image
		// set image view to normal unselected factor
		// and add checkListener

		isLocked = false;
		TableRow.LayoutParams imageviewParams = new TableRow.LayoutParams(
				height, height);
		imageviewParams.setMargins(10, 1, 10, 1);

		checkBoxIV = new ImageView(getContext());
		checkBoxIV.setImageBitmap(checkBoxNotPressedBmp);
		checkBoxIV.setLayoutParams(imageviewParams);

		boolean malakia = MainActivity.USER.getPremiumService("prediction");
		String malka = String.valueOf(malakia);

		internal_check_after_buy = true;
		Log.d("o gamo user", malka);
		// The old image is removed first, so addView at index 1 places the new checkbox right
		// after the title text.
		this.removeViewAt(1);
		this.createImageViews(con);

		this.lockedBmp.recycle();
		this.checkBoxIV.invalidate();
		this.invalidate();

		this.addView(checkBoxIV, 1);

		this.invalidate();

	}

	// Starts ShopActivity from this row's context.
	private void goToShop() {
		Intent intent = new Intent(getContext(), ShopActivity.class);
		getContext().startActivity(intent);
	}
}
