/*
 * Empty type used only to pick HistoryToHomeDirections' delegating constructor overload.
 */
package app.history;

public class HistoryArgsMarker {
}
