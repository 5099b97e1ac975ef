/*
 * Lists a node and its descendants in pre-order. The constructor recursively adds each node before
 * its children, in stored child order, and next() removes them from the front of the queue.
 */
package com.belnebex.researchhelper.ResearchTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class DepthFirstResearchTreeIterator implements Iterator<WordNode> {
    private LinkedList<WordNode> list = new LinkedList<>();

    DepthFirstResearchTreeIterator(HashMap<String, WordNode> research, String identifier) {
        // An identifier not in the map yields an empty iterator; after the last node, poll returns
        // null.
        if (research.containsKey(identifier)) {
            buildList(research, identifier);
        }
    }

    private void buildList(HashMap<String, WordNode> research, String identifier) {
        list.add(research.get(identifier));
        ArrayList<String> children = research.get(identifier).getChildrenIdentifier();
        for (String child : children) {
            buildList(research, child);
        }
    }

    @Override
    public boolean hasNext() {
        return !list.isEmpty();
    }

    @Override
    public WordNode next() {
        return list.poll();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
