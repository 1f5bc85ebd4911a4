package kotlinx.android.synthetic.main.activity_benefit

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.quatetra.orchard.R

/** Views of activity_benefit, as Android Extensions used to generate them. */
val Activity.recycler_benefit: RecyclerView get() = findViewById(R.id.recycler_benefit)
