/*
 * Shows the activity_grow_up_archives layout and nothing else; this activity has no logic or
 * listeners.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zalvodex.guorentong.myapplication.R

class GrowUpArchivesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grow_up_archives)
    }
}
