/*
 * Shows one venue as a tappable block, with its name on top and a picture below that is filled in
 * when an asynchronous download of the venue's PNG completes. A tap opens a dialog built from a
 * layout resource, listing name, city, capacity and hosting teams. Downloaded pictures are not
 * cached, so each new slot requests its image again. The download handler overrides message
 * dispatch so that a text body reaching the success path is reported as a failure.
 */
package quareVel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixvotor.MainActivity;
import com.ixvotor.R;

import org.apache.http.client.HttpResponseException;

import lanbeTix.Venue;

import renmevio.UIConstantValues;

public class VenueSlot extends LinearLayout {

	/**
	 * The picture file name is the venue id plus .png, appended in getTeamIconAsyncHttpRequest.
	 */
	private String VENUE_ICON_URL = "http://storage.googleapis.com/venues_pics/";

	private Venue venue;
	private ImageView iv;
	private Typeface tf;
	private int fontSize;
	float scale;
	int badgeSize;

	public VenueSlot(Context context, Venue venue, Typeface tf, int fontSize) {
		super(context);

		setOrientation(VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.venue = venue;
		this.tf = tf;
		this.fontSize = fontSize;

		// Density-based conversion with rounding, e.g. 100 dp at density 2.0 gives 200.5,
		// truncated to 200 px.
		scale = getContext().getResources().getDisplayMetrics().density;
		badgeSize = (int) (100 * scale + 0.5f);

		TextView venueNameTV = new TextView(context);
		venueNameTV.setText(venue.getVenueName());
		venueNameTV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		venueNameTV.setTextColor(Color.BLACK);
		venueNameTV.setBackgroundColor(Color.WHITE);
		venueNameTV.setGravity(Gravity.CENTER);
		venueNameTV.setTypeface(tf);
		venueNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

		iv = new ImageView(context);
		// Full width with content height, so the slot grows to the bitmap's height once it
		// arrives.
		iv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// The callback writes to iv, which is already assigned here; the reply arrives later,
		// after the views below are added.
		getTeamIconAsyncHttpRequest();

		addView(venueNameTV, 0);
		addView(iv, 1);
		// Each tap builds a new Dialog; nothing here keeps a reference to earlier ones.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showInformationDialog();
			}
		});
		invalidate();

	}

	private void showInformationDialog() {

		Dialog dialog = new Dialog(getContext());
		// setContentView must come before the findViewById calls, which look up views inside this
		// layout by id.
		dialog.setContentView(R.layout.mundial_venues_information_pop_up);
		dialog.setTitle("Venue info..");

		TextView vname = (TextView) dialog.findViewById(R.id.venuesInformationVenueName);
		vname.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		vname.setTypeface(tf);
		vname.setTextColor(Color.WHITE);
		vname.setText("Name : " + venue.getVenueName());

		TextView vcity = (TextView) dialog.findViewById(R.id.venuesInformationVenueCity);
		vcity.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		vcity.setTypeface(tf);
		vcity.setTextColor(Color.WHITE);
		vcity.setText("City : " + venue.getCity());

		TextView vcapacity = (TextView) dialog.findViewById(R.id.venuesInformationVenueCapacity);
		vcapacity.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		vcapacity.setTypeface(tf);
		vcapacity.setTextColor(Color.WHITE);
		vcapacity.setText("Capacity : " + venue.getCapacity());

		TextView usedby = (TextView) dialog.findViewById(R.id.venuesInformationVenueTeams);
		usedby.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		usedby.setTypeface(tf);
		usedby.setTextColor(Color.WHITE);
		usedby.setText("used by teams : " + venue.getHostingTeam());

		dialog.show();

	}

	private void getTeamIconAsyncHttpRequest() {
		AsyncHttpClient client = new AsyncHttpClient();

		// We create an array of acceptable image types
		String[] allowedTypes = new String[] { "image/png" };
		// Perform the request and check the result
		client.get(VENUE_ICON_URL + venue.getVenueId() + ".png", new BinaryHttpResponseHandler(allowedTypes) {

			@Override
			public void onSuccess(byte[] fileData) {

				Bitmap original = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
				// Stretched to the full screen width and half that height, e.g. a 1080 px wide
				// display gives 1080 x 540, whatever the source image's proportions.
				Bitmap bitmap = Bitmap.createScaledBitmap(UIConstantValues.getCroppedBitmap(original), MainActivity.displayWidth,
						MainActivity.displayWidth / 2, true);
				iv.setImageBitmap(bitmap);
				iv.invalidate();
			}

			@Override
			public void onFinish() {
				Log.d("GameRow", " on finish request!");
				// Redraws the slot after success or failure; on failure iv never receives an
				// image.
				invalidate();
			}

			@Override
			protected void handleMessage(Message msg) {
				switch (msg.what) {
					case SUCCESS_MESSAGE:
						Object[] response = (Object[]) msg.obj;
						// msg.obj holds the status code at index 0 and the body at index 1; a
						// String body cannot be image bytes, so it is reported as a failure with
						// that status.
						if (response[1] instanceof String) {
							handleFailureMessage(new HttpResponseException((Integer) response[0], "String cannot be cast to byte[]"), (String) response[1]);
						} else {
							handleSuccessMessage((Integer) response[0], (byte[]) response[1]);
						}
						break;
					case FAILURE_MESSAGE:
						response = (Object[]) msg.obj;
						// A null body becomes an empty string before the failure handler sees it.
						String s = response[1] == null ? "" : response[1].toString();
						handleFailureMessage((Throwable) response[0], s);
						break;
					default:
						// Other message types keep the library's default dispatch.
						super.handleMessage(msg);
						break;
				}
			}

		});

	}

}
