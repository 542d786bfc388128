/*
 * Tells PraiseView whether sorting is on, which hides the sort button.
 */
package app.praise;

public interface SortFilter {
    public boolean isSortEnabled();
}
