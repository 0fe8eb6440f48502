// Stand-in for the settings library's search-index columns, in the order of the platform's
// search-indexables contract.
package indexables;

public final class SearchColumns {
    public static final String[] XML_RESOURCES = {
            "rank", "xmlResId", "className", "iconResId", "intentAction", "intentTargetPackage", "intentTargetClass"};

    public static final String[] RAW_DATA = {
            "rank", "title", "summaryOn", "summaryOff", "entries", "keywords", "screenTitle", "className",
            "iconResId", "intentAction", "intentTargetPackage", "intentTargetClass", "key", "user_id"};

    public static final String[] NON_INDEXABLE_KEYS = {"key"};

    private SearchColumns() {
    }
}
