package com.belnebex.researchhelper.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.belnebex.researchhelper.Adapters.RelatedWordsAdapter;
import com.belnebex.researchhelper.R;
import com.belnebex.researchhelper.ResearchActivity;
import com.belnebex.researchhelper.ResearchTree.WordNode;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows words related to a node in a two-column grid. When the node has no words yet, they are
 * loaded from Datamuse.
 */
public class SpecifyOverlayFragment extends Fragment implements ResearchActivity.OpenSpecifyOverlay {

    @BindView(R.id.CircularProgressView_LoadRelatedWords) CircularProgressView CircularProgressView_LoadRelatedWords;
    @BindView(R.id.RecyclerView_RelatedWords) RecyclerView RecyclerView_RelatedWords;
    @BindView(R.id.TextView_HeightDummy) TextView TextView_HeightDummy;
    @BindView(R.id.TextView_RelatedToHeader) TextView TextView_RelatedToHeader;

    RelatedWordsAdapter adapter;
    private boolean isHeaderShown = true;
    private int totalDY;


    public static SpecifyOverlayFragment newInstance() {
        return new SpecifyOverlayFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ResearchActivity)getActivity()).openSpecifyOverlay = this;
        View view = inflater.inflate(R.layout.fragment_specify_overlay, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void openSpecifyOverlay(final WordNode wordNode, ResearchActivity.Overlay overlay) {

        // Sets the header text
        TextView_RelatedToHeader.setText(String.format("%s %s", getString(R.string.related_to_header), wordNode.getWord()));

        // Sets the height of the dummy view based on the type of overlay.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) TextView_HeightDummy.getLayoutParams();
        // Any other Overlay value leaves the dummy height as it was.
        switch(overlay) {
            case BIG_OVERLAY:
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                TextView_HeightDummy.setLayoutParams(layoutParams);
                break;
            case SMALL_OVERLAY:
                // 150dp in pixels, e.g. 300 px at density 2.0.
                layoutParams.height = (int) getPx(150);
                TextView_HeightDummy.setLayoutParams(layoutParams);
                break;
        }

        // Hides the dummy view but keeps the height so that they recycler view scrolls beneath it
        TextView_HeightDummy.setVisibility(View.INVISIBLE);

        // Sets the RecyclerView layout manager
        RecyclerView_RelatedWords.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // Reset on every open, and the last open's scroll listener is replaced, so that only one
        // adds to totalDY.
        totalDY = 0;
        RecyclerView_RelatedWords.clearOnScrollListeners();
        RecyclerView_RelatedWords.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // totalDY tracks the distance scrolled since this open. dy is negative while
                // scrolling up.
                totalDY = totalDY + dy;
                // Hide/show the header based on scrolling up or down.
                // Must scroll at least 10dp to activate

                if (dy > 0 && isHeaderShown && totalDY > getPx(10)) {
                    // Hides the header only when moving down and more than 10dp from the top. It
                    // shows again only when back within 10dp. At density 2.0 that is a 20 px
                    // threshold and a 70 px upward shift.
                    isHeaderShown = false;
                    TextView_RelatedToHeader.animate().translationY(-getPx(35)).setDuration(250).start();
                }
                if (dy <= 0 && !isHeaderShown && totalDY < getPx(10)) {
                    isHeaderShown = true;
                    TextView_RelatedToHeader.animate().translationY(0).setDuration(250).start();
                }
            }
        });

        // Words already loaded are reused. Only a null or empty list triggers a request.
        if (wordNode.getRelatedWordsList() != null && wordNode.getRelatedWordsList().size() > 0) {

            adapter = new RelatedWordsAdapter(wordNode, getActivity());
            RecyclerView_RelatedWords.setAdapter(adapter);
            RecyclerView_RelatedWords.setVisibility(View.VISIBLE);

        } else {

            final String relatedWord = wordNode.getWord();
            RecyclerView_RelatedWords.setVisibility(View.INVISIBLE);
            CircularProgressView_LoadRelatedWords.setVisibility(View.VISIBLE);

            // Datamuse API does not accept spacing, nor "&" or "#" unescaped in the word
            String sub = Uri.encode(relatedWord);
            int searchLimit = 40;

            // At most 40 words are requested. The word is escaped, so "red car" is sent as
            // "red%20car". Tagging the request with this fragment lets
            // AndroidNetworking.cancel(this) target it.
            String urlString = "https://api.datamuse.com/words?max=" + searchLimit + "&rel_trg=" + sub;

            // AndroidNetworking lib for API Datamuse call
            AndroidNetworking.get(urlString)
                    .setTag(this)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONArray(new JSONArrayRequestListener() {
                        @Override
                        public void onResponse(JSONArray response) {
                            try {
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject jsonObject = (JSONObject) response.get(i);

                                    // Filter out nodes that already exist from being added
                                    // as related words
                                    String newWord = jsonObject.getString("word");
                                    // Skips words whose child key (parent identifier plus word)
                                    // already exists in the tree.
                                    if (((ResearchActivity)getActivity()).ResearchTree
                                            .getWordNodes()
                                            .get(wordNode.getIdentifier() + newWord) == null) {
                                        wordNode.getRelatedWordsList()
                                                .add(jsonObject.getString("word"));
                                    }
                                }

                                if (wordNode.getRelatedWordsList().size() > 0) {

                                    adapter = new RelatedWordsAdapter(wordNode, getActivity());
                                    RecyclerView_RelatedWords.setAdapter(adapter);
                                    CircularProgressView_LoadRelatedWords.setVisibility(View.GONE);
                                    RecyclerView_RelatedWords.setVisibility(View.VISIBLE);

                                } else {

                                    // With no usable words the RecyclerView stays INVISIBLE, and
                                    // only the snackbar reports the result.
                                    CircularProgressView_LoadRelatedWords.setVisibility(View.GONE);
                                    Snackbar.make(
                                            getActivity().findViewById(android.R.id.content),
                                            String.format("Couldn't find entries related to \"%s\"", relatedWord),
                                            Snackbar.LENGTH_LONG)
                                            .show();

                                }
                            } catch (Throwable t) {
                                // Every Throwable from the block ends up here. The progress view
                                // stops, and a fragment still shown says so.
                                Log.e("My App", String.format("Could not parse malformed JSON: \"%s\"", response));
                                showLoadFailure(relatedWord);
                            }
                        }
                        @Override
                        public void onError(ANError error) {
                            // The progress view stops, and a fragment still shown says so. The
                            // words are fetched again on the next open.
                            Log.e("My App", String.format("AndroidNetworking Error: %s", error.getLocalizedMessage()));
                            showLoadFailure(relatedWord);
                        }
                    });
        }
    }

    /**
     * Stops the progress view and, while this fragment is shown, says that the words related to
     * the given one couldn't be loaded.
     */
    private void showLoadFailure(String relatedWord) {
        CircularProgressView_LoadRelatedWords.setVisibility(View.GONE);
        if (isAdded()) {
            Snackbar.make(getActivity().findViewById(android.R.id.content),
                    String.format("Couldn't load entries related to \"%s\"", relatedWord),
                    Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Converts dp to pixels using the display density, e.g. 10dp is 30 px at density 3.0.
     */
    private float getPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }
}
