/*
 * Watches a RecyclerView's scrolling and asks the subclass for the next page when the end comes
 * near. Each scroll reads the visible count, total count and first visible position. checkLoadMore
 * then runs a small state machine: loading stays true until the item count grows, which counts as
 * a page arriving. After that, one onLoadMore request goes out once the remaining items fall
 * within the threshold. resetState restores the starting state for a fresh list.
 */
package app.config;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int visibleThreshold = 1;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;
    private int startingPageIndex = 0;

    private LinearLayoutManager layoutManager;
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        // The cast needs a LinearLayoutManager or a subclass of it.
        LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
        visibleItemCount = view.getChildCount();
        totalItemCount = manager.getItemCount();
        firstVisibleItem = manager.findFirstVisibleItemPosition();
        checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    public void checkLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list shrank, so it was reset: restart the page count.
        if (totalItemCount < previousTotal) {
            currentPage = startingPageIndex;
            previousTotal = totalItemCount;

            // An emptied list keeps loading set until items arrive again.
            if (totalItemCount == 0) {
                loading = true;
            }
            Log.e("#4loadmore", currentPage + "=" + previousTotal);
        }

        // Starting from zero, ten new items clear loading, set previousTotal to 10 and currentPage
        // to 1.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
            currentPage++;
        }

        // With 10 items, 4 visible and threshold 1, this fires once the first visible position
        // reaches 5, calling onLoadMore(2, 10).
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            onLoadMore(currentPage + 1, totalItemCount);
            // Blocks further requests until the item count grows past previousTotal.
            loading = true;
        }
    }

    public void resetState() {
        this.currentPage = this.startingPageIndex;
        this.previousTotal = 0;
        this.loading = true;
    }
}
