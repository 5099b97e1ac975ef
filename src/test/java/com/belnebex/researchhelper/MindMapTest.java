/*
 * Exercises the mind map on a research started on "cat" over two local articles, Cat and Lion.
 * Tests build bigger trees with addChild, whose identifiers join the parent identifier and the
 * word, such as catfood, then redraw so that a new VisualizeView places them. Taps and pinches go
 * through dispatchTouchEvent, and waitFor covers work the app finishes later, such as loading
 * summaries or showing a second snackbar.
 */
package com.belnebex.researchhelper;

import android.graphics.Rect;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnebex.researchhelper.Fragments.DetailsOverlayFragment;
import com.belnebex.researchhelper.Fragments.SpecifyOverlayFragment;
import com.belnebex.researchhelper.ResearchTree.WordNode;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.belnebex.researchhelper.AppTestSupport.*;
import static org.junit.Assert.*;

/**
 * Jobs 7, 9, 11 and 12: the mind map, adding an own word, the overlay's controls and deleting a
 * node.
 */
@RunWith(RobolectricTestRunner.class)
public class MindMapTest {

    /**
     * A fresh folder per test holds the article files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private ResearchActivity activity;

    @Before
    public void startResearch() throws Exception {
        // Arguments pair a title with an article text.
        server = startServer(folder.getRoot(), "Cat", "A cat likes milk. A cat likes food. Fish food.", "Lion", "A lion is a big cat.");
        // launch(false) stores firstStart as false before the activity starts.
        activity = launch(false).get();
        AppTestSupport.startResearch(activity, "cat");
    }

    @After
    public void stopServer() throws Exception {
        server.stop(0);
    }

    private View overlay() {
        return activity.findViewById(R.id.CardView_Overlay);
    }

    private Fragment overlayFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.FrameLayout_FragmentOverlay);
    }

    @Test
    public void tapOnBoxOpensOverlayForItsNodeAndTapBesideChangesNothing() throws Exception {
        // With pan 0, zoom 1 and only the root, centred, screen point (1, 1) hits no box, so
        // nothing opens.
        tap(visualizeView(activity), 1, 1);
        assertNull(activity.currentWordNode);
        assertEquals(View.INVISIBLE, overlay().getVisibility());

        // tapNode taps the box's centre mapped through zoom and pan.
        tapNode(activity, "cat");
        assertSame(activity.ResearchTree.getWordNodes().get("cat"), activity.currentWordNode);
        assertEquals(View.VISIBLE, overlay().getVisibility());
        assertEquals("Related to cat", ((TextView) activity.findViewById(R.id.TextView_RelatedToHeader)).getText().toString());
    }

    @Test
    public void mapPlacesRootInTheMiddleAndNoBoxesOverlap() throws Exception {
        // Leaves: food holds dry food (over brand) and wet food, so food counts 2, milk, fish and
        // toy 1 each, and cat 5; food gets 2/5 of the circle.
        for (String word : new String[]{"food", "milk", "fish", "toy"}) {
            addChild(activity, "cat", word);
        }
        addChild(activity, "catfood", "dry food");
        addChild(activity, "catfood", "wet food");
        addChild(activity, "catfooddry food", "brand");
        // The redraw makes a new view; idling lets it lay out, so placeNodes runs with a real
        // size.
        activity.redrawVisualizeView.redrawVisualizeView();
        idle();

        VisualizeView view = visualizeView(activity);
        // A width above 0 shows that layout happened, so the centre check below means something.
        assertTrue(view.getWidth() > 0);
        ArrayList<Rect> rects = new ArrayList<>();
        for (WordNode node : activity.ResearchTree.getWordNodes().values()) {
            rects.add(node.getRectInfo().getRect());
            assertEquals(node.getWord(), node.getRectInfo().getWord());
            Rect rect = node.getRectInfo().getRect();
            // Every box lies inside the reported bounds.
            assertTrue(rect.left >= view.getSmallestX() && rect.right <= view.getBiggestX());
            assertTrue(rect.top >= view.getSmallestY() && rect.bottom <= view.getBiggestY());
        }
        Rect root = activity.ResearchTree.getWordNodes().get("cat").getRectInfo().getRect();
        // Within one pixel, as box corners are cut to ints.
        assertEquals(view.getWidth() / 2f, root.exactCenterX(), 1);
        assertEquals(view.getHeight() / 2f, root.exactCenterY(), 1);
        // Every pair of the eight boxes is checked for overlap.
        for (int i = 0; i < rects.size(); i++) {
            for (int j = i + 1; j < rects.size(); j++) {
                assertFalse(rects.get(i) + " " + rects.get(j), Rect.intersects(rects.get(i), rects.get(j)));
            }
        }
    }

    @Test
    public void dragPansPinchZoomsAndBothOutliveRedrawsButNotANewResearch() throws Exception {
        VisualizeView view = visualizeView(activity);
        long now = SystemClock.uptimeMillis();
        // Drag from (100, 100) to (200, 160) in two moves: the pan goes from 0, 0 to 100, 60.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 150, 130, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 200, 160, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 200, 160, 0));
        assertEquals(100, view.getPosX(), 0.01);
        assertEquals(60, view.getPosY(), 0.01);

        // Fingers about (200, 300), span 300 then 400: zoom becomes 1 times 4/3.
        pinch(view, now + 100, 200, 300, 400);
        assertEquals(4f / 3, view.getScaleFactor(), 0.01);
        // The middle between the fingers stays where it was.
        assertEquals(200 - (200 - 100) * 4f / 3, view.getPosX(), 0.5);

        // The new view takes pan and zoom from the activity, where the old one saved them.
        activity.redrawVisualizeView.redrawVisualizeView();
        VisualizeView redrawn = visualizeView(activity);
        assertNotSame(view, redrawn);
        assertEquals(view.getPosX(), redrawn.getPosX(), 0.01);
        assertEquals(view.getScaleFactor(), redrawn.getScaleFactor(), 0.01);

        // Starting another research from tab 0 resets the pan to 0 and the zoom to 1.
        tapTab(activity, 0);
        AppTestSupport.startResearch(activity, "dog");
        assertEquals(0, visualizeView(activity).getPosX(), 0.01);
        assertEquals(1, visualizeView(activity).getScaleFactor(), 0.01);
    }

    /** Two fingers about (200, 300), their distance going from each span to the next. */
    private static void pinch(View view, long time, int... spans) {
        // Pointer ids 0 and 1, both fingers.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        // The first finger goes down alone on the left, half the first span from the middle.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200 - spans[0] / 2f, 300, 0));
        for (int i = 0; i < spans.length; i++) {
            // Step 0 puts the second finger down, with its index 1 shifted into the action; later
            // steps move both fingers.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            // After the coords come meta state, button state, x and y precision 1, device id, edge
            // flags, source and flags.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i + 10, action, 2, properties,
                    fingers(spans[i]), 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // Lifting the second finger ends the scale gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, properties, fingers(spans[spans.length - 1]), 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static MotionEvent.PointerCoords[] fingers(int span) {
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            // Fingers sit half the span either side of x 200: span 300 gives 50 and 350.
            coords[i].x = 200 + (i == 0 ? -span : span) / 2f;
            coords[i].y = 300;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return coords;
    }

    @Test
    public void addWordDialogAddsAChildAndRefusesExistingAndEmptyWords() throws Exception {
        tapNode(activity, "cat");
        activity.findViewById(R.id.ImageView_AddCustomWord).performClick();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText field = (EditText) dialog.findViewById(R.id.EditText_AddSpecificWord);

        // An empty word adds nothing, and the dialog stays open.
        dialog.findViewById(R.id.Button_AddSpecificWord).performClick();
        assertEquals(1, activity.ResearchTree.getWordNodes().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        field.setText("food");
        // The header follows the typed word.
        assertEquals("Add food to cat", ((TextView) dialog.findViewById(R.id.TextView_AddSpecificWord_Header)).getText().toString());
        dialog.findViewById(R.id.Button_AddSpecificWord).performClick();
        idle();
        WordNode child = activity.ResearchTree.getWordNodes().get("catfood");
        assertEquals("food", child.getWord());
        assertEquals("cat", child.getParent());
        // The child's identifier is the parent's identifier and the word joined.
        assertEquals("[catfood]", activity.ResearchTree.getWordNodes().get("cat").getChildrenIdentifier().toString());
        // A RectInfo shows that the map was redrawn with the new child placed.
        assertNotNull(child.getRectInfo());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.ImageView_AddCustomWord).performClick();
        idle();
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.EditText_AddSpecificWord)).setText("food");
        dialog.findViewById(R.id.Button_AddSpecificWord).performClick();
        // A word cat already has is refused with an error on the input layout, and the node count
        // stays at two.
        assertEquals("Related word \"food\" already exists for cat",
                ((TextInputLayout) dialog.findViewById(R.id.TextInputLayout_AddSpecificWord)).getError().toString());
        assertEquals(2, activity.ResearchTree.getWordNodes().size());
    }

    @Test
    public void overlayExpandsCollapsesSwitchesAndCloses() throws Exception {
        tapNode(activity, "cat");
        ImageView expand = (ImageView) activity.findViewById(R.id.ImageView_Expand);
        View heightDummy = activity.findViewById(R.id.TextView_HeightDummy);
        // The small height is kept to compare after switching back.
        int smallHeight = heightDummy.getLayoutParams().height;

        expand.performClick();
        idle();
        // Expanding stretches the overlay's height dummy to MATCH_PARENT.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.findViewById(R.id.TextView_HeightDummy).getLayoutParams().height);

        activity.findViewById(R.id.ImageView_ShowWikiSum).performClick();
        idle();
        assertTrue(overlayFragment() instanceof DetailsOverlayFragment);
        // The switch shows the way back to related words and hides the summary button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ImageView_ShowRelatedWords).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ImageView_ShowWikiSum).getVisibility());
        // Summaries arrive later, so the check waits until the list holds two entries and none is
        // null.
        final ArrayList<?> summaries = activity.currentWordNode.getWikiSum();
        waitFor(() -> summaries.size() == 2 && !summaries.contains(null));

        // Collapsing while the details show keeps the details fragment.
        expand.performClick();
        idle();
        assertTrue(overlayFragment() instanceof DetailsOverlayFragment);

        activity.findViewById(R.id.ImageView_ShowRelatedWords).performClick();
        idle();
        assertTrue(overlayFragment() instanceof SpecifyOverlayFragment);
        // Going back to related words brings back the small height.
        assertEquals(smallHeight, activity.findViewById(R.id.TextView_HeightDummy).getLayoutParams().height);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ImageView_AddCustomWord).getVisibility());

        activity.findViewById(R.id.ImageView_Close).performClick();
        idle();
        assertEquals(View.INVISIBLE, overlay().getVisibility());
        // Closing hides the overlay and clears the current node.
        assertNull(activity.currentWordNode);
    }

    @Test
    public void deleteRemovesNodeAndEverythingUnderItAfterSnackbarActionButRefusesRoot() throws Exception {
        // Tree: cat over food (over fish) and toy, four nodes in all.
        addChild(activity, "cat", "food");
        addChild(activity, "catfood", "fish");
        addChild(activity, "cat", "toy");
        activity.redrawVisualizeView.redrawVisualizeView();
        idle();

        tapNode(activity, "cat");
        activity.findViewById(R.id.ImageView_DeleteWordNode).performClick();
        idle();
        // The topic is refused with a snackbar, and nothing is removed.
        assertEquals("Cannot delete \"cat\". It's your research topic", snackbarText(activity));
        assertEquals(4, activity.ResearchTree.getWordNodes().size());

        tapNode(activity, "catfood");
        activity.findViewById(R.id.ImageView_DeleteWordNode).performClick();
        // waitFor is needed because this snackbar shows after the first; nothing is removed before
        // its action is clicked.
        waitFor(() -> String.valueOf(snackbarText(activity)).startsWith("You're sure want to delete \"food\""));
        assertEquals(4, activity.ResearchTree.getWordNodes().size());
        // The snackbar's action confirms the delete.
        snackbar(activity).findViewById(android.support.design.R.id.snackbar_action).performClick();
        idle();

        // A TreeSet sorts the keys for a stable string: food and its child fish are both gone.
        assertEquals("[cat, cattoy]", new java.util.TreeSet<>(activity.ResearchTree.getWordNodes().keySet()).toString());
        // cat's child list no longer holds catfood.
        assertEquals("[cattoy]", activity.ResearchTree.getWordNodes().get("cat").getChildrenIdentifier().toString());
        // The overlay closes after the delete.
        assertEquals(View.INVISIBLE, overlay().getVisibility());
    }
}
