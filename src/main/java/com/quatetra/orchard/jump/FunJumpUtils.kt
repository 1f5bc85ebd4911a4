package com.quatetra.orchard.jump

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.quatetra.orchard.login.UserManager
import com.quatetra.orchard.login.ui.login.LoginWxActivity
import com.quatetra.orchard.ui.mine.UserActivity
import com.quatetra.orchard.ui.task.TaskListActivity
import com.quatetra.orchard.ui.wallet.WalletForwardActivity

class FunJumpUtils {
    companion object {
        const val LOGIN_CODE = 101
        const val TARGET_CODE = 102
        private const val TAG: String = "FunJumpUtils"
        /**
         * This marker decides whether a link needs login, and it is also part of every link prefix
         * that getTargetIntent matches.
         */
        private var urlLogin = "Login=1"

        fun jumpActivity(context: Context, url: String) {
            // In this branch only the login screen opens; the requested target is not started
            // here.
            if (!UserManager.isLogin() && ifNeedLogin(url)) {
                if (context is Activity) {
                    context.startActivityForResult(Intent(context, LoginWxActivity::class.java), LOGIN_CODE)
                } else {
                    context.startActivity(Intent(context, LoginWxActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            } else {
                // A link that matches no known screen gives null, and nothing is started.
                val intent = getTargetIntent(context, url, null)
                if (context is Activity) {
                    intent?.run {
                        context.startActivityForResult(this, TARGET_CODE)
                    }
                } else {
                    intent?.run {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(this)
                    }
                }


            }
        }

        fun getTargetIntent(
            context: Context,
            url: String,
            bundle: Bundle?
        ): Intent? {
            var intent: Intent? = null
            if (url.contains("orchard://user_center?${urlLogin}")) {
                intent = Intent(context, UserActivity::class.java)
            } else if (url.contains("orchard://wallet_forward?${urlLogin}")) {
                intent = Intent(context, WalletForwardActivity::class.java)
            } else if (url.contains("orchard://task_list?${urlLogin}")) {
                intent = Intent(context, TaskListActivity::class.java)
            }
            return intent
        }

        private fun ifNeedLogin(url: String): Boolean {
            return url.contains(urlLogin)
        }
    }
}
