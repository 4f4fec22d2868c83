package com.syvonix.app.Fragments;

/**
 * The search form opened from the search icon of a list screen.
 */
public class SearchInnerFragment extends SearchFragment {
}
