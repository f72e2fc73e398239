/*
 * Launches MainActivity once under Robolectric from the app's launch intent, then prints the URL
 * its WebView loaded and the banner's ad unit. The Ads preference spKey is copied in from
 * target/spKey before launch and written back after, so each run starts from the marker the last
 * run left.
 */
package galrevik.icsehub

import android.content.Context
import android.widget.RelativeLayout
import com.google.android.gms.ads.AdView
import java.io.File
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

/** The start: launches the app as the launcher does, keeping its ad marker between runs. */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val kept = File("target/spKey")
        val ads = app.getSharedPreferences("Ads", Context.MODE_PRIVATE)
        // commit() writes at once, so the activity built next reads the restored marker.
        if (kept.exists()) ads.edit().putString("spKey", kept.readText()).commit()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        println("WebView: " + Shadows.shadowOf(activity.webView).lastLoadedUrl)
        println("Banner: " + (activity.findViewById<RelativeLayout>(R.id.adMobView).getChildAt(0) as AdView).adUnitId)
        // The default "" means a missing key writes an empty file rather than failing.
        kept.writeText(ads.getString("spKey", "")!!)
    }
}
