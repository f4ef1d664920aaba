/*
 * Downloads the upcoming games for the path in extraInfo and lays them out as NextGamesTableRow
 * rows in a TableLayout. The constructor and updateNextGamesView both set the request URL, then
 * either fetch when the network is available or show an error dialog. getNextGames maps each
 * element of the JSON array through Gson into nextGamesVector. Its onFinish callback then builds
 * the table or shows the error, guided by request_ok, which is shared between the callbacks.
 * Dismissing the error dialog removes elements with type code 3 from fatherLayout.
 */
package renmevio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixvotor.CheckNetwork;
import com.ixvotor.R;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanbeTix.NextGameModel;

public class NextGamesTableContentView extends ContentView {
	private TableLayout table = null;
	/**
	 * The base path gets extraInfo appended in the constructor; updateNextGamesView rebuilds it
	 * from the base path plus the new extra info.
	 */
	private String NEXT_GAMES_URL = "https://service.example/restful/nextgames/";
	private Vector<NextGameModel> nextGamesVector = null;
	private int numOfGames = 0;
	/**
	 * Written by onSuccess or onFailure and read in onFinish, which the HTTP handler calls after
	 * either of them.
	 */
	private boolean request_ok = false;

	public NextGamesTableContentView(Context context, LinearLayout father,
			String title, String extraInfo, int contentCode) {
		super(context, father, title, extraInfo, contentCode);

		NEXT_GAMES_URL += extraInfo;
		Log.d("##############", " next games url : " + NEXT_GAMES_URL);

		table = new TableLayout(context);
		// All seven columns, 0 through 6, stretch to share the width.
		table.setColumnStretchable(0, true);
		table.setColumnStretchable(1, true);
		table.setColumnStretchable(2, true);
		table.setColumnStretchable(3, true);
		table.setColumnStretchable(4, true);
		table.setColumnStretchable(5, true);
		table.setColumnStretchable(6, true);

		table.setOrientation(LinearLayout.VERTICAL);
		nextGamesVector = new Vector<NextGameModel>();

		// Takes the segment before the first '/', e.g. "abc/2" gives "abc"; the result is only
		// logged.
		String[] split = extraInfo.split("/");

		String leagueCode = split[0];

		Log.d("##############", " title : " + title + " extra : " + extraInfo
				+ " split :" + leagueCode);
		if (CheckNetwork.isInternetAvailable(context))
			getNextGames();
		else
			showErrorPopUp();

	}

	protected void updateNextGamesView(String newTitle, String newExtraInfo) {
		updateTitle(newTitle);
		updateExtraInfo(newExtraInfo);
		NEXT_GAMES_URL = "";
		NEXT_GAMES_URL = "https://service.example/restful/nextgames/"
				+ newExtraInfo;
		// Clears old rows and models before refetching so the new results are not mixed with the
		// previous ones.
		table.removeAllViews();
		nextGamesVector.clear();

		if (CheckNetwork.isInternetAvailable(getContext()))
			getNextGames();
		else
			showErrorPopUp();
	}

	private void getNextGames() {

		AsyncHttpClient asyncClient = new AsyncHttpClient();

		asyncClient.get(NEXT_GAMES_URL, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String response) {

				request_ok = true;
				try {
					// If any element fails to parse, request_ok becomes false and no table is
					// built, even though earlier models were already added.
					JSONArray ar = new JSONArray(response);

					for (int i = 0; i < ar.length(); i++) {

						JSONObject tmp = ar.getJSONObject(i);
						Gson gson = new Gson();

						// Each object is turned back into a string so Gson can map it onto
						// NextGameModel.
						NextGameModel model = gson.fromJson(tmp.toString(),
								NextGameModel.class);

						nextGamesVector.add(model);

					}

				} catch (JSONException e) {
					request_ok = false;
					Log.d("NextGames", "Exceptiob");
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable e, String response) {
				request_ok = false;
			}

			@Override
			public void onFinish() {

				if (request_ok)
					buildNextGamesTable();
				else {
					showErrorPopUp();
					request_ok = false;
				}

			}
		});
	}

	private void buildNextGamesTable() {
		float scale = getContext().getResources().getDisplayMetrics().density;
		int i = (int) (100 * scale + 0.5f);
		// Stays 0 until a fetch succeeds; it then matches the number of rows built.
		numOfGames = nextGamesVector.size();
		for (int gameIndex = 0; gameIndex < nextGamesVector.size(); gameIndex++) {

			NextGamesTableRow tmpRow = new NextGamesTableRow(getContext(),
					nextGamesVector.get(gameIndex), gameIndex, table,
					fatherLayout, getTitleStr(), super.getContentFont(),
					super.getBigFontSizeInPixels(),
					super.getNormalFontSizeInPixels());

			TableLayout.LayoutParams tmplp = new TableLayout.LayoutParams();

			tmplp.setMargins(5, 5, 5, 5);
			tmpRow.setLayoutParams(tmplp);

			table.addView(tmpRow);

		}

		super.getContentLayout().setLayoutParams(
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		// Dividing the pixel dimension by density gives its dp number, which is then used as
		// pixels, e.g. 32px at density 2.0 gives 16. horizMargin becomes the top margin and
		// vertMargin the bottom.
		int horizMargin = (int) (getResources().getDimension(
				R.dimen.activity_horizontal_margin) / getResources()
				.getDisplayMetrics().density);
		int vertMargin = (int) (getResources().getDimension(
				R.dimen.activity_vertical_margin) / getResources()
				.getDisplayMetrics().density);

		RelativeLayout.LayoutParams tableParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tableParams.setMargins(0, horizMargin, 0, vertMargin);

		table.setLayoutParams(tableParams);

		// The table is added only while the content layout is empty, so a refresh reuses the
		// already attached table.
		if (super.getContentLayout().getChildCount() == 0)
			super.getContentLayout().addView(table);

		table.invalidate();

	}

	public int getNumOfGames() {
		return numOfGames;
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
						removeViewAfterError();
						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private void removeViewAfterError() {
		// Walks backwards so removing a child does not shift children not yet visited; each child
		// is cast to ScrollElement.
		for (int i = fatherLayout.getChildCount() - 1; i >= 0; i--)
			if (((ScrollElement) fatherLayout.getChildAt(i))
					.getElementTypeCode() == 3)
				fatherLayout.removeViewAt(i);
	}
}
