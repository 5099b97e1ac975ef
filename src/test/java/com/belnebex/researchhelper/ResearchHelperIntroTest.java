/*
 * Checks the first-start intro and the intro activity itself. A ResearchActivity from launch(true)
 * must start ResearchHelperIntro and clear the firstStart preference, while a later build starts
 * nothing. The intro must have six slides, no skip, and no swiping. It must request storage
 * permission on the fifth slide and finish when done is tapped.
 */
package com.belnebex.researchhelper;

import android.Manifest;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.belnebex.researchhelper.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2: the intro on the first start only, and the intro itself.
 */
@RunWith(RobolectricTestRunner.class)
public class ResearchHelperIntroTest {

    @Test
    public void introOpensOnFirstStartOnly() throws Exception {
        final ResearchActivity first = launch(true).get();
        final Intent[] started = new Intent[1];
        // The intro starts asynchronously, so the test polls until both the started intent and the
        // cleared preference are seen; the one-element array lets the lambda hand the intent back.
        waitFor(() -> (started[0] = shadowOf(first).getNextStartedActivity()) != null
                && !PreferenceManager.getDefaultSharedPreferences(first).getBoolean("firstStart", true));
        assertEquals(ResearchHelperIntro.class.getName(), started[0].getComponent().getClassName());

        // The second activity is built directly, and the sleep plus idle give any delayed start
        // time to happen before checking that nothing was started.
        ResearchActivity second = Robolectric.buildActivity(ResearchActivity.class).setup().get();
        Thread.sleep(300);
        idle();
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void introHasSixLockedSlidesAsksStorageAtFifthAndDoneCloses() {
        ResearchHelperIntro intro = Robolectric.buildActivity(ResearchHelperIntro.class).setup().get();
        idle();
        assertEquals(6, intro.getSlides().size());
        assertFalse(intro.isSkipButtonEnabled());
        assertNotEquals(View.VISIBLE, intro.findViewById(com.github.paolorotolo.appintro.R.id.skip).getVisibility());

        // A leftward drag of 290 pixels on the pager must leave it on slide 0, since swiping is
        // locked.
        intro.getPager().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 300, 100, 0));
        intro.getPager().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_MOVE, 10, 100, 0));
        intro.getPager().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 60, android.view.MotionEvent.ACTION_UP, 10, 100, 0));
        idle();
        assertEquals(0, intro.getPager().getCurrentItem());

        // Four taps on next move from slide 0 to index 4 with no permission asked. The fifth tap,
        // made on the fifth slide, must request WRITE_EXTERNAL_STORAGE.
        for (int slide = 0; slide < 4; slide++) {
            intro.findViewById(com.github.paolorotolo.appintro.R.id.next).performClick();
            idle();
            assertNull(shadowOf(intro).getLastRequestedPermission());
        }
        intro.findViewById(com.github.paolorotolo.appintro.R.id.next).performClick();
        idle();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(intro).getLastRequestedPermission().requestedPermissions);

        // Whether or not the permission tap moved the pager, next is pressed until the last slide,
        // index 5, so that done can be tapped.
        while (intro.getPager().getCurrentItem() < 5) {
            intro.findViewById(com.github.paolorotolo.appintro.R.id.next).performClick();
            idle();
        }
        intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        idle();
        assertTrue(intro.isFinishing());
    }
}
