package app.core.lookup.ui.result;

/**
 * One labelled row of lookup details on the result page.
 */
public class DetailItem {
    public final String label;
    public final String value;

    public DetailItem(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
