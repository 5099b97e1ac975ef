/*
 * Hosts the mindmap canvas and an overlay card that shows either related words or details for the
 * word node selected in ResearchActivity, and exports the mindmap as an image. In onCreateView it
 * registers itself as the activity's redraw and show-on-top callback, so requests from elsewhere
 * in the activity arrive here. Each click reads the activity's current word node and then swaps a
 * fragment into the overlay frame, toggles the settings menu, edits the activity's ResearchTree,
 * or renders the canvas to a JPEG. That JPEG then goes to CaptureImageUtils for the gallery or a
 * share chooser. Which overlay is open is tracked only by widget state: the ShowWikiSum icon's
 * visibility and whether the expand icon holds chevron_up.
 */
package com.belnebex.researchhelper.Fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnebex.researchhelper.CaptureImageUtils;
import com.belnebex.researchhelper.R;
import com.belnebex.researchhelper.ResearchActivity;
import com.belnebex.researchhelper.ResearchActivity.Overlay;
import com.belnebex.researchhelper.ResearchActivity.OverlayType;
import com.belnebex.researchhelper.ResearchTree.WordNode;
import com.belnebex.researchhelper.VisualizeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import static com.belnebex.researchhelper.ResearchActivity.Overlay.BIG_OVERLAY;
import static com.belnebex.researchhelper.ResearchActivity.Overlay.SMALL_OVERLAY;
import static com.belnebex.researchhelper.ResearchActivity.OverlayType.DETAILS_OVERLAY;
import static com.belnebex.researchhelper.ResearchActivity.OverlayType.SPECIFY_OVERLAY;

public class VisualizeResearchFragment extends Fragment implements ResearchActivity.RedrawVisualizeView, ResearchActivity.ShowViewOnTop, View.OnClickListener {
    /**
     * Replaced by a new instance in redrawVisualizeView, so any reference taken before a redraw
     * points to a view that is no longer in the frame.
     */
    private VisualizeView VisualizeView;

    @BindView(R.id.CardView_Overlay) CardView CardView_Overlay;
    @BindView(R.id.CardView_SettingsOverlay) CardView CardView_SettingsOverlay;
    @BindView(R.id.FrameLayout_ResearchVisualisation) FrameLayout FrameLayout_ResearchVisualisation;
    @BindView(R.id.ImageView_DeleteWordNode) ImageView ImageView_DeleteWordNode;
    @BindView(R.id.ImageView_Close) ImageView ImageView_Close;
    @BindView(R.id.ImageView_Expand) ImageView ImageView_Expand;
    @BindView(R.id.ImageView_ShowWikiSum) ImageView ImageView_ShowWikiSum;
    @BindView(R.id.ImageView_AddCustomWord) ImageView ImageView_AddCustomWord;
    @BindView(R.id.ImageView_ShowRelatedWords) ImageView ImageView_ShowRelatedWords;
    @BindView(R.id.ImageView_OpenMenu) ImageView ImageView_OpenMenu;
    @BindView(R.id.RelativeLayout_MenuShareMindmap) RelativeLayout RelativeLayout_MenuShareMindmap;
    @BindView(R.id.RelativeLayout_MenuExport) RelativeLayout RelativeLayout_MenuExport;

    /**
     * The expand icon is compared to chevron_up by reference, so these bound instances act as the
     * small/big overlay flag and must be the objects passed to setImageDrawable.
     */
    @BindDrawable(R.drawable.chevron_up) Drawable chevron_up;
    @BindDrawable(R.drawable.chevron_down) Drawable chevron_down;
    @BindDrawable(R.drawable.comment_plus_outline) Drawable comment_plus_outline;
    @BindDrawable(R.drawable.search_web) Drawable search_web;
    @BindDrawable(R.drawable.wikipedia) Drawable wikipedia;
    @BindDrawable(R.drawable.shape_rectangle_plus) Drawable shape_rectangle_plus;

