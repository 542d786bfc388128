/*
 * Shows a party menu with two entries, membership dues and party life, each shown or hidden by a
 * flag in the PartyFunctionResponseData passed in the launch intent. start puts that object under
 * "partyFunction", and initData reads it back and sets each entry's visibility. initListeners
 * attaches throttled listeners that open PartyFeeActivity or PartyLifeActivity.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PartyFunctionResponseData

class PartyActivity : CommonBaseActivity() {

    /**
     * Stays null when the extra is missing or cannot be read, and then both entries are hidden.
     */
    var partyFunctionData: PartyFunctionResponseData? = null

    companion object {
        fun start(context: Context, partyFunctionResponseData: PartyFunctionResponseData) {
            val intent = Intent(context, PartyActivity::class.java)
            // initData reads this key back with getParcelableExtra.
            intent.putExtra("partyFunction", partyFunctionResponseData)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_party)
    }

    override fun initView() {
        showTitleLayout(
            titleStr = resources.getString(R.string.apply_party_organization)
        )
    }

    override fun initListeners() {
        val duesView = findViewById<ConstraintLayout>(R.id.clPartyMembershipDues)
        // 800 ms is the minimum gap between accepted taps on each entry.
        duesView.setOnClickListener(DuesClickListener(duesView, 800L, this))
        val lifeView = findViewById<ConstraintLayout>(R.id.clPartyLife)
        lifeView.setOnClickListener(LifeClickListener(lifeView, 800L, this))
    }

    override fun initData() {
        try {
            partyFunctionData =
                intent.getParcelableExtra("partyFunction")
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
        // Only a state of exactly 1 shows an entry; 0, any other value or missing data gives GONE.
        val payEnableState: Int = partyFunctionData?.commyDuesEnableState ?: 0
        val partyLifeEnableState: Int = partyFunctionData?.commyLifeEnableState ?: 0
        if (payEnableState == 1) {
            findViewById<ConstraintLayout>(R.id.clPartyMembershipDues).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.clPartyMembershipDues).visibility = View.GONE
        }
        if (partyLifeEnableState == 1) {
            findViewById<ConstraintLayout>(R.id.clPartyLife).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.clPartyLife).visibility = View.GONE
        }
    }
}
