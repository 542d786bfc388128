// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_shopping_cart
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_shopping_cart

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

val Activity.srv: SwipeRecyclerView get() = findViewById(R.id.srv)
val Fragment.srv: SwipeRecyclerView get() = requireView().findViewById(R.id.srv)
val Dialog.srv: SwipeRecyclerView get() = findViewById(R.id.srv)
