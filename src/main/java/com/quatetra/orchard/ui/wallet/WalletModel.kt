/*
 * Holds the wallet screen's server data as LiveData that the view observes, each backed by a
 * lazily created MutableLiveData. A view calls a load or post method, which sends a request
 * through RetrofitRequest. The Subscriber callback then writes the answer with postValue, so the
 * write is allowed off the main thread. Most failure callbacks post null so observers can tell a
 * failed call apart. loadWalletInfo and postCanWithDraw define no failure handler, so on error
 * their LiveData keeps its previous value.
 */
package com.quatetra.orchard.ui.wallet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.quatetra.module_base.retrofit.RetrofitRequest
import com.quatetra.module_base.retrofit.Subscriber
import com.quatetra.orchard.ui.wallet.vo.SubmitForwardOkVo
import com.quatetra.orchard.ui.wallet.vo.WalletAccountVo
import com.quatetra.orchard.ui.wallet.vo.WalletGoldItemVo

class WalletModel : ViewModel() {
    //ViewModel层提供给View层请求数据的方法、接收数据的LiveData
    //提供给View层的公开变量LiveData

    val  walletAccountVo: MutableLiveData<WalletAccountVo> by lazy { MutableLiveData<WalletAccountVo>() }

    /**
     * Only hands back the shared LiveData without fetching anything; loadWalletInfo must be called
     * for it to receive a value.
     */
    fun getWalletInfo(): MutableLiveData<WalletAccountVo> {
        return walletAccountVo
    }
    //--------------分界线

    private val payRollList: MutableLiveData<List<WalletGoldItemVo>> by lazy {
        MutableLiveData<List<WalletGoldItemVo>>()
    }

    /**
     * Each call fires a new request and returns the same LiveData, so several calls in a row
     * deliver their pages in whatever order the responses arrive.
     */
    fun getPayRollList(pageSize: Int, pageNum: Int): MutableLiveData<List<WalletGoldItemVo>> {
        getPayRoll(pageSize,pageNum)
        return payRollList
    }
    //--------------分界线

    private val canWithDraw: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Receives the result of postCanWithDraw; a null server answer is posted as false.
     */
    fun canWithDraw(): MutableLiveData<Boolean> {
        return canWithDraw
    }
    //--------------分界线

    private val withDraw: MutableLiveData<SubmitForwardOkVo> by lazy { MutableLiveData<SubmitForwardOkVo>() }

    /**
     * Receives the result of postWithDraw; null here means the request failed.
     */
    fun withDraw(): MutableLiveData<SubmitForwardOkVo> {
        return withDraw
    }
    //--------------分界线

    private val bindWxLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    fun bindWxLiveData(): MutableLiveData<String> {
        return bindWxLiveData
    }
    /**
     * Public and written only by bindForwardInfo, which posts null on failure.
     */
    val  bindForwardInfo: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * Both ids are sent as-is under the keys withdraw_id and id; the outcome reaches observers of
     * withDraw().
     */
    fun postWithDraw(id:Int, withdraw_id:Int){
        val map = HashMap<String, Any>()
        map["withdraw_id"] = withdraw_id
        map["id"] = id
        RetrofitRequest.sendPostRequest("/home/data/v1/add/withdraw/rmb/new", map, object: Subscriber<SubmitForwardOkVo>(){
            override fun onResult(t: SubmitForwardOkVo?) {
                withDraw.postValue(t)
            }
            override fun onAfterFailure(resultCode: Int, msg: String?) {
                withDraw.postValue(null)
            }
        })
    }

    /**
     * No onAfterFailure override, so a failed request posts nothing and observers keep the
     * previous account info.
     */
    fun loadWalletInfo() {
        RetrofitRequest.sendPostRequest("/home/data/v1/user/withdraw/page", null, object : Subscriber<WalletAccountVo>() {
            override fun onResult(walletInfo: WalletAccountVo?) {
                walletAccountVo.postValue(walletInfo)
            }
        })
    }

    /**
     * type is fixed at 1 for this listing, and the page arguments map to page_size and page_no. A
     * failure posts null, which observers should handle before using the list.
     */
    fun getPayRoll(pageSize:Int, pageNum:Int) {
        val map = HashMap<String, Any>()
        map["type"] = 1
        map["page_size"] = pageSize
        map["page_no"] = pageNum
        RetrofitRequest.sendGetRequest("/home/data/v1/get/user/payroll", map, object: Subscriber<List<WalletGoldItemVo>>(){
            override fun onResult(t: List<WalletGoldItemVo>?) {
                payRollList.postValue(t)
            }
            override fun onAfterFailure(resultCode: Int, msg: String?) {
                payRollList.postValue(null)
            }
        })
    }

    fun postCanWithDraw(selectedMoney: String) {
        val map = HashMap<String, Any>()
        map["rmb"] = selectedMoney
        RetrofitRequest.sendPostRequest("/home/data/v1/user/withdraw/count", map, object : Subscriber<Boolean>() {
            override fun onResult(t: Boolean?) {
                // A missing body is treated as not allowed rather than being passed on as null.
                if (t == null){
                    canWithDraw.postValue(false)
                }else{
                    canWithDraw.postValue(t)
                }

            }
        })
    }

    /**
     * The request uses type 2 with an account. On any non-null body the account string itself is
     * posted back, not the response. A null body or a failure posts null.
     */
    fun postBindWx(account: String) {
        val map = HashMap<String, Any>()
        map["account"] = account
        map["type"] = 2
        RetrofitRequest.sendPostRequest("/home/data/v1/binding/idCardOrOpenId", map, object : Subscriber<Any>() {
            override fun onResult(t: Any?) {
                if (t != null) {
                    bindWxLiveData.postValue(account)
                }else{
                    bindWxLiveData.postValue(null)
                }

            }
            override fun onAfterFailure(resultCode: Int, msg: String?) {
                bindWxLiveData.postValue(null)
            }
        })
    }

    /**
     * Sends username, idcard and a caller-chosen type to the same binding endpoint as postBindWx.
     * Here the server's string reply is posted directly.
     */
    fun bindForwardInfo(username: String, idcard: String, type: Int){
        val map = HashMap<String, Any>()

        map["username"] = username
        map["idcard"] = idcard
        map["type"] = type
        RetrofitRequest.sendPostRequest("/home/data/v1/binding/idCardOrOpenId", map, object : Subscriber<String>(){
            override fun onResult(t: String?) {
                bindForwardInfo.postValue(t)
            }
            override fun onAfterFailure(resultCode: Int, msg: String?) {
                // The base failure handling runs before null is posted.
                super.onAfterFailure(resultCode, msg)
                bindForwardInfo.postValue(null)
            }
        })
    }

}
