/*
 * Lists a node and all its descendants level by level, for iteration. The constructor does all the
 * work. A recursive walk records the root and files each child identifier under its parent's
 * depth. Those groups are then appended to a queue that next() drains from the front.
 */
package com.belnebex.researchhelper.ResearchTree;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class BreadthFirstResearchTreeIterator implements Iterator<WordNode> {
    private static final int ROOT = 0;
    private LinkedList<WordNode> list = new LinkedList<>();
    // Child identifiers grouped by the depth of their parent
    private HashMap<Integer, ArrayList<String>> levels = new HashMap<>();

    @SuppressLint("UseSparseArrays")
    BreadthFirstResearchTreeIterator(HashMap<String, WordNode> tree, String identifier) {

        if (tree.containsKey(identifier)) {
            // Example: A has children B and C, and B has child D. The walk fills levels as
            // 0:[B,C], 1:[D], 2:[], so the queue becomes A, B, C, D when levels are read 0, 1, 2.
            buildList(tree, identifier, ROOT);
            for (Map.Entry<Integer, ArrayList<String>> entry : levels.entrySet()) {
                for (String child : entry.getValue()) {
                    list.add(tree.get(child));
                }
            }
        }
    }

    private void buildList(HashMap<String, WordNode> tree, String identifier, int level) {
        if (level == ROOT) {
            list.add(tree.get(identifier));
        }

        ArrayList<String> children = tree.get(identifier).getChildrenIdentifier();

        if (!levels.containsKey(level)) {
            levels.put(level, new ArrayList<String>());
        }

        for (String child : children) {
            levels.get(level).add(child);
            buildList(tree, child, level + 1);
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
