// Stands in for the retired kotlin-android-extensions plugin (layout activity_party_life).
package kotlinx.android.synthetic.main.activity_party_life
