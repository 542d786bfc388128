package com.zalvodex.guorentong.myapplication.mine.party

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.zalvodex.guorentong.myapplication.R

/**
 * The pages of the party fee screen, one PartyFeeListFragment per payment state; each tab is
 * titled by the state its fragment was created for.
 */
class PartyFeeListVpAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>,
    private val context: Context
) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence =
        when (fragments[position].arguments?.getInt("partyFeeState")) {
            PartyFeeListFragment.STATE_UNPAID -> context.getString(R.string.party_fee_unpaid)
            PartyFeeListFragment.STATE_PAID -> context.getString(R.string.party_fee_paid)
            else -> context.getString(R.string.party_fee_all)
        }
}
