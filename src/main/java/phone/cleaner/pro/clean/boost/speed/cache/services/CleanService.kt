package phone.cleaner.pro.clean.boost.speed.cache.services

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.AccessibilityServiceInfo
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import phone.cleaner.pro.clean.boost.speed.cache.R
import java.util.Locale

class CleanService : AccessibilityService() {
    private var handler: Handler? = null
    private var resetTask: Runnable? = null

    private var cacheText = "cache"
    private var okText = "ok"
    private var freeText = "free"
    private var removeText = "remove"
    private var junkAmount = "100"

    private var scrolled = false
    private var cacheDone = false
    private var freeDone = false
    private var storageDone = false
    private var scanStarted = false
    private var scanned = false

    private var storageText = "internal storage"

    // Scrolls the first scrollable container found in the node tree.
    private fun scrollIfPossible(node: AccessibilityNodeInfo?): Boolean {
        if (node == null) return false

        val childCount = node.childCount
        if (node.isScrollable) return node.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD)

        for (i in 0 until childCount) {
            val child = node.getChild(i) ?: continue
            if (child.isScrollable) {
                return child.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD)
            }
            if (scrollIfPossible(child)) return true
        }
        return false
    }

    // Resets the click flow and opens the scanner.
    private fun resetAndOpenScanner() {
        scrolled = false
        cacheDone = false
        storageDone = false
        freeDone = false

        handler?.removeCallbacks(resetTask!!)

        val uiIntent = Intent().apply {

            putExtra("junk", junkAmount)
            setClassName(
                "phone.cleaner.pro.clean.boost.speed.cache",
                "phone.cleaner.pro.clean.boost.speed.cache.ui.junkscanner.JunkScannerActivity"
            )

            action = Intent.ACTION_MAIN
            addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            )

            putExtra("isScanned", true)

        }
        startActivity(uiIntent)
    }

    // Performs the action on the first clickable node whose text contains the target text.
    private fun clickByText(node: AccessibilityNodeInfo?, targetText: String, action: Int): Boolean {
        if (node == null) return false

        val childCount = node.childCount

        // 1) Check current node
        if (node.text != null) {
            val text = node.text.toString().lowercase(Locale.getDefault())
            if (text.contains(targetText.lowercase(Locale.getDefault())) && node.isClickable) {
                node.performAction(action)
                return true
            }
        }

        // 2) Check children
        for (i in 0 until childCount) {
            val child = node.getChild(i) ?: continue

            if (child.text != null) {
                val childText = child.text.toString().lowercase(Locale.getDefault())
                if (childText.contains(targetText.lowercase(Locale.getDefault()))) {

                    if (child.isClickable) {
                        child.performAction(action)
                        return true
                    }

                    if (node.isClickable) {
                        node.performAction(action)
                        return true
                    }
                }
            }

            // 3) Recurse deeper
            if (clickByText(child, targetText, action)) return true
        }

        return false
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        val source = event.source ?: return

        when (event.eventType) {

            AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED,
            AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED,
            AccessibilityEvent.TYPE_VIEW_SCROLLED -> {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {

                    when (Build.VERSION.SDK_INT) {
                        Build.VERSION_CODES.M -> {
                            if (!storageDone) {
                                storageDone = clickByText(
                                    source,
                                    storageText,
                                    AccessibilityNodeInfo.ACTION_CLICK
                                )
                                return
                            }
                            if (!scrolled) {
                                scrolled = scrollIfPossible(source)
                                return
                            }

                            // 2. Click the cache entry
                            if (!cacheDone) {
                                cacheDone = clickByText(
                                    source,
                                    cacheText,
                                    AccessibilityNodeInfo.ACTION_CLICK
                                )
                                return
                            }

                            // 3. Click “OK”
                            if (!clickByText(
                                    source,
                                    okText,
                                    AccessibilityNodeInfo.ACTION_CLICK
                                )
                            ) return
                            resetAndOpenScanner()
                        }

                        else -> {
                            if (!scrolled) {
                                scrolled = scrollIfPossible(source)
                                return
                            }
                            if (!cacheDone) {
                                cacheDone = clickByText(
                                    source,
                                    cacheText,
                                    AccessibilityNodeInfo.ACTION_CLICK
                                )
                                return
                            }
                            if (!clickByText(
                                    source,
                                    okText,
                                    AccessibilityNodeInfo.ACTION_CLICK
                                )
                            ) return
                            resetAndOpenScanner()
                        }
                    }

                } else {
                    if (!freeDone) {
                        freeDone = clickByText(source, freeText, AccessibilityNodeInfo.ACTION_CLICK)

                    } else {
                        clickByText(source, removeText, AccessibilityNodeInfo.ACTION_CLICK)
                    }
                }

            }
        }
    }

    override fun onInterrupt() {}

    override fun onServiceConnected() {
        val info = serviceInfo
        info.eventTypes =
            AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED or
                    AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED or
                    AccessibilityEvent.TYPE_VIEW_SCROLLED

        info.packageNames = arrayOf("com.android.settings")
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC
        info.notificationTimeout = 100
        serviceInfo = info

        val uiIntent = Intent().apply {
            setClassName(
                "phone.cleaner.pro.clean.boost.speed.cache",
                "phone.cleaner.pro.clean.boost.speed.cache.ui.junkscanner.JunkScannerActivity"
            )

            putExtra("fromService", true)
            action = Intent.ACTION_MAIN
            addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        }
        startActivity(uiIntent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            junkAmount = "${it.getStringExtra("junk")}"
        }

        scrolled = false
        cacheDone = false
        freeDone = false

        okText = getString(R.string.ok)
        cacheText = getString(R.string.cache)
        val usedAppsText = getString(R.string.used_apps)
        freeText = getString(R.string.free)
        removeText = getString(R.string.remove)
        storageText = getString(R.string.internal_storage)

        val intent = Intent(Settings.ACTION_MEMORY_CARD_SETTINGS)
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        val options = ActivityOptions.makeCustomAnimation(this, 0, 0)
        startActivity(intent, options.toBundle())


        resetTask?.let { handler?.removeCallbacks(it) }
        resetTask = Runnable {

            cacheDone = false
            storageDone = false
            freeDone = false
            scanStarted = false
            scanned = false
            scrolled = false


            val uiIntent = Intent().apply {

                putExtra("junk", junkAmount)

                setClassName(
                    "phone.cleaner.pro.clean.boost.speed.cache",
                    "phone.cleaner.pro.clean.boost.speed.cache.ui.junkscanner.JunkScannerActivity"
                )

                action = Intent.ACTION_MAIN
                addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
                )

                putExtra("isScanned", true)

            }
            startActivity(uiIntent)
        }

        handler = Handler()
        handler!!.postDelayed(resetTask!!, 3000)

        return super.onStartCommand(intent, flags, startId)
    }
}
