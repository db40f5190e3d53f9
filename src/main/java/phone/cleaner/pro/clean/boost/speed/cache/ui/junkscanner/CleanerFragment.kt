/*
 * Shows the junk-cleaner screen in one of two states, cleaned or junk found, chosen from
 * PrefsManager.isCleaned() when the view is created and again on resume after a scan. The four
 * labels kept in trashViews are recoloured and retitled by whichever state method runs. In the
 * junk state the main button checks the storage write permission and then opens
 * JunkScannerActivity with a random "junk" amount. If the permission has to be requested, the same
 * launch happens later in onRequestPermissionsResult.
 */
package phone.cleaner.pro.clean.boost.speed.cache.ui.junkscanner

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import java.util.Random
import kotlinx.coroutines.launch
import phone.cleaner.pro.clean.boost.speed.cache.R
import phone.cleaner.pro.clean.boost.speed.cache.util.TitleFragment
import phone.cleaner.pro.clean.boost.speed.cache.settings.PrefsManager
import phone.cleaner.pro.clean.boost.speed.cache.settings.ToastHelper

class CleanerFragment : Fragment(R.layout.fragment_junk_cleaner), TitleFragment {
    override fun getTitle(): Int = R.string.junk_cleaner

    override fun getIconRes(): Int = R.drawable.menu_trash_selector

    /**
     * Returns true only if the permission is already granted. Otherwise it starts the request with
     * code 123 and returns false, so the caller does nothing yet and the scanner is launched from
     * onRequestPermissionsResult. The `!!` throws if the fragment is not attached.
     */
    private fun checkOrRequestStoragePermission(): Boolean {
        val context = this.context!!
        return if (ContextCompat.checkSelfPermission(
                    context,  Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED) {
            true
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),  123
            )
            false
        }
    }

    /**
     * Adds four random parts with ranges 5..24, 10..24, 15..44 and 10..34, so the result lies in
     * 40..126. For example, draws of 0,0,0,0 give 5+10+15+10 = 40, and the top draws 19,14,29,24
     * give 126. A new Random is made for each part.
     */
    private fun generateJunkSize(): Int {
        return Random().nextInt(20) + 5 + (Random().nextInt(15) + 10) +
                (Random().nextInt(30) + 15) + (Random().nextInt(25) + 10)
    }

    /**
     * Holds the four labels added in onViewCreated. Both state methods walk this list, so it must
     * be filled before either of them runs.
     */
    private val trashViews = java.util.ArrayList<TextView>()

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops references to views that no longer exist, so the next onViewCreated starts from an
        // empty list instead of holding eight entries.
        trashViews.clear()
    }

    private fun showCleanedState() {
        requireView().findViewById<Button>(R.id.mainbutton).setText(R.string.cleaned)
        // Shows a size of 0 through the count_mb format, whatever PrefsManager last stored.
        requireView().findViewById<TextView>(R.id.tv_trash_size).text = String.format(getString(R.string.count_mb), 0)
        requireView().findViewById<TextView>(R.id.txt_warning).setVisibility(View.INVISIBLE)
        // Replaces the scan launcher set by showJunkState, so a cleaned screen only shows a toast.
        requireView().findViewById<Button>(R.id.mainbutton).setOnClickListener {
            ToastHelper.show(
                getString(R.string.no_junk_files_already_cleaned)
            )
        }
        for (v in trashViews) {
            v.setTextColor(ResourcesCompat.getColor(resources, R.color.button_first_color, null))
            v.setText(getString(R.string.clear))
        }
    }

    private  fun showJunkState() {
        requireView().findViewById<ImageView>(R.id.iv_octo).setImageResource(R.drawable.ic_trash_full)
        requireView().findViewById<Button>(R.id.mainbutton).setText(R.string.clean)
        requireView().findViewById<TextView>(R.id.txt_warning).setVisibility(View.VISIBLE)
        Log.d("wow3", "test")
        requireView().findViewById<Button>(R.id.mainbutton).setOnClickListener {

            if (checkOrRequestStoragePermission()) {
                val scannerIntent = Intent(activity,
                    JunkScannerActivity::class.java)
                scannerIntent.putExtra("junk", generateJunkSize().toString())
                startActivity(scannerIntent)
            }
        }
        // Marks every label with the red colour and the very_trash text, the reverse of
        // showCleanedState.
        for (v in trashViews) {
            v.setTextColor(ResourcesCompat.getColor(resources, R.color.colorRed, null))
            v.setText(getString(R.string.very_trash))
        }
        lifecycleScope.launch {
            // Counts the size label up from 0 to the stored garbage size over 1500 ms. For
            // example, with a stored size of 300, the label passes through values such as 150 at
            // about the halfway point.
            val animator = ValueAnimator.ofInt(0, PrefsManager.getGarbageSize())
            animator.duration = 1500
            animator.addUpdateListener { animation ->
                try {
                    requireView().findViewById<TextView>(R.id.tv_trash_size).text = getString(R.string.count_mb, animation.animatedValue.toString())
                } catch (ignored: Exception) {
                }
            }
            animator.start()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The results array is empty when the request is cancelled, so indexing is only done when
        // it has entries.
        if (grantResults.size > 0) {
            if (requestCode == 123 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val scannerIntent = Intent(activity,
                    JunkScannerActivity::class.java)
                scannerIntent.putExtra("junk", generateJunkSize().toString())
                startActivity(scannerIntent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the screen only when JunkScannerActivity reports that it is running. The flag
        // is cleared at once, so later resumes leave the state untouched until it is set again.
        if (JunkScannerActivity.isRunning()) {
            JunkScannerActivity.setRunning(false)
            if (PrefsManager.isCleaned()) {
                showCleanedState()
                requireView().findViewById<TextView>(R.id.txt_good).setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.txt_warning).setVisibility(View.INVISIBLE)
            } else {
                showJunkState()
                requireView().findViewById<TextView>(R.id.txt_good).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.txt_warning).setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These lookups must run before either state method, because both iterate trashViews.
        trashViews.add(requireView().findViewById<TextView>(R.id.textView3))
        trashViews.add(requireView().findViewById<TextView>(R.id.textView30))
        trashViews.add(requireView().findViewById<TextView>(R.id.textView31))
        trashViews.add(requireView().findViewById<TextView>(R.id.textView32))
        if (PrefsManager.isCleaned()) {
            showCleanedState()
            requireView().findViewById<TextView>(R.id.txt_good).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.txt_warning).setVisibility(View.INVISIBLE)
        } else {
            requireView().findViewById<TextView>(R.id.txt_good).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.txt_warning).setVisibility(View.VISIBLE)
            showJunkState()
        }
    }




}
