package com.quatetra.orchard.ui.fruit

import android.app.Activity
import android.os.Bundle
import com.quatetra.module_base.ui.CommonWebViewActivity
import com.quatetra.orchard.R
import com.quatetra.orchard.config.BaseConstants

/**
 * The players' show: opens the server's page in CommonWebViewActivity and closes itself, so back
 * returns to the store.
 */
class PlayerShowActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonWebViewActivity.open(this, BaseConstants.SERVER_URL + PLAYER_SHOW_PATH, getString(R.string.player_show_title))
        finish()
    }

    companion object {
        /** The page's path on the app's server. */
        const val PLAYER_SHOW_PATH = "page/player_show.html"
    }
}
