package com.belnebex.researchhelper;

import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
        idle();
        return controller;
    }

    static void idle() {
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
    }

    static void startResearch(ResearchActivity activity, String topic) {
        ((EditText) activity.findViewById(R.id.EditText_StartResearch)).setText(topic);
        activity.findViewById(R.id.Button_StartResearch).performClick();
        idle();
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

    /** The text of the snackbar on screen, or null. */
    static String snackbarText(ResearchActivity activity) {
        TextView text = (TextView) activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
