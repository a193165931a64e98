/*
 * Recent-query suggestion provider under a fixed authority. DATABASE_MODE_QUERIES keeps one line
 * per saved query, and any SearchRecentSuggestions writer must use this same authority and mode.
 */
package com.quavorix.fz.tools;

import android.content.SearchRecentSuggestionsProvider;

public class SimpleSearchSuggestionsProvider extends SearchRecentSuggestionsProvider {

    private static final String LOG_TAG = "SimpleSearchSuggestionsProvider";

    public final static String AUTHORITY
            = "com.nex3z.examples.customsearchsuggestionitem.SimpleSearchSuggestionsProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public SimpleSearchSuggestionsProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
