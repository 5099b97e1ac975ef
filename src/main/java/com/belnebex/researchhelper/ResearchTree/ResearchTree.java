/*
 * Keeps word nodes in a map keyed by identifier, links children by identifier, and hands out an
 * iterator over a subtree in the stored traversal order. Both fields carry Gson's Expose marker,
 * so they are serialized when Gson is set to honour it.
 */
package com.belnebex.researchhelper.ResearchTree;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.Iterator;

public class ResearchTree {
    @Expose
    private HashMap<String, WordNode> nodes;
    @Expose
    private TraversalStrategy traversalStrategy;

    public ResearchTree() {
        this(TraversalStrategy.DEPTH_FIRST);
    }

    public ResearchTree(TraversalStrategy traversalStrategy) {
        this.nodes = new HashMap<>();
        this.traversalStrategy = traversalStrategy;
    }

    public HashMap<String, WordNode> getWordNodes() {
        return nodes;
    }

    public void addWordNode(String identifier) {
        addWordNode(identifier, null);
    }

    /**
     * The parent must already be in the map. An existing node with the same identifier is
     * replaced, dropping its child list.
     */
    public void addWordNode(String identifier, String parent) {
        WordNode node = new WordNode(identifier);
        nodes.put(identifier, node);

        if (parent != null) {
            nodes.get(parent).addChild(identifier);
        }
    }

    public void addParent(String identifier, String parent) {
        // An empty parent means no link; otherwise the parent must already be present.
        if(!parent.equals("")) {
            nodes.get(parent).addChild(identifier);
        }
    }

    public Iterator<WordNode> iterator(String identifier) {
        return iterator(identifier, traversalStrategy);
    }

    private Iterator<WordNode> iterator(String identifier, TraversalStrategy traversalStrategy) {
        // Any other value, null included, falls back to depth-first.
        if (traversalStrategy == TraversalStrategy.BREADTH_FIRST) {
            return new BreadthFirstResearchTreeIterator(nodes, identifier);
        }
        else {
            return new DepthFirstResearchTreeIterator(nodes, identifier);
        }
    }
}
