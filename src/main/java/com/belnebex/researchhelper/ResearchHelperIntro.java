/*
 * Shows a six-slide introduction on the primary color, moved through with buttons only, and asks
 * for permission to write to external storage. Pressing done closes it, returning to whichever
 * screen launched it.
 */
package com.belnebex.researchhelper;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;

public class ResearchHelperIntro extends AppIntro {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Slide text is fixed in English here; only the app name in the first description comes
        // from resources.
        String intro1Title = "Welcome thou who seek knowledge!";
        String intro1Description =  "Get started with your next research for a paper? - Easy with "
                + getString(R.string.app_name)
                +  ".";

        String intro2Title = "Add topics";
        String intro2Description = "Get a quick overview about a topic by just specifying one word.";

        String intro3Title = "Tag related words";
        String intro3Description = "Expand relational network to specify your research. Simply tag the words to add them to your topic";

        String intro4Title = "Use public knowledge";
        String intro4Description = "With a single click, you can access Wikipedia to get Information on your specific topic.";

        String intro5Title = "Sharing is caring";
        String intro5Description = "Share your research map to your team or just save it locally.";

        String intro6Title = "Start Now";
        String intro6Description = "jump right in and start a research.";


        // Slides appear in the order they are added, and the first and last reuse the same image.
        addSlide(AppIntroFragment.newInstance(
                intro1Title,
                intro1Description,
                R.drawable.researchmap_intro,
                ContextCompat.getColor(this, R.color.colorPrimary))
        );
        addSlide(AppIntroFragment.newInstance(
                intro2Title,
                intro2Description,
                R.drawable.file_plus,
                ContextCompat.getColor(this, R.color.colorPrimary))
        );
        addSlide(AppIntroFragment.newInstance(
                intro3Title,
                intro3Description,
                R.drawable.check_circle_outline_intro,
                ContextCompat.getColor(this, R.color.colorPrimary))
        );
        addSlide(AppIntroFragment.newInstance(
                intro4Title,
                intro4Description,
                R.drawable.wikipedia_intro,
                ContextCompat.getColor(this, R.color.colorPrimary))
        );
        addSlide(AppIntroFragment.newInstance(
                intro5Title,
                intro5Description,
                R.drawable.share_variant_intro,
                ContextCompat.getColor(this, R.color.colorPrimary))
        );
        addSlide(AppIntroFragment.newInstance(
                intro6Title,
                intro6Description,
                R.drawable.researchmap_intro,
                ContextCompat.getColor(this, R.color.colorPrimary))
        );

        // The library ties this storage permission request to slide 5 rather than asking at
        // launch.
        askForPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
        // OPTIONAL METHODS
        // Override bar/separator color.
        setBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        setSeparatorColor(ContextCompat.getColor(this, R.color.colorWhite));

        // Hide Skip button.
        showStatusBar(true);
        showSkipButton(false);
        // Swiping is disabled, so the next and done buttons enabled below are the only way through
        // the slides.
        setSwipeLock(true);
        setProgressButtonEnabled(true);

    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        // Only delegates to the library; with the skip button hidden above, this path is not
        // offered to the user.
        super.onSkipPressed(currentFragment);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // finish closes the intro, so the back stack returns to the activity that started it.
        finish();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        // Only delegates to the library, with no per-slide handling added.
        super.onSlideChanged(oldFragment, newFragment);
    }
}
