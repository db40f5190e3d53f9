package phone.cleaner.pro.clean.boost.speed.cache

import android.app.Application
import android.content.Context
import phone.cleaner.pro.clean.boost.speed.cache.ads.BillingManager

class CleanerApp : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        BillingManager.init()
    }

    companion object {
        // The application context, for the helpers that are called without one
        lateinit var context: Context
            private set
    }
}
