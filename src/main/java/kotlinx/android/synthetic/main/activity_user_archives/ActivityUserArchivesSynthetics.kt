// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_user_archives
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_user_archives

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R

/**
 * Reads the views of layout activity_user_archives through extension properties on Activity,
 * Fragment and Dialog, all three forms using the same id. Each access repeats findViewById and
 * casts to the declared type, with nothing cached.
 */
val Activity.rvMenu: RecyclerView get() = findViewById(R.id.rvMenu)
/**
 * Works only while the fragment has a view, because requireView() throws otherwise.
 */
val Fragment.rvMenu: RecyclerView get() = requireView().findViewById(R.id.rvMenu)
val Dialog.rvMenu: RecyclerView get() = findViewById(R.id.rvMenu)
val Activity.tvEmpty: TextView get() = findViewById(R.id.tvEmpty)
val Fragment.tvEmpty: TextView get() = requireView().findViewById(R.id.tvEmpty)
val Dialog.tvEmpty: TextView get() = findViewById(R.id.tvEmpty)
val Activity.tvSwitch: TextView get() = findViewById(R.id.tvSwitch)
val Fragment.tvSwitch: TextView get() = requireView().findViewById(R.id.tvSwitch)
val Dialog.tvSwitch: TextView get() = findViewById(R.id.tvSwitch)
val Activity.tvTenantName: TextView get() = findViewById(R.id.tvTenantName)
val Fragment.tvTenantName: TextView get() = requireView().findViewById(R.id.tvTenantName)
val Dialog.tvTenantName: TextView get() = findViewById(R.id.tvTenantName)
