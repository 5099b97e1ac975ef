/*
 * Holds one word of the research tree: its identifier, text, parent identifier, child identifiers
 * and related words, plus drawing and lookup data. Nodes are linked only through child identifier
 * lists, which the iterators read. Gson serializes the fields marked with Expose when configured
 * to honour the marker; rectInfo, wikiSum and wikiSearch are left out.
 */
package com.belnebex.researchhelper.ResearchTree;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class WordNode {
    @Expose
    private String parent;
    @Expose
    private String word;
    @Expose
    private String identifier;
    @Expose
    private ArrayList<String> childrenIdentifier;
    @Expose
    private ArrayList<String> relatedWordsList;
    private RectInfo rectInfo;
    private ArrayList<WikiSum> wikiSum;
    private WikiSearch wikiSearch;

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public ArrayList<String> getRelatedWordsList() {
        return relatedWordsList;
    }

    public void setRelatedWordsList(ArrayList<String> relatedWordsList) {
        this.relatedWordsList = relatedWordsList;
    }

    /**
     * The lists start empty so children and lookups can be added at once; word, parent, rectInfo
     * and wikiSearch stay null until set.
     */
    public WordNode(String identifier) {
        super();
        this.identifier = identifier;
        this.childrenIdentifier = new ArrayList<>();
        this.relatedWordsList = new ArrayList<>();
        this.wikiSum = new ArrayList<>();
    }

    public String getIdentifier() {
        return identifier;
    }

    public ArrayList<String> getChildrenIdentifier() {
        return childrenIdentifier;
    }

    /**
     * Package-private, so linking goes through the tree; duplicates are not checked.
     */
    void addChild(String identifier) {
        childrenIdentifier.add(identifier);
    }

    public RectInfo getRectInfo() {
        return rectInfo;
    }

    public void setRectInfo(RectInfo rectInfo) {
        this.rectInfo = rectInfo;
    }

    public ArrayList<WikiSum> getWikiSum() {
        return wikiSum;
    }

    public WikiSearch getWikiSearch() {
        return wikiSearch;
    }

    public void setWikiSearch(WikiSearch wikiSearch) {
        this.wikiSearch = wikiSearch;
    }
}
