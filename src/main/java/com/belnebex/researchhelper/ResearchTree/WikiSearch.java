/*
 * Mirrors the nested search JSON so gson can fill it: query holds the result list and each result
 * keeps only its title, which is left null when the answer has no such field.
 */
package com.belnebex.researchhelper.ResearchTree;

import java.util.ArrayList;

/**
 * A Wikipedia search answer as gson reads it: {"query":{"search":[{"title":...},...]}}.
 */
public class WikiSearch {
    private Query query;

    public Query getQuery() {
        return query;
    }

    public static class Query {
        private ArrayList<Search> search;

        public ArrayList<Search> getSearch() {
            return search;
        }
    }

    public static class Search {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
