// Stand-in for the settings library's search-index columns: the platform's search-indexables
// contract, and the raw-data columns without the contract's payload ones.
package indexables;

import android.provider.SearchIndexablesContract;

public final class SearchColumns {
    public static final String[] XML_RESOURCES = SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS;

    public static final String[] RAW_DATA = {
            "rank", "title", "summaryOn", "summaryOff", "entries", "keywords", "screenTitle", "className",
            "iconResId", "intentAction", "intentTargetPackage", "intentTargetClass", "key", "user_id"};

    public static final String[] NON_INDEXABLE_KEYS =
            SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS;

    private SearchColumns() {
    }
}
