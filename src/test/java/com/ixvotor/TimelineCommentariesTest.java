package com.ixvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import drataVo.CommentariesDrawView;
import drataVo.TimeLineLivestatsH2HCommentatiesDrawView;
import welnoTra.Head2headDrawView;

/**
 * The timeline/commentaries screen, started by the host with its six extras (no hosted code
 * starts it), on the backend stand-in; then a match without commentary.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimelineCommentariesTest {

	@Before
	public void reset() {
		AppHost.resetStatics();
	}

	@Test
	public void headToHeadAndCommentariesTabsShowTheMatch() throws Exception {
		// Premier Division, round 6: Fenwick Albion - Ashford Rovers, finished before the backend started.
		TimelineCommentariesActivity a = start("1204", "3016", "506", "501", "Fenwick Albion", "Ashford Rovers");
		LinearLayout father = (LinearLayout) a.findViewById(R.id.timelineCommentariesFatherLayout);
		TimeLineLivestatsH2HCommentatiesDrawView dv = (TimeLineLivestatsH2HCommentatiesDrawView) father.getChildAt(1);
		ScrollView content = (ScrollView) dv.getChildAt(1);

		TextView h2hButton = (TextView) dv.findViewWithTag("Head2head");
		h2hButton.performClick();
		assertEquals(Color.BLACK, h2hButton.getCurrentTextColor());
		Head2headDrawView h2h = (Head2headDrawView) content.getChildAt(0);
		// the title, then the scrolling comparison, performance and history
		AppHost.runUntil(() -> h2h.getChildCount() == 2, 30000);
		List<String> t = AppHost.texts(h2h);
		assertEquals("Fenwick Albion", t.get(0));
		assertTrue(t.get(1), t.get(1).matches("Rank : \\d+"));
		assertEquals("Ashford Rovers", t.get(2));
		// Each side won one of its five games; Fenwick lost its last four, the last one to Ashford.
		int wins = t.indexOf("Wins");
		assertEquals("1", t.get(wins - 1));
		assertEquals("1", t.get(wins + 1));
		assertTrue(t.contains(" L  L  L  L  W "));
		assertTrue(t.contains("Teams History"));
		assertTrue(t.contains("1:5"));

		TextView commentariesButton = (TextView) dv.findViewWithTag("Commentaries");
		commentariesButton.performClick();
		assertEquals(Color.BLACK, commentariesButton.getCurrentTextColor());
		assertEquals(Color.WHITE, h2hButton.getCurrentTextColor());
		CommentariesDrawView comments = (CommentariesDrawView) content.getChildAt(0);
		AppHost.runUntil(() -> comments.getChildCount() == 2, 30000);
		// The header: the score 1 - 5 and both names.
		assertEquals(List.of("1", "5", "Fenwick Albion", "Ashford Rovers"), AppHost.texts(comments.getChildAt(0)));
		// One row per event, by minute: the minute, then the comment.
		ViewGroup rows = (ViewGroup) ((ScrollView) comments.getChildAt(1)).getChildAt(0);
		assertEquals(10, rows.getChildCount());
		assertEquals(List.of("3'", "Joseph Walker (Ashford Rovers) fires a low shot into the bottom corner."),
				AppHost.texts(rows.getChildAt(0)));
		assertEquals("82'", AppHost.texts(rows.getChildAt(9)).get(0));
	}

	@Test
	public void aMatchWithoutCommentaryGivesTheToast() throws Exception {
		// Not started yet, so no event: the service answers with an empty body.
		assertNoCommentary(start("1204", "3019", "501", "505", "Ashford Rovers", "Eastwick City"));
		// Not a match of that league: the service answers 404.
		assertNoCommentary(start("1310", "3019", "501", "505", "Ashford Rovers", "Eastwick City"));
	}

	private static void assertNoCommentary(TimelineCommentariesActivity a) throws Exception {
		int toasts = ShadowToast.shownToastCount();
		LinearLayout father = (LinearLayout) a.findViewById(R.id.timelineCommentariesFatherLayout);
		TimeLineLivestatsH2HCommentatiesDrawView dv = (TimeLineLivestatsH2HCommentatiesDrawView) father.getChildAt(1);
		dv.findViewWithTag("Commentaries").performClick();
		AppHost.runUntil(() -> ShadowToast.shownToastCount() > toasts, 30000);
		assertEquals("Commentary is not available for this game.. Sorry", ShadowToast.getTextOfLatestToast());
		AppHost.advance(1000);
		assertEquals("one toast", toasts + 1, ShadowToast.shownToastCount());
		// Neither the header nor rows are shown.
		assertEquals(0, ((ViewGroup) ((ScrollView) dv.getChildAt(1)).getChildAt(0)).getChildCount());
	}

	/** Starts the screen as the host does, with its six extras. */
	private static TimelineCommentariesActivity start(String leagueId, String matchId, String team1Id, String team2Id,
			String team1Name, String team2Name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimelineCommentariesActivity.class);
		intent.putExtra("leagueId", leagueId);
		intent.putExtra("matchId", matchId);
		intent.putExtra("team1Id", team1Id);
		intent.putExtra("team2Id", team2Id);
		intent.putExtra("team1Name", team1Name);
		intent.putExtra("team2Name", team2Name);
		return Robolectric.buildActivity(TimelineCommentariesActivity.class, intent).setup().get();
	}
}
