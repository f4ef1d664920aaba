/*
 * Builds the app's animated main menu as a full-screen RelativeLayout: pieces of a ball are placed
 * at fixed dp positions, five tappable pieces slide in one after another, and then the labels and
 * remaining pieces fade in. When the fade ends, a signed-in user gets the menu unlocked; otherwise
 * the screen is blurred or dimmed and a login screen slides in, leading to email login, sign-up,
 * password reset, guest mode or social login. The network calls chain through asynchronous
 * callbacks: login or sign-up yields a temp token kept in default SharedPreferences, the token
 * fetches the account into the static MainActivity.USER, and MainActivity.IS_USER_SIGNED_IN is set
 * before continueAsLoggedIn reveals the bottom user bar. Touches are gated by each view's enabled
 * flag, one loader overlay is shared by all requests, and the stacking of overlays follows the
 * order of addView calls.
 */
package ballAnimation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.preference.PreferenceManager;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixvotor.AnimatedLayoutActivity;
import com.ixvotor.ArbitrageActivity;
import com.ixvotor.LivescoresActivity;
import com.ixvotor.MainActivity;
import com.ixvotor.MoreActivity;
import com.ixvotor.R;
import com.ixvotor.ShopActivity;
import com.ixvotor.StatisticsActivity;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import userModels.UserGTB;
import userModels.UserJustSignedup;

/**
 * NewApi is silenced because the setBackground and RenderScript calls are guarded at runtime by
 * comparing MainActivity.CURRENT_SDK_VERSION with MainActivity.GRADIENT_DRAWABLE_MIN_SDK instead
 * of by annotations.
 */
@SuppressLint({ "NewApi", "DrawAllocation" })
public class BallAnimationDrawView extends RelativeLayout implements View.OnTouchListener {
	private TextView loginButtonTV;
	private TextView loginButtonBarTV;
	private LinearLayout loginBarLinearLL;
	// Vertical container anchored at the bottom: child 0 is the user bar and an optional child 1
	// is the unlocked-features panel that a tap toggles.
	private LinearLayout fatherLoginBarLinearLL;
	private TextView predictionTV;
	private TextView shopTV;
	private TextView statsTV;
	private TextView newsTV;
	private TextView brazilTV;
	private TextView userNameTV;
	private TextView creditsTV;
	private TextView livescoreTV;
	private TextView leaderboardTV;
	private TextView betTV;
	private TextView moreTV;
	// Cast from the constructor's context and used to hide the keyboard and to start the social
	// login.
	private MainActivity mainActVar = null;
	private ImageView mainImageView;
	// Decoded bitmaps are kept after being shown because onTouch samples their pixels for hit
	// tests.
	private Bitmap mainBitmap;
	private ImageView gridImageView;
	private Bitmap gridBitmap;
	private ImageView liveScoreImageView;
	private Bitmap livescoreBitmap;
	private RelativeLayout livescoreRL;
	private ImageView moreImageView;
	private Bitmap moreBitmap;
	private RelativeLayout moreRL;
	private ImageView leaderboardImageView;
	private Bitmap leaderboardBitmap;
	private RelativeLayout leaderboardRL;
	private ImageView betImageView;
	private Bitmap betBitmap;
	private RelativeLayout betRL;
	private ImageView predictsImageView;
	private Bitmap predictsBitmap;
	private RelativeLayout predictsRL;
	private ImageView newsImageView;
	private Bitmap newsBitmap;
	private ImageView statsImageView;
	private Bitmap statsBitmap;
	private ImageView videosImageView;
	// videosImageView shows this bitmap, and onTouch tests the Shop tag against it.
	private Bitmap shopBitmap;
	private ImageView darkUpLeftImageView;
	private Bitmap darkUpLeftBitmap;
	private ImageView whiteUpLeftImageView;
	private Bitmap whiteUpLeftBitmap;
	private ImageView whiteUpRightImageView;
	private Bitmap whiteUpRightBitmap;
	private ImageView whiteBottomRightImageView;
	private Bitmap whiteBottomRightBitmap;
	private ImageView whiteBottomLeftImageView;
	private Bitmap whiteBottomLeftBitmap;
	private ImageView darkBottomLeftImageView;
	private Bitmap darkBottomLeftBitmap;
	int screenWidth;
	int screenHeight;
	// The same params object is given to fatherLoginBarLinearLL and loginButtonBarTV, so the
	// ALIGN_PARENT_BOTTOM rule added in createLoginBarAtTheBottomOfTheScreen anchors both to the
	// bottom edge.
	RelativeLayout.LayoutParams fatherLoginBarParams;

	// Spinner and full-screen overlay of the loader; createLoader and removeLoader keep both null
	// whenever no loader is shown.
	private ProgressBar progress;
	private RelativeLayout progressRel;

	// view holding the login options screen
	private View loginScreen;
	// view that is responsible for handling the signup screen
	private View signupScreen;
	// blurred snapshot of the screen shown behind the login screen
	ImageView holeScreen;
	// whether the login bar details are currently shown
	private boolean loginBarExpanded = false;
	// slide in / slide out animations of the login and signup screens
	private Animator loginScreenAppearAnim = null;
	// Targets the loginScreen of the latest loadLoginScreen call; its end listener removes that
	// screen from the layout.
	private Animator loginScreenDisappearAnim = null;
	private Animator signupScreenAppearAnim = null;
	private Animator signupScreenDisapearAnim = null;
	// set once the intro animation is over, the image views stay disabled until then
	private boolean hasAnimationEnd = false;
	// Avatar at the left of the bar, filled by setUserNameAndCreditsOnTheLoginBar with the default
	// image or a downloaded, circle-cropped one, userImageDimens pixels square.
	private ImageView userImage;
	private int userImageDimens;
	// Condensed face for the menu labels and the features panel; titleFont is used for the forms
	// and the bar.
	private Typeface font;
	Typeface titleFont;

	// Order matters: bitmaps must exist before the image views that show them, and the labels must
	// exist before their alpha is zeroed. The login bar (or the Log in text) is added before the
	// pieces, so it draws below them until continueAsLoggedIn brings the bar to the front; labels
	// are added after the pieces and draw above them.
	public BallAnimationDrawView(Context context) {
		super(context);

		// Throws ClassCastException unless the context is a MainActivity.
		this.mainActVar = ((MainActivity) context);
		this.loginButtonBarTV = new TextView(context);
		// Bar views start disabled and are enabled when the fade ends for a signed-in user, by
		// continue-as-guest or by continueAsLoggedIn.
		this.loginButtonBarTV.setEnabled(false);
		this.loginBarLinearLL = new LinearLayout(context);
		this.loginBarLinearLL.setEnabled(false);
		this.fatherLoginBarLinearLL = new LinearLayout(context);
		this.fatherLoginBarLinearLL.setEnabled(false);

		this.fatherLoginBarParams = new LayoutParams(LayoutParams.MATCH_PARENT,	LayoutParams.WRAP_CONTENT);
		this.fatherLoginBarLinearLL.setLayoutParams(fatherLoginBarParams);
		this.fatherLoginBarLinearLL.setOrientation(LinearLayout.VERTICAL);

		  // Children added to the outer bar slide in from the left over 300 ms and removed ones
		  // slide out to the right; on a 1080-pixel-wide display that is -1080 to 0 and 0 to 1080.
		  // The animators get a null target because LayoutTransition sets the animated child
		  // itself.
		  LayoutTransition transition = new LayoutTransition();
		        Animator lappearAnim = ObjectAnimator.ofFloat(null, "translationX", -MainActivity.displayWidth, 0f);
		        Animator ldisappearAnim = ObjectAnimator.ofFloat(null, "translationX", 0f, MainActivity.displayWidth);
		        transition.setDuration(300);
		        transition.setAnimator(LayoutTransition.APPEARING, lappearAnim);
		        transition.setAnimator(LayoutTransition.DISAPPEARING, ldisappearAnim);
		        fatherLoginBarLinearLL.setLayoutTransition(transition);
		
		this.userImage = new ImageView(context);
		this.userImage.setBackgroundColor(Color.WHITE);
		// getDimension already returns pixels for the current density; this value is both the bar
		// height and the side of the avatar.
		this.userImageDimens = (int) getResources().getDimension(R.dimen.ball_draw_view_user_icon_height);
		
		// Sized to the whole display, which the overlays and forms below also use as their size.
		setLayoutParams(new LayoutParams(MainActivity.displayWidth,
				MainActivity.displayHeight));
		setBackgroundColor(Color.TRANSPARENT);

		this.font = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltcn.otf");
		this.titleFont = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltex.otf");

		loadBitmaps(context);
		createLoginBarAtTheBottomOfTheScreen(context);
		createImageViews(context);
		addViewsOnLayout();
		createTextViews(context);
		// Hides labels, static pieces and the bar so that only the centre image and the five
		// sliding wrappers show during the slide-in.
		setAlphaOnPeripheralImageViews(0);
		playActivityAnimations();
		attachOnTouchListener();
		this.invalidate();
	}

	// Each label gets an absolute position in dp converted to pixels, e.g. 60 dp becomes 180 px at
	// density 3. The font size comes from a dimension resource already in pixels, hence
	// COMPLEX_UNIT_PX so it is not scaled a second time.
	private void createTextViews(Context context) {

		float fontSize = getResources().getDimension(R.dimen.livescores_tags_font_size);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);

