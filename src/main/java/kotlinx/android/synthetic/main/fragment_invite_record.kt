package kotlinx.android.synthetic.main.fragment_invite_record

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quatetra.orchard.R

/** Views of fragment_invite_record, as Android Extensions used to generate them. */
val Fragment.recycler_invite: RecyclerView get() = view!!.findViewById(R.id.recycler_invite)
