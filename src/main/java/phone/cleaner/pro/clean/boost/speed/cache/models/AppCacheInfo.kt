package phone.cleaner.pro.clean.boost.speed.cache.models

import android.graphics.drawable.Drawable

// One installed app, shown by its icon
class AppCacheInfo(val image: Drawable)