		brazilTV = new TextView(context);
		brazilTV.setText("BRAZIL");
		brazilTV.setTextColor(Color.YELLOW);
		brazilTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		brazilTV.setTypeface(font);
		brazilTV.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				90f, getResources().getDisplayMetrics()));
		brazilTV.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				150f, getResources().getDisplayMetrics()));

		moreTV = new TextView(context);
		moreTV.setText("MORE");
		moreTV.setTextColor(Color.parseColor("#0E6F8F"));
		moreTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		moreTV.setTypeface(font);
		moreTV.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10f, getResources().getDisplayMetrics()));
		moreTV.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				130f, getResources().getDisplayMetrics()));

		livescoreTV = new TextView(context);
		livescoreTV.setText("LIVESCORES");
		livescoreTV.setTextColor(Color.parseColor("#0E6F8F"));
		livescoreTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		livescoreTV.setTypeface(font);
		livescoreTV.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 73.33333f, getResources().getDisplayMetrics()));
		livescoreTV.setY(TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f,
						getResources().getDisplayMetrics()));

		leaderboardTV = new TextView(context);
		leaderboardTV.setText("LEADERBOARD");
		leaderboardTV.setTextColor(Color.parseColor("#0E6F8F"));
		leaderboardTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		leaderboardTV.setTypeface(font);
		leaderboardTV.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, getResources().getDisplayMetrics()));
		leaderboardTV.setY(TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 233.33334f, getResources().getDisplayMetrics()));

		betTV = new TextView(context);
		betTV.setText("BET");
		betTV.setTextColor(Color.parseColor("#0E6F8F"));
		betTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		betTV.setTypeface(font);
		betTV.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 163.33334f, getResources().getDisplayMetrics()));
		betTV.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 226.66666f, getResources().getDisplayMetrics()));

		predictionTV = new TextView(context);
		predictionTV.setText("PREDICTION");
		predictionTV.setTextColor(Color.parseColor("#0E6F8F"));
		predictionTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		predictionTV.setTypeface(font);
		predictionTV.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 173.33334f, getResources().getDisplayMetrics()));
		predictionTV.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, getResources().getDisplayMetrics()));

		shopTV = new TextView(context);
		shopTV.setText("SHOP");
		shopTV.setTextColor(Color.parseColor("#0E6F8F"));
		shopTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		shopTV.setTypeface(font);
		shopTV.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 116.66667f, getResources().getDisplayMetrics()));
		shopTV.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310f, getResources().getDisplayMetrics()));

		statsTV = new TextView(context);
		statsTV.setText("STATS");
		statsTV.setTextColor(Color.parseColor("#0E6F8F"));
		statsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		statsTV.setTypeface(font);
		statsTV.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250f, getResources().getDisplayMetrics()));
		statsTV.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				198.33334f, getResources().getDisplayMetrics()));

		newsTV = new TextView(context);
		newsTV.setText("");
		newsTV.setTextColor(Color.parseColor("#0E6F8F"));
		newsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		newsTV.setTypeface(font);
		newsTV.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170f, getResources().getDisplayMetrics()));
		newsTV.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28.333332f, getResources().getDisplayMetrics()));

		// Added after the pieces, so the labels draw on top of them.
		this.addView(betTV);
		this.addView(livescoreTV);
		this.addView(leaderboardTV);
		this.addView(moreTV);
		this.addView(predictionTV);
		this.addView(shopTV);
		this.addView(statsTV);
		this.addView(newsTV);

	}

	// Called with 0 in the constructor and with 1 when the slide-in ends, just before the fade
	// animation takes each view from 0 to full opacity again.
	private void setAlphaOnPeripheralImageViews(float newAlphaVal) {
		
		betTV.setAlpha(newAlphaVal);
		livescoreTV.setAlpha(newAlphaVal);
		leaderboardTV.setAlpha(newAlphaVal);
		moreTV.setAlpha(newAlphaVal);
		predictionTV.setAlpha(newAlphaVal);
		shopTV.setAlpha(newAlphaVal);
		statsTV.setAlpha(newAlphaVal);
		newsTV.setAlpha(newAlphaVal);
		brazilTV.setAlpha(newAlphaVal);

		gridImageView.setAlpha(newAlphaVal);
		newsImageView.setAlpha(newAlphaVal);
		statsImageView.setAlpha(newAlphaVal);
		videosImageView.setAlpha(newAlphaVal);
		darkUpLeftImageView.setAlpha(newAlphaVal);
		whiteUpLeftImageView.setAlpha(newAlphaVal);
		whiteUpRightImageView.setAlpha(newAlphaVal);
		whiteBottomRightImageView.setAlpha(newAlphaVal);
		whiteBottomLeftImageView.setAlpha(newAlphaVal);
		darkBottomLeftImageView.setAlpha(newAlphaVal);
		darkBottomLeftImageView.setAlpha(newAlphaVal);

		loginButtonBarTV.setAlpha(newAlphaVal);
		loginBarLinearLL.setAlpha(newAlphaVal);
		fatherLoginBarLinearLL.setAlpha(newAlphaVal);
	}

	// Each resource is decoded once at the screen density; onTouch later reads these same Bitmap
	// objects, so touch coordinates match pixel coordinates while the image views draw them at
	// their own size.
	private void loadBitmaps(Context context) {

		this.mainBitmap = BitmapFactory.decodeResource(getResources(),	R.drawable.synasourse_bet_main_menu_button_main);

		this.gridBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.synasourse_bet_main_menu_button_light_grid);

		this.livescoreBitmap = BitmapFactory.decodeResource(getResources(),	R.drawable.synasourse_bet_main_menu_button_livescore);
		this.predictsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.synasourse_bet_main_menu_button_predicts);
		this.moreBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.synasourse_bet_main_menu_button_bet);
		this.leaderboardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.synasourse_bet_main_menu_button_leaderboard);
		this.betBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.synasourse_bet_main_menu_button_settings);
		this.newsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.synasourse_bet_main_menu_button_news);
		this.statsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.synasourse_bet_main_menu_button_stats);
		this.shopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.synasourse_bet_main_menu_button_videos);
		this.darkUpLeftBitmap = BitmapFactory.decodeResource(getResources(),	R.drawable.synasourse_bet_main_menu_restdarkpieces_up_left);
		this.whiteUpLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.synasourse_bet_main_menu_restwhitepieces_up_top);
		this.whiteUpRightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.synasourse_bet_main_menu_restwhitepieces_up_right);
		this.whiteBottomRightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.synasourse_bet_main_menu_restwhitepieces_bottom_right);
		this.whiteBottomLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.synasourse_bet_main_menu_restwhitepieces_bottom_left);
		this.darkBottomLeftBitmap = BitmapFactory.decodeResource(	getResources(),	R.drawable.synasourse_bet_main_menu_restdarkpieces_bottom_left);
	}

	// Decodes the resource anew and scales it with filtering, e.g. scalex 0.5 and scaley 2 turn a
	// 200x100 bitmap into 100x200. The zero rotation leaves the matrix a pure scale.
	public Bitmap getScaledBitmap(Context context, float scalex, float scaley, int id) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		Matrix matrix = new Matrix();
		matrix.postScale(scalex, scaley);
		matrix.postRotate(0);
		Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0,	bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return scaledBitmap;
	}

	// Only the centre and the static pieces are positioned here; the five tappable pieces sit
	// inside wrappers that playActivityAnimations positions and moves.
	private void createImageViews(Context context) {

		this.mainImageView = new ImageView(context);
		this.mainImageView.setImageBitmap(this.mainBitmap);
		this.mainImageView.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, getResources().getDisplayMetrics()));
		this.mainImageView.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110.33333f, getResources().getDisplayMetrics()));
		this.mainImageView.setAdjustViewBounds(false);
		this.mainImageView
				.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		this.gridImageView = new ImageView(context);
		this.gridImageView.setImageBitmap(gridBitmap);
		// These dimensions come back in pixels and are then converted again as dp. With x = 179
		// the offset is 179 - 179 / 1.79 = 79, which at density 2 places the grid at 158 px.
		float x = getResources().getDimension(R.dimen.ball_animation_grid_x_coor);
		float y = getResources().getDimension(R.dimen.ball_animation_grid_y_coor);
		this.gridImageView.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x - x / 1.79f, getResources().getDisplayMetrics()));
		this.gridImageView.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y - y / 1.8f, getResources().getDisplayMetrics()));

		this.liveScoreImageView = new ImageView(context);
		this.liveScoreImageView.setImageBitmap(this.livescoreBitmap);

		// The wrapper is what the animator moves; the ImageView stays at 0,0 inside it, so touch
		// coordinates delivered to the ImageView stay relative to its bitmap.
		this.livescoreRL = new RelativeLayout(context);
		this.livescoreRL.setBackgroundColor(Color.TRANSPARENT);
		this.livescoreRL.addView(liveScoreImageView);

		this.moreImageView = new ImageView(context);
		this.moreImageView.setImageBitmap(moreBitmap);

		this.moreRL = new RelativeLayout(context);
		this.moreRL.setBackgroundColor(Color.TRANSPARENT);
		this.moreRL.addView(moreImageView);

		this.leaderboardImageView = new ImageView(context);
		this.leaderboardImageView.setImageBitmap(leaderboardBitmap);

		this.leaderboardRL = new RelativeLayout(context);
		this.leaderboardRL.setBackgroundColor(Color.TRANSPARENT);
		this.leaderboardRL.addView(leaderboardImageView);

		this.betImageView = new ImageView(context);
		this.betImageView.setImageBitmap(betBitmap);

		this.betRL = new RelativeLayout(context);
		this.betRL.setBackgroundColor(Color.TRANSPARENT);
		this.betRL.addView(betImageView);

		this.predictsImageView = new ImageView(context);
		this.predictsImageView.setImageBitmap(predictsBitmap);

		this.predictsRL = new RelativeLayout(context);
		this.predictsRL.setBackgroundColor(Color.TRANSPARENT);
		this.predictsRL.addView(predictsImageView);

		this.newsImageView = new ImageView(context);
		this.newsImageView.setImageBitmap(newsBitmap);
		this.newsImageView.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 152f, getResources().getDisplayMetrics()));
		this.newsImageView.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.333334f, getResources().getDisplayMetrics()));

		this.statsImageView = new ImageView(context);
		this.statsImageView.setImageBitmap(statsBitmap);
		this.statsImageView.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 238f, getResources().getDisplayMetrics()));
		this.statsImageView.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 149.33334f, getResources().getDisplayMetrics()));

		this.videosImageView = new ImageView(context);
		this.videosImageView.setImageBitmap(shopBitmap);
		this.videosImageView.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 79f, getResources().getDisplayMetrics()));
		this.videosImageView.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 290.3333f, getResources().getDisplayMetrics()));

		this.darkUpLeftImageView = new ImageView(context);
		this.darkUpLeftImageView.setImageBitmap(darkUpLeftBitmap);
		// Logs the pixel value of -10 dp; negative positions push pieces partly past the left
		// edge.
		Log.d("skataaaa", " "
				+ TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -10f,
						getResources().getDisplayMetrics()));
		this.darkUpLeftImageView.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -10f, getResources().getDisplayMetrics()));
		this.darkUpLeftImageView.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.333332f, getResources().getDisplayMetrics()));

		this.whiteUpLeftImageView = new ImageView(context);
		this.whiteUpLeftImageView.setImageBitmap(whiteUpLeftBitmap);
		this.whiteUpLeftImageView.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 63f, getResources().getDisplayMetrics()));
		this.whiteUpLeftImageView.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.333333f, getResources().getDisplayMetrics()));

		this.whiteUpRightImageView = new ImageView(context);
		this.whiteUpRightImageView.setImageBitmap(whiteUpRightBitmap);
		this.whiteUpRightImageView.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 239f, getResources().getDisplayMetrics()));
		this.whiteUpRightImageView.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.333336f, getResources().getDisplayMetrics()));

		this.whiteBottomRightImageView = new ImageView(context);
		this.whiteBottomRightImageView.setImageBitmap(whiteBottomRightBitmap);
		this.whiteBottomRightImageView.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 179f, getResources().getDisplayMetrics()));
		this.whiteBottomRightImageView.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 258.3333f, getResources().getDisplayMetrics()));

		this.whiteBottomLeftImageView = new ImageView(context);
		this.whiteBottomLeftImageView.setImageBitmap(whiteBottomLeftBitmap);
		this.whiteBottomLeftImageView.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -8f, getResources().getDisplayMetrics()));
		this.whiteBottomLeftImageView.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 272.3333f, getResources().getDisplayMetrics()));

		this.darkBottomLeftImageView = new ImageView(context);
		this.darkBottomLeftImageView.setImageBitmap(darkBottomLeftBitmap);
		this.darkBottomLeftImageView.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -36f, getResources().getDisplayMetrics()));
		this.darkBottomLeftImageView.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 178.33334f, getResources().getDisplayMetrics()));

		// setting the view to not respond the touch listener until the
		// animation view is over!
		this.setEnabledImageViews(false);
	}

	// A disabled view does not pass touches to its OnTouchListener, so this is what keeps onTouch
	// quiet; disabled bar containers likewise do not fire their click listeners.
	private void setEnabledImageViews(boolean isEnabled) {
		this.mainImageView.setEnabled(isEnabled);
		this.gridImageView.setEnabled(isEnabled);
		this.liveScoreImageView.setEnabled(isEnabled);
		this.betImageView.setEnabled(isEnabled);
		this.leaderboardImageView.setEnabled(isEnabled);
		this.moreImageView.setEnabled(isEnabled);
		this.predictsImageView.setEnabled(isEnabled);
		this.newsImageView.setEnabled(isEnabled);
		this.statsImageView.setEnabled(isEnabled);
		this.videosImageView.setEnabled(isEnabled);
		this.darkUpLeftImageView.setEnabled(isEnabled);
		this.whiteUpLeftImageView.setEnabled(isEnabled);
		this.whiteUpRightImageView.setEnabled(isEnabled);
		this.whiteBottomRightImageView.setEnabled(isEnabled);
		this.whiteBottomLeftImageView.setEnabled(isEnabled);
		this.darkBottomLeftImageView.setEnabled(isEnabled);
		this.loginButtonBarTV.setEnabled(isEnabled);
		this.loginBarLinearLL.setEnabled(isEnabled);
		this.fatherLoginBarLinearLL.setEnabled(isEnabled);
	}

	// The tags are the keys onTouch dispatches on, so a renamed tag needs the matching change
	// there. The grid and the decorative pieces get neither tag nor listener.
	private void attachOnTouchListener() {

		this.mainImageView.setTag("Main");
		this.mainImageView.setOnTouchListener(this);
		this.liveScoreImageView.setTag("Livescore");
		this.liveScoreImageView.setOnTouchListener(this);
		this.predictsImageView.setTag("Predicts");
		this.predictsImageView.setOnTouchListener(this);
		this.moreImageView.setTag("More");
		this.moreImageView.setOnTouchListener(this);
		this.betImageView.setTag("Bet");
		this.betImageView.setOnTouchListener(this);
		this.newsImageView.setTag("News");
		this.newsImageView.setOnTouchListener(this);
		this.statsImageView.setTag("Stats");
		this.statsImageView.setOnTouchListener(this);
		this.videosImageView.setTag("Shop");
		this.videosImageView.setOnTouchListener(this);
		this.leaderboardImageView.setTag("Leaderboard");
		this.leaderboardImageView.setOnTouchListener(this);
	}

	// Adds back to front: the wrappers go in before the static pieces, so overlapping static
	// pieces draw above them.
	private void addViewsOnLayout() {
		this.addView(mainImageView);
		this.addView(betRL);
		this.addView(livescoreRL);
		this.addView(predictsRL);
		this.addView(moreRL);
		this.addView(leaderboardRL);
		this.addView(newsImageView);
		this.addView(statsImageView);
		this.addView(videosImageView);
		this.addView(darkUpLeftImageView);
		this.addView(whiteUpLeftImageView);
		this.addView(whiteUpRightImageView);
		this.addView(whiteBottomRightImageView);
		this.addView(whiteBottomLeftImageView);
		this.addView(darkBottomLeftImageView);
	}

	// Each wrapper is first placed off-screen and then animated to its resting x and y; the five
	// run one after another, and their end starts the fade-in of everything else.
	private void playActivityAnimations() {

		// More starts 100 dp left of its target, moving from -136 dp to -36 dp with y unchanged.
		moreRL.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -136f, getResources().getDisplayMetrics()));
		moreRL.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75.33333f, getResources().getDisplayMetrics()));

		ObjectAnimator moreRLAnimatorX = ObjectAnimator.ofFloat(moreRL, "x", TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -36f, getResources().getDisplayMetrics()));
		ObjectAnimator moreRLAnimatorY = ObjectAnimator.ofFloat(moreRL, "y", TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75.33333f, getResources().getDisplayMetrics()));
		AnimatorSet moreAnim = new AnimatorSet();
		moreAnim.setDuration(500);
		moreAnim.playTogether(moreRLAnimatorX, moreRLAnimatorY);

		// Livescore drops from -133.3 dp above the top edge to 24.3 dp; its x animator starts and
		// ends at 41 dp.
		livescoreRL.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 41f, getResources().getDisplayMetrics()));
		livescoreRL.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -133.33334f, getResources().getDisplayMetrics()));
		ObjectAnimator livescoreRLAnimatorX = ObjectAnimator.ofFloat(livescoreRL, "x", TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 41f, getResources().getDisplayMetrics()));
		ObjectAnimator livescoreRLAnimatorY = ObjectAnimator.ofFloat(livescoreRL, "y", TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.333332f, getResources().getDisplayMetrics()));
		AnimatorSet livescoreAnim = new AnimatorSet();
		livescoreAnim.setDuration(100);
		livescoreAnim.playTogether(livescoreRLAnimatorX, livescoreRLAnimatorY);

		// Leaderboard rises from 480 dp down and comes in from -118 dp on the left to rest at 6
		// dp, 184.3 dp.
		leaderboardRL.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -118f, getResources().getDisplayMetrics()));
		leaderboardRL.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480f, getResources().getDisplayMetrics()));
		ObjectAnimator leaderboardRLAnimatorX = ObjectAnimator.ofFloat(leaderboardRL, "x", TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics()));
		ObjectAnimator leaderboardRLAnimatorY = ObjectAnimator.ofFloat(leaderboardRL, "y", TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 184.33334f, getResources().getDisplayMetrics()));
		AnimatorSet leaderboardAnim = new AnimatorSet();
		leaderboardAnim.setDuration(100);
		leaderboardAnim.playTogether(leaderboardRLAnimatorX,leaderboardRLAnimatorY);

		// Bet comes in from 413.3 dp on the right to 118 dp while rising from 253.3 dp to 176.3
		// dp.
		betRL.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 413.3333f, getResources().getDisplayMetrics()));
		betRL.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 253.33334f, getResources().getDisplayMetrics()));
		ObjectAnimator betRLAnimatorX = ObjectAnimator.ofFloat(betRL, "x", TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 118f, getResources().getDisplayMetrics()));
		ObjectAnimator betRLAnimatorY = ObjectAnimator.ofFloat(betRL, "y", TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 176.33334f, getResources().getDisplayMetrics()));
		AnimatorSet betAnim = new AnimatorSet();
		betAnim.setDuration(100);
		betAnim.playTogether(betRLAnimatorX,betRLAnimatorY);

		// Predicts comes from 480 dp right and above the top, ending at 145 dp, 63.3 dp.
		predictsRL.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480f, getResources().getDisplayMetrics()));
		predictsRL.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -56.666664f, getResources().getDisplayMetrics()));
		ObjectAnimator predictsRLAnimatorX = ObjectAnimator.ofFloat(predictsRL, "x", TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145f, getResources().getDisplayMetrics()));
		ObjectAnimator predictsRLAnimatorY = ObjectAnimator.ofFloat(predictsRL, "y", TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 63.333336f, getResources().getDisplayMetrics()));
		AnimatorSet predictsAnim = new AnimatorSet();
		predictsAnim.setDuration(100);
		predictsAnim.playTogether(predictsRLAnimatorX,predictsRLAnimatorY);

		// One AlphaAnimation instance is started on every faded view; fill-after keeps them opaque
		// once the 550 ms are over.
		final AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(550);
		fadeIn.setFillAfter(true);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// once the fade in is over, enable the menu or ask the user to log in
				hasAnimationEnd = true;
				// A user already signed in when the fade ends gets the menu unlocked here;
				// continueAsLoggedIn only enables the pieces once hasAnimationEnd is true, so this
				// branch covers sign-ins that finished during the intro.
				if (MainActivity.IS_USER_SIGNED_IN) {

					setEnabledImageViews(true);
					loginButtonBarTV.setEnabled(true);
					loginBarLinearLL.setEnabled(true);
					fatherLoginBarLinearLL.setEnabled(true);
				} else {
					// Newer SDKs get a real blur of a snapshot; older ones dim every piece to 20%
					// alpha. In both cases the login screen then slides in on top.
					if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK) {
						blurView();
					} else {
						blurBallForLowerAPILevel(0.2f);
					}
					loadLoginScreen();
				}
			}
		});

		// setDuration(500) on the outer set is passed down to every child, replacing the 500 and
		// 100 ms given above, so each slide takes 500 ms and the whole sequence about 2.5 s.
		AnimatorSet set = new AnimatorSet();
		set.playSequentially(moreAnim, livescoreAnim, leaderboardAnim,betAnim,predictsAnim);
		set.setDuration(500);
		set.start();

		// Registering the listener after start still works because the set only finishes on a
		// later frame.
		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// Views hidden with alpha 0 must get alpha 1 back first, otherwise the
				// AlphaAnimation would fade an invisible view.
				setAlphaOnPeripheralImageViews(1f);
				betTV.startAnimation(fadeIn);
				livescoreTV.startAnimation(fadeIn);
				leaderboardTV.startAnimation(fadeIn);
				moreTV.startAnimation(fadeIn);
				predictionTV.startAnimation(fadeIn);
				shopTV.startAnimation(fadeIn);
				statsTV.startAnimation(fadeIn);
				newsTV.startAnimation(fadeIn);
				brazilTV.startAnimation(fadeIn);

				gridImageView.startAnimation(fadeIn);
				newsImageView.startAnimation(fadeIn);
				statsImageView.startAnimation(fadeIn);
				videosImageView.startAnimation(fadeIn);
				darkUpLeftImageView.startAnimation(fadeIn);
				whiteUpLeftImageView.startAnimation(fadeIn);
				whiteUpRightImageView.startAnimation(fadeIn);
				whiteBottomRightImageView.startAnimation(fadeIn);
				whiteBottomLeftImageView.startAnimation(fadeIn);
				darkBottomLeftImageView.startAnimation(fadeIn);
				darkBottomLeftImageView.startAnimation(fadeIn);
				
				loginButtonBarTV.startAnimation(fadeIn);
				loginBarLinearLL.startAnimation(fadeIn);
				fatherLoginBarLinearLL.startAnimation(fadeIn);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
	}

	// A piece counts as hit only where its own bitmap has a non-transparent pixel under the
	// finger, so transparent corners of overlapping pieces fall through; a pixel must be exactly
	// 0x00000000 to miss. The event action is not checked, and false is returned in every case.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getTag().equals("Main")
				&& mainBitmap.getPixel((int) event.getX(), (int) event.getY()) != Color.TRANSPARENT) {
			Log.d("BallAnimation", " ***Main PRESSED!!!!!!!");
		} else if (v.getTag().equals("Livescore")
				&& livescoreBitmap.getPixel((int) event.getX(), (int) event.getY()) != Color.TRANSPARENT) {
			Log.d("BallAnimation", " ***Livescore PRESSED!!!!!!!");
			Intent intent = new Intent(getContext(), LivescoresActivity.class);
			getContext().startActivity(intent);
		} else if (v.getTag().equals("Predicts")
				&& predictsBitmap.getPixel((int) event.getX(), (int) event.getY()) != Color.TRANSPARENT) {
			
			// Predicts, Bet and Shop need a signed-in user and otherwise show a pop-up; Livescore,
			// More and Stats open for anyone.
			if(MainActivity.IS_USER_SIGNED_IN)
				openRenmeVio(); 
			else
				showErrorPopUp("Log in to access the screen");
		} else if (v.getTag().equals("More")
				&& moreBitmap.getPixel((int) event.getX(), (int) event.getY()) != Color.TRANSPARENT) {
			Log.d("BallAnimation", " ***Settings PRESSED!!!!!!!");
			Intent intent = new Intent(getContext(), MoreActivity.class);
			getContext().startActivity(intent);
		} else if (v.getTag().equals("Bet")
				&& betBitmap.getPixel((int) event.getX(), (int) event.getY()) != Color.TRANSPARENT) {
			
			Log.d("BallAnimation", " ***Bet PRESSED!!!!!!!");

			if(MainActivity.IS_USER_SIGNED_IN) {
				Intent intent = new Intent(getContext(), ArbitrageActivity.class);
				getContext().startActivity(intent);
			}
			else {
				showErrorPopUp("Log in to access the screen");
			}
		} else if (v.getTag().equals("News")
				&& newsBitmap.getPixel((int) event.getX(), (int) event.getY()) != Color.TRANSPARENT) {
			Log.d("BallAnimation", " ***News PRESSED!!!!!!!");
		} else if (v.getTag().equals("Stats")
				&& statsBitmap.getPixel((int) event.getX(), (int) event.getY()) != Color.TRANSPARENT) {
			Log.d("BallAnimation", " ***Stats PRESSED!!!!!!!");
			openStatisticsScreen();
		} else if (v.getTag().equals("Shop")
				&& shopBitmap.getPixel((int) event.getX(), (int) event.getY()) != Color.TRANSPARENT) {
			
			if(MainActivity.IS_USER_SIGNED_IN) {
				Intent intent = new Intent(getContext(), ShopActivity.class);
				getContext().startActivity(intent);
			}
			else {
				showErrorPopUp("Log in to access the screen");
			}
		} else if (v.getTag().equals("Leaderboard")
				&& leaderboardBitmap.getPixel((int) event.getX(),
						(int) event.getY()) != Color.TRANSPARENT) {
			Log.d("BallAnimation", " ***Leaderboard PRESSED!!!!!!!");

			// Leaderboard only shows a message; Main and News only log.
			showErrorPopUp("We work overtime to make the Leaderboard! Be patient :(");
		}
		return false;
	}

	// slides in the screen with the login options
	public void loadLoginScreen() {

		// The pieces stay disabled while this screen is up; continue-as-guest,
		// loginScreenSetEnabled(false) with an attached snapshot, or continueAsLoggedIn re-enable
		// them.
		this.setEnabledImageViews(false);

		// A new screen is inflated on every call and replaces the field, so the animators below
		// always target the latest one.
		this.loginScreen = LayoutInflater.from(getContext()).inflate(R.layout.login_screen_layout, null, false);

		this.loginScreen.setLayoutParams(new LayoutParams(MainActivity.displayWidth, MainActivity.displayHeight));

		this.loginScreenAppearAnim = ObjectAnimator.ofFloat(loginScreen, "translationX", -MainActivity.displayWidth, 0f);
		this.loginScreenAppearAnim.setDuration(300);

		this.loginScreenDisappearAnim = ObjectAnimator.ofFloat(loginScreen, "translationX", 0f, MainActivity.displayWidth);
		this.loginScreenDisappearAnim.setDuration(300);
		this.loginScreenDisappearAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// Removing the screen when it has slid off keeps repeated calls from stacking
				// hidden copies.
				removeView(loginScreen);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});

		// Rounded outline with a transparent fill; stroke width and radius are raw pixels, not dp.
		GradientDrawable gd = new GradientDrawable();
		gd.setStroke(2, Color.parseColor("#156F8D"));
		gd.setCornerRadius(10);
		gd.setColor(Color.TRANSPARENT);

		TextView title1TV = (TextView) this.loginScreen.findViewById(R.id.loginScreenLayoutTitle1TV);
		title1TV.setTypeface(titleFont, Typeface.BOLD);
		TextView title2TV = (TextView) this.loginScreen.findViewById(R.id.loginScreenLayoutTitle2TV);
		title2TV.setTypeface(titleFont, Typeface.BOLD);

		final LinearLayout loginWithEmailLL = (LinearLayout) this.loginScreen.findViewById(R.id.loginScreenLayoutLoginWithEmailButtonLL);
		loginWithEmailLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The email form is added before this screen slides out, so both 300 ms slides run
				// at the same time.
				loadLoginWithEmailScreen();
				loginScreenDisappearAnim.start();
			}
		});

		final LinearLayout loginWithFBLL = (LinearLayout) this.loginScreen
				.findViewById(R.id.loginScreenLayoutLoginWithFBButtonLL);

		loginWithEmailLL.setTag("LoginWithEmail");
		loginWithFBLL.setTag("LoginWithFacebook");

		TextView loginWithEmailTV = (TextView) this.loginScreen
				.findViewById(R.id.loginScreenLayoutLoginWithEmailButtonTV);
		loginWithEmailTV.setTypeface(titleFont);
		loginWithEmailTV.setTextColor(Color.parseColor("#156F8D"));
		TextView loginWithFBTV = (TextView) this.loginScreen
				.findViewById(R.id.loginScreenLayoutLoginWithFBButtonTV);
		loginWithFBTV.setTypeface(titleFont);
		loginWithFBTV.setTextColor(Color.parseColor("#156F8D"));

		final TextView continueAsGuestButtonTV = (TextView) this.loginScreen
				.findViewById(R.id.loginScreenLayoutGuestButtonTV);
		continueAsGuestButtonTV.setTypeface(titleFont);
		continueAsGuestButtonTV.setTextColor(Color.parseColor("#156F8D"));
		continueAsGuestButtonTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Restores the menu: slides the login screen out, drops the blurred snapshot and
				// sets alpha back to 1, which undoes the 20% dimming used on older SDKs.
				setEnabledImageViews(true);
				loginScreenDisappearAnim.start();
				removeView(holeScreen);

				setEnabledImageViews(true);
				blurBallForLowerAPILevel(1f);
				loginButtonBarTV.setEnabled(true);
				loginBarLinearLL.setEnabled(true);
				fatherLoginBarLinearLL.setEnabled(true);
			}
		});

		continueAsGuestButtonTV.setTag("ContinueAsGuest");

		final TextView userAggreementButtonTV = (TextView) this.loginScreen.findViewById(R.id.loginScreenLayoutAgreementButtonTV);
		userAggreementButtonTV.setTypeface(titleFont);
		userAggreementButtonTV.setTag("UserAggreement");
		userAggreementButtonTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadUserAgreement();
			}
		});

		loginWithFBLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// connects the user with facebook button
				continueAsGuestButtonTV.setEnabled(false);
				// The buttons stay disabled on this instance so a second tap cannot start another
				// login; a later loadLoginScreen inflates fresh, enabled ones.
				loginWithEmailLL.setEnabled(false);
				loginWithFBLL.setEnabled(false);
				userAggreementButtonTV.setEnabled(false);
				mainActVar.call_facebook_login();

			}
		});

		// setBackground exists only on newer APIs; the older setBackgroundDrawable covers the
		// rest.
		if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK) {
			loginWithEmailLL.setBackground(gd);
			loginWithFBLL.setBackground(gd);
		} else {
			loginWithEmailLL.setBackgroundDrawable(gd);
			loginWithFBLL.setBackgroundDrawable(gd);
		}

		// Added last, so it draws over the pieces and over a blurred snapshot added just before
		// it.
		this.addView(loginScreen);

		this.loginScreenAppearAnim.start();

		this.loginScreen.invalidate();
		loginWithEmailLL.invalidate();
		loginWithFBLL.invalidate();
	}

	// Each call adds a new UserAgreementDrawView as the topmost child, over any login or sign-up
	// screen.
	private void loadUserAgreement() {

		UserAgreementDrawView agreementDrawView = new UserAgreementDrawView(getContext());
		this.addView(agreementDrawView);
	}

	// Expects the activity to have a focused view, since getCurrentFocus returns null otherwise
	// and the token lookup would then throw; here it runs right after the user typed into the
	// form.
	public static void hideSoftKeyboard(Activity activity) {
		
	    InputMethodManager inputMethodManager = 
	        (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    inputMethodManager.hideSoftInputFromWindow(
	        activity.getCurrentFocus().getWindowToken(), 0);
	}
	
	// Unlike the login and sign-up screens, this form and its animators live only in locals
	// captured by the listeners.
	private void loadLoginWithEmailScreen() {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View loginView = inflater.inflate(R.layout.login_with_email_layout,	null, false);

		loginView.setLayoutParams(new LayoutParams(MainActivity.displayWidth,
				MainActivity.displayHeight));

		GradientDrawable gd = new GradientDrawable();
		gd.setStroke(1, Color.parseColor("#156F8D"));
		gd.setColor(Color.TRANSPARENT);
		gd.setCornerRadius(10);

		final Animator appearAnim = ObjectAnimator.ofFloat(loginView, "translationX",
				-MainActivity.displayWidth, 0f);
		appearAnim.setDuration(300);
		
		final Animator disappearAnim = ObjectAnimator.ofFloat(loginView, "translationX",
				0f, MainActivity.displayWidth);
		disappearAnim.setDuration(300);

		TextView titleTV = (TextView) loginView
				.findViewById(R.id.loginWithEmailScreenTitleTV);
		titleTV.setTypeface(titleFont, Typeface.BOLD);
		titleTV.setTextColor(Color.BLACK);

		final EditText usernameET = (EditText) loginView.findViewById(R.id.loginWithEmailUsernameFieldET);
		usernameET.setTypeface(titleFont);

		final EditText passwordET = (EditText) loginView.findViewById(R.id.loginWithEmailPasswordFieldET);
		passwordET.setTypeface(titleFont);

		TextView forgotMyPasswordLabelTV = (TextView) loginView.findViewById(R.id.loginWithEmailForgotPasswordButtonLabelTV);
		forgotMyPasswordLabelTV.setTypeface(titleFont);
		forgotMyPasswordLabelTV.setTextColor(Color.BLACK);
		forgotMyPasswordLabelTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadForgotPasswordPopUp();
			}
		});

		TextView forgotMyPasswordButtonTV = (TextView) loginView.findViewById(R.id.loginWithEmailForgotMyPasswordTV);
		forgotMyPasswordButtonTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadForgotPasswordPopUp();
			}
		});
		
		// Html.fromHtml applies the underline so the label reads like a link.
		forgotMyPasswordButtonTV.setText(Html.fromHtml("<html><body>" + "<u> Password</u>" + "</body></html>"));
		forgotMyPasswordButtonTV.setTypeface(titleFont, Typeface.BOLD);
		forgotMyPasswordButtonTV.setTextColor(Color.parseColor("#156F8D"));
		
		RelativeLayout cancelButtonRL = (RelativeLayout) loginView
				.findViewById(R.id.loginWithEmailCancelButtonRL);
		cancelButtonRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh login screen slides in from the left while this form slides out to the
				// right.
				loadLoginScreen();
				disappearAnim.start();
			}
		});
		
		RelativeLayout loginButtonRL = (RelativeLayout) loginView.findViewById(R.id.loginWithEmailLoginButtonRL);
		loginButtonRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
								
				String username = usernameET.getText().toString();
				String password = passwordET.getText().toString();
				
				// An empty username or password does nothing and shows no message; otherwise the
				// form slides away, the keyboard hides and the loader covers the screen until the
				// request chain removes it.
				if(username.length()>0 && password.length()>0) {
					disappearAnim.start();
					hideSoftKeyboard(mainActVar);
					createLoader(getContext());
					sendLoginRequestBasicAuthentication(username, password);
				}
			}
		});
		
		TextView cancelButtonTV = (TextView) loginView
				.findViewById(R.id.loginWithEmailCancelButtonTV);
		TextView loginButtonTV = (TextView) loginView
				.findViewById(R.id.loginWithEmailLoginButtonTV);
		cancelButtonTV.setTypeface(titleFont);
		cancelButtonTV.setTextColor(Color.parseColor("#156F8D"));
		loginButtonTV.setTypeface(titleFont);
		loginButtonTV.setTextColor(Color.parseColor("#156F8D"));

		TextView signupLabelTV = (TextView) loginView
				.findViewById(R.id.loginWithEmaillSignupButtonLabelTV);
		signupLabelTV.setTypeface(titleFont);
		signupLabelTV.setTextColor(Color.BLACK);
		
		TextView signupButtonTV = (TextView) loginView
				.findViewById(R.id.loginWithEmailSignUpButtonTV);
		signupButtonTV.setText(Html.fromHtml("<html><body>" + "<u>Sign Up</u>"
				+ "</body></html>"));
		signupButtonTV.setTypeface(titleFont, Typeface.BOLD);
		signupButtonTV.setTextColor(Color.parseColor("#156F8D"));
		signupButtonTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				loadSignupScreen();
				disappearAnim.start();
			}
		});
		
		TextView aggreementButtonTV = (TextView) loginView
				.findViewById(R.id.loginWithEmailAgreementButtonTV);
		aggreementButtonTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadUserAgreement();
			}
		});
		aggreementButtonTV.setTypeface(titleFont);
		
		// Same SDK split as the login screen for applying the outline drawable.
		if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK) {
			cancelButtonRL.setBackground(gd);
			loginButtonRL.setBackground(gd);
		} else {
			cancelButtonRL.setBackgroundDrawable(gd);
			loginButtonRL.setBackgroundDrawable(gd);
		}
		
		this.addView(loginView);

		
		appearAnim.start();

	}
	
	// Posts the address as JSON under j_email; the body of the answer is not read, only success or
	// failure picks the toast.
	private void sendForgotPasswordPostRequest(String email) {
		
		String url = "https://backend.example/restful/forgotpassword";
		AsyncHttpClient client = new AsyncHttpClient();

		JSONObject jsonParams = new JSONObject();
		StringEntity entity = null;
		Toast.makeText(getContext(), "Sending forgot password request...", 300).show();
		try {
			jsonParams.put("j_email", email);
			entity = new StringEntity(jsonParams.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// No Context is passed, so the request is not grouped under one for later cancellation.
		client.post(null, url, entity, "application/json",
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(String response) {

						Toast.makeText(getContext(), "Forgot password : Check your email!", 500).show();						
					}

					@Override
					public void onFailure(Throwable e, String response) {
						Toast.makeText(getContext(), "Forgot password request failed! Try again...", 500).show();
					}

				});
	
	}
	
	// Opens a dialog with one email field; the check and the request happen in the positive button
	// handler.
	private void loadForgotPasswordPopUp() {
		 
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
	      builder.setTitle("Forgot Password..");
	     
	      
	      LayoutInflater lf = (LayoutInflater) LayoutInflater.from(getContext());
	      
	      View popUpView =  lf.inflate(R.layout.login_forgot_password_pop_up_window, null);
	      
	      final EditText emailET = (EditText) popUpView.findViewById(R.id.signupWithEmailUsernameField);
	      
	      
	      
	      builder.setView(popUpView)
	                  .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
	                     
	                	  public void onClick(DialogInterface dialog, int id) {
	                		  
	                		 	String typed = emailET.getText().toString();
	                		 	if(typed.contains("@") && typed.contains(".")){
	                		 		sendForgotPasswordPostRequest(typed);
	                		 	}
	                		 	else {
	                		 		Toast.makeText(getContext(), "Invalid email.. Please try again!", 300).show();
	                		 	}                	  
	                      }
	                  })
	                  .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	                	 
	                	  public void onClick(DialogInterface dialog, int id) {
	                      }
	                  });
	      builder.show();    	
	}

	// The screen and its animators are kept in fields because sendSingupPostRequest slides the
	// screen out after a successful sign-up.
	private void loadSignupScreen() {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		this.signupScreen = inflater.inflate(R.layout.login_signup_layout,
				null, false);

		this.signupScreen.setLayoutParams(new LayoutParams(
				MainActivity.displayWidth, MainActivity.displayHeight));

		GradientDrawable gd = new GradientDrawable();
		gd.setStroke(1, Color.parseColor("#156F8D"));
		gd.setCornerRadius(10);
		gd.setColor(Color.TRANSPARENT);

		this.signupScreenAppearAnim = ObjectAnimator.ofFloat(signupScreen, "translationX", -MainActivity.displayWidth, 0f);
		this.signupScreenAppearAnim.setDuration(300);

		this.signupScreenDisapearAnim = ObjectAnimator.ofFloat(signupScreen, "translationX", 0f, MainActivity.displayWidth);
		this.signupScreenDisapearAnim.setDuration(300);

		final EditText usernameET = (EditText) signupScreen.findViewById(R.id.signupWithEmailUsernameField);
		usernameET.setTypeface(titleFont);

		final EditText passwordET = (EditText) signupScreen.findViewById(R.id.signupWithEmailPasswordField);
		passwordET.setTypeface(titleFont);

		final EditText confirmPasswordET = (EditText) signupScreen.findViewById(R.id.signupWithEmailConfirmPasswordField);
		confirmPasswordET.setTypeface(titleFont);
		
		final EditText emailET = (EditText) signupScreen.findViewById(R.id.signupWithEmailEmailField);
		emailET.setTypeface(titleFont);
		
		final EditText confirmEmailET = (EditText) signupScreen.findViewById(R.id.signupWithEmailConfirmEmailField);
		confirmEmailET.setTypeface(titleFont);
		
		RelativeLayout cancelButtonRL = (RelativeLayout) signupScreen.findViewById(R.id.signupWithEmailCancelButtonRL);
		cancelButtonRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				loadLoginWithEmailScreen();
				// Brings back the email form while this screen slides out to the right.
				signupScreenDisapearAnim.start();
			}
		});
		
		TextView cancelButtonTV = (TextView) signupScreen.findViewById(R.id.signupWithEmailCancelButtonTV);
		cancelButtonTV.setTypeface(titleFont,Typeface.BOLD);
		cancelButtonTV.setTextColor(Color.parseColor("#156F8D"));
		
		RelativeLayout signupButtonRL = (RelativeLayout) signupScreen.findViewById(R.id.signupWithEmailSignupButtonRL);
		signupButtonRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				String typedUsername = usernameET.getText().toString();
				String typedEmail = emailET.getText().toString();
				String typedConfirmEmail = confirmEmailET.getText().toString();
				String typedPassword = passwordET.getText().toString();
				String typedConfirmPassword = confirmPasswordET.getText().toString();
				
				// Checks run in order and stop at the first failure, e.g. the username bob smith
				// is refused before the passwords are compared. Empty fields pass the first two
				// checks, since empty strings contain neither text and equal each other.
				if(typedUsername.contains("@facebook") || typedUsername.contains(" ")) {
					showErrorPopUp("The username is not allowed to contain the @facebook! or space");
				} 
				else if(!typedPassword.equals(typedConfirmPassword)) {
					showErrorPopUp("Check the password fields and retry!");
				}
				else if(!(typedEmail.contains("@") && typedEmail.contains("."))) {
					showErrorPopUp("Please give a valid email address!");
				}
				else if(!typedEmail.equals(typedConfirmEmail)) {
					showErrorPopUp("The email must be the same with the confirmation!");
				}
				else 
				{
					// The request starts first, but its callbacks arrive later through the main
					// thread's message queue, so the loader exists before a callback removes it.
					checkUsernamePostRequest(typedUsername,typedPassword,typedEmail);
					createLoader(getContext());
				}
			}
		});
		
		TextView signupButtonTV = (TextView) signupScreen.findViewById(R.id.signupWithEmailsignupButtonTV);
		signupButtonTV.setTypeface(titleFont, Typeface.BOLD);
		signupButtonTV.setTextColor(Color.parseColor("#156F8D"));
		
		if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK) {
			cancelButtonRL.setBackground(gd);
			signupButtonRL.setBackground(gd);
		} else {
			cancelButtonRL.setBackgroundDrawable(gd);
			signupButtonRL.setBackgroundDrawable(gd);
		}
		
		TextView aggreementButtonTV = (TextView) signupScreen.findViewById(R.id.signupWithEmailAgreementButtonTV);
		aggreementButtonTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadUserAgreement();
			}
		});
		aggreementButtonTV.setTypeface(titleFont);
		
		this.addView(signupScreen);

		this.signupScreenAppearAnim.start();
	}

	// Asks the server whether the name is free by sending it in a j_username header of a GET; a
	// body containing AVAILABLE leads straight on to the sign-up post.
	private void checkUsernamePostRequest(final String username,final String password,final String email) {
		
		String url = "https://backend.example/restful/checkusername";
		AsyncHttpClient client = new AsyncHttpClient();

		client.addHeader("j_username", username);

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(String response) {

				Log.d("CheckUsername", response);
				
				if(response.contains("AVAILABLE")) {
					
					sendSingupPostRequest(username,password,email);
					// The loader goes away as soon as sign-up is sent; the account fetch that
					// follows a successful sign-up calls removeLoader again with
					// isFromSignUpOrLogin true.
					removeLoader();	
				}
				else {
					removeLoader();
					showErrorPopUp("The username " + username + " is already in use! Try another one!");
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				removeLoader();
				Toast.makeText(getContext(), "Error during sign up... Please retry!", 1000).show();
			}

		});
	}
	
	// Posts username, password and email as JSON. A body containing TempToken is parsed with Gson
	// into UserJustSignedup; on SUCCESS the token is saved, the account is fetched and this form
	// slides out, otherwise the user gets a message and a fresh login screen.
	private void sendSingupPostRequest(final String username, final String password, final String email) {
		
		String url = "https://backend.example/restful/signup";
		AsyncHttpClient client = new AsyncHttpClient();

		JSONObject jsonParams = new JSONObject();
		StringEntity entity = null;
		try {
			jsonParams.put("j_username", username);
			jsonParams.put("j_password", password);
			jsonParams.put("j_email", email);

			entity = new StringEntity(jsonParams.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		client.post(null, url, entity, "application/json",
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(String response) {

						Log.d("singup", "response received");

						if(response.contains("TempToken")) {
							
							Gson gson = new Gson();
							UserJustSignedup user = gson.fromJson(
									response.toString(),UserJustSignedup.class);
						
							// Only the exact status SUCCESS is accepted; any other value,
							// including a different case, takes the error branch.
							if(user.getSignupStatus().equals("SUCCESS")) {
								
								saveSharedPrefsFromSignUp(user.getTempToken(), username, password);
								GetUserAccountHttpRequestForEmail(user.getTempToken(), username, true);
								
								signupScreenDisapearAnim.start();
							}
							else {
								
								showErrorPopUp("Something went wrong! Try again...");
								removeLoader();
								loadLoginScreen();							
							}
						}
						else 
							Toast.makeText(getContext(), "Error during sign up... Please retry!", 1000).show();
					}

					@Override
					public void onFailure(Throwable e, String response) {
						Toast.makeText(getContext(), "Error during sign up... Please retry!", 1000).show();
					}

				});
	}

	// Writes three keys to the default preferences: the Facebook flag as the string FALSE, the
	// temp token and the server username. commit writes synchronously, so the keys are stored
	// before the account fetch starts; setUserNameAndCreditsOnTheLoginBar reads the flag back.
	private void saveSharedPrefsFromSignUp(String tempTok,String username,String password) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor edit = prefs.edit();

		edit.putString("IS_FACEBOOK_USER_BOOL_STR", "FALSE");
		edit.putString("TEMP_TOKEN", tempTok);
		edit.putString("SERVER_USERNAME", username);

		edit.commit();	
	}
	
	// Fetches the account with Username and TempToken headers. A body containing
	// userPremiumServicesList is parsed into UserGTB; any other successful body only shows a toast
	// and leaves the user signed out.
	public void GetUserAccountHttpRequestForEmail(final String token,final String user, final boolean isFromSignUpOrLogin) {
		
		String url = "https://backend.example/user/account";
		AsyncHttpClient client = new AsyncHttpClient();
		
		client.addHeader("Username", user);
		client.addHeader("TempToken", token);

		Log.d("EmailLogin", " username : " + user);


		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(String response) {

				Log.d("UserAccount", response);

				if(response.contains("userPremiumServicesList")) {
					
					Gson gson = new Gson();
					UserGTB userGTBModel = gson.fromJson(
							response.toString(),UserGTB.class);
					
					// Stored statically; loadTheLoginBarDetails reads it, so it must be set before
					// the bar can be expanded.
					MainActivity.USER = userGTBModel;
					
					// Only callers that showed the loader remove it; with false any loader stays
					// up.
					if(isFromSignUpOrLogin)
						removeLoader();
					
					// Set before continueAsLoggedIn, so an intro fade that ends later also sees
					// the user as signed in and unlocks the menu.
					MainActivity.IS_USER_SIGNED_IN = true;
					
					setUserNameAndCreditsOnTheLoginBar
					(userGTBModel.getUsername(),userGTBModel.getCredits()+"");
					
					continueAsLoggedIn();
				}
				else 
					Toast.makeText(getContext(), "Error during login... Please retry!", 1000).show();
			}

			// After a log-in or sign-up the form was slid away, so a fresh one comes back.
			@Override
			public void onFailure(Throwable e, String response) {
				if(isFromSignUpOrLogin) {
					removeLoader();
					loadLoginWithEmailScreen();
				}
				Toast.makeText(getContext(), "Error during login... Please retry!", 1000).show();
			}

		});
	}
	
	// Logs in with HTTP Basic authentication and, on success, saves the returned token and hands
	// over to the account fetch.
	private void sendLoginRequestBasicAuthentication(final String username,final String password) {

	    String url = "https://backend.example/user/logintoken";
	    AsyncHttpClient client = new AsyncHttpClient();

	    final String credentials = username + ":" + password;
	    // NO_WRAP keeps the encoded text on one line, because the default flags add a line break
	    // that would break the header; e.g. a:b encodes to YTpi.
	    String base64EncodedCredentials = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
	    client.addHeader("Authorization", "Basic " + base64EncodedCredentials);
	    
	    client.get(url, new AsyncHttpResponseHandler() {
	    	@Override
	    	public void onSuccess(String respStr) {

	    		Log.d("Login: Response", "response received");

	    		// Success needs both TempToken and USER in the body; the loader stays up here and
	    		// is removed by the account fetch, which is called with true.
	    		if(respStr.contains("TempToken") && respStr.contains("USER")) {

	    			Log.d("Login: Response", " success!!");

	    			Gson gson = new Gson();
	    			UserJustSignedup user = gson.fromJson(respStr.toString(),UserJustSignedup.class);

	    			saveSharedPrefsFromSignUp(user.getTempToken(), username, password);

	    			GetUserAccountHttpRequestForEmail(user.getTempToken(),username,true);

	    		}
	    		else {
	    			Log.d("Login: Response", " FAIL");

	    			removeLoader();
	    			showErrorPopUp("Something went wrong! Try again...");
	    			loadLoginWithEmailScreen();
	    		}
	    	}

	    	// A refused log-in (401), a network error or an unreadable body ends as a failed answer.
	    	@Override
	    	public void onFailure(Throwable e, String response) {
	    		removeLoader();
	    		showErrorPopUp("Something went wrong! Try again...");
	    		loadLoginWithEmailScreen();
	    	}
	    });
	}

	// Needs the view laid out, since the snapshot takes getWidth and getHeight; by the end of the
	// intro or a tap on the bar it has its full-screen size.
	private void blurView() {

		// blurs a snapshot of this view and lays it over the whole screen
		Bitmap bmp = getBitmapFromView(this);

		RenderScript rs = RenderScript.create(getContext());
		Allocation input = Allocation.createFromBitmap(rs, bmp,
				Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
		Allocation output = Allocation.createTyped(rs, input.getType());
		ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs,
				Element.U8_4(rs));

		// 20 is the blur radius in pixels; ScriptIntrinsicBlur accepts radii up to 25.
		script.setRadius(20f);
		script.setInput(input);
		script.forEach(output);
		// Writes the blurred pixels back into the snapshot, which then serves as the image.
		output.copyTo(bmp);

		holeScreen = new ImageView(getContext());
		holeScreen.setImageBitmap(bmp);
		holeScreen.setLayoutParams(new LayoutParams(MainActivity.displayWidth,
				MainActivity.displayHeight));
		holeScreen.setX(0);
		holeScreen.setY(0);
		// holeScreen points at the snapshot of the latest call, which the guest button,
		// loginScreenSetEnabled and continueAsLoggedIn remove.
		this.addView(holeScreen);
	}

	// This view's background is a transparent colour, so the non-null branch paints nothing
	// visible and view.draw then renders the background and all children.
	public static Bitmap getBitmapFromView(View view) {
		// Define a bitmap with the same size as the view
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		// Bind a canvas to it
		Canvas canvas = new Canvas(returnedBitmap);
		// Get the view's background
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null) {
			// has background drawable, then draw it on the canvas
			bgDrawable.draw(canvas);
		} else {
			// does not have background drawable, then draw white background on
			// the canvas
			canvas.drawColor(Color.WHITE);
		}
		// draw the view on the canvas
		view.draw(canvas);
		// return the bitmap
		return returnedBitmap;
	}

	// Sizes the bitmap from layout params, so they must hold explicit pixel sizes; MATCH_PARENT
	// and WRAP_CONTENT are negative constants that Bitmap.createBitmap rejects.
	public static Bitmap loadBitmapFromView(View v) {
		Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width,
				v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
		v.draw(c);
		return b;
	}

	// Alpha on a wrapper and on its ImageView multiplies, so at 0.2 the five wrapped pieces show
	// at 0.2 × 0.2 = 0.04 while the others show at 0.2; passing 1 restores all of them.
	private void blurBallForLowerAPILevel(float newAlphaVal) {

	
		this.betTV.setAlpha(newAlphaVal);
		this.livescoreTV.setAlpha(newAlphaVal);
		this.leaderboardTV.setAlpha(newAlphaVal);
		this.moreTV.setAlpha(newAlphaVal);
		brazilTV.setAlpha(newAlphaVal);
		this.predictionTV.setAlpha(newAlphaVal);
		this.shopTV.setAlpha(newAlphaVal);
		this.statsTV.setAlpha(newAlphaVal);
		this.newsTV.setAlpha(newAlphaVal);
		this.mainImageView.setAlpha(newAlphaVal);
		mainImageView.setAlpha(newAlphaVal);
		this.gridImageView.setAlpha(newAlphaVal);
		this.livescoreRL.setAlpha(newAlphaVal);
		this.liveScoreImageView.setAlpha(newAlphaVal);
		this.predictsRL.setAlpha(newAlphaVal);
		this.predictsImageView.setAlpha(newAlphaVal);
		this.moreRL.setAlpha(newAlphaVal);
		this.moreImageView.setAlpha(newAlphaVal);
		this.leaderboardRL.setAlpha(newAlphaVal);
		this.leaderboardImageView.setAlpha(newAlphaVal);
		this.betRL.setAlpha(newAlphaVal);
		this.betImageView.setAlpha(newAlphaVal);
		this.newsImageView.setAlpha(newAlphaVal);
		this.statsImageView.setAlpha(newAlphaVal);
		this.videosImageView.setAlpha(newAlphaVal);
		this.darkUpLeftImageView.setAlpha(newAlphaVal);
		this.whiteUpLeftImageView.setAlpha(newAlphaVal);
		this.whiteUpRightImageView.setAlpha(newAlphaVal);
		this.whiteBottomRightImageView.setAlpha(newAlphaVal);
		this.whiteBottomLeftImageView.setAlpha(newAlphaVal);
		this.darkBottomLeftImageView.setAlpha(newAlphaVal);
	}

	// If MainActivity reports all requests received, the predictions screen opens at once;
	// otherwise the wish is recorded and the loader is shown.
	private void openRenmeVio() {

		Log.d("BallAnimation", " ***Predicts PRESSED!!!!!!!");
		if (MainActivity.haveAllRequestReceived() == true) {
			Intent intent = new Intent(getContext(), AnimatedLayoutActivity.class);
			getContext().startActivity(intent);
		} else {
			// Only one of the two want flags is 1 at a time; the requested piece is dimmed and
			// disabled while the other is brought back, and removeLoader(int, int) is the
			// counterpart that restores it.
			MainActivity.wantPrediction = 1;
			MainActivity.wantStatistics = 0;
			predictionTV.setAlpha(0.2f);
			predictsImageView.setEnabled(false);
			statsTV.setAlpha(1);
			statsImageView.setEnabled(true);

			createLoader(getContext());
		}
	}

	// The same as openRenmeVio, for statistics.
	private void openStatisticsScreen() {
		if (MainActivity.haveAllRequestReceived() == true) {
			Intent intent = new Intent(getContext(), StatisticsActivity.class);
			getContext().startActivity(intent);
		} else {
			// Mirror of openRenmeVio: statistics becomes the requested screen and prediction is
			// released.
			MainActivity.wantStatistics = 1;
			MainActivity.wantPrediction = 0;
			statsTV.setAlpha(0.2f);
			statsImageView.setEnabled(false);
			predictionTV.setAlpha(1);
			predictsImageView.setEnabled(true);

			createLoader(getContext());
		}
	}

	// Keeps at most one full-screen loader: a second call removes the existing overlay and builds
	// a new one. The overlay is not clickable and does not consume touches, so
	// openRenmeVio and openStatisticsScreen disable the requested piece themselves.
	public void createLoader(Context context) {
		if (progressRel == null) {
			progressRel = new RelativeLayout(context);
			// CENTER gravity on the overlay together with the CENTER_HORIZONTAL rule puts the
			// spinner in the middle of the screen.
			progressRel.setGravity(Gravity.CENTER);
			progressRel.setLayoutParams(new LayoutParams(
					MainActivity.displayWidth, MainActivity.displayHeight));
			this.addView(progressRel);

			progress = new ProgressBar(context, null,
					android.R.attr.progressBarStyleLarge);
			LayoutParams progrParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			progrParams.addRule(CENTER_HORIZONTAL);

			progress.setLayoutParams(progrParams);

			progress.setVisibility(View.VISIBLE);

			progressRel.addView(progress);
		} else {
			// Removing and rebuilding keeps a single overlay and moves it to the top of the
			// stacking order.
			this.removeView(progressRel);
			progressRel = null;
			progress = null;
			progressRel = new RelativeLayout(context);
			progressRel.setGravity(Gravity.CENTER);
			progressRel.setLayoutParams(new LayoutParams(
					MainActivity.displayWidth, MainActivity.displayHeight));
			this.addView(progressRel);

			progress = new ProgressBar(context, null,
					android.R.attr.progressBarStyleLarge);
			LayoutParams progrParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			progrParams.addRule(CENTER_HORIZONTAL);

			progress.setLayoutParams(progrParams);

			progress.setVisibility(View.VISIBLE);

			progressRel.addView(progress);
		}
	}

	// The choice rests on isPrediction alone: 1 restores the prediction label and piece, any other
	// value restores the stats ones.
	public void removeLoader(int isPrediction, int isStats) {
		this.removeView(progressRel);
		progressRel = null;
		progress = null;
		if (isPrediction == 1) {
			predictionTV.setAlpha(1);

			predictsImageView.setEnabled(true);
		} else {
			statsTV.setAlpha(1);

			statsImageView.setEnabled(true);
		}
	}

	// Clears both references so the next createLoader builds a new overlay.
	public void removeLoader() {
		this.removeView(progressRel);
		progressRel = null;
		progress = null;
	}

	// Shows the message as the dialog title with one Okay button; being cancelable, back or an
	// outside tap also closes it.
	public void showErrorPopUp(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setCancelable(true);
		builder.setTitle(msg);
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

	// Builds the bottom bar from the avatar, the display name and the credits, and wires the tap
	// that expands it; which parts join the layout depends on MainActivity.IS_USER_SIGNED_IN at
	// construction time.
	public void createLoginBarAtTheBottomOfTheScreen(Context context) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.getString("TEMP_TOKEN", "");
		prefs.getString("IS_FACEBOOK_USER_BOOL_STR", "");
		prefs.getString("SERVER_USERNAME", "");

		// Bar height equals the avatar size, and the children share a weight sum of 12: 1.75 for
		// the avatar, 5.25 for the name and 5 for the credits, about 14.6%, 43.75% and 41.7% of
		// the width.
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,userImageDimens);
		this.fatherLoginBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		
		// Signed in: the bar goes straight into the layout and the Log in text is configured but
		// not added. Signed out: the bar is built but stays detached until
		// setUserNameAndCreditsOnTheLoginBar adds it, and the Log in text is added with a fade.
		if(MainActivity.IS_USER_SIGNED_IN) {
			
			this.loginBarLinearLL.setLayoutParams(lparams);
			this.loginBarLinearLL.setOrientation(LinearLayout.HORIZONTAL);
			this.loginBarLinearLL.setWeightSum(12);
			
			this.userImage.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1.75f));

			this.userNameTV = new TextView(context);
			this.userNameTV.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 5.25f));
			// An absent USER_DISPLAY_NAME key gives an empty name until the account fetch fills it
			// in.
			this.userNameTV.setText(prefs.getString("USER_DISPLAY_NAME", ""));
			this.userNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.prediction_screen_normal_font_size));
			this.userNameTV.setTypeface(titleFont);
			this.userNameTV.setBackgroundColor(Color.WHITE);
			this.userNameTV.setTextColor(Color.BLACK);
			this.userNameTV.setGravity(Gravity.CENTER);

			
			this.creditsTV = new TextView(context);
			this.creditsTV.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 5f));
			this.creditsTV.setText("Credits");
			this.creditsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources()
							.getDimension(R.dimen.prediction_screen_normal_font_size));
			this.creditsTV.setTypeface(titleFont);
			this.creditsTV.setBackgroundColor(Color.parseColor("#11263E"));
			this.creditsTV.setTextColor(Color.WHITE);
			this.creditsTV.setGravity(Gravity.CENTER);

			this.loginBarLinearLL.addView(this.userImage, 0);
			this.loginBarLinearLL.addView(this.userNameTV, 1);
			this.loginBarLinearLL.addView(this.creditsTV, 2);

			this.loginButtonBarTV.setLayoutParams(fatherLoginBarParams);
			this.loginButtonBarTV.setText("Log in");
			this.loginButtonBarTV.setTypeface(titleFont);
			this.loginButtonBarTV.setTextColor(Color.parseColor("#156F8D"));
			this.loginButtonBarTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.prediction_screen_large_font_size));
			this.loginButtonBarTV.setGravity(Gravity.CENTER);
			this.loginButtonBarTV.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK) {
								blurView();
							} else {
								blurBallForLowerAPILevel(0.2f);
							}
							loadLoginScreen();
						}
					});
			this.fatherLoginBarLinearLL.addView(this.loginBarLinearLL, 0);
			this.addView(fatherLoginBarLinearLL);

			this.fatherLoginBarLinearLL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.d("LoginBar", " PRessed count : " + fatherLoginBarLinearLL.getChildCount());

			           // Both flag branches behave alike: the child count decides, adding the
			           // details panel at index 1 when only the bar is present and removing it
			           // when it is there, and the flag records the result.
			           if(!loginBarExpanded) {
			        		if(fatherLoginBarLinearLL.getChildCount()==1) {
					        	   fatherLoginBarLinearLL.addView(loadTheLoginBarDetails(),1);
					        	   loginBarExpanded=true;
					           }
					           else if(fatherLoginBarLinearLL.getChildCount()==2) {
					        	  fatherLoginBarLinearLL.removeViewAt(1);
					        	  loginBarExpanded=false;
					           }
			           }
			           else {
			        	   if(fatherLoginBarLinearLL.getChildCount()==1) {
					        	   fatherLoginBarLinearLL.addView(loadTheLoginBarDetails(),1);
					        	   loadTheLoginBarDetails();
					        	   loginBarExpanded=true;
					           }
					           else if(fatherLoginBarLinearLL.getChildCount()==2) {
					        	  fatherLoginBarLinearLL.removeViewAt(1);
					        	  loginBarExpanded=false;
					           }
			           }
					fatherLoginBarLinearLL.invalidate();
				}
			});
		}
		else {
			
			this.loginBarLinearLL.setLayoutParams(lparams);
			this.loginBarLinearLL.setOrientation(LinearLayout.HORIZONTAL);
			this.loginBarLinearLL.setWeightSum(12);
			
			this.userImage.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1.75f));

			this.userNameTV = new TextView(context);
			this.userNameTV.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 5.25f));
			this.userNameTV.setText(prefs.getString("USER_DISPLAY_NAME", ""));
			this.userNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.prediction_screen_normal_font_size));
			this.userNameTV.setTypeface(titleFont);
			this.userNameTV.setBackgroundColor(Color.WHITE);
			this.userNameTV.setTextColor(Color.BLACK);
			this.userNameTV.setGravity(Gravity.CENTER);

			
			this.creditsTV = new TextView(context);
			this.creditsTV.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 5f));
			this.creditsTV.setText("Credits");
			this.creditsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources()
							.getDimension(R.dimen.prediction_screen_normal_font_size));
			this.creditsTV.setTypeface(titleFont);
			this.creditsTV.setGravity(Gravity.CENTER);
			this.creditsTV.setBackgroundColor(Color.parseColor("#11263E"));
			this.creditsTV.setTextColor(Color.WHITE);

			this.loginBarLinearLL.addView(this.userImage, 0);
			this.loginBarLinearLL.addView(this.userNameTV, 1);
			this.loginBarLinearLL.addView(this.creditsTV, 2);
			
			this.fatherLoginBarLinearLL.addView(this.loginBarLinearLL);
			this.fatherLoginBarLinearLL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.d("LoginBar", " PRessed count : " + fatherLoginBarLinearLL.getChildCount());

			           if(!loginBarExpanded) {
			        		if(fatherLoginBarLinearLL.getChildCount()==1) {
					        	   fatherLoginBarLinearLL.addView(loadTheLoginBarDetails(),1);
					        	   fatherLoginBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					        	   loginBarExpanded=true;
					           }
					           else if(fatherLoginBarLinearLL.getChildCount()==2) {
					        	  fatherLoginBarLinearLL.removeViewAt(1);
					        	  loginBarExpanded=false;
					           }
			           }
			           else {
			        	   if(fatherLoginBarLinearLL.getChildCount()==1) {
					        	   fatherLoginBarLinearLL.addView(loadTheLoginBarDetails(),1);
					        	   loadTheLoginBarDetails();
					        	   loginBarExpanded=true;
					           }
					           else if(fatherLoginBarLinearLL.getChildCount()==2) {
					        	  fatherLoginBarLinearLL.removeViewAt(1);
					        	  loginBarExpanded=false;
					           }
			           }
					
				}
			});
	
			this.loginButtonBarTV.setLayoutParams(fatherLoginBarParams);
			this.loginButtonBarTV.setText("Log in");
			this.loginButtonBarTV.setTypeface(titleFont);
			this.loginButtonBarTV.setTextColor(Color.parseColor("#156F8D"));
			this.loginButtonBarTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.prediction_screen_large_font_size));
			this.loginButtonBarTV.setGravity(Gravity.CENTER);
			this.loginButtonBarTV.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK) {
								blurView();
							} else {
								blurBallForLowerAPILevel(0.2f);
							}
							loadLoginScreen();
						}
					});
			
			// The text fades in over 300 ms, and fill-after keeps it opaque afterwards.
			final AlphaAnimation lfadeAnim = new AlphaAnimation(0f, 1f);
			lfadeAnim.setDuration(300);
			lfadeAnim.setFillAfter(true);
			this.loginButtonBarTV.setAnimation(lfadeAnim);
			this.addView(loginButtonBarTV);
			this.loginButtonBarTV.startAnimation(lfadeAnim);
		}
	}

	// Builds a fresh panel on each call showing day counts for the arbitrage and prediction
	// services from MainActivity.USER, which must already be set by the account fetch.
	private View loadTheLoginBarDetails(){
		
		View retView = LayoutInflater.from(this.getContext())
				.inflate(R.layout.ball_draw_view_user_unlocked_features,
						null, false);
		
		TextView titleTV = (TextView) retView.findViewById(R.id.unlockedFeaturesTitleTV);
		titleTV.setTypeface(this.font);
		titleTV.setTextColor(Color.BLACK);

		TextView arbitrageTitleTV = (TextView) retView.findViewById(R.id.unlockedFeaturesArbitrageTitleTV);
		arbitrageTitleTV.setTypeface(this.font);
		arbitrageTitleTV.setTextColor(Color.BLACK);

		TextView numOfDaysArbitrageTV = (TextView) retView.findViewById(R.id.unlockedFeaturesArbitrageNumOfDaysTV);
		numOfDaysArbitrageTV.setTypeface(this.font,Typeface.BOLD);
		numOfDaysArbitrageTV.setText(	MainActivity.USER.getDateDifferenceForService("arbitrage") + "");
		numOfDaysArbitrageTV.setTextColor(Color.BLACK);

		TextView numOfDaysLeftArbitrageTV = (TextView) retView.findViewById(R.id.unlockedFeaturesArbitrageDaysLeftTagTV);
		numOfDaysLeftArbitrageTV.setTypeface(this.font);
		numOfDaysLeftArbitrageTV.setTextColor(Color.BLACK);

		TextView predictionTitleTV = (TextView) retView.findViewById(R.id.unlockedFeaturesPredictionTitleTV);
		predictionTitleTV.setTypeface(this.font);
		predictionTitleTV.setTextColor(Color.BLACK);

		TextView numOfDaysPredictionTV = (TextView) retView.findViewById(R.id.unlockedFeaturesPredictionNumOfDaysTV);
		numOfDaysPredictionTV.setTypeface(this.font,Typeface.BOLD);
		numOfDaysPredictionTV.setText(MainActivity.USER.getDateDifferenceForService("prediction") + "");
		numOfDaysPredictionTV.setTextColor(Color.BLACK);

		TextView numOfDaysLeftLeftPredictionTV = (TextView) retView.findViewById(R.id.unlockedFeaturesPredictionDaysLeftTagTV);
		numOfDaysLeftLeftPredictionTV.setTypeface(this.font);
		numOfDaysLeftLeftPredictionTV.setTextColor(Color.BLACK);

		return retView;
	}
	
	// e.g. credits 250 shows as Credits:250; the avatar is chosen from the preferences afterwards.
	public void setUserNameAndCreditsOnTheLoginBar(String username, String credits)
	{
		this.userNameTV.setText(username);
		// setting the credits text value
		this.creditsTV.setText("Credits:" + credits);

		this.creditsTV.invalidate();
		
	
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

		// A download is tried only when both keys exist and the flag is the string TRUE; otherwise
		// the default avatar is scaled to a userImageDimens square. Email sign-in writes FALSE, so
		// it gets the default.
		if (prefs.contains("IS_FACEBOOK_USER_BOOL_STR")
				&& prefs.contains("FACEBOOK_USER_ID")) {
			String isFBUser = prefs.getString("IS_FACEBOOK_USER_BOOL_STR", "FALSE");

			Log.d("CheckUser", "set credits is fb" + isFBUser);
			if (isFBUser.equals("TRUE")) {

				String fbUserId = prefs.getString("FACEBOOK_USER_ID", "");
				Log.d("CheckUser", "fbUser id : " + fbUserId);
				
				getHomeTeamIconAsyncHttpRequest(fbUserId);

			} else {
				
				Bitmap avatarBmp = BitmapFactory.decodeResource(getResources(),R.drawable.user_default_avatar);
				userImage.setImageBitmap(Bitmap.createScaledBitmap(avatarBmp, userImageDimens, userImageDimens, true));
				
			}
		} else {
			
			Bitmap avatarBmp = BitmapFactory.decodeResource(getResources(),	R.drawable.user_default_avatar);
			userImage.setImageBitmap(Bitmap.createScaledBitmap(avatarBmp, userImageDimens, userImageDimens, true));
			
		}
		// Attaches the bar on the signed-out path, where it was built but never added; getParent
		// keeps it from being added twice.
		if(this.fatherLoginBarLinearLL.getParent() == null) {
			this.addView(this.fatherLoginBarLinearLL);
		}		
	}
	
	// Starts the slide-out whenever a login screen has ever been loaded, since loginScreen is
	// never cleared. With false it also removes the blurred snapshot, if attached, restores
	// full alpha and lets the menu and the "Log in" text answer again, as continue-as-guest does.
	public void loginScreenSetEnabled(boolean isEnabled) {
			
		if(loginScreen!=null)
			this.loginScreenDisappearAnim.start();
		
		if(!isEnabled)
			if(holeScreen!=null)
				if(holeScreen.getParent()!=null){
					removeView(holeScreen);
					blurBallForLowerAPILevel(1f);
					setEnabledImageViews(true);
				}
	}
	
	// Swaps the user bar for the Log in text at the bottom, both anchored by the shared params;
	// the getParent check keeps the text from being added twice.
	public void continueAsLoggedOut() {
		
		if(this.fatherLoginBarLinearLL!=null)
			this.removeView(fatherLoginBarLinearLL);
		
		if(this.loginButtonBarTV.getParent() == null) {
			this.addView(this.loginButtonBarTV);
		}
		
		invalidate();
	}
	
	// Enables the pieces only after the intro; before then the fade's end does it, since
	// IS_USER_SIGNED_IN is already true when this runs.
	public void continueAsLoggedIn() {
		
		if(this.hasAnimationEnd)
			this.setEnabledImageViews(true);	
		Log.d("ContinuesAsLoggedIn", "ContinueAsLoggedIn.....");
		if(this.loginScreen!=null)
			this.loginScreenDisappearAnim.start();		
		if(this.holeScreen!=null)
			this.removeView(holeScreen);		
		if(this.loginButtonBarTV!=null) 
			this.removeView(loginButtonBarTV);
		if(this.fatherLoginBarLinearLL!=null){
			Log.d("gamias","father null");
			// bringToFront lifts the bar above the pieces and the overlays added before it.
			this.fatherLoginBarLinearLL.bringToFront();
			this.refreshDrawableState();
			invalidate();
			fatherLoginBarLinearLL.setClickable(true);
			// Replaces whichever toggle listener the bar had, with the same add-or-remove logic as
			// in createLoginBarAtTheBottomOfTheScreen.
			this.fatherLoginBarLinearLL.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					Log.d("LoginBar", " PRessed count : " + fatherLoginBarLinearLL.getChildCount());

			           if(!loginBarExpanded) {
			        		if(fatherLoginBarLinearLL.getChildCount()==1) {
					        	   fatherLoginBarLinearLL.addView(loadTheLoginBarDetails(),1);
					        	   loginBarExpanded=true;
					           }
					           else if(fatherLoginBarLinearLL.getChildCount()==2) {
					        	  fatherLoginBarLinearLL.removeViewAt(1);
					        	  loginBarExpanded=false;
					           }
			           }
			           else {
			        	   if(fatherLoginBarLinearLL.getChildCount()==1) {
					        	   fatherLoginBarLinearLL.addView(loadTheLoginBarDetails(),1);
					        	   loadTheLoginBarDetails();
					        	   loginBarExpanded=true;
					           }
					           else if(fatherLoginBarLinearLL.getChildCount()==2) {
					        	  fatherLoginBarLinearLL.removeViewAt(1);
					        	  loginBarExpanded=false;
					           }
			           }
					fatherLoginBarLinearLL.invalidate();
				}
			});
		}
		
		invalidate();
	}
	
	// Downloads the PNG avatar named after the Facebook user id; the handler accepts only the
	// image/png content type.
	private void getHomeTeamIconAsyncHttpRequest(String fbUserId) {

		String USER_ICON_URL = "https://storage.googleapis.com/user_profile_pics/"	+ fbUserId + ".png";

		Log.d("CheckUser", "url = " + USER_ICON_URL);

		AsyncHttpClient client = new AsyncHttpClient();

		String[] allowedTypes = new String[] { "image/png" };

		client.get(USER_ICON_URL, new BinaryHttpResponseHandler(allowedTypes) {
			@Override
			public void onSuccess(byte[] fileData) {
				// An empty body leaves the current avatar in place.
				if (fileData.length > 0) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(fileData, 0,
							fileData.length);
					// The photo is cut to a circle before being shown in the avatar slot.
					userImage.setImageBitmap(Bitmap.createBitmap(getCroppedUserIconBitmap(bitmap,userImageDimens,userImageDimens)));
					userImage.invalidate();
				}
			}

			// a text body in place of the image is reported as a failure
			@Override
			protected void handleMessage(Message msg) {
				// Routes result messages itself: what 0 goes to success handling and 1 to failure
				// handling, while other codes keep the library's default.
				switch (msg.what) {
				case 0: {
					Object[] response = (Object[]) msg.obj;
					if (response[1] instanceof String) {
						handleFailureMessage(new HttpResponseException(((Integer) response[0]).intValue(),
								"String cannot be cast to byte[]"), (String) response[1]);
						break;
					}
					handleSuccessMessage(((Integer) response[0]).intValue(), (byte[]) response[1]);
					break;
				}
				case 1: {
					Object[] response = (Object[]) msg.obj;
					// A missing failure body becomes an empty string, so the failure handler never
					// gets null text.
					String s = response[1] == null ? "" : response[1].toString();
					handleFailureMessage((Throwable) response[0], s);
					break;
				}
				default:
					super.handleMessage(msg);
					break;
				}
			}

			@Override
			public void onFinish() {
				Log.d("GameRow", " on finish request!");
				// Redraws this view once the request ends, whatever its outcome.
				invalidate();
			}

		});
	}
	
	// Draws an opaque circle of radius width / 2 at the centre, then SRC_IN keeps the photo only
	// inside it. A 120x120 photo keeps a disc centred at 60,60 with radius 60; for 120x80 the disc
	// is clipped at top and bottom. The output stays the size of the input.
	private Bitmap getCroppedUserIconBitmap(Bitmap bitmap, int width, int height) {
		    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),	bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		    Canvas canvas = new Canvas(output);

		    // The mask colour only needs to be opaque, since SRC_IN keeps source pixels by the
		    // destination's alpha, not its colour.
		    final int color = 0xff424242;
		    final Paint paint = new Paint();
		    final Rect rect = new Rect(0, 0, bitmap.getWidth(),	bitmap.getHeight());
		    paint.setAntiAlias(true);
		    // Starts fully transparent so everything outside the circle stays transparent.
		    canvas.drawARGB(0, 0, 0, 0);
		    paint.setColor(color);
		    canvas.drawCircle(bitmap.getWidth() / 2,bitmap.getHeight() / 2,	bitmap.getWidth() / 2, paint);
		    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		    canvas.drawBitmap(bitmap, rect, rect, paint);
		    return output;
		  }
}