    /**
     * Set by getCurrentVisualizeView to the research topic plus ".jpeg"; reused as the inserted
     * image's name and in the chooser title.
     */
    private String filename;
    /**
     * Remembers whether share or gallery export was asked for, because the permission result
     * arrives later in onRequestPermissionsResult and must pick the same action.
     */
    private boolean isShareRequested;
    /**
     * Last rendered mindmap; both export paths read it, so getCurrentVisualizeView must run before
     * them.
     */
    private Bitmap bitmap;
    /**
     * Request code that onRequestPermissionsResult matches to recognise this fragment's storage
     * request.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    public static VisualizeResearchFragment newInstance() {
        return new VisualizeResearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ResearchActivity)getActivity()).redrawVisualizeView = this;
        ((ResearchActivity)getActivity()).showViewOnTop = this;

        View view = inflater.inflate(R.layout.fragment_visualizeresearch, container, false);
        // Must run before any @BindView or @BindDrawable field is used, including the drawable
        // comparisons in the click handlers.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here rather than in onCreateView; it needs the activity as context and the bound
        // frame to attach to.
        VisualizeView = new VisualizeView(getActivity());
        FrameLayout_ResearchVisualisation.addView(VisualizeView);

        ImageView_Close.setOnClickListener(this);
        ImageView_Expand.setOnClickListener(this);
        ImageView_ShowRelatedWords.setOnClickListener(this);
        ImageView_ShowWikiSum.setOnClickListener(this);
        ImageView_AddCustomWord.setOnClickListener(this);
        ImageView_DeleteWordNode.setOnClickListener(this);
        ImageView_OpenMenu.setOnClickListener(this);
        RelativeLayout_MenuExport.setOnClickListener(this);
        RelativeLayout_MenuShareMindmap.setOnClickListener(this);

        // Starts in the small-overlay state; expandOverlay and the show methods test for this
        // exact drawable.
        ImageView_Expand.setImageDrawable(chevron_up);
    }

    /**
     * Icon set for the related-words (specify) overlay: offers switching to the wiki summary and
     * adding a custom word. INVISIBLE keeps the icons' layout space.
     */
    private void setWikiSumIconsVisible() {
        ImageView_ShowRelatedWords.setVisibility(View.INVISIBLE);
        ImageView_AddCustomWord.setVisibility(View.VISIBLE);
        ImageView_ShowWikiSum.setVisibility(View.VISIBLE);
    }

    /**
     * Icon set for the details overlay: only the switch back to related words is offered.
     */
    private void setRelatedWordVisible() {
        ImageView_ShowWikiSum.setVisibility(View.INVISIBLE);
        ImageView_AddCustomWord.setVisibility(View.INVISIBLE);
        ImageView_ShowRelatedWords.setVisibility(View.VISIBLE);
    }

