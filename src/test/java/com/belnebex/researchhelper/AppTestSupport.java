package com.belnebex.researchhelper;

import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.ServicesStandIn;

import static org.junit.Assert.assertTrue;

/**
 * Test helper: starts the app as its host does and works its screens as a user would.
 */
class AppTestSupport {

    /**
     * Starts the stand-in server over the given articles (title, text pairs) and points the app's
     * requests at it.
     */
    static HttpServer startServer(File folder, String... articles) throws Exception {
        for (int i = 0; i < articles.length; i += 2) {
            Files.write(new File(folder, articles[i] + ".txt").toPath(), articles[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        HttpServer server = ServicesStandIn.start(folder, 0);
        System.setProperty(AndroidNetworking.BASE_URL_PROPERTY, "http://localhost:" + server.getAddress().getPort());
        return server;
    }

    static ActivityController<ResearchActivity> launch(boolean firstStart) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("firstStart", firstStart).commit();
        ActivityController<ResearchActivity> controller = Robolectric.buildActivity(ResearchActivity.class).setup();
        current = controller.get();
        idle();
        return controller;
    }

    private static ResearchActivity current;

    static void idle() {
        // The progress view's endless animation would keep the main looper busy for ever: it is
        // stopped, and the view stays shown. The Choreographer runs on, so other animations, such
        // as a snackbar's, end as they do on a device.
        View progress = current == null ? null : current.findViewById(R.id.CircularProgressView_LoadRelatedWords);
        if (progress != null && progress.getVisibility() == View.VISIBLE) {
            ((CircularProgressView) progress).stopAnimation();
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Idles the main thread until the condition holds, for at most ten seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
        // What made the condition hold may have come at the end of the last idle: one more lets
        // the frames that it asked for run.
        idle();
    }

    static void startResearch(ResearchActivity activity, String topic) {
        ((EditText) activity.findViewById(R.id.EditText_StartResearch)).setText(topic);
        activity.findViewById(R.id.Button_StartResearch).performClick();
        idle();
    }

    /** Adds the word as a child node of the parent, as the overlays do. */
    static void addChild(ResearchActivity activity, String parent, String word) {
        activity.ResearchTree.addWordNode(parent + word, parent);
        activity.ResearchTree.getWordNodes().get(parent + word).setParent(parent);
        activity.ResearchTree.getWordNodes().get(parent + word).setWord(word);
    }

    static void tapTab(ResearchActivity activity, int index) {
        BottomNavigationView navigation = (BottomNavigationView) activity.findViewById(R.id.navigation);
        ((ViewGroup) navigation.getChildAt(0)).getChildAt(index).performClick();
        idle();
    }

    static View recentRow(ResearchActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.RecyclerView_RecentResearches);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String readResearch(ResearchActivity activity, String topic) throws Exception {
        return new String(Files.readAllBytes(new File(activity.getFilesDir(), "RecentResearches/" + topic).toPath()), StandardCharsets.UTF_8);
    }

    static VisualizeView visualizeView(ResearchActivity activity) {
        return (VisualizeView) ((ViewGroup) activity.findViewById(R.id.FrameLayout_ResearchVisualisation)).getChildAt(0);
    }

    /** Taps the map where the node's box is drawn, and waits until the overlay has loaded. */
    static void tapNode(final ResearchActivity activity, String identifier) throws Exception {
        VisualizeView view = visualizeView(activity);
        Rect rect = activity.ResearchTree.getWordNodes().get(identifier).getRectInfo().getRect();
        tap(view, rect.exactCenterX() * view.getScaleFactor() + view.getPosX(), rect.exactCenterY() * view.getScaleFactor() + view.getPosY());
        waitFor(() -> activity.findViewById(R.id.CircularProgressView_LoadRelatedWords).getVisibility() != View.VISIBLE);
    }

    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The newest snackbar on screen, or null. */
    static View snackbar(ResearchActivity activity) {
        View newest = null;
        for (View text : allViews(activity.getWindow().getDecorView(), new ArrayList<View>())) {
            if (text.getId() == android.support.design.R.id.snackbar_text) {
                newest = (View) text.getParent();
            }
        }
        return newest;
    }

    private static ArrayList<View> allViews(View view, ArrayList<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                allViews(((ViewGroup) view).getChildAt(i), views);
            }
        }
        return views;
    }

    static String snackbarText(ResearchActivity activity) {
        View snackbar = snackbar(activity);
        return snackbar == null ? null : ((TextView) snackbar.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }
}
