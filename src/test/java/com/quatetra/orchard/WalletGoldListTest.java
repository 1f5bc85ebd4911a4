package com.quatetra.orchard;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quatetra.orchard.ui.wallet.WalletGoldListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class WalletGoldListTest extends ServerTest {
    private WalletGoldListActivity activity;
    private RecyclerView rv;

    /** A page of 15 rows: the first earns 1.5, the others spend 2. */
    private void replyPage() {
        StringBuilder rows = new StringBuilder("[{\"name\":\"浇水\",\"creatdate\":0,\"rmb\":1.5}");
        for (int i = 1; i < 15; i++) rows.append(",{\"name\":\"提现\",\"creatdate\":0,\"rmb\":-2}");
        reply(rows.append("]").toString());
    }

    private void open() throws Exception {
        replyPage();
        activity = Robolectric.buildActivity(WalletGoldListActivity.class).setup().get();
        settle();
        assertEquals("/home/data/v1/get/user/payroll?page_size=15&page_no=0&type=1", sortedQuery());
        rv = activity.findViewById(R.id.recycler_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 500, 300);
    }

    /** The request's path with page_size, page_no and type in a fixed order. */
    private String sortedQuery() throws Exception {
        okhttp3.HttpUrl url = request().getRequestUrl();
        return url.encodedPath() + "?page_size=" + url.queryParameter("page_size") + "&page_no="
                + url.queryParameter("page_no") + "&type=" + url.queryParameter("type");
    }

    /** Scrolls the list to its end, as the user does to load more. */
    private void scrollToEnd() throws Exception {
        rv.scrollBy(0, 100000);
        settle();
    }

    private void pullToRefresh() throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(activity.findViewById(R.id.smart_layout))).onRefresh();
        settle();
    }

    @Test
    public void pagesOf15LoadMoreAtTheEndAndRefreshRestarts() throws Exception {
        open();
        assertEquals(15, rv.getAdapter().getItemCount());
        TextView earned = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wallet_gold_item_gold);
        TextView spent = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.wallet_gold_item_gold);
        assertEquals("+1.5", earned.getText().toString());
        assertEquals("-2.0", spent.getText().toString());
        assertEquals(activity.getColor(R.color.c_5aaa4b), earned.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.c_fc2a41), spent.getCurrentTextColor());

        replyPage();
        scrollToEnd();
        assertEquals("/home/data/v1/get/user/payroll?page_size=15&page_no=1&type=1", sortedQuery());
        assertEquals(30, rv.getAdapter().getItemCount());

        replyPage();
        pullToRefresh();
        assertEquals("/home/data/v1/get/user/payroll?page_size=15&page_no=0&type=1", sortedQuery());
        assertEquals(15, rv.getAdapter().getItemCount());
    }

    @Test
    public void aFailedPageStopsLoadMoreUntilARefresh() throws Exception {
        open();
        reply(500, "err", "null");
        scrollToEnd();
        assertTrue(sortedQuery().contains("page_no=1"));
        assertEquals(15, rv.getAdapter().getItemCount());
        rv.scrollBy(0, -100);
        scrollToEnd();
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));

        replyPage();
        pullToRefresh();
        assertTrue(sortedQuery().contains("page_no=0"));
        rv.scrollBy(0, -100);
        replyPage();
        scrollToEnd();
        assertTrue(sortedQuery().contains("page_no=1"));
        assertEquals(30, rv.getAdapter().getItemCount());
    }
}
