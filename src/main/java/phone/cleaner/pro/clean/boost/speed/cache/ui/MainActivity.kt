package phone.cleaner.pro.clean.boost.speed.cache.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.android.gms.AdView
import phone.cleaner.pro.clean.boost.speed.cache.R
import phone.cleaner.pro.clean.boost.speed.cache.ui.noads.NoAdsFragment
import phone.cleaner.pro.clean.boost.speed.cache.util.TitleFragment
import phone.cleaner.pro.clean.boost.speed.cache.ads.AdsManager
import phone.cleaner.pro.clean.boost.speed.cache.ads.BillingManager

class MainActivity : AppCompatActivity(R.layout.activity_main) {
    private val tl_tabs get() = findViewById<TabLayout>(R.id.tl_tabs)
    private val vp_navigation get() = findViewById<ViewPager>(R.id.vp_navigation)
    private val ad_container get() = findViewById<AdView>(R.id.ad_container)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        NoAdsFragment().onActivityResult(requestCode, resultCode, data)


        Log.i("FR3", "Fragment: null")


    }

    companion object {
        private val tabIndexLive = MutableLiveData<Int>()
        private val tabsVisibleLive = MutableLiveData<Boolean>()
        private val tabsEnabledLive = MutableLiveData<Boolean>()
        fun setTabIndex(tab: Int) {
            tabIndexLive.setValue(tab)
        }

        fun setTabsVisible(visible: Boolean) {
            tabsVisibleLive.value = visible
        }

        fun setTabsEnabled(enabled: Boolean) {
            tabsEnabledLive.value = enabled
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AdsManager.clearPending()

        setTabsVisible(false)

        try {
            tabsVisibleLive.observe(this, Observer { visible ->
                if (visible) {
                    tl_tabs.setVisibility(View.VISIBLE)
                    try {
                        vp_navigation.endFakeDrag()
                    } catch (ignored: Exception) {
                    }
                } else {
                    tl_tabs.setVisibility(View.INVISIBLE)
                    vp_navigation.beginFakeDrag()
                }
            })
        } catch (ignored: Exception) {
        }

        try {
            tabsEnabledLive.observe(this, Observer<Boolean> { enabled ->
                if (enabled) {
                    tl_tabs.setVisibility(View.VISIBLE)
                } else {
                    tl_tabs.setVisibility(View.INVISIBLE)
                }
            })
        } catch (ignored: Exception) {
        }

        AdsManager.loadBanner(ad_container)

        BillingManager.setSubscriptionCallback {
            ad_container.setVisibility(View.GONE)
            setupPager()
        }

        setupPager()
    }

    override fun onPause() {
        super.onPause()
    }

    private fun setupPager() {
        val adapter = MainPagerAdapter(supportFragmentManager)
        vp_navigation.setAdapter(adapter)

        vp_navigation.offscreenPageLimit = 6

        vp_navigation.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                val item: Fragment = adapter.getItem(position)
                setTabIndex((item as TitleFragment).title)
                if ((adapter.getItem(position) as TitleFragment).title != R.string.remove_ads) {
                    if (!BillingManager.hasSubscription()) {
                        ad_container.setVisibility(View.VISIBLE)
                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        tl_tabs.setupWithViewPager(vp_navigation)
        for (i in 0 until tl_tabs.tabCount) {
            if (i < adapter.count) {
                val tab: TabLayout.Tab? = tl_tabs.getTabAt(i)
                if (tab != null) {
                    val item: Fragment = adapter.getItem(i)
                    tab.setIcon((item as TitleFragment).iconRes)
                    tab.setText(item.title)
                }
            }
        }
        setTabIndex((adapter.getItem(0) as TitleFragment).title)
    }
}
