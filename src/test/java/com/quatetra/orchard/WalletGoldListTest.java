/*
 * Checks the payroll list screen. Pages of 15 rows are fetched by page_no from 0; reaching the end
 * asks for the next page and appends it, and a pull to refresh asks for page 0 again and replaces
 * the rows. Each step queues one reply, acts, settles, then reads the next recorded request, so
 * replies and requests stay paired. A failed page blocks loading more until a refresh.
 */
package com.quatetra.orchard;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quatetra.orchard.ui.wallet.WalletGoldListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WalletGoldListTest extends ServerTest {
    private WalletGoldListActivity activity;
    private RecyclerView rv;

    /** A page of 15 rows: the first earns 1.5, the others spend 2. */
    private void replyPage() {
        // Row 0 has rmb 1.5 and rows 1 to 14 have -2, so the first two holders show the earn and
        // spend format and color.
        StringBuilder rows = new StringBuilder("[{\"name\":\"浇水\",\"creatdate\":0,\"rmb\":1.5}");
        for (int i = 1; i < 15; i++) rows.append(",{\"name\":\"提现\",\"creatdate\":0,\"rmb\":-2}");
        reply(rows.append("]").toString());
    }

    private void open() throws Exception {
        replyPage();
        activity = Robolectric.buildActivity(WalletGoldListActivity.class).setup().get();
        settle();
        okhttp3.HttpUrl url = request().getRequestUrl();
        assertEquals("/home/data/v1/get/user/payroll", url.encodedPath());
        assertEquals("15", url.queryParameter("page_size"));
        assertEquals("0", url.queryParameter("page_no"));
        rv = activity.findViewById(R.id.recycler_view);
        // Gives the list a real size so view holders exist and a scroll can reach the end.
        rv.layout(0, 0, 500, 300);
    }

    private String pageNo() throws Exception {
        return request().getRequestUrl().queryParameter("page_no");
    }

    private void scrollToEnd() throws Exception {
        // A distance far past 15 rows reaches the bottom whatever the row height.
        rv.scrollBy(0, 100000);
        settle();
    }

    private void pullToRefresh() throws Exception {
        // The refresh listener is read by reflection from mListener and called directly, the
        // callback a pull gesture ends in.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(activity.findViewById(R.id.smart_layout))).onRefresh();
        settle();
    }

    @Test
    public void pagesOf15LoadMoreAndRefresh() throws Exception {
        open();
        TextView earned = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wallet_gold_item_gold);
        TextView spent = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.wallet_gold_item_gold);
        assertEquals("+1.5", earned.getText().toString());
        assertEquals("-2.0", spent.getText().toString());
        assertEquals(activity.getColor(R.color.c_5aaa4b), earned.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.c_fc2a41), spent.getCurrentTextColor());

        replyPage();
        scrollToEnd();
        assertEquals("1", pageNo());
        // 15 plus 15: the second page was appended.
        assertEquals(30, rv.getAdapter().getItemCount());

        replyPage();
        pullToRefresh();
        assertEquals("0", pageNo());
        assertEquals(15, rv.getAdapter().getItemCount());

        // Back above the withdraw screen finishes it.
        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void failedPageStopsLoadMoreUntilRefresh() throws Exception {
        open();
        // The failed page keeps the rows at 15, and the null takeRequest below shows another
        // scroll to the end asks for nothing.
        reply(500, "err", "null");
        scrollToEnd();
        assertEquals("1", pageNo());
        assertEquals(15, rv.getAdapter().getItemCount());
        // Scrolling up first so the next scroll is a fresh arrival at the bottom.
        rv.scrollBy(0, -100);
        scrollToEnd();
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));

        replyPage();
        pullToRefresh();
        assertEquals("0", pageNo());
        rv.scrollBy(0, -100);
        replyPage();
        scrollToEnd();
        assertEquals("1", pageNo());
        assertEquals(30, rv.getAdapter().getItemCount());

        SwipeRefreshLayout layout = activity.findViewById(R.id.smart_layout);
        // Refreshing is set by hand and the refresh then fails; the indicator must still turn off.
        layout.setRefreshing(true);
        reply(500, "err", "null");
        pullToRefresh();
        assertEquals("0", pageNo());
        assertFalse(layout.isRefreshing());
    }
}
