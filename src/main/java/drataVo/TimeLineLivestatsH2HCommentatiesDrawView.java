/*
 * Hosts a match detail screen with a horizontally scrollable menu of four text buttons above a
 * content scroll area. Clicks are dispatched by each button's tag. The head-to-head and
 * commentaries choices create their view once, cache it in a field and swap it into the content
 * area, while the timeline and live stats choices only change the selection. After each click
 * contentStatus records the choice, and adjustButtonColors paints the selected button black and
 * the others white.
 */
package drataVo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvotor.R;

import welnoTra.Head2headDrawView;

public class TimeLineLivestatsH2HCommentatiesDrawView extends LinearLayout implements View.OnClickListener{


    private TextView timeLineButtonTV;
    private TextView livestatsButtonTV;
    private TextView h2hButtonTV;
    private TextView commentariesButtonTV;

    /**
     * A ScrollView holds at most one child, so each switch clears it before adding a view.
     */
    private ScrollView contentScroll;

    /**
     * Tells what is the state of the fragment based what is being displayed in the content layout
     * 0 -> Timeline
     * 1 -> Livestats
     * 2 -> Head2Head
     * 3 -> Commentaries
     */
    private int contentStatus = 0;

    private HorizontalScrollView scrollMenu;

    private String matchId;
    private String leagueId;
    private String homeTeamId;
    private String awayTeamId;
    private String homeTeamName;
    private String awayTeamName;

    /**
     * Created on first selection and reused afterwards, so its commentaries request runs only once
     * per instance of this view.
     */
    private CommentariesDrawView commentsDV;
    private Head2headDrawView h2hDV;

    private Typeface titleFont,contentFont;
    private int normal_font_size,small_font_size;

    public TimeLineLivestatsH2HCommentatiesDrawView(Context context, String leagueId, String matchId, String homeTeamId, String awayTeamId, String homeTeamName, String awayTeamName) {
        super(context);

        // Height 0 with weight 9.25 lets the parent's weights size this view; inside it, the
        // weightSum of 10 gives the menu 1 and the content 9.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,0,9.25f));
        setBackgroundColor(Color.LTGRAY);
        this.setWeightSum(10.0f);

        setOrientation(LinearLayout.VERTICAL);

        this.matchId = matchId;
        this.leagueId = leagueId;
        this.homeTeamId = homeTeamId;
        this.awayTeamId = awayTeamId;
        this.homeTeamName = homeTeamName;
        this.awayTeamName = awayTeamName;

        // Both font files must exist in the app's assets; createFromAsset fails when a file is
        // missing.
        titleFont = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltex.otf");
        contentFont = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltcn.otf");

        // getDimension returns pixels, which is why the sizes are applied with COMPLEX_UNIT_PX.
        normal_font_size = (int)getResources().getDimension(R.dimen.prediction_screen_normal_font_size);
        small_font_size = (int)getResources().getDimension(R.dimen.prediction_screen_small_font_size);

        // Uses the fonts and sizes loaded above, so it has to come last.
        createScrollMenu(context);
    }

