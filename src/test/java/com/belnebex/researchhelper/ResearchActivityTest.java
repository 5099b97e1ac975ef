/*
 * Drives ResearchActivity under Robolectric through the start page and its two bottom-navigation
 * tabs. It checks three things together: the ViewPager page, the recent-research list and the
 * files under the app's RecentResearches directory. Each test launches a fresh activity through
 * the shared AppTestSupport helpers and acts on it as a user would, by typing a topic, tapping
 * tabs, or swiping and clicking rows. It then checks both the visible state and the saved JSON
 * read back from disk. Some tests run the controller through pause and stop to reach the save on
 * stopping.
 */
package com.belnebex.researchhelper;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belnebex.researchhelper.ResearchTree.WordNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static com.belnebex.researchhelper.AppTestSupport.*;
import static org.junit.Assert.*;

/**
 * Jobs 1, 3 to 6 and 15: the start page, starting, reopening and deleting researches, the tabs and
 * the autosave.
 */
@RunWith(RobolectricTestRunner.class)
public class ResearchActivityTest {

    /**
     * Returns the adapter of the recent-researches list; the tests read its item count as the
     * number of listed researches.
     */
    private static RecyclerView.Adapter recentList(ResearchActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.RecyclerView_RecentResearches)).getAdapter();
    }

    @Test
    public void launchShowsStartPageWithOneRowPerSavedResearch() throws Exception {
        // The files are created before launch so the start page builds its list from what is
        // already on disk; they stay empty because only their names are counted.
        File dir = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "RecentResearches");
        assertTrue(dir.mkdirs());
        assertTrue(new File(dir, "cat").createNewFile());
        assertTrue(new File(dir, "dog").createNewFile());
        ResearchActivity activity = launch(false).get();

        assertEquals(0, activity.ViewPager_ResearchContent.getCurrentItem());
        assertEquals(R.id.navigation_StartingResearch, activity.BottomNavigationView.getSelectedItemId());
        assertEquals(2, recentList(activity).getItemCount());
        String rows = ((TextView) recentRow(activity, 0).findViewById(R.id.TextView_RecentResearches)).getText() + ","
                + ((TextView) recentRow(activity, 1).findViewById(R.id.TextView_RecentResearches)).getText();
        // Either order is accepted because the test does not fix the order in which the
        // directory's files come back.
        assertTrue(rows.equals("cat,dog") || rows.equals("dog,cat"));
    }

    @Test
    public void startSavesTheTopicAsTreeAndOpensVisualize() throws Exception {
        ResearchActivity activity = launch(false).get();
        // The trailing space must be trimmed: the topic, the root word and the saved file name are
        // all plain cat.
        startResearch(activity, "cat ");

        assertEquals("cat", activity.researchTopic);
        assertEquals("cat", activity.ResearchTree.getWordNodes().get("cat").getWord());
        assertEquals(1, activity.ViewPager_ResearchContent.getCurrentItem());
        assertEquals(R.id.navigation_VisualizeResearch, activity.BottomNavigationView.getSelectedItemId());
        // The file holds the tree as JSON, so the root shows up as a word field with the value
        // cat.
        assertTrue(readResearch(activity, "cat").contains("\"word\":\"cat\""));
        assertEquals(1, recentList(activity).getItemCount());
    }

    @Test
    public void startWithEmptyTopicDoesNothing() throws Exception {
        ResearchActivity activity = launch(false).get();
        startResearch(activity, "");

        // An empty topic must change nothing: researchTopic stays null, the pager stays on page 0
        // and no file is written, so the list stays empty.
        assertNull(activity.researchTopic);
        assertEquals(0, activity.ViewPager_ResearchContent.getCurrentItem());
        assertEquals(0, recentList(activity).getItemCount());
    }

    @Test
    public void reopeningReadsTheTreeBackWithItsChildren() throws Exception {
        ResearchActivity activity = launch(false).get();
        startResearch(activity, "cat");
        addChild(activity, "cat", "food");
        tapTab(activity, 0);
        // A second research is started so that reopening cat must replace the tree in memory, and
        // so that dog's file can be checked afterwards as still saved.
        startResearch(activity, "dog");

        recentRow(activity, 0).findViewById(R.id.TextView_RecentResearches).performClick();
        idle();

        assertEquals("cat", activity.researchTopic);
        WordNode root = activity.ResearchTree.getWordNodes().get("cat");
        // A child's identifier joins the parent word and the child word, so food under cat is
        // keyed catfood.
        assertEquals("[catfood]", root.getChildrenIdentifier().toString());
        assertEquals("food", activity.ResearchTree.getWordNodes().get("catfood").getWord());
        assertEquals(1, activity.ViewPager_ResearchContent.getCurrentItem());
        assertTrue(readResearch(activity, "dog").contains("\"word\":\"dog\""));
    }

    @Test
    public void swipingARowShowsDeleteWhichRemovesFileAndRow() throws Exception {
        ResearchActivity activity = launch(false).get();
        startResearch(activity, "cat");
        tapTab(activity, 0);
        View row = recentRow(activity, 0);
        View delete = row.findViewById(R.id.TextView_DeleteRecent);

        // The swipe is a synthetic touch sequence. It goes down at width-10, then ten moves
        // leftwards in 40-pixel steps from width-30 to width-390, then up at width-400.
        long now = android.os.SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
        for (int x = row.getWidth() - 30; x > row.getWidth() - 400; x -= 40) {
            row.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, row.getWidth() - 400, y, 0));
        // After the swipe the row text has slid left by exactly the delete button's width, and the
        // button sits at translation 0, each within half a pixel.
        assertEquals(-delete.getWidth(), row.findViewById(R.id.TextView_RecentResearches).getTranslationX(), 0.5f);
        assertEquals(0, delete.getTranslationX(), 0.5f);

        delete.performClick();
        idle();
        // One tap on delete must remove both the file under RecentResearches and its row.
        assertFalse(new File(activity.getFilesDir(), "RecentResearches/cat").exists());
        assertEquals(0, recentList(activity).getItemCount());
    }

    @Test
    public void deletingAnotherResearchKeepsTheOpenOneSaved() throws Exception {
        ActivityController<ResearchActivity> controller = launch(false);
        ResearchActivity activity = controller.get();
        startResearch(activity, "cat");
        tapTab(activity, 0);
        startResearch(activity, "dog");
        tapTab(activity, 0);
        // Row 0 is expected to be cat. Deleting it must not disturb dog, which is still open, so
        // adding a child and stopping afterwards must still write dog's file with dogbone.
        recentRow(activity, 0).findViewById(R.id.TextView_DeleteRecent).performClick();
        idle();
        addChild(activity, "dog", "bone");
        controller.pause().stop();

        assertFalse(new File(activity.getFilesDir(), "RecentResearches/cat").exists());
        assertTrue(readResearch(activity, "dog").contains("dogbone"));
    }

    @Test
    public void aTopicThatIsNoFileNameIsNotListedAndSaysSo() throws Exception {
        ResearchActivity activity = launch(false).get();
        // A slash cannot be part of a single file name, so saving fails; the activity must say so
        // in a snackbar and list nothing.
        startResearch(activity, "AC/DC");

        assertEquals("Couldn't save research \"AC/DC\"", snackbarText(activity));
        assertEquals(0, recentList(activity).getItemCount());
    }

    @Test
    public void visualizeTabIsRefusedWithoutTopic() {
        ResearchActivity activity = launch(false).get();
        // With no topic started, tapping the second tab must leave both the pager and the selected
        // navigation item on the start page.
        tapTab(activity, 1);

        assertEquals(0, activity.ViewPager_ResearchContent.getCurrentItem());
        assertEquals(R.id.navigation_StartingResearch, activity.BottomNavigationView.getSelectedItemId());
    }

    @Test
    public void startTabSavesTheResearchAndClosesTheOverlay() throws Exception {
        ResearchActivity activity = launch(false).get();
        startResearch(activity, "cat");
        // The tree is changed directly and an open overlay is forced. Tapping the start tab must
        // then save the new child, hide the overlay card and clear currentWordNode.
        activity.ResearchTree.addWordNode("catfood", "cat");
        activity.currentWordNode = activity.ResearchTree.getWordNodes().get("cat");
        activity.findViewById(R.id.CardView_Overlay).setVisibility(View.VISIBLE);
        tapTab(activity, 0);

        assertEquals(0, activity.ViewPager_ResearchContent.getCurrentItem());
        assertTrue(readResearch(activity, "cat").contains("catfood"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.CardView_Overlay).getVisibility());
        assertNull(activity.currentWordNode);
    }

    @Test
    public void stoppingWritesTheResearch() throws Exception {
        ActivityController<ResearchActivity> controller = launch(false);
        ResearchActivity activity = controller.get();
        startResearch(activity, "cat");
        activity.ResearchTree.addWordNode("catfood", "cat");
        // Pause then stop is the only trigger here, so catfood appearing in the file shows that
        // stopping writes the tree.
        controller.pause().stop();

        assertTrue(readResearch(activity, "cat").contains("catfood"));
    }
}
