/*
 * Prints, in order, the app name and Application class, each bottom tab with the selected one
 * marked, the topic field's hint, the start button's text, and the number of recent researches
 * followed by the titles of the rows laid out.
 */
package com.belnebex.researchhelper;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import standin.ServicesStandIn;

/**
 * Starts the app on its host, Robolectric: MyApplication, then ResearchActivity up to resumed, and
 * prints what its first screen shows. With -Darticles=FOLDER it first starts the stand-in server
 * over that folder and points the app's requests at it. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        String articles = System.getProperty("articles");
        if (articles != null) {
            // Port 0 lets the system pick a free port, which is read back from the server's
            // address.
            int port = ServicesStandIn.start(new File(articles), 0).getAddress().getPort();
            // Set before the activity is built and set up.
            System.setProperty(AndroidNetworking.BASE_URL_PROPERTY, "http://localhost:" + port);
            System.out.println("Stand-in server for " + articles + " at http://localhost:" + port);
        }
        // setup drives the activity through create, start, resume and visible.
        ActivityController<ResearchActivity> controller = Robolectric.buildActivity(ResearchActivity.class).setup();
        ResearchActivity activity = controller.get();

        // getSimpleName shows which Application class the host started.
        System.out.println("App: " + activity.getString(R.string.app_name) + " (" + activity.getApplication().getClass().getSimpleName() + ")");
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.navigation)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Tab: " + menu.getItem(i).getTitle() + (menu.getItem(i).isChecked() ? " (selected)" : ""));
        }
        System.out.println("Topic field: " + ((EditText) activity.findViewById(R.id.EditText_StartResearch)).getHint());
        System.out.println("Button: " + ((Button) activity.findViewById(R.id.Button_StartResearch)).getText());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.RecyclerView_RecentResearches);
        // The adapter's count covers all saved researches; the loop below prints only the rows the
        // list has laid out as children, which can be fewer.
        System.out.println("Recent researches: " + list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.TextView_RecentResearches)).getText());
        }
    }
}
