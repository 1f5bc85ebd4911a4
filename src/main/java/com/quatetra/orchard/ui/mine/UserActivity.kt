package com.quatetra.orchard.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quatetra.module_base.base.BaseActivity
import com.quatetra.orchard.R
import com.quatetra.orchard.invite.BenefitActivity
import com.quatetra.orchard.invite.InviteRecordActivity
import com.quatetra.orchard.login.UserManager
import com.quatetra.orchard.login.ui.login.LoginWxActivity
import com.quatetra.orchard.ui.wallet.WalletForwardActivity
import com.quatetra.orchard.ui.wallet.WalletGoldListActivity

/**
 * 个人中心: the user's name and id, and the entries to the wallet, gold records, invite records
 * and apprentice earnings. With nobody logged in every entry opens login instead.
 */
class UserActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user)
        initNormalTitleBar()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Read again on every return, so a login or a bound real name shows at once.
        loadData()
    }

    override fun loadData() {
        val login = UserManager.isLogin()
        val userInfo = UserManager.getUserInfo()
        // The real name once bound, else the nickname.
        val name = if (userInfo.username.isNullOrEmpty()) userInfo.nickname ?: "" else userInfo.username
        findViewById<TextView>(R.id.user_name).text = if (login) name else "未登录"
        findViewById<TextView>(R.id.user_id).text = if (login) "ID：${userInfo.user_id}" else ""
        findViewById<TextView>(R.id.user_login).visibility = if (login) View.GONE else View.VISIBLE
    }

    override fun initListener() {
        findViewById<TextView>(R.id.user_login).setOnClickListener { open(LoginWxActivity::class.java) }
        findViewById<TextView>(R.id.user_wallet).setOnClickListener { open(WalletForwardActivity::class.java) }
        findViewById<TextView>(R.id.user_gold_record).setOnClickListener { open(WalletGoldListActivity::class.java) }
        findViewById<TextView>(R.id.user_invite_record).setOnClickListener { open(InviteRecordActivity::class.java) }
        findViewById<TextView>(R.id.user_benefit).setOnClickListener { open(BenefitActivity::class.java) }
    }

    private fun open(target: Class<*>) {
        val cls = if (UserManager.isLogin()) target else LoginWxActivity::class.java
        startActivity(Intent(this, cls))
    }
}
