/*
 * Hosts the research screen: a two-page view pager driven by a bottom navigation bar, with page 0
 * for starting a research and page 1 for visualizing it. Pages and overlays talk back to the
 * activity through public callback fields of the nested interface types. Other code must assign
 * these fields. The activity holds shared state such as the topic, the selected node, the research
 * tree and the saved pan and zoom of the visualization. On first launch a background thread opens
 * the intro once, and on stop the tree is written as JSON to a file named after the topic.
 */
package com.belnebex.researchhelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnebex.researchhelper.Adapters.ResearchPagerAdapter;
import com.belnebex.researchhelper.Fragments.SpecifyOverlayFragment;
import com.belnebex.researchhelper.ResearchTree.ResearchTree;
import com.belnebex.researchhelper.ResearchTree.WordNode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ResearchActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.navigation)
    public BottomNavigationView BottomNavigationView;
    @BindView(R.id.ViewPager_ResearchContent)
    NonSwipeableViewPager ViewPager_ResearchContent;

    /**
     * Null until a topic is chosen; it gates the visualize tab and names the saved file, and an
     * empty string skips saving.
     */
    public String researchTopic;
    public WordNode currentWordNode;
    public ResearchTree ResearchTree;


    /**
     * This class never assigns these callback hooks, and onNavigationItemSelected calls redraw,
     * save and close through them without null checks, so they must be set before the bottom bar
     * is used.
     */
    public ShowViewOnTop showViewOnTop;
    public SpecifyOverlayFragment specifyOverlayFragment;

    public GetOldResearch  OldResearch;
    public SaveCurrentResearch saveCurrentResearch;

    public RedrawVisualizeView redrawVisualizeView;
    public OpenSpecifyOverlay openSpecifyOverlay;
    public OpenDetailsOverlay openDetailsOverlay;

    /**
     * Pan and zoom of the visualization kept across page switches, with the scale starting at a
     * neutral 1.
     */
    public  float mScaleFactorSave = 1.0f;
    public float mPosXSave;
    public float mPosYSave;

    public int mWikiPagerPosition = 0;


    public enum OverlayType {
        DETAILS_OVERLAY,
        SPECIFY_OVERLAY
    }
    public enum Overlay {
        SMALL_OVERLAY,
        BIG_OVERLAY,
    }

    public interface ShowViewOnTop {
        public void showViewOnTop(Overlay overlay, OverlayType overlayType, WordNode node);
        public void closeOverlayView();
    }

    public interface RedrawVisualizeView {
        void redrawVisualizeView();
    }

    public interface OpenDetailsOverlay{
        void openDetailsOverlay(WordNode node, Overlay sizeOfOverlay);
    }

    public interface OpenSpecifyOverlay{
        void openSpecifyOverlay(WordNode node, Overlay sizeOfOverlay);
    }

    public interface GetOldResearch {
        void getOldResearch(String name);
        void removeOldResearch(int position);
    }
    public interface SaveCurrentResearch {
        void saveCurrentResearch(String name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_research);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Binding must come after setContentView so the annotated views exist; the view fields are
        // null before this.
        ButterKnife.bind(this);

        checkForFirstStart();


        // A fresh empty tree is made on every onCreate, so nothing is read back from disk here.
        ResearchTree = new ResearchTree();
        specifyOverlayFragment = SpecifyOverlayFragment.newInstance();


        BottomNavigationView.setOnNavigationItemSelectedListener(this);

        // Keeps one page on each side alive, so with two pages both stay in memory while
        // switching.
        ViewPager_ResearchContent.setOffscreenPageLimit(1);
        ViewPager_ResearchContent.setAdapter(new ResearchPagerAdapter(getSupportFragmentManager()));


    }


    private void checkForFirstStart(){

            Thread t = new Thread(new Runnable() {
                public void run() {

                    // Runs off the UI thread; the flag defaults to true when absent, so a fresh
                    // install sees the intro once, after which apply writes false asynchronously.
                    SharedPreferences getPrefs = PreferenceManager
                            .getDefaultSharedPreferences(getBaseContext());

                    boolean isFirstStart = getPrefs.getBoolean("firstStart", true);

                    if (isFirstStart) {

                        Intent i = new Intent(ResearchActivity.this, ResearchHelperIntro.class);
                        startActivity(i);

                        SharedPreferences.Editor e = getPrefs.edit();
                        e.putBoolean("firstStart", false);
                        e.apply();
                    }

                }
            });
            t.start();

    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        boolean succes = false;

        // Returning true shows the tapped item as selected; the visualize tab returns false while
        // no topic is set, so the bar stays on the current item.
        switch (item.getItemId()) {
            case R.id.navigation_VisualizeResearch:
                if(researchTopic != null) {
                    ViewPager_ResearchContent.setCurrentItem(1, true);
                    redrawVisualizeView.redrawVisualizeView();
                    succes = true;
                }
                break;

            case R.id.navigation_StartingResearch:
                ViewPager_ResearchContent.setCurrentItem(0, true);
                // Switching back to the start page saves the current research and then closes any
                // open overlay; researchTopic may still be null at this point.
                saveCurrentResearch.saveCurrentResearch(researchTopic);
                showViewOnTop.closeOverlayView();
                succes = true;
                break;
        }
        return succes;
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Saving is skipped when no topic is set; for example topic "Bees" writes
        // files/RecentResearches/Bees.
        if(researchTopic != null && !researchTopic.equals("")) {
            final File rootDir = new File(getFilesDir(), "RecentResearches");
            // Only tree fields marked with Gson's Expose annotation are serialized.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            String jsonString = gson.toJson(ResearchTree);

            FileOutputStream fileOutputStream;
            try {
                // The RecentResearches directory is expected to exist; an IOException such as a
                // missing folder is caught and only printed, so onStop itself does not throw.
                fileOutputStream = new FileOutputStream(new File(rootDir, researchTopic));
                try {
                    // getBytes uses the platform default charset, and the finally block closes the
                    // stream even when write throws.
                    fileOutputStream.write(jsonString.getBytes());
                } finally {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
