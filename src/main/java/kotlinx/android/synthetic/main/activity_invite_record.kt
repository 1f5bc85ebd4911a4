package kotlinx.android.synthetic.main.activity_invite_record

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.quatetra.orchard.R

/** Views of activity_invite_record, as Android Extensions used to generate them. */
val Activity.tab_layout: TabLayout get() = findViewById(R.id.tab_layout)
val Activity.viewpager_invite: ViewPager get() = findViewById(R.id.viewpager_invite)
