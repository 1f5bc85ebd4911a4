/*
 * Tests FruitActivity, the store where apples are exchanged. It loads init data into an apple
 * count and a two-column grid, with cash items first and products after. An exchange tap is
 * checked locally against the apple count, and a product tap here gets a stock toast and no
 * request. Otherwise the server decides: a type 1 answer shows a red packet and reloads the store,
 * and a type 2 answer asks for confirmation before sending a withdraw request. The address and
 * record dialogs open empty when their request fails, and the player show entry forwards to a web
 * page.
 */
package com.quatetra.orchard;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetra.orchard.ui.fruit.FruitActivity;
import com.quatetra.orchard.ui.fruit.PlayerShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FruitExchangeTest extends ServerTest {
    private FruitActivity activity;

    /** One cash item (id 5, 10 apples), one product (5 apples). */
    private RecyclerView open(int apples) throws Exception {
        // The init answer is queued before the activity is built, since setup sends the request.
        reply("{\"apple\":" + apples + ",\"clockInList\":[{\"id\":5,\"rmb\":\"0.3\",\"appleNum\":10}],"
                + "\"proList\":[{\"id\":9,\"name\":\"毛巾\",\"appleNum\":5}]}");
        activity = Robolectric.buildActivity(FruitActivity.class).setup().get();
        settle();
        assertEquals("/guoyuan/fruit/exchange/init", request().getPath());
        RecyclerView rv = activity.findViewById(R.id.recyclerview);
        // Laying the list out creates the view holders that exchange() and the assertions look up
        // by position.
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    private void exchange(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_exchange_btn).performClick();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void storeShowsApplesThenCashItemsThenProducts() throws Exception {
        RecyclerView rv = open(30);
        assertEquals("30", ((TextView) activity.findViewById(R.id.tv_apple_num)).getText().toString());
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        View cash = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("0.3元", text(cash, R.id.tv_out_cash));
        // Settling lets the item image load before its drawable is checked.
        settle();
        assertNotNull(((ImageView) cash.findViewById(R.id.iv_fruit_img)).getDrawable());
        View product = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("毛巾", text(product, R.id.tv_title));
        // Products hide the cash label that cash items show.
        assertEquals(View.GONE, product.findViewById(R.id.tv_out_cash).getVisibility());
    }

    @Test
    public void tooFewApplesAndProductsAreRefused() throws Exception {
        RecyclerView rv = open(8);
        // 8 apples are fewer than the 10 the cash item costs, so the tap is refused locally.
        exchange(rv, 0);
        assertEquals("果子数量不足，快去浇水吧", ShadowToast.getTextOfLatestToast());
        // The product costs only 5, which 8 apples cover, yet it is still refused with the stock
        // toast.
        exchange(rv, 1);
        assertEquals("库存不足，补货中……", ShadowToast.getTextOfLatestToast());
        settle();
        // Only the init request was sent.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void cashType1ShowsTheRedPacketAndReloads() throws Exception {
        RecyclerView rv = open(30);
        // The exchange answer and the store reload answer are queued in the order the activity
        // asks for them.
        reply("{\"type\":1,\"rmb\":\"0.3\"}");
        reply("{\"apple\":20}");
        exchange(rv, 0);
        settle();
        assertEquals("/guoyuan/fruit/click/exchange?taskId=5", request().getPath());
        assertEquals("0.3元", dialogText(R.id.tv_hongbao_amount));
        assertEquals("/guoyuan/fruit/exchange/init", request().getPath());
        // The reload replaces the shown apple count with the server's 20.
        assertEquals("20", ((TextView) activity.findViewById(R.id.tv_apple_num)).getText().toString());
    }

    @Test
    public void cashType2AsksThenWithdraws() throws Exception {
        RecyclerView rv = open(30);
        reply("{\"type\":2,\"rmb\":\"0.3\"}");
        exchange(rv, 0);
        settle();
        // Takes the exchange request off the server so that the next request() returns the
        // withdraw request.
        request();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming sends the withdraw request and, after its type 1 answer, a store reload.
        reply("{\"type\":1,\"rmb\":\"0.3\"}");
        reply("{\"apple\":20}");
        dialog.findViewById(R.id.tv_exchange_confirm).performClick();
        settle();
        assertEquals("/guoyuan/fruit/continue/withdraw?taskId=5", request().getPath());
    }

    @Test
    public void addressLoadsEditsSavesAndOpensEmptyOnFailure() throws Exception {
        open(30);
        reply("{\"name\":\"李四\",\"phone\":\"13800000000\",\"address\":\"北京\"}");
        activity.findViewById(R.id.iv_address).performClick();
        settle();
        assertEquals("/guoyuan/fruit/select/address", request().getPath());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("李四", dialogText(R.id.et_address_name));
        ((EditText) dialog.findViewById(R.id.et_address_detail)).setText("上海");
        reply("null");
        dialog.findViewById(R.id.tv_address_save).performClick();
        settle();
        RecordedRequest save = request();
        assertEquals("/guoyuan/fruit/update/address", save.getPath());
        String body = save.getBody().readUtf8();
        // The save posts every field, with the unchanged phone and the edited address URL-encoded
        // as UTF-8.
        assertTrue(body, body.contains("address=%E4%B8%8A%E6%B5%B7") && body.contains("phone=13800000000"));

        reply(500, "err", "null");
        activity.findViewById(R.id.iv_address).performClick();
        settle();
        // A failed load still opens the dialog, with empty fields.
        assertEquals("", dialogText(R.id.et_address_name));
    }

    @Test
    public void recordsListTheExchangesOrNoneOnFailure() throws Exception {
        open(30);
        reply("[{\"name\":\"毛巾\",\"appleNum\":5,\"createTime\":\"2020-01-01\"}]");
        activity.findViewById(R.id.iv_ex_record).performClick();
        settle();
        assertEquals("/guoyuan/fruit/exchange/record", request().getPath());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, ((RecyclerView) dialog.findViewById(R.id.rv_record)).getAdapter().getItemCount());

        reply(500, "err", "null");
        activity.findViewById(R.id.iv_ex_record).performClick();
        settle();
        // A failed record request opens the dialog showing its empty view.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_record_empty).getVisibility());
    }

    @Test
    public void playerShowOpensItsPage() throws Exception {
        open(30);
        activity.findViewById(R.id.play_show).performClick();
        assertEquals(PlayerShowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Built separately because recording a started activity doesn't run it; it passes the page
        // address on in the url extra and finishes itself.
        PlayerShowActivity show = Robolectric.buildActivity(PlayerShowActivity.class).setup().get();
        assertEquals(server.url("/page/player_show.html").toString(),
                shadowOf(show).getNextStartedActivity().getStringExtra("url"));
        assertTrue(show.isFinishing());
    }
}
