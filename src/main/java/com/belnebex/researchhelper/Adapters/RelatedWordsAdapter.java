package com.belnebex.researchhelper.Adapters;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnebex.researchhelper.R;
import com.belnebex.researchhelper.ResearchActivity;
import com.belnebex.researchhelper.ResearchTree.WordNode;

/**
 * Shows one WordNode's related words. The adapter reads the node's list directly, so removing a
 * word here also removes it from the node.
 */
public class RelatedWordsAdapter extends RecyclerView.Adapter<RelatedWordsAdapter.WordsHolder> {

    private WordNode wordNode;
    private Context mContext;

    public RelatedWordsAdapter(WordNode wordNode, Context context) {
        this.wordNode = wordNode;
        this.mContext = context;
    }

    @Override
    public WordsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.word_box, parent, false);

        return new WordsHolder(view);
    }

    @Override
    public void onBindViewHolder(final WordsHolder holder, int position) {

        // Hiding/showing a header margin below the TextView_RelatedToHeader. Visible only for the first 2 rows so
        // that they don't show beneath TextView_RelatedToHeader.
        if (position < 2) {
            holder.View_HeaderMargin.setVisibility(View.VISIBLE);
        } else {
            holder.View_HeaderMargin.setVisibility(View.GONE);
        }

        // Sets the TextView for each related word on the RecyclerView.
        holder.TextView_RelatedWord.setText(wordNode.getRelatedWordsList().get(position));

        // Sets the on click listener for each related word TextView
        holder.TextView_RelatedWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // NO_POSITION means the row is being removed or its layout is pending, so the
                // click is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {

                    // Checks to see if a WordNode for the clicked related word already exists.
                    // If so, it shows a snackbar that this word already exists for the parent WordNode
                    // Else, the node is created and placed as a child with this word as headword.
                    String relatedWord = wordNode.getRelatedWordsList().get(adapterPosition);
                    String parentIdentifier = wordNode.getIdentifier();
                    // A child's key is the parent identifier followed by the word, e.g. "ab" +
                    // "cat" gives "abcat". SpecifyOverlayFragment checks the same key before
                    // adding words.
                    String fullIdentifier = parentIdentifier + relatedWord;
                    // The message branch looks up parentIdentifier itself, so the parent must be a
                    // key in getWordNodes() or getWord throws NullPointerException.
                    if (((ResearchActivity)mContext).ResearchTree.getWordNodes().get(fullIdentifier) != null) {
                        Snackbar.make(
                                ((ResearchActivity)mContext).findViewById(android.R.id.content),
                                "Related word \"" + relatedWord + "\" already exists for " +
                                        ((ResearchActivity)mContext).ResearchTree.getWordNodes()
                                                .get(parentIdentifier).getWord(),
                                Snackbar.LENGTH_LONG)
                                .show();

                    } else {
                        ((ResearchActivity)mContext).ResearchTree.addWordNode(
                                        fullIdentifier,
                                        parentIdentifier);
                        ((ResearchActivity)mContext).ResearchTree.getWordNodes()
                                .get(fullIdentifier).setParent(parentIdentifier);
                        ((ResearchActivity)mContext).ResearchTree.getWordNodes()
                                .get(fullIdentifier).setWord(relatedWord);
                        ((ResearchActivity)mContext).redrawVisualizeView.redrawVisualizeView();
                    }

                    // Removes the related word from the super node's list and removes it from the adapter
                    wordNode.getRelatedWordsList().remove(adapterPosition);
                    // Both branches remove the word, so an already existing word is also dropped
                    // from the list.
                    notifyItemRemoved(adapterPosition);
                    // Removing row 0 or 1 shifts another item into the first two rows. Rebinding
                    // position 1 restores its header margin. E.g. removing row 0 moves the old row
                    // 2, which was bound with its margin GONE, to position 1.
                    if (adapterPosition == 0 || adapterPosition ==1) {
                        notifyItemChanged(1);
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return wordNode.getRelatedWordsList() != null ? wordNode.getRelatedWordsList().size() : 0;
    }

    class WordsHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.TextView_RelatedWord) TextView TextView_RelatedWord;
        @BindView(R.id.View_HeaderMargin) View View_HeaderMargin;

        WordsHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
