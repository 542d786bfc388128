// Stands in for the retired kotlin-android-extensions plugin (layout fragment_project_info).
package kotlinx.android.synthetic.main.fragment_project_info
