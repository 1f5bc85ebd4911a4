/*
 * Tests the invite screens. InviteRecordActivity has three tabs, each a page listing the records
 * of one type fetched from /guoyuan/invite/record with a type parameter. BenefitActivity lists
 * daily earnings rows from /guoyuan/invite/benefit.
 */
package com.quatetra.orchard;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quatetra.orchard.invite.BenefitActivity;
import com.quatetra.orchard.invite.InviteRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;

public class InviteTest extends ServerTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachInviteTabShowsTheRecordsOfItsType() throws Exception {
        // Each type's answer names its type, and type 2 has one row more.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // Answering by the type parameter keeps each page's rows correct whatever order
                // the pages request them in.
                String type = r.getRequestUrl().queryParameter("type");
                String row = "{\"name\":\"徒" + type + "\",\"time\":\"2026-12-0" + type + "\",\"level\":\"Lv." + type + "\"}";
                String rows = "2".equals(type) ? row + "," + row + "," + row : row + "," + row;
                // Wrapped in the code, msg and data envelope, with code 0 for success.
                return new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":[" + rows + "]}");
            }
        });
        InviteRecordActivity activity = Robolectric.buildActivity(InviteRecordActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.viewpager_invite);
        assertEquals(3, tabs.getTabCount());
        settle();
        // encodedPath leaves out the query, so any of the three type requests matches.
        assertEquals("/guoyuan/invite/record", request().getRequestUrl().encodedPath());
        String[] labels = {"徒弟", "徒孙", "待激活"};
        // The tabs are walked from last to first, and selecting each one lets its page load before
        // it is read.
        for (int i = 2; i >= 0; i--) {
            assertEquals(labels[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            settle();
            // For a position whose page already exists, instantiateItem hands back that fragment,
            // so its list can be read.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            RecyclerView list = page.getView().findViewById(R.id.recycler_invite);
            list.layout(0, 0, 500, 2000);
            // Tab index i shows the records of type i, with three rows for type 2 and two for the
            // others.
            assertEquals(i == 2 ? 3 : 2, list.getChildCount());
            View row = list.getChildAt(0);
            assertEquals("徒" + i, text(row, R.id.tv_name));
            assertEquals("2026-12-0" + i, text(row, R.id.tv_time));
            assertEquals("Lv." + i, text(row, R.id.tv_level));
        }
    }

    @Test
    public void benefitScreenShowsTheServersRows() throws Exception {
        reply("[{\"date\":\"12-16\",\"tudi\":\"0.20\",\"tusun\":\"0.05\",\"total\":\"0.25\"},{\"date\":\"12-15\"}]");
        BenefitActivity activity = Robolectric.buildActivity(BenefitActivity.class).setup().get();
        settle();
        assertEquals("/guoyuan/invite/benefit", request().getPath());
        RecyclerView list = activity.findViewById(R.id.recycler_benefit);
        list.layout(0, 0, 500, 2000);
        // The second row, with only a date, still gets a row of its own.
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("12-16", text(row, R.id.tv_date));
        assertEquals("0.20", text(row, R.id.tv_tudi));
        assertEquals("0.05", text(row, R.id.tv_tusun));
        assertEquals("0.25", text(row, R.id.tv_total));
    }
}
