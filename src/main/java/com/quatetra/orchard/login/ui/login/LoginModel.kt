/*
 * Runs the login screens' network requests in a ViewModel: each request goes through
 * RetrofitRequest with a Subscriber, whose callbacks publish the result into a matching LiveData
 * with postValue. Wrappers such as getUser or sendMsg start the request and return that LiveData.
 * It is the same lazy instance on every call, so a caller observes it once and later calls only
 * deliver new values. Failures post null or false into that same LiveData, and both logins also
 * post the error code to errorLiveData.
 */
package com.quatetra.orchard.login.ui.login

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quatetra.module_base.retrofit.RetrofitRequest
import com.quatetra.module_base.retrofit.Subscriber
import com.quatetra.module_base.utils.MD5Utils
import com.quatetra.orchard.login.ui.login.vo.RegisterDialogData
import com.quatetra.orchard.login.ui.login.vo.RewardsInLoginHome
import com.quatetra.orchard.login.ui.login.vo.UserVo

class LoginModel : ViewModel() {
    /**
     * Both loginByPsd and loginByWx post here, and the code alone does not say which login failed.
     */
    val errorLiveData: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()

    }
    val rewardsLiveData: MutableLiveData<List<RewardsInLoginHome>> by lazy {
        MutableLiveData<List<RewardsInLoginHome>>()
    }
    val userLiveData: MutableLiveData<UserVo> by lazy {
        MutableLiveData<UserVo>()
    }

    val loginWxLiveData: MutableLiveData<UserVo> by lazy {
        MutableLiveData<UserVo>()
    }

    val emsLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val registerDialogDataLiveData: MutableLiveData<RegisterDialogData> by lazy {
        MutableLiveData<RegisterDialogData>()
    }
    /**
     * Typed Any because it carries an Int marker (0 or 1) on success and the failure message
     * String on failure; see getForgetPwdDataFromNet.
     */
    val forgetPwdLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }

    /**
     * Each call sends a new request, and observers of the returned LiveData receive every later
     * list.
     */
    fun getRewards(): MutableLiveData<List<RewardsInLoginHome>> {
        loadData()
        return rewardsLiveData
    }

    fun getUser(map: Map<String, String>): MutableLiveData<UserVo> {
        loginByPsd(map)
        return userLiveData
    }

    fun loginWxLiveData(map: MutableMap<String, String>): MutableLiveData<UserVo> {
        loginByWx(map)
        return loginWxLiveData
    }

    fun sendMsg(phone: String): MutableLiveData<Boolean> {
        sendEMS(phone)
        return emsLiveData
    }

    fun registerDialogData(): MutableLiveData<RegisterDialogData> {
        getRegisterDialogData()
        return registerDialogDataLiveData
    }

    fun loadData() {
        val map: HashMap<String, Any> = HashMap()
        RetrofitRequest.sendGetRequest(
            "/login/v1/query/withdraw/record",
            map,
            object : Subscriber<List<RewardsInLoginHome>>() {
                // Only success is handled: a failed request posts nothing, so observers keep the
                // previous list.
                override fun onResult(t: List<RewardsInLoginHome> ) {
                    rewardsLiveData.postValue(t)
                }

            })
    }

    fun loginByPsd(map: Map<String, String>) {
        RetrofitRequest.sendPostRequest("/login/v1/phone", map, object : Subscriber<UserVo>() {
            override fun onResult(t: UserVo) {
                userLiveData.postValue(t)
            }

            // Posting null tells login observers the attempt ended, and the code goes separately
            // to errorLiveData.
            override fun onAfterFailure(errorCode: Int, msg: String?) {
                userLiveData.postValue(null)
                errorLiveData.postValue(errorCode)
            }
        })
    }

    private fun loginByWx(map: MutableMap<String, String>) {
        // This writes into the caller's map, so the auth map itself is sent with type "0".
        map["type"] = "0"
        RetrofitRequest.sendPostRequest("/login/v1/weixin", map, object : Subscriber<UserVo>() {
            override fun onResult(t: UserVo) {
                loginWxLiveData.postValue(t)
            }

            override fun onAfterFailure(errorCode: Int, msg: String?) {
                errorLiveData.postValue(errorCode)
                loginWxLiveData.postValue(null)
            }

        })
    }

    fun sendEMS(phone: String) {
        val map = HashMap<String, Any>()
        map["phone"] = phone
        // The String body is ignored, and emsLiveData gets only true on success or false on
        // failure.
        RetrofitRequest.sendPostRequest("/login/v1/verification", map, object : Subscriber<String>() {
            override fun onResult(t: String) {
                emsLiveData.postValue(true)
            }

            override fun onAfterFailure(errorCode: Int, msg: String?) {
                emsLiveData.postValue(false)
            }
        })
    }

    private fun getRegisterDialogData() {
        RetrofitRequest.sendGetRequest(
            "/v1/newRegister/getRegisterRewardConfig",
            null,
            object : Subscriber<RegisterDialogData>() {
                override fun onResult(t: RegisterDialogData) {
                    registerDialogDataLiveData.postValue(t)
                }

                override fun onAfterFailure(errorCode: Int, msg: String?) {
                    registerDialogDataLiveData.postValue(null)
                }
            })
    }

    fun getForgetPwdDataFromNet(phone: String, newPwd: String?, code: String?) {
        val map = HashMap<String, Any>()
        map["mobile"] = phone
        // TextUtils.isEmpty is true for both null and "", so blank fields are left out of the
        // request, and the password is sent as its MD5Utils.strToMd5By32 hash.
        if (!TextUtils.isEmpty(newPwd)) {
            map["newPwd"] = MD5Utils.strToMd5By32(newPwd)
        }
        if (!TextUtils.isEmpty(code)) map["code"] = code!!
        RetrofitRequest.sendPostRequest("/login/v1/retrievePwd", map, object : Subscriber<Any>() {
            override fun onResult(t: Any?) {
                // This tests for null, not emptiness: newPwd null (for example, only a code given)
                // posts 1, and any non-null newPwd posts 0, so the observer can tell the two kinds
                // of call apart.
                if (newPwd != null) {
                    forgetPwdLiveData.postValue(0)
                } else {
                    forgetPwdLiveData.postValue(1)
                }
            }

            override fun onAfterFailure(resultCode: Int, msg: String?) {
                super.onAfterFailure(resultCode, msg)
                // Posts msg, which may be null, so the observer has to check the value's type to
                // tell failure from success.
                forgetPwdLiveData.postValue(msg)
            }
        });
    }
}
