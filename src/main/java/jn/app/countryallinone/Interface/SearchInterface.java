/*
 * Search callbacks for filtering by a query, restoring the list, and discarding results.
 */
package jn.app.countryallinone.Interface;

public interface SearchInterface {
    void onSearchResult(String query);
    void onSearchClear();
    void onSearchClearAll();
}
