/*
 * Fetches check-in info from the server and publishes it through clockData, which ClockInActivity
 * observes. A failure posts null, and observers skip that value. postValue can be called from any
 * thread.
 */
package com.quatetra.orchard.ui.clock

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quatetra.module_base.retrofit.RetrofitRequest
import com.quatetra.module_base.retrofit.Subscriber

class ClockModel : ViewModel() {

    val clockData: MutableLiveData<ClockInfoVo> by lazy { MutableLiveData<ClockInfoVo>() }


    /**
     * 获取打卡信息
     */
    fun getClockInfo() {
        RetrofitRequest.sendGetRequest("/guoyuan/redpacket/select/redpacket", null, object : Subscriber<ClockInfoVo>() {
            override fun onResult(t: ClockInfoVo?) {
                clockData.postValue(t)
            }

            override fun onAfterFailure(resultCode: Int, msg: String) {
                clockData.postValue(null)
            }
        })
    }


}
