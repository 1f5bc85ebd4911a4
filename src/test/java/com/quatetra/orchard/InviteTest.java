package com.quatetra.orchard;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quatetra.orchard.invite.BenefitActivity;
import com.quatetra.orchard.invite.InviteRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class InviteTest extends ServerTest {

    @Test
    public void inviteRecordsShowThreeTabsEachWithItsList() {
        InviteRecordActivity activity = Robolectric.buildActivity(InviteRecordActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.viewpager_invite);
        assertEquals(3, tabs.getTabCount());
        String[] labels = {"徒弟", "徒孙", "待激活"};
        for (int i = 2; i >= 0; i--) {
            assertEquals(labels[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            assertEquals(i, pager.getCurrentItem());
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            RecyclerView list = page.getView().findViewById(R.id.recycler_invite);
            list.layout(0, 0, 500, 2000);
            assertEquals(5, list.getChildCount());
        }
    }

    @Test
    public void benefitScreenShowsItsList() {
        BenefitActivity activity = Robolectric.buildActivity(BenefitActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_benefit);
        list.layout(0, 0, 500, 2000);
        assertEquals(5, list.getChildCount());
    }
}
