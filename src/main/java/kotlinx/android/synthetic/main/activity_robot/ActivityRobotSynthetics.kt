// Stands in for the retired kotlin-android-extensions plugin (layout activity_robot).
package kotlinx.android.synthetic.main.activity_robot
