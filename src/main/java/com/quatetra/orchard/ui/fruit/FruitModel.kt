/*
 * Fetches the exchange info and publishes it through fruitInfoLiveData. Success posts the
 * response, which may be null, and failure posts null, so observers hear back after every request
 * that completes.
 */
package com.quatetra.orchard.ui.fruit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quatetra.module_base.retrofit.RetrofitRequest
import com.quatetra.module_base.retrofit.Subscriber

class FruitModel : ViewModel() {

    val fruitInfoLiveData: MutableLiveData<FruitInfo> by lazy {
        MutableLiveData()
    }

    fun getFruitInfo() {
        RetrofitRequest.sendGetRequest(
            "/guoyuan/fruit/exchange/init", null,
            object : Subscriber<FruitInfo>() {

                override fun onResult(t: FruitInfo?) {
                    // postValue can be called from any thread; if several posts land before
                    // delivery, observers receive only the latest value.
                    fruitInfoLiveData.postValue(t)
                }

                override fun onAfterFailure(resultCode: Int, msg: String?) {
                    fruitInfoLiveData.postValue(null)
                }
            })
    }
}
