// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_notice
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_notice

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

/**
 * Gives an Activity, a Fragment or a Dialog the six views of layout activity_notice that are read.
 * Each view has three getters that search for the same R.id and repeat the search on every read.
 */
val Activity.llTodo: LinearLayout get() = findViewById(R.id.llTodo)
/**
 * The Fragment getters go through requireView(), so reading them outside the fragment's view
 * lifetime throws IllegalStateException rather than returning null.
 */
val Fragment.llTodo: LinearLayout get() = requireView().findViewById(R.id.llTodo)
val Dialog.llTodo: LinearLayout get() = findViewById(R.id.llTodo)
/**
 * srv is also declared with the same class in the activity_item_desc_list package, for an Activity
 * only; both find the same view because the id is shared, and importing both packages makes the
 * Activity name ambiguous.
 */
val Activity.srv: SwipeRecyclerView get() = findViewById(R.id.srv)
val Fragment.srv: SwipeRecyclerView get() = requireView().findViewById(R.id.srv)
val Dialog.srv: SwipeRecyclerView get() = findViewById(R.id.srv)
val Activity.tvMessageCount: TextView get() = findViewById(R.id.tvMessageCount)
val Fragment.tvMessageCount: TextView get() = requireView().findViewById(R.id.tvMessageCount)
val Dialog.tvMessageCount: TextView get() = findViewById(R.id.tvMessageCount)
val Activity.tvTodoContent: TextView get() = findViewById(R.id.tvTodoContent)
val Fragment.tvTodoContent: TextView get() = requireView().findViewById(R.id.tvTodoContent)
val Dialog.tvTodoContent: TextView get() = findViewById(R.id.tvTodoContent)
val Activity.tvTodoCount: TextView get() = findViewById(R.id.tvTodoCount)
val Fragment.tvTodoCount: TextView get() = requireView().findViewById(R.id.tvTodoCount)
val Dialog.tvTodoCount: TextView get() = findViewById(R.id.tvTodoCount)
val Activity.tvTodoTime: TextView get() = findViewById(R.id.tvTodoTime)
val Fragment.tvTodoTime: TextView get() = requireView().findViewById(R.id.tvTodoTime)
val Dialog.tvTodoTime: TextView get() = findViewById(R.id.tvTodoTime)