    @Override
    public void showViewOnTop(Overlay overlay, @Nullable OverlayType overlayType, WordNode wordNode) {
        // Each branch commits with commitNow, so the new fragment is attached before the
        // activity's open callback is called on it.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        if(overlayType != null) {
            CardView_Overlay.setVisibility(View.VISIBLE);

            switch (overlayType) {
                case SPECIFY_OVERLAY:
                    setWikiSumIconsVisible();
                    ((ResearchActivity) getActivity()).mWikiPagerPosition = 0;

                    // The specify overlay reuses the activity's single specifyOverlayFragment,
                    // whereas the details overlay gets a new DetailsOverlayFragment each time.
                    fragmentTransaction.replace(R.id.FrameLayout_FragmentOverlay, ((ResearchActivity) getActivity()).specifyOverlayFragment).commitNow();
                    ((ResearchActivity)getActivity()).openSpecifyOverlay.openSpecifyOverlay(wordNode, overlay);
                    break;
                case DETAILS_OVERLAY:
                    // Icon visibility is not changed here; showWikiSumInOverlay calls
                    // setRelatedWordVisible after this returns.
                    fragmentTransaction.replace(R.id.FrameLayout_FragmentOverlay, DetailsOverlayFragment.newInstance()).commitNow();
                    ((ResearchActivity)getActivity()).openDetailsOverlay.openDetailsOverlay(wordNode, overlay);
                    break;
            }
        } else {
            // With no type given, a hidden card opens the specify overlay; an open card keeps its
            // current overlay for the new node. Example: card visible and ShowWikiSum invisible
            // means details is open, so details is reloaded.
            if (CardView_Overlay.getVisibility() == View.INVISIBLE) {
                CardView_Overlay.setVisibility(View.VISIBLE);

                setWikiSumIconsVisible();

                fragmentTransaction.replace(R.id.FrameLayout_FragmentOverlay, ((ResearchActivity) getActivity()).specifyOverlayFragment).commitNow();
                ((ResearchActivity)getActivity()).openSpecifyOverlay.openSpecifyOverlay(wordNode, overlay);
            } else {
                if (ImageView_ShowWikiSum.getVisibility() == View.VISIBLE) {
                    fragmentTransaction.replace(R.id.FrameLayout_FragmentOverlay, ((ResearchActivity) getActivity()).specifyOverlayFragment).commitNow();
                    ((ResearchActivity)getActivity()).openSpecifyOverlay.openSpecifyOverlay(wordNode, overlay);
                } else {
                    fragmentTransaction.replace(R.id.FrameLayout_FragmentOverlay, DetailsOverlayFragment.newInstance()).commitNow();
                    ((ResearchActivity)getActivity()).openDetailsOverlay.openDetailsOverlay(wordNode, overlay);
                }
            }
        }
    }

    @Override
    public void closeOverlayView() {
        // The card is hidden with INVISIBLE, not GONE, because showViewOnTop tests for exactly
        // INVISIBLE to decide that no overlay is open.
        CardView_SettingsOverlay.setVisibility(View.GONE);
        CardView_Overlay.setVisibility(View.INVISIBLE);
        // Resets size to small and clears the activity's selection, so the next click handler
        // receives a null current node.
        ImageView_Expand.setImageDrawable(chevron_up);
        ((ResearchActivity) getActivity()).mWikiPagerPosition = 0;
        ((ResearchActivity) getActivity()).currentWordNode = null;
    }

    @Override public void onClick(View v) {
        // Read from the activity at click time so every handler acts on the latest selection.
        final WordNode currentWordNode = ((ResearchActivity) getActivity()).currentWordNode;

        switch (v.getId()){
            case R.id.ImageView_DeleteWordNode:
                deleteCurrentWordNode(currentWordNode);
                break;
            case R.id.ImageView_Expand:
                expandOverlay(currentWordNode);
                break;
            case R.id.ImageView_ShowWikiSum:
                showWikiSumInOverlay(currentWordNode);
                break;
            case R.id.ImageView_ShowRelatedWords:
                showRelatedWordsInOverlay(currentWordNode);
                break;
            case R.id.ImageView_AddCustomWord:
                showAddSpecificWordDialog(currentWordNode);
                break;
            case R.id.ImageView_Close:
                // Redraws after the selection has been cleared.
                closeOverlayView();
                redrawVisualizeView();
                break;
            case R.id.ImageView_OpenMenu:
                openMenuOverlay();
                break;
            case R.id.RelativeLayout_MenuExport:
                exportMindmap();
                break;
            case R.id.RelativeLayout_MenuShareMindmap:
                shareMindmap();
                break;
        }
    }

    /**
     * Renders first so bitmap and filename exist, then sets the flag before the permission check,
     * which may export immediately. Finally it toggles the settings card, hiding it if it is
     * showing.
     */
    private void exportMindmap() {
        getCurrentVisualizeView();
        isShareRequested = false;
        checkWriteExternalPermissions();
        openMenuOverlay();
    }

    /**
     * Same sequence as exportMindmap, but flags a share instead of a gallery export.
     */
    private void shareMindmap() {
        getCurrentVisualizeView();
        isShareRequested = true;
        checkWriteExternalPermissions();
        openMenuOverlay();
    }

    private void checkWriteExternalPermissions() {
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // When permission is already granted, export happens now; otherwise it continues in
        // onRequestPermissionsResult once the user answers.
        if(permissionCheck == PackageManager.PERMISSION_GRANTED) {
            if(isShareRequested) {
                exportAndSend();
            } else {
                exportToGallery();
            }
        } else {
            requestPermission();
        }
    }

    // Renders the whole mindmap into a bitmap and stores it as a JPEG in the app's files directory
    private void getCurrentVisualizeView() {
        // Size is the sum of absolute extents; e.g. smallestX -300 and biggestX 500 give a width
        // of 800. Bitmap.createBitmap throws IllegalArgumentException if either size comes out as
        // 0.
        int width = Math.abs(VisualizeView.getBiggestX()) + Math.abs(VisualizeView.getSmallestX());
        int height = Math.abs(VisualizeView.getBiggestY()) + Math.abs(VisualizeView.getSmallestY());

        bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Moves the origin so the smallest coordinate lands at the bitmap edge; smallestX -300
        // shifts drawing right by 300.
        canvas.translate(Math.abs(VisualizeView.getSmallestX()), Math.abs(VisualizeView.getSmallestY()));
        // Subtracts the view's pan divided by its scale factor, then scales by the inverse factor.
        // With scale factor 2 and posX 100 this translates by -50 and scales by 0.5.
        canvas.translate((int) (-VisualizeView.getPosX() / VisualizeView.getScaleFactor()), (int) (-VisualizeView.getPosY() / VisualizeView.getScaleFactor()));
        canvas.scale(1f / VisualizeView.getScaleFactor(), 1f / VisualizeView.getScaleFactor());
        VisualizeView.draw(canvas);

        FileOutputStream out = null;
        try {
            // Named after the research topic, so exporting the same topic again overwrites the
            // previous file in getFilesDir.
            filename = ((ResearchActivity)getActivity()).researchTopic + ".jpeg";
            File filePath = new File(getActivity().getFilesDir(), filename);

            out = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // Closed here and again in finally; the finally close covers the path where compress
            // or flush throws. Errors are only printed, and the in-memory bitmap is still exported
            // afterwards.
            out.close();
        } catch (IOException io) {
            io.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException io) {
                io.printStackTrace();
            }
        }
    }

    private void exportAndSend() {
        // The string returned by the insert is parsed as the stream URI for the share intent.
        String savedPath = CaptureImageUtils.insertImage(getActivity().getContentResolver(), bitmap, filename, "Created with " + getString(R.string.app_name));
        Intent shareIntent = new Intent();

        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(savedPath));
        shareIntent.setType("image/JPEG");

        startActivity(Intent.createChooser(shareIntent, "Sending " + filename + " to:"));
    }

    private void requestPermission() {
        // Requested through the fragment, so the answer is delivered to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(isShareRequested) {
                        exportAndSend();
                    } else {
                        exportToGallery();
                    }
                }
            }
        }
    }

    private void exportToGallery() {
        // The insert's return value is ignored; the snackbar is shown whatever the outcome.
        CaptureImageUtils.insertImage(getActivity().getContentResolver(), bitmap, filename, "Created with " + getString(R.string.app_name));

        Snackbar.make(getActivity().findViewById(android.R.id.content), "Research-Mindmap for "
                + ((ResearchActivity) getActivity()).researchTopic + " saved in Gallery."
                , Snackbar.LENGTH_LONG).show();
    }

    private void openMenuOverlay() {
        // Toggles between VISIBLE and GONE; any other state, such as INVISIBLE, is treated as
        // showing and set to GONE.
        if (CardView_SettingsOverlay.getVisibility() == View.GONE) {
            CardView_SettingsOverlay.setVisibility(View.VISIBLE);
        } else {
            CardView_SettingsOverlay.setVisibility(View.GONE);
        }
    }

    private void deleteCurrentWordNode(final WordNode currentWordNode) {
        // The root node is recognised by its identifier equalling the research topic and cannot be
        // deleted.
        if(currentWordNode.getIdentifier().equals(((ResearchActivity)getActivity()).researchTopic)) {
            Snackbar.make(getActivity().findViewById(android.R.id.content), "Cannot delete \"" + currentWordNode.getWord() + "\". It's your research topic"
                    , Snackbar.LENGTH_LONG).show();
        } else {
            // Deletion runs only if the user taps the snackbar's Delete action before it
            // disappears; otherwise nothing changes.
            Snackbar.make(getActivity().findViewById(android.R.id.content), "You're sure want to delete \"" + currentWordNode.getWord() + "\" "
                            + "and all related words to " + currentWordNode.getWord() + "?"
                    , Snackbar.LENGTH_LONG).setAction("Delete", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDownFromWordNode(currentWordNode);
                }
            }).show();
        }
    }

    private void deleteDownFromWordNode(WordNode currentWordNode) {
        // Identifiers are collected first so the tree's map is not modified while the iterator
        // walks it.
        Iterator<WordNode> depthIterator = ((ResearchActivity)getActivity()).ResearchTree.iterator(currentWordNode.getIdentifier());

        //collect all entries to delete
        ArrayList<String> listToDelete = new ArrayList<>();
        while (depthIterator.hasNext()) {
            WordNode wordNode = depthIterator.next();
            listToDelete.add(wordNode.getIdentifier());
        }

        //remove each entry's identifier from its parent's child list
        for(String entry: listToDelete) {
            // Unlinks each entry from its parent's child list. This loop runs before the removal
            // loop so that parents which are themselves in the list can still be looked up in the
            // map.
            String parent = ((ResearchActivity)getActivity()).ResearchTree.getWordNodes().get(entry).getParent();
            ((ResearchActivity)getActivity()).ResearchTree.getWordNodes().get(parent).getChildrenIdentifier().remove(entry);
        }

        // Only after every link is gone are the nodes removed from the map.
        for(String entry: listToDelete) {
            ((ResearchActivity)getActivity()).ResearchTree.getWordNodes().remove(entry);
        }

        // The selected node no longer exists, so the overlay is closed and the canvas rebuilt.
        closeOverlayView();
        redrawVisualizeView();
    }

    private void showWikiSumInOverlay(WordNode currentWordNode) {
        // Size follows the expand icon: chevron_up opens the small overlay, anything else the big
        // one. The icons then switch to the details set.
        if(ImageView_Expand.getDrawable() == chevron_up) {
            ((ResearchActivity) getActivity()).showViewOnTop.showViewOnTop(SMALL_OVERLAY, DETAILS_OVERLAY,currentWordNode);
        } else {
            ((ResearchActivity) getActivity()).showViewOnTop.showViewOnTop(BIG_OVERLAY, DETAILS_OVERLAY, currentWordNode);
        }
        setRelatedWordVisible();
    }

    private void showRelatedWordsInOverlay(WordNode currentWordNode) {
        // Same size rule as showWikiSumInOverlay; SPECIFY_OVERLAY also resets the wiki pager to
        // its first page.
        if(ImageView_Expand.getDrawable() == chevron_up) {
            ((ResearchActivity) getActivity()).showViewOnTop.showViewOnTop(SMALL_OVERLAY, SPECIFY_OVERLAY, currentWordNode);
        } else {
            ((ResearchActivity) getActivity()).showViewOnTop.showViewOnTop(BIG_OVERLAY, SPECIFY_OVERLAY, currentWordNode);
        }
        setWikiSumIconsVisible();
    }

    private void expandOverlay(WordNode currentWordNode) {
        // Reopens whichever overlay is current at the other size. A visible ShowWikiSum icon means
        // specify is open. The icon is then flipped to record the new size.
        if(ImageView_Expand.getDrawable() == chevron_up) {
            if (ImageView_ShowWikiSum.getVisibility() == View.VISIBLE) {
                ((ResearchActivity) getActivity()).showViewOnTop.showViewOnTop(BIG_OVERLAY, SPECIFY_OVERLAY, currentWordNode);
            } else {
                ((ResearchActivity) getActivity()).showViewOnTop.showViewOnTop(BIG_OVERLAY, DETAILS_OVERLAY, currentWordNode);
            }
            ImageView_Expand.setImageDrawable(chevron_down);
        } else {
            if (ImageView_ShowWikiSum.getVisibility() == View.VISIBLE) {
                ((ResearchActivity) getActivity()).showViewOnTop.showViewOnTop(SMALL_OVERLAY, SPECIFY_OVERLAY, currentWordNode);
            } else {
                ((ResearchActivity) getActivity()).showViewOnTop.showViewOnTop(SMALL_OVERLAY, DETAILS_OVERLAY, currentWordNode);
            }
            ImageView_Expand.setImageDrawable(chevron_up);
        }
    }

    private void showAddSpecificWordDialog(final WordNode currentWordNode) {
        // Captured before the dialog opens so the new word attaches to the node that was selected
        // when the dialog appeared.
        final String parentIdentifier = currentWordNode.getIdentifier();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = View.inflate(getActivity(), R.layout.dialog_addcustomword, null);
        final TextView TextView_AddSpecificWord_Header = ButterKnife.findById(dialogView, R.id.TextView_AddSpecificWord_Header);
        TextView_AddSpecificWord_Header.setText(String.format("%s %s", "Add word to ", currentWordNode.getWord()));
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();

        final TextInputEditText EditText_AddSpecificWord = ButterKnife.findById(dialogView, R.id.EditText_AddSpecificWord);
        final TextInputLayout TextInputLayout_AddSpecificWord = ButterKnife.findById(dialogView, R.id.TextInputLayout_AddSpecificWord);
        EditText_AddSpecificWord.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // The header updates on each edit, with "word" as the placeholder for empty input;
                // typing "cell" under "Biology" shows "Add cell to Biology".
                String word = EditText_AddSpecificWord.getText().toString();
                if(word.isEmpty()) {
                    word = "word";
                }
                TextView_AddSpecificWord_Header.setText(String.format("Add %s to %s", word, currentWordNode.getWord()));
            }
        });

        AppCompatButton Button_AddSpecificWord = ButterKnife.findById(dialogView, R.id.Button_AddSpecificWord);
        Button_AddSpecificWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String relatedWord = EditText_AddSpecificWord.getText().toString();
                // Empty input does nothing and leaves the dialog open.
                if (!relatedWord.isEmpty()) {
                    // The child identifier is the parent identifier with the word appended and no
                    // separator: "Biology" plus "cell" gives "Biologycell". A lookup on this key
                    // is the duplicate check.
                    String fullIdentifier = parentIdentifier + relatedWord;
                    if(((ResearchActivity)getActivity()).ResearchTree.getWordNodes().get(fullIdentifier) == null) {
                        ((ResearchActivity)getActivity()).ResearchTree.addWordNode(fullIdentifier, parentIdentifier);
                        ((ResearchActivity)getActivity()).ResearchTree.getWordNodes().get(fullIdentifier).setParent(parentIdentifier);
                        ((ResearchActivity)getActivity()).ResearchTree.getWordNodes().get(fullIdentifier).setWord(relatedWord);

                        ((ResearchActivity)getActivity()).redrawVisualizeView.redrawVisualizeView();
                        alertDialog.dismiss();
                    } else{
                        // A duplicate word shows an error on the input field and keeps the dialog
                        // open for another try.
                        TextInputLayout_AddSpecificWord.setError("Related word \"" +
                                relatedWord + "\" " + "already exists for " +
                                ((ResearchActivity)getActivity()).ResearchTree.getWordNodes().get(parentIdentifier).getWord());
                    }
                }
            }
        });
        alertDialog.show();
    }

    @Override
    public void redrawVisualizeView() {
        // Redraws by replacing the view with a new instance, which takes its position and scale
        // from the activity's mPosXSave, mPosYSave and mScaleFactorSave.
        this.FrameLayout_ResearchVisualisation.removeAllViews();
        // A fresh view replaces the old one; removeAllViews beforehand ensures the frame holds
        // only one VisualizeView.
        VisualizeView = new VisualizeView(getActivity());
        FrameLayout_ResearchVisualisation.addView(VisualizeView);

        VisualizeView.invalidate();
    }
}
