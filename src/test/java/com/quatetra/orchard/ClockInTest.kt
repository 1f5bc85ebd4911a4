/*
 * Tests ClockInActivity, the daily clock-in screen. It fetches the clock-in info on each resume
 * and shows the days, the watering progress toward clockInNeed and a list of reward rows. It also
 * opens a rules dialog. Tapping a row asks the server to claim that row's task; success shows a
 * red packet dialog with the row's amount and posts REFRESH_GAME on the bus, while failure toasts
 * the server's message.
 */
package com.quatetra.orchard

import android.app.Dialog
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eightbitlab.rxbus.Bus
import com.quatetra.module_base.BusManager
import com.quatetra.orchard.login.ui.signin.HongbaoRewardDialog
import com.quatetra.orchard.ui.clock.ClockInActivity
import com.quatetra.orchard.view.dialog.ClockRuleDialog
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class ClockInTest : ServerTest() {
    /**
     * status is always 0 here, and clockInNum is the number of clock-in days the row needs.
     */
    private fun row(id: Int, rmb: String, need: Int) = """{"id":$id,"title":"t$id","rmb":"$rmb","status":0,"clockInNum":$need}"""

    private fun info(days: Int, watered: Int, rows: String) =
        """{"clockInNum":$days,"wateringNum":$watered,"clockInNeed":3,"clockInList":[$rows]}"""

    /**
     * Lazy, so each test builds one activity that later loads resume rather than recreate.
     */
    private val controller by lazy { Robolectric.buildActivity(ClockInActivity::class.java) }
    private var started = false
    private val a get() = controller.get()
    private val rv get() = a.findViewById<RecyclerView>(R.id.rv_clock)

    /** Creates or resumes the screen with this answer, then lays the list out. */
    private fun load(data: String) {
        login()
        reply(data)
        // The first load sets the screen up; later ones pause and resume it, which must send the
        // info request again.
        if (started) controller.pause().resume() else controller.setup()
        started = true
        settle()
        assertEquals("/guoyuan/redpacket/select/redpacket", request().path)
        // Measuring and laying out the list makes it create the row views the tests read.
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 3000)
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun bar() = rv.getChildAt(0).findViewById<ProgressBar>(R.id.clock_item_progress).progress

    @Test
    fun screenShowsDaysProgressListAndReloadsOnResume() {
        load(info(3, 1, row(1, "0.3", 7) + "," + row(2, "2", 15)))
        assertEquals("3", text(a.window.decorView, R.id.tv_clock_days))
        assertTrue(text(a.window.decorView, R.id.tv_clock_progress).contains("1/3"))
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_empty).visibility)
        assertEquals(2, rv.childCount)
        assertEquals("3/7", text(rv.getChildAt(0), R.id.tv_progress))
        // Three days of seven gives 3 * 100 / 7 = 42.86, shown as 42, so the percentage is cut
        // rather than rounded.
        assertEquals(42, bar())
        assertEquals("2元", text(rv.getChildAt(1), R.id.clock_money))

        a.findViewById<View>(R.id.iv_clock_rule).performClick()
        val rule = ShadowDialog.getLatestDialog()
        assertTrue(rule is ClockRuleDialog && rule.isShowing)
        rule.findViewById<View>(R.id.tv_rule_close).performClick()
        assertFalse(rule.isShowing)

        load(info(4, 3, ""))
        // Three waterings meet the need of 3, so the progress text turns to the finished message,
        // and an empty list shows the empty view.
        assertTrue(text(a.window.decorView, R.id.tv_clock_progress).contains("已完成打卡"))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_empty).visibility)
    }

    @Test
    fun tappingRowClaimsShowsPacketAndRefreshesGame() {
        load(info(3, 1, row(1, "0.3", 3) + "," + row(2, "2", 15)))
        val events = Bus.observe<Int>().test()
        reply("null")
        rv.getChildAt(1).performClick()
        settle()
        // The second row is id 2, which becomes the taskId query parameter.
        assertEquals("/guoyuan/redpacket/click/redpacket?taskId=2", request().path)
        val d: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(d is HongbaoRewardDialog && d.isShowing)
        assertEquals("2元", text(d.window!!.decorView, R.id.tv_hongbao_amount))
        events.assertValue(BusManager.REFRESH_GAME)

        reply(1, "暂不可领取", "null")
        rv.getChildAt(0).performClick()
        settle()
        assertEquals("暂不可领取", ShadowToast.getTextOfLatestToast())
        // A refused claim posts no further bus event.
        events.assertValueCount(1)
    }

    @Test
    fun headerProgressWithNoTargetAndPastTheTarget() {
        load(info(9, 0, row(1, "1", 0)))
        // A row needing 0 days shows a full bar rather than failing on a division by zero.
        assertEquals(100, bar())

        load(info(9, 0, row(1, "1", 7)))
        // Nine days against a need of 7 are shown as 7/7, with the bar at 100.
        assertEquals("7/7", text(rv.getChildAt(0), R.id.tv_progress))
        assertEquals(100, bar())
    }
}
