/*
 * Selects how ResearchTree.iterator orders nodes: pre-order or level by level.
 */
package com.belnebex.researchhelper.ResearchTree;

public enum TraversalStrategy {
    DEPTH_FIRST, BREADTH_FIRST
}
