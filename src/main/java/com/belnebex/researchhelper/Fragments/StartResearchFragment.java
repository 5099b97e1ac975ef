/*
 * Lets the user start a new research topic or reopen, save and delete earlier ones, each stored as
 * a JSON file named after its topic in a "RecentResearches" folder under the app's files
 * directory. onCreateView registers the fragment with ResearchActivity as both its save and reopen
 * callback, and onActivityCreated fills the list from that folder's file names. Most of the state
 * lives in the activity: the current ResearchTree, researchTopic, the focused node and the saved
 * pan and zoom, which starting or reopening a topic resets. mFilesAdapter's word list mirrors the
 * folder, so a save appends to it and a removal deletes from both.
 */
package com.belnebex.researchhelper.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnebex.researchhelper.Adapters.RecentResearchesAdapter;
import com.belnebex.researchhelper.R;
import com.belnebex.researchhelper.ResearchActivity;
import com.belnebex.researchhelper.ResearchTree.ResearchTree;
import com.belnebex.researchhelper.ResearchTree.WikiSearch;
import com.belnebex.researchhelper.ResearchTree.WordNode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;

public class StartResearchFragment extends Fragment implements View.OnClickListener, ResearchActivity.GetOldResearch, ResearchActivity.SaveCurrentResearch {

    @BindView(R.id.Button_StartResearch)
    Button Button_StartResearch;
    /**
     * Its word list holds one entry per saved file name, in the order listFiles returned them
     * followed by later saves, and removeOldResearch finds files through it by position.
     */
    RecentResearchesAdapter mFilesAdapter;
    @BindView(R.id.EditText_StartResearch)
    AppCompatEditText EditText_StartResearch;
    @BindView(R.id.RecyclerView_RecentResearches)
    RecyclerView RecyclerView_RecentResearches;

    public static StartResearchFragment newInstance() {
        return new StartResearchFragment();
    }

