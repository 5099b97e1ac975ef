/*
 * Shows the Wikipedia summary for one search hit of a word node, one instance per page index.
 * newInstance packs the page index, the node's identifier and an overlay size flag into arguments;
 * onCreate unpacks them, onCreateView binds the views, and onActivityCreated looks up the node in
 * the activity's ResearchTree and either loads the summary or first runs a Wikipedia search.
 * Searches and summaries are fetched with AndroidNetworking and stored back on the word node, the
 * summaries indexed by page, so later instances reuse them without a request. The visible page
 * writes its index into the activity's mWikiPagerPosition, which the open-in-browser button reads.
 */
package com.belnebex.researchhelper.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.belnebex.researchhelper.R;
import com.belnebex.researchhelper.ResearchActivity;
import com.belnebex.researchhelper.ResearchTree.WikiSearch;
import com.belnebex.researchhelper.ResearchTree.WikiSum;
import com.belnebex.researchhelper.ResearchTree.WordNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class WikiOverlayFragment extends Fragment {

    /**
     * What newInstance stores for BIG_OVERLAY; sizeIndicator is compared against it.
     */
    private static int BIG_SIZE = 1;

    @BindView(R.id.LinearLayout_WikiSum) LinearLayout LinearLayout_WikiSum;
    @BindView(R.id.ImageView_ThumbnailImage) ImageView ImageView_ThumbnailImage;
    @BindView(R.id.TextView_WikiExtract) TextView TextView_WikiExtract;
    @BindView(R.id.TextView_WikiTitle) TextView TextView_WikiTitle;
    @BindView(R.id.TextView_FullSummary) TextView TextView_FullSummary;
    @BindView(R.id.ImageView_BiggedThumbnail) ImageView ImageView_BiggedThumbnail;
    @BindView(R.id.ScrollView_WikiSum) ScrollView ScrollView_WikiSum;
    @BindView(R.id.ImageView_OpenInBrowser) ImageView ImageView_OpenInBrowser;

    /**
     * Stays -1 until onCreate reads the arguments, which lets setUserVisibleHint ignore calls made
     * before then.
     */
    private int page = -1;
    /**
     * 1 for the big overlay, 0 otherwise; chooses which set of views the summary fills.
     */
    private int sizeIndicator;

    /**
     * Key of the word node in the activity's ResearchTree map; every node lookup in this class
     * goes through it.
     */
    private String fullIdentifier;

    /**
     * position must be a valid index into the node's search hits for a summary to load; any
     * overlay other than BIG_OVERLAY is stored as 0.
     */
    public static WikiOverlayFragment newInstance(int position, String fullIdentifier, ResearchActivity.Overlay currentOverlay) {
        WikiOverlayFragment f = new WikiOverlayFragment();
        Bundle b = new Bundle();
        b.putInt("wikiSearchPage", position);
        b.putString("fullIdentifier", fullIdentifier);
        b.putInt("overlay", currentOverlay == ResearchActivity.Overlay.BIG_OVERLAY ? BIG_SIZE : 0);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up once and captured by the click listener below; if it is null nothing is
        // loaded, and a click only logs the exception caught in openWikiArticleInBrowser.
        final WordNode wordNode = ((ResearchActivity)getActivity()).ResearchTree.getWordNodes().get(fullIdentifier);

        ImageView_OpenInBrowser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWikiArticleInBrowser(wordNode);
            }
        });
        if (wordNode != null) {
            // A missing or empty search triggers a new search, which then loads the summary;
            // otherwise the stored search is used directly, and a page past its hits stays empty.
            if (wordNode.getWikiSearch() == null || wordNode.getWikiSearch().getQuery().getSearch().size() < 1) {
                String relatedWord = wordNode.getWord();
                loadWikiSearch(fullIdentifier, relatedWord);
            } else if (page < wordNode.getWikiSearch().getQuery().getSearch().size()) {
                loadWikiSum(wordNode.getWikiSearch());
            }
        }
    }

    private void openWikiArticleInBrowser(WordNode currentWordNode) {
        // The title comes from the hit at the activity's mWikiPagerPosition, not this fragment's
        // page, so it follows whichever page last became visible; for example after page 2 is
        // shown, hit 2 is opened. Any failure, such as a missing search or an index past the hits,
        // is caught and logged.
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://en.wikipedia.org/wiki/" + currentWordNode.getWikiSearch()
                    .getQuery().getSearch().get(((ResearchActivity)getActivity()).mWikiPagerPosition).getTitle()));
            startActivity(browserIntent);
        } catch (Throwable t){
            Log.e(getTag(), t.getLocalizedMessage());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a created, visible page records itself, so mWikiPagerPosition tracks the page the
        // user sees.
        if (page != -1 && isVisibleToUser) {
            ((ResearchActivity) getActivity()).mWikiPagerPosition = page;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to page 0, an empty identifier and the small overlay.
        page = getArguments().getInt("wikiSearchPage", 0);
        fullIdentifier = getArguments().getString("fullIdentifier", "");
        sizeIndicator = getArguments().getInt("overlay", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout resource that'll be returned
        View view = inflater.inflate(R.layout.fragment_wikisum, container, false);
        // ButterKnife.bind builds WikiOverlayFragment_ViewBinding, which fills the @BindView
        // fields; the loads started later from onActivityCreated rely on these views.
        ButterKnife.bind(this, view);

        return view;
    }

    public void loadWikiSum(WikiSearch wikiSearch) {
        // Throws if page is not below the number of hits; onActivityCreated checks this for a
        // stored search, but a fresh search from loadWikiSearch arrives unchecked. Uri.encode
        // escapes spaces and reserved characters so the title stays one path segment.
        final String wikiTitle = wikiSearch.getQuery().getSearch().get(page).getTitle();
        String url = "https://en.wikipedia.org/api/rest_v1/page/summary/" + Uri.encode(wikiTitle) + "?redirect=true";

        // The big overlay swaps the compact layout for the scrolling one before any content
        // arrives.
        if (sizeIndicator == BIG_SIZE) {
            ScrollView_WikiSum.setVisibility(View.VISIBLE);
            LinearLayout_WikiSum.setVisibility(View.GONE);
        }
        ArrayList<WikiSum> wikiSum_List = ((ResearchActivity) getActivity()).ResearchTree.getWordNodes().get(fullIdentifier).getWikiSum();
        // A stored summary is used only if the list exists, reaches this page and holds a non-null
        // entry there; otherwise it is fetched.
        if (wikiSum_List != null && wikiSum_List.size() > page && wikiSum_List.get(page) != null) {
            setWikiSumInLayout(wikiSum_List.get(page), wikiTitle);
        } else {
            AndroidNetworking.get(url)
                    .setTag(this)
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsObject(WikiSum.class, new ParsedRequestListener<WikiSum>() {
                        @Override
                        public void onResponse(WikiSum wikiSum) {
                            try {
                                if (wikiSum != null) {
                                    setWikiSumInLayout(wikiSum, wikiTitle);
                                    // Stored at this page's index, which is where the reuse above looks.
                                    ArrayList<WikiSum> wikiSums = ((ResearchActivity) getActivity()).ResearchTree.getWordNodes().get(fullIdentifier).getWikiSum();
                                    // Pads the list with nulls up to this index, e.g. size 2 and
                                    // page 3 adds nulls at 2 and 3, then set fills index 3 and
                                    // index 2 stays null until its own page fetches.
                                    while (wikiSums.size() <= page) {
                                        wikiSums.add(null);
                                    }
                                    wikiSums.set(page, wikiSum);
                                } else if (getActivity().findViewById(android.R.id.content) != null) {
                                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Couldn't find Wikipedia Information to \"" + wikiTitle + "\"", Snackbar.LENGTH_LONG).show();
                                }
                            } catch (Throwable t) {
                                // Any exception in the block above, including one from the views
                                // or a null summary list, lands here and is logged as malformed
                                // JSON.
                                Log.e("My App", "Could not parse malformed JSON: \"" + wikiSum + "\"");
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            Log.e(getTag(), error.getErrorDetail());
                        }
                    });
        }

    }

    /**
     * The title is always shown; the extract and thumbnail each go to the big or small views by
     * sizeIndicator, and a missing one hides both of its views, text as INVISIBLE so it keeps its
     * space and images as GONE so they do not.
     */
    private void setWikiSumInLayout(WikiSum wikiSum, String wikiTitle){
        TextView_WikiTitle.setText(wikiTitle);

        if (wikiSum.getExtract() != null) {
            if(sizeIndicator == BIG_SIZE) {
                TextView_FullSummary.setText(wikiSum.getExtract());
            }else{
                TextView_WikiExtract.setText(wikiSum.getExtract());
            }
        } else {
            TextView_WikiExtract.setVisibility(View.INVISIBLE);
            TextView_FullSummary.setVisibility(View.INVISIBLE);
        }
        if (wikiSum.getThumbnail() != null) {
            if(sizeIndicator == BIG_SIZE) {
                // DiskCacheStrategy.SOURCE keeps the downloaded original on disk so later loads of
                // the same thumbnail skip the network.
                Glide.with(getActivity()).load(wikiSum.getThumbnail().getSource())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ImageView_BiggedThumbnail);
            } else{
                Glide.with(getActivity()).load(wikiSum.getThumbnail().getSource())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ImageView_ThumbnailImage);
            }
        } else {
            ImageView_ThumbnailImage.setVisibility(View.GONE);
            ImageView_BiggedThumbnail.setVisibility(View.GONE);
        }
    }

    private void loadWikiSearch(final String fullIdentifier, final String searchWord) {
        // At most five hits come back, so only pages 0 to 4 can get a title; a higher page makes
        // loadWikiSum throw into the catch of onResponse.
        int searchLimit = 5;
        String searchUrl = "https://en.wikipedia.org/w/api.php?action=query&" +
                "list=search&srlimit=" + searchLimit + "&srsearch=" + Uri.encode(searchWord) + "&srwhat=text&srprop=&continue=&format=json";

        AndroidNetworking.get(searchUrl)
                .setTag(this)
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(WikiSearch.class, new ParsedRequestListener<WikiSearch>() {
                    @Override
                    public void onResponse(WikiSearch wikiSearch) {
                        // The search is stored on the node before the summary loads, so a later
                        // open skips the search. On any failure, a page still shown puts up a
                        // snackbar that names the activity's current word node.
                        try {
                            ((ResearchActivity) getActivity()).ResearchTree.getWordNodes().get(fullIdentifier).setWikiSearch(wikiSearch);
                            loadWikiSum(wikiSearch);
                        } catch (Throwable t) {
                            Log.e("My App", "Could not parse malformed JSON: \"" + wikiSearch + "\"");
                            if(isAdded() && getActivity().findViewById(android.R.id.content) != null) {
                                Snackbar.make(getActivity().findViewById(android.R.id.content), "Couldn't find Wikipedia Information to \"" + ((ResearchActivity) getActivity()).currentWordNode.getWord() + "\"", Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    // Network errors are logged, and a page still shown says so.
                    @Override
                    public void onError(ANError error) {
                        Log.e("My App", "Wikipedia search failed: " + error.getErrorDetail());
                        if (isAdded()) {
                            Snackbar.make(getActivity().findViewById(android.R.id.content), "Couldn't load Wikipedia Information to \"" + searchWord + "\"", Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }


}
