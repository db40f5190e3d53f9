package phone.cleaner.pro.clean.boost.speed.cache.settings

import android.widget.Toast
import phone.cleaner.pro.clean.boost.speed.cache.CleanerApp

object ToastHelper {
    @JvmStatic
    fun show(message: String) {
        Toast.makeText(CleanerApp.context, message, Toast.LENGTH_SHORT).show()
    }
}
