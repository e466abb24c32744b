/*
 * Empty type used only to pick HomeToResultDirections' delegating constructor overload; callers
 * pass null.
 */
package app.home;

public class HomeArgsMarker {
}
