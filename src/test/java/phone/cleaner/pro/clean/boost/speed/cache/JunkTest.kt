package phone.cleaner.pro.clean.boost.speed.cache

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import phone.cleaner.pro.clean.boost.speed.cache.services.CleanService
import phone.cleaner.pro.clean.boost.speed.cache.settings.PrefsManager
import phone.cleaner.pro.clean.boost.speed.cache.ui.MainActivity
import phone.cleaner.pro.clean.boost.speed.cache.ui.junkscanner.CleanerFragment
import phone.cleaner.pro.clean.boost.speed.cache.ui.junkscanner.JunkScannerActivity

@RunWith(RobolectricTestRunner::class)
class JunkTest {

    /**
     * The four junk category labels, red before cleaning and "Clear" after.
     */
    private val trashLabels = listOf(R.id.textView3, R.id.textView30, R.id.textView31, R.id.textView32)

    @Test
    fun cleanRemovesTheJunk() {
        installApps(3)
        val controller = launchMain(3)
        val main = controller.get()
        val tab = main.tab<CleanerFragment>()
        // The tab shows the same stored size that PrefsManager hands out.
        assertEquals("${PrefsManager.getGarbageSize()} MB", tab.text(R.id.tv_trash_size))
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.txt_warning).visibility)
        assertEquals("Clean", tab.text(R.id.mainbutton))
        val red = app.getColor(R.color.colorRed)
        assertTrue(trashLabels.all { tab.findViewById<TextView>(it).currentTextColor == red })

        tab.click(R.id.mainbutton)
        // The first click only asks for storage permission; the scanner opens on the click after
        // it is granted.
        assertTrue(Manifest.permission.WRITE_EXTERNAL_STORAGE in shadowOf(main).lastRequestedPermission.requestedPermissions)
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).nextStartedActivity.action)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tab.click(R.id.mainbutton)
        val scanner = opened(main, JunkScannerActivity::class.java).get()
        assertTrue(scanner.intent.hasExtra("junk"))
        val sources = app.packageManager.getInstalledApplications(0).map { it.sourceDir }
        idle(200)
        // After 200 ms the scanner shows the source path of an installed app.
        assertTrue(scanner.findViewById<View>(android.R.id.content).text(R.id.rv_actions) in sources)
        idle(1400)
        // After 1600 ms in all, the label reads "Cleaning".
        assertEquals("Cleaning", scanner.findViewById<TextView>(R.id.txt).text.toString())
        // 150 ms per installed app until the clean is recorded.
        idle(sources.size * 150L)
        assertTrue(PrefsManager.isCleaned())
        assertTrue(scanner.isFinishing)

        controller.comeBack()
        // Once cleaned, the tab shows 0 MB instead of drawing a new size.
        assertEquals("0 MB", tab.text(R.id.tv_trash_size))
        assertEquals("Cleaned", tab.text(R.id.mainbutton))
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.txt_good).visibility)
        assertTrue(trashLabels.all { tab.text(it) == "Clear" })
        tab.click(R.id.mainbutton)
        assertEquals("No junk files, already cleaned", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cleanServiceOpensStorageSettingsClicksFreeAndRemoveThenOpensTheScanner() {
        val service = Robolectric.buildService(CleanService::class.java, Intent().putExtra("junk", "42"))
            .create().startCommand(0, 1).get()
        // Starting the service opens the storage settings screen first.
        assertEquals(Settings.ACTION_MEMORY_CARD_SETTINGS, shadowOf(app).nextStartedActivity.action)

        val free = node("Free up space")
        val remove = node("Remove")
        val root = AccessibilityNodeInfo.obtain()
        shadowOf(root).addChild(free)
        shadowOf(root).addChild(remove)
        val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        shadowOf(event).setSourceNode(root)

        service.onAccessibilityEvent(event)
        // One step per event: the first clicks "Free up space" only.
        assertEquals(listOf(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(free).performedActions)
        assertEquals(emptyList<Int>(), shadowOf(remove).performedActions)
        service.onAccessibilityEvent(event)
        assertEquals(listOf(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(remove).performedActions)
        // Three seconds after "Remove" the scanner is opened.
        idle(3000)
        assertOpensScanner()
    }

    @Test
    fun onAndroid7CleanServiceScrollsToCacheClicksOkAndOpensTheScanner() {
        val service = Robolectric.buildService(CleanService::class.java, Intent().putExtra("junk", "42"))
            .create().startCommand(0, 1).get()
        shadowOf(app).nextStartedActivity
        // Set after the service started, so only event handling takes the Android 7.1 path.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.N_MR1)

        val list = AccessibilityNodeInfo.obtain().apply { isScrollable = true }
        val cache = node("Cached data")
        shadowOf(list).addChild(cache)
        val ok = node("OK")
        val root = AccessibilityNodeInfo.obtain()
        // A plain container refuses to scroll
        shadowOf(root).setOnPerformActionListener { _, _ -> false }
        shadowOf(root).addChild(list)
        shadowOf(root).addChild(ok)
        val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        shadowOf(event).setSourceNode(root)

        // Over three events the list is scrolled once and each label clicked once.
        repeat(3) { service.onAccessibilityEvent(event) }
        assertEquals(listOf(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD), shadowOf(list).performedActions)
        assertEquals(listOf(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(cache).performedActions)
        assertEquals(listOf(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(ok).performedActions)
        assertOpensScanner()
    }

    private fun assertOpensScanner() {
        val scanner = shadowOf(app).nextStartedActivity
        assertEquals(JunkScannerActivity::class.java.name, scanner.component!!.className)
        assertEquals(app.packageName, scanner.component!!.packageName)
        assertEquals("42", scanner.getStringExtra("junk"))
        // The scanner must get the junk extra passed through, with isScanned set.
        assertTrue(scanner.getBooleanExtra("isScanned", false))
    }

    /**
     * Matched by text; only clickable nodes take the click.
     */
    private fun node(label: String) = AccessibilityNodeInfo.obtain().apply {
        text = label
        isClickable = true
    }

    @Test
    fun powerConnectedOpensTheMainScreen() {
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        idle(100)
        // The power-connected broadcast alone must open the main screen.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
