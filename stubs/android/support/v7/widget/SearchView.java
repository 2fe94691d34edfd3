// Stand-in for the support library's SearchView, which no registry serves: only its query
// listener interface, which the app's search field reports to.
package android.support.v7.widget;

public final class SearchView {

    private SearchView() {
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }
}
