/*
 * Supplies the main pager's two pages, HomeFragment at position 0 and MineFragment at 1. Each is
 * created on its first getItem request and cached in a field, so later calls reuse the same
 * instance.
 */
package com.syrino.ecs_c04.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.syrino.ecs_c04.ui.main.contacts.ContactsFragment
import com.syrino.ecs_c04.ui.main.home.HomeFragment
import com.syrino.ecs_c04.ui.main.message.MessageFragment
import com.syrino.ecs_c04.ui.main.mine.MineFragment

class MainPagerAdapter(private val fragmentManager: FragmentManager, private val behavior: Int) :
    FragmentPagerAdapter(fragmentManager, behavior) {
    private var homeFragment: HomeFragment? = null
    private var messageFragment: MessageFragment? = null
    private var contactsFragment: ContactsFragment? = null
    private var mineFragment: MineFragment? = null

    override fun getItem(position: Int): Fragment {

        return when (position) {
            0 -> homeFragment ?: HomeFragment().also { homeFragment = it }
            1 -> mineFragment ?: MineFragment().also { mineFragment = it }
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Must match the positions getItem handles; a larger count would make the pager request
     * position 2 and hit the exception.
     */
    override fun getCount(): Int {
        return 2
    }

}
