package phone.cleaner.pro.clean.boost.speed.cache.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import phone.cleaner.pro.clean.boost.speed.cache.ui.batterysaver.BatteryFragment
import phone.cleaner.pro.clean.boost.speed.cache.ui.booster.BoosterFragment
import phone.cleaner.pro.clean.boost.speed.cache.ui.cooler.CoolerFragment
import phone.cleaner.pro.clean.boost.speed.cache.ui.junkscanner.CleanerFragment
import phone.cleaner.pro.clean.boost.speed.cache.ui.noads.NoAdsFragment
import phone.cleaner.pro.clean.boost.speed.cache.util.TitleFragment
import phone.cleaner.pro.clean.boost.speed.cache.ads.BillingManager

class MainPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments: ArrayList<TitleFragment> = ArrayList()
    override fun getItem(position: Int): Fragment {
        return fragments[position] as Fragment
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return null
    }

    init {
        fragments.add(BoosterFragment())
        fragments.add(BatteryFragment())
        fragments.add(CoolerFragment())
        fragments.add(CleanerFragment())
        if (!BillingManager.hasSubscription()) {
            fragments.add(NoAdsFragment())
        }
    }
}