    /**
     * The fragment is set as the activity's callbacks here, before its view exists, so the
     * activity can call save or reopen from then on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ResearchActivity)getActivity()).saveCurrentResearch = this;
        ((ResearchActivity)getActivity()).OldResearch = this;
        View view = inflater.inflate(R.layout.fragment_startresearch, container, false);
        // Binding sets the three @BindView fields from the inflated layout, so they can be used
        // from onActivityCreated on.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Runs after onCreateView, so the views bound there are set before initFilesList and the click
     * listener use them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFilesList();
        Button_StartResearch.setOnClickListener(this);
    }

    private void initFilesList() {
        // get all the files from a directory
        File rootDir = new File(getActivity().getFilesDir(), "RecentResearches");
        if (!rootDir.exists()) {
            if (!rootDir.mkdir()){
                Log.e(getActivity().getString(R.string.app_name), "Couldn't create directory.");
            }
        }
        // Subfolders are skipped below, so only plain files become list entries.
        File[] files = rootDir.listFiles();
        ArrayList<String> fileStrings = new ArrayList<String>();
        for (File file : files) {
            if (!file.isDirectory()){
                fileStrings.add(file.getName());
            }
        }

        RecyclerView_RecentResearches.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView_RecentResearches.addItemDecoration(new DividerItemDecoration(RecyclerView_RecentResearches.getContext(), DividerItemDecoration.VERTICAL));
        // saveCurrentResearch and removeOldResearch later edit the adapter's list through
        // getRecentResearchWords and then notify the adapter.
        mFilesAdapter = new RecentResearchesAdapter(fileStrings,getActivity());
        RecyclerView_RecentResearches.setAdapter(mFilesAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Button_StartResearch:
                String EditText_StartResearchString = EditText_StartResearch.getText().toString();
                // An empty field does nothing; text made only of spaces is not empty and still
                // starts a topic.
                if (!EditText_StartResearchString.isEmpty()) {
                    // Hide keyboard, since View moves away
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View currentFocusedView = getActivity().getCurrentFocus();
                    if (currentFocusedView != null) {
                        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Only one trailing space is dropped: "cats " becomes "cats", while "cats  "
                    // becomes "cats ".
                    if (EditText_StartResearchString.endsWith(" ")) {
                        EditText_StartResearchString = EditText_StartResearchString.substring(0, EditText_StartResearchString.length() - 1);
                    }

                    // The activity's tree is replaced by one holding only this topic as node and
                    // word, pan is reset to 0,0 and scale to 1, and the visualize view is redrawn
                    // before its tab is selected.
                    final String topicWord = EditText_StartResearchString;

                    ((ResearchActivity)getActivity()).ResearchTree = new ResearchTree();
                    ((ResearchActivity)getActivity()).mPosXSave = 0f;
                    ((ResearchActivity)getActivity()).mPosYSave = 0f;
                    ((ResearchActivity)getActivity()).mScaleFactorSave = 1f;
                    ((ResearchActivity)getActivity()).currentWordNode = null;
                    ((ResearchActivity)getActivity()).ResearchTree.addWordNode(topicWord);
                    ((ResearchActivity)getActivity()).ResearchTree.getWordNodes().get(topicWord).setWord(topicWord);
                    ((ResearchActivity)getActivity()).researchTopic = topicWord;
                    ((ResearchActivity)getActivity()).redrawVisualizeView.redrawVisualizeView();
                    ((ResearchActivity)getActivity()).BottomNavigationView.setSelectedItemId(R.id.navigation_VisualizeResearch);

                    // add the file to the directory, so it can be accessed via list
                    saveCurrentResearch(topicWord);
                }
                break;
        }
    }

    @Override
    public void saveCurrentResearch(String researchTopic) {
        // A null topic writes nothing. removeOldResearch sets the activity's topic to null when it
        // deletes the open research, so that it is not written back.
        if (researchTopic != null) { // is used to save the last topic
            File rootDir = new File(getActivity().getFilesDir(), "RecentResearches");
            // save current topic to file
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            // Only fields marked @Expose are written; the children are left out and getOldResearch
            // rebuilds them from each node's parent.
            String ResearchTreeToJson = gson.toJson(((ResearchActivity) getActivity()).ResearchTree);
            try {
                // Writing to an existing name overwrites that file, so saving a topic again
                // replaces its earlier tree.
                FileOutputStream FileOutputStream = new FileOutputStream(new File(rootDir, researchTopic));
                try {
                    // getBytes uses the platform default charset, which matches the
                    // Charset.defaultCharset() that getOldResearch uses to decode the file.
                    FileOutputStream.write(ResearchTreeToJson.getBytes());
                } finally {
                    FileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A topic that is no file name, e.g. "AC/DC", is not saved: it is not listed
                // either, and the user is told.
                Snackbar.make(getActivity().findViewById(android.R.id.content), "Couldn't save research \"" + researchTopic + "\"", Snackbar.LENGTH_LONG).show();
                return;
            }
            // if current topic is not in the Recent Researches list, then add it -> update list
            boolean alreadyInList = false;
            // An exact string match keeps one list entry per file name, so saving "cats" twice
            // adds it only once.
            for (String file : mFilesAdapter.getRecentResearchWords()) {
                if (file.equals(researchTopic)) {
                    alreadyInList = true;
                    break;
                }
            }
            if (!alreadyInList) {
                mFilesAdapter.getRecentResearchWords().add(researchTopic);
                mFilesAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Order matters: the open research is saved first, because saveCurrentResearch writes whatever
     * tree the activity holds, and that tree is replaced below. A null or empty topic is not
     * saved.
     */
    @Override
    public void getOldResearch(String OldResearchTopic) {
        // save current research in file, when another one is opened
        if (((ResearchActivity) getActivity()).researchTopic != null && !((ResearchActivity) getActivity()).researchTopic.equals("")) {
            saveCurrentResearch(((ResearchActivity) getActivity()).researchTopic);
        }
        // reset current WordNode and view position/scale
        ((ResearchActivity) getActivity()).currentWordNode = null;
        ((ResearchActivity) getActivity()).mPosXSave = 0f;
        ((ResearchActivity) getActivity()).mPosYSave = 0f;
        ((ResearchActivity) getActivity()).mScaleFactorSave = 1f;
        // A fresh tree is filled below, and the activity's tree is swapped for it only after
        // loading ends.
        ResearchTree mytree = new ResearchTree();
        String str = "";
        try {
            File dir = new File(getActivity().getFilesDir(), "RecentResearches");
            final File file = new File(dir, OldResearchTopic);
            // The file is mapped read-only over its full size and decoded as text; an IOException
            // there is only printed and leaves str empty.
            FileInputStream stream = new FileInputStream(file);
            try {
                FileChannel fc = stream.getChannel();
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                str = Charset.defaultCharset().decode(bb).toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                stream.close();
            }

            Gson gson = new Gson();
            // Expected shape: an object whose "nodes" object maps keys to nodes with "identifier",
            // "word", "relatedWordsList", "wikiSearch" and an optional "parent", which becomes ""
            // when absent. The map keys themselves are ignored, and each node is added under its
            // "identifier".
            JsonObject jsonResearchTree = gson.fromJson(str, JsonObject.class);
            JsonObject jsonWordNodes = gson.fromJson(jsonResearchTree.get("nodes"), JsonObject.class);
            for (Map.Entry<String, JsonElement> entry : jsonWordNodes.entrySet()) {
                JsonObject jsonWordNode = entry.getValue().getAsJsonObject();

                String id = jsonWordNode.get("identifier").getAsString();
                String parent = "";
                if (jsonWordNode.get("parent") != null) {
                    parent = jsonWordNode.get("parent").getAsString();
                }

                mytree.addWordNode(id);
                String word = jsonWordNode.get("word").getAsString();
                mytree.getWordNodes().get(id).setWord(word);
                mytree.getWordNodes().get(id).setParent(parent);

                JsonArray jsonRelatedWordsList = jsonWordNode.get("relatedWordsList").getAsJsonArray();
                ArrayList<String> relatedWordsList = new ArrayList<>();
                for (JsonElement element : jsonRelatedWordsList) {
                    relatedWordsList.add(element.getAsString());
                }

                mytree.getWordNodes().get(id).setRelatedWordsList(relatedWordsList);

                WikiSearch jsonWikiSearch = gson.fromJson(jsonWordNode.get("wikiSearch"), WikiSearch.class);
                mytree.getWordNodes().get(id).setWikiSearch(jsonWikiSearch);
            }

        } catch (Throwable ex) {
            // Any failure, including a missing file or field, is only logged; nodes added before
            // it stay in mytree, and the topic still opens with that partial or empty tree.
            Log.e(getActivity().getString(R.string.app_name), "Couldn't read research \"" + OldResearchTopic + "\"", ex);
        }
        // add info about children to WordNodes, which is not saved in JSON file
        for (WordNode node : mytree.getWordNodes().values()) {
            // Each node, the root included with its "" parent, is passed to addParent so that the
            // tree can link the children that the JSON does not store.
            String parent = node.getParent();
            String nodeID = node.getIdentifier();
            mytree.addParent(nodeID, parent);
        }
        ((ResearchActivity) getActivity()).researchTopic = OldResearchTopic;
        ((ResearchActivity) getActivity()).ResearchTree = mytree;

        // Hide keyboard, since View moves away
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = getActivity().getCurrentFocus();
        if (currentFocusedView != null) {
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        ((ResearchActivity) getActivity()).BottomNavigationView.setSelectedItemId(R.id.navigation_VisualizeResearch);
    }

    /**
     * Deletes the file at list position pos and removes that entry. The entry goes even if the
     * deletion fails, which is only logged, and notifyItemRemoved then updates just that one row.
     */
    @Override
    public void removeOldResearch(int pos) {
        File dir = new File(getActivity().getFilesDir(), "RecentResearches");
        // The file name is read before the entry is removed below, because the removal shifts
        // later entries down.
        final File file = new File(dir, mFilesAdapter.getRecentResearchWords().get(pos));
        boolean deleted = file.delete();
        if (!deleted) {
            Log.e("MyApp","File couldn't be deleted");
        }
        // Only the open research's own entry clears the topic, so that it is not written back.
        if (mFilesAdapter.getRecentResearchWords().remove(pos).equals(((ResearchActivity) getActivity()).researchTopic)) {
            ((ResearchActivity) getActivity()).researchTopic = null;
        }
        mFilesAdapter.notifyItemRemoved(pos);
    }
}
