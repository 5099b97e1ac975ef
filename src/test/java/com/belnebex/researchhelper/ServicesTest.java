/*
 * Exercises the related-words and Wikipedia-summary overlays of ResearchActivity against a local
 * HttpServer that serves three articles, Cat, Lion and Dog, from a temporary folder. A fresh
 * server and activity are set up before each test and torn down after it. Each test starts a
 * research and opens a node's overlay. It then uses waitFor to poll until the background answers
 * have been posted to the main thread and shown.
 */
package com.belnebex.researchhelper;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnebex.researchhelper.ResearchTree.WordNode;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;

import static com.belnebex.researchhelper.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 8 and 10: related words and Wikipedia summaries, through the networking stand-in and the
 * stand-in server over a few articles.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private ActivityController<ResearchActivity> controller;
    private ResearchActivity activity;

    @Before
    public void startApp() throws Exception {
        // The server takes title and text pairs. In Cat's text only the part before the blank line
        // appears in the expected extract and full summary.
        server = startServer(folder.getRoot(),
                "Cat", "A cat likes milk. The cat chased a mouse.\n\nCats sleep a lot.",
                "Lion", "A lion is a big cat.",
                "Dog", "A dog barks.");
        // A Cat.png file gives Cat a thumbnail, so Cat's page shows an image while Lion's page,
        // with none, hides it.
        Files.write(folder.newFile("Cat.png").toPath(), new byte[]{1, 2, 3});
        controller = launch(false);
        activity = controller.get();
    }

    @After
    public void stop() {
        // Ends any spinning progress view with the activity.
        controller.pause().stop().destroy();
        // A delay of 0 stops the server at once so the next test can start its own.
        server.stop(0);
    }

    private RecyclerView relatedWords() {
        return (RecyclerView) activity.findViewById(R.id.RecyclerView_RelatedWords);
    }

    @Test
    public void specifyOverlayListsWordsFromTheArticlesAndATappedWordBecomesAChild() throws Exception {
        startResearch(activity, "cat");
        addChild(activity, "cat", "milk");
        tapNode(activity, "cat");

        WordNode cat = activity.ResearchTree.getWordNodes().get("cat");
        // The expected list is alphabetical. It has no cat, which is the topic, and no milk, which
        // is already a child, nor short words such as a or is.
        assertEquals("[big, chased, likes, lion, mouse]", cat.getRelatedWordsList().toString());
        assertEquals(View.VISIBLE, relatedWords().getVisibility());
        assertEquals(5, relatedWords().getAdapter().getItemCount());

        // Position 4 is mouse. Tapping it must add catmouse as a child, drop mouse from the
        // related list and give the new node rect info.
        relatedWords().findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.TextView_RelatedWord).performClick();
        idle();
        assertEquals("mouse", activity.ResearchTree.getWordNodes().get("catmouse").getWord());
        assertEquals("[catmilk, catmouse]", cat.getChildrenIdentifier().toString());
        assertEquals("[big, chased, likes, lion]", cat.getRelatedWordsList().toString());
        assertNotNull(activity.ResearchTree.getWordNodes().get("catmouse").getRectInfo());
    }

    @Test
    public void noRelatedWordsShowsASnackbar() throws Exception {
        // zebra matches none of the served articles, so the overlay must report it and keep the
        // list hidden.
        startResearch(activity, "zebra");
        tapNode(activity, "zebra");

        waitFor(() -> "Couldn't find entries related to \"zebra\"".equals(snackbarText(activity)));
        assertEquals(View.INVISIBLE, relatedWords().getVisibility());
    }

    @Test
    public void unreachableServerStopsLoadingAndSaysSo() throws Exception {
        // With the server stopped the request fails. The overlay must stay open with the spinner
        // gone, the list hidden and the node's related words empty.
        server.stop(0);
        startResearch(activity, "cat");
        // Taps the centre of the visualize view, where the root node is expected to be drawn.
        tap(visualizeView(activity), visualizeView(activity).getWidth() / 2f, visualizeView(activity).getHeight() / 2f);
        waitFor(() -> snackbarText(activity) != null);

        assertEquals("Couldn't load entries related to \"cat\"", snackbarText(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.CardView_Overlay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.CircularProgressView_LoadRelatedWords).getVisibility());
        assertEquals(View.INVISIBLE, relatedWords().getVisibility());
        assertTrue(activity.currentWordNode.getRelatedWordsList().isEmpty());
    }

    /**
     * Finds the page fragment at a pager position by the tag FragmentPagerAdapter gives its pages,
     * android:switcher:pagerId:itemId, in the details fragment's child manager. The result is null
     * until that page exists.
     */
    private View wikiPage(int position) {
        Fragment details = activity.getSupportFragmentManager().findFragmentById(R.id.FrameLayout_FragmentOverlay);
        long id = ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.ViewPager_WikiSum)).getAdapter()).getItemId(position);
        Fragment page = details.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.ViewPager_WikiSum + ":" + id);
        return page == null ? null : page.getView();
    }

    private String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsOverlayPagesThroughTheSearchHitsAndOpensTheVisibleArticle() throws Exception {
        startResearch(activity, "cat");
        tapNode(activity, "cat");
        activity.findViewById(R.id.ImageView_ShowWikiSum).performClick();
        // The texts arrive asynchronously, so this waits until both pages exist and both extracts
        // are filled.
        waitFor(() -> wikiPage(1) != null && !text(wikiPage(0), R.id.TextView_WikiExtract).isEmpty()
                && !text(wikiPage(1), R.id.TextView_WikiExtract).isEmpty());

        assertEquals("Cat", text(wikiPage(0), R.id.TextView_WikiTitle));
        assertEquals("A cat likes milk. The cat chased a mouse.", text(wikiPage(0), R.id.TextView_WikiExtract));
        assertEquals(View.VISIBLE, wikiPage(0).findViewById(R.id.ImageView_ThumbnailImage).getVisibility());
        assertEquals("Lion", text(wikiPage(1), R.id.TextView_WikiTitle));
        assertEquals(View.GONE, wikiPage(1).findViewById(R.id.ImageView_ThumbnailImage).getVisibility());

        ((ViewPager) activity.findViewById(R.id.ViewPager_WikiSum)).setCurrentItem(1);
        idle();
        // The browser intent must carry the article address of the visible page, Lion at index 1.
        wikiPage(1).findViewById(R.id.ImageView_OpenInBrowser).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://en.wikipedia.org/wiki/Lion", browser.getDataString());

        // Expanding rebuilds the pages in the full-summary layout, so the test waits again for
        // page 1 and its scrolling summary.
        activity.findViewById(R.id.ImageView_Expand).performClick();
        waitFor(() -> wikiPage(1) != null && !text(wikiPage(1), R.id.TextView_FullSummary).isEmpty());
        assertEquals(View.VISIBLE, wikiPage(1).findViewById(R.id.ScrollView_WikiSum).getVisibility());
        assertEquals("A lion is a big cat.", text(wikiPage(1), R.id.TextView_FullSummary));
    }

    @Test
    public void searchAnswersForPagesThatAreGoneAreDropped() throws Exception {
        startResearch(activity, "cat");
        tapNode(activity, "cat");
        activity.findViewById(R.id.ImageView_ShowWikiSum).performClick();
        idle();
        // The pages' searches are answered, and the answers wait on the main thread while
        // expanding replaces the pages.
        Thread.sleep(500);
        activity.findViewById(R.id.ImageView_Expand).performClick();
        waitFor(() -> wikiPage(0) != null && !text(wikiPage(0), R.id.TextView_FullSummary).isEmpty());

        // Only answers for the new pages may land, so page 0 must hold Cat's text and not an
        // answer that was meant for a replaced page.
        assertEquals("A cat likes milk. The cat chased a mouse.", text(wikiPage(0), R.id.TextView_FullSummary));
    }

    @Test
    public void detailsOpenedAgainInTheSameOverlayShowTheNewNode() throws Exception {
        startResearch(activity, "cat");
        addChild(activity, "cat", "dog");
        tapNode(activity, "cat");
        activity.findViewById(R.id.ImageView_ShowWikiSum).performClick();
        waitFor(() -> wikiPage(0) != null && !text(wikiPage(0), R.id.TextView_WikiTitle).isEmpty());
        // The details overlay is reopened for catdog while still open, so page 0 must switch from
        // Cat's article to Dog's.
        activity.openDetailsOverlay.openDetailsOverlay(activity.ResearchTree.getWordNodes().get("catdog"), ResearchActivity.Overlay.SMALL_OVERLAY);
        waitFor(() -> wikiPage(0) != null && !text(wikiPage(0), R.id.TextView_WikiTitle).isEmpty());

        assertEquals("Dog", text(wikiPage(0), R.id.TextView_WikiTitle));
    }
}
