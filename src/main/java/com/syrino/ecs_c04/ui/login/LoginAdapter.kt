/*
 * Supplies the two login pages, TrialCodeFragment at position 0 and AccountFragment at 1, with
 * titles from a fixed array indexed by position. Each fragment is created on its first getItem
 * request and cached in a field, so later requests for the same position return the same instance.
 */
package com.syrino.ecs_c04.ui.login

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class LoginAdapter(private val fragmentManager: FragmentManager, private val behavior: Int) :
    FragmentPagerAdapter(fragmentManager, behavior) {

    private var trailFragment: TrialCodeFragment? = null
    private var accountFragment: AccountFragment? = null

    /**
     * Titles must stay in getItem's position order; getPageTitle indexes this array directly, so
     * any position outside 0..1 throws.
     */
    private val array = arrayOf("庭审码", "账号登录")

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                trailFragment ?: TrialCodeFragment().also { trailFragment = it }
            }
            1 -> {
                accountFragment ?: AccountFragment().also { accountFragment = it }
            }
            else -> {
                throw IllegalArgumentException()
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return array[position]
    }

    override fun getCount(): Int {
        return 2
    }
}