    @SuppressLint("NewApi")
    private void createScrollMenu(Context context)
    {
        scrollMenu = new HorizontalScrollView(context);
        scrollMenu.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f));
        scrollMenu.setBackgroundColor(Color.parseColor("#41B066"));

        contentScroll = new ScrollView(context);
        contentScroll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 9f));

        LinearLayout horizontalMenuLL = new LinearLayout(context);
        horizontalMenuLL.setOrientation(LinearLayout.HORIZONTAL);
        horizontalMenuLL.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int margin = (int)getResources().getDimension(R.dimen.activity_horizontal_margin);

        // This single LayoutParams object is shared by all four buttons. Each gets twice the
        // horizontal margin on the sides and one margin above and below.
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        buttonParams.setMargins(margin * 2, margin, margin * 2, margin);

        timeLineButtonTV = new TextView(context);
        timeLineButtonTV.setLayoutParams(buttonParams);
        timeLineButtonTV.setText("TimeLine");
        // Timeline starts black, matching the initial contentStatus of 0, while the other buttons
        // start white.
        timeLineButtonTV.setTextColor(Color.BLACK);
        timeLineButtonTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, small_font_size);
        timeLineButtonTV.setMaxLines(1);
        timeLineButtonTV.setGravity(Gravity.CENTER);
        timeLineButtonTV.setOnClickListener(this);
        // onClick compares these tags, not the labels, so each tag must match the string it
        // checks.
        timeLineButtonTV.setTag("Timeline");
        timeLineButtonTV.setTypeface(titleFont, Typeface.BOLD);

        livestatsButtonTV = new TextView(context);
        livestatsButtonTV.setLayoutParams(buttonParams);
        livestatsButtonTV.setText("Live Stats");
        livestatsButtonTV.setTextColor(Color.WHITE);
        livestatsButtonTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, small_font_size);
        livestatsButtonTV.setMaxLines(1);
        livestatsButtonTV.setGravity(Gravity.CENTER);
        livestatsButtonTV.setOnClickListener(this);
        livestatsButtonTV.setTag("Livestats");
        livestatsButtonTV.setTypeface(titleFont, Typeface.BOLD);

        h2hButtonTV = new TextView(context);
        h2hButtonTV.setLayoutParams(buttonParams);
        h2hButtonTV.setText("Head To Head");
        h2hButtonTV.setTextColor(Color.WHITE);
        h2hButtonTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, small_font_size);
        h2hButtonTV.setMaxLines(1);
        h2hButtonTV.setGravity(Gravity.CENTER);
        h2hButtonTV.setOnClickListener(this);
        h2hButtonTV.setTag("Head2head");
        h2hButtonTV.setTypeface(titleFont, Typeface.BOLD);

        commentariesButtonTV = new TextView(context);
        commentariesButtonTV.setLayoutParams(buttonParams);
        commentariesButtonTV.setText("Commentaries");
        commentariesButtonTV.setTextColor(Color.WHITE);
        commentariesButtonTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, small_font_size);
        commentariesButtonTV.setMaxLines(1);
        commentariesButtonTV.setGravity(Gravity.CENTER);
        commentariesButtonTV.setOnClickListener(this);
        commentariesButtonTV.setTag("Commentaries");
        commentariesButtonTV.setTypeface(titleFont, Typeface.BOLD);

        horizontalMenuLL.addView(timeLineButtonTV, 0);
        horizontalMenuLL.addView(livestatsButtonTV, 1);
        horizontalMenuLL.addView(h2hButtonTV, 2);
        horizontalMenuLL.addView(commentariesButtonTV, 3);


        scrollMenu.addView(horizontalMenuLL);

        // Menu first with weight 1, then content with weight 9.
        this.addView(scrollMenu,0);
        this.addView(contentScroll,1);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's tag. The timeline and live stats branches leave
        // the content area as it is.
        if(v.getTag().equals("Timeline"))
            //This is the default...
            contentStatus = 0;
        else
        if(v.getTag().equals("Livestats"))
            contentStatus = 1;
        else
        if(v.getTag().equals("Head2head"))
        {
            //Create the head to head view once, then show it in the content area
            if(h2hDV == null)
                h2hDV = new Head2headDrawView(getContext(), homeTeamId, awayTeamId, homeTeamName, awayTeamName, false);

            // Clearing first also detaches the cached view from this scroll before it is added
            // again, since a view that already has a parent cannot be added.
            contentScroll.removeAllViews();

            contentScroll.addView(h2hDV);
            contentStatus = 2;
        }
        else
        if(v.getTag().equals("Commentaries"))
        {
            //Create the commentaries view once, then show it in the content area
            if(commentsDV == null)
                commentsDV = new CommentariesDrawView(getContext(),leagueId,matchId, homeTeamId, awayTeamId, homeTeamName, awayTeamName);

            contentScroll.removeAllViews();

            contentScroll.addView(commentsDV);
            contentStatus = 3;
        }

        // Runs for every tag and repaints the menu for the state just set.
        adjustButtonColors();

    }

    /**
     * Exactly one button turns black, the one whose position 0 to 3 equals contentStatus; any
     * other value leaves the colours unchanged.
     */
    private void adjustButtonColors(){
        if(contentStatus == 0)
        {
            timeLineButtonTV.setTextColor(Color.BLACK);
            livestatsButtonTV.setTextColor(Color.WHITE);
            h2hButtonTV.setTextColor(Color.WHITE);
            commentariesButtonTV.setTextColor(Color.WHITE);

        }
        else
        if(contentStatus == 1)
        {
            timeLineButtonTV.setTextColor(Color.WHITE);
            livestatsButtonTV.setTextColor(Color.BLACK);
            h2hButtonTV.setTextColor(Color.WHITE);
            commentariesButtonTV.setTextColor(Color.WHITE);


        }
        else
        if(contentStatus == 2)
        {
            timeLineButtonTV.setTextColor(Color.WHITE);
            livestatsButtonTV.setTextColor(Color.WHITE);
            h2hButtonTV.setTextColor(Color.BLACK);
            commentariesButtonTV.setTextColor(Color.WHITE);
        }
        else
        if(contentStatus == 3)
        {
            timeLineButtonTV.setTextColor(Color.WHITE);
            livestatsButtonTV.setTextColor(Color.WHITE);
            h2hButtonTV.setTextColor(Color.WHITE);
            commentariesButtonTV.setTextColor(Color.BLACK);
        }
    }


}
