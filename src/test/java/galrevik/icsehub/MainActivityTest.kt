/*
 * Robolectric tests drive MainActivity through its toolbar, navigation drawer, WebView and back
 * button, then check what it loads and what it logs. Ad SDK callbacks and drawer slides are posted
 * to the main looper and run only when the test idles it, so settle() and idleMainLooper advance
 * the clock before each assertion. Ad behaviour is read back through ShadowLog messages under a
 * tag. The lazy activity is built only when a test touches it, and tests that need fresh launches
 * call start() themselves.
 */
package galrevik.icsehub

import android.content.Context
import android.support.v4.view.GravityCompat.START
import android.view.View
import android.widget.RelativeLayout
import com.google.android.gms.ads.*
import java.util.concurrent.TimeUnit.MILLISECONDS
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper.idleMainLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity by lazy { start().get() }
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()
    private fun banner(a: MainActivity) = a.findViewById<RelativeLayout>(R.id.adMobView).getChildAt(0) as AdView
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }
    private fun drawerOpen() = activity.drawer_layout.isDrawerOpen(START)
    /**
     * Idles the looper 500 ms at a time, six times (3 s in all), and calls computeScroll after
     * each step so the drawer's slide reaches its end before its state is checked.
     */
    private fun settle() = repeat(6) { idleMainLooper(500, MILLISECONDS); activity.drawer_layout.computeScroll() }

    // the toolbar's toggle opens the drawer; the item closes it
    private fun tap(id: Int) {
        // Child 0 of the toolbar is taken to be the drawer toggle, and the assertion after
        // settling confirms that it opened the drawer.
        activity.toolbar.getChildAt(0).performClick()
        settle()
        assertTrue(drawerOpen())
        // performIdentifierAction returns true only when the item's action was handled.
        assertTrue(activity.nav_view.menu.performIdentifierAction(id, 0))
        settle()
        assertFalse(drawerOpen())
    }

    @Test fun start_showsToolbarAndBlog() {
        // The toolbar title is empty, and the first page loaded is BASE_URL.
        assertEquals("", activity.supportActionBar!!.title)
        assertEquals(activity.BASE_URL, shadowOf(activity.webView).lastLoadedUrl)
        assertTrue(activity.webView.settings.javaScriptEnabled)
    }

    @Test fun launches_alternateAdAccounts() {
        val ads = RuntimeEnvironment.getApplication().getSharedPreferences("Ads", Context.MODE_PRIVATE)
        // Each start() is a new launch, and spKey flips between "1" and "" on each one. With fresh
        // preferences, the first launch uses the plain Keys IDs and stores "1", and the second
        // uses the YP IDs and stores "".
        for ((ids, marker) in listOf(listOf(Keys.APP_ID, Keys.BANNER_ID, Keys.INTERSTITIAL, Keys.REWARD) to "1",
                listOf(Keys.YP_APP_ID, Keys.YP_BANNER_ID, Keys.YP_INTERSTITIAL, Keys.YP_REWARD) to "")) {
            val a = start().get()
            assertEquals(ids, listOf(MobileAds.appId, banner(a).adUnitId, a.mInterstitialAd.adUnitId,
                MobileAds.getRewardedVideoAdInstance(a).adUnitId))
            // The null default tells a missing key apart from a stored empty string.
            assertEquals(marker, ads.getString("spKey", null))
        }
    }

    @Test fun banner_loadsInAdMobView() {
        assertEquals(AdSize.SMART_BANNER, banner(activity).adSize)
        // This message is the stub AdView's, so it proves loadAd ran with the plain BANNER_ID.
        assertTrue("banner ${Keys.BANNER_ID} loaded" in logs("Ads"))
    }

    @Test fun interstitial_shownEveryTimeGap_readAgain() {
        // Only this recreated instance runs here, because the lazy activity is never touched.
        start().recreate()
        val timeGap = Keys.timeGap
        // The gap is lowered to 1000 ms only while the looper idles for the original gap, then
        // restored. One interstitial shows in that span and a second within the next 1000 ms,
        // which shows the gap being read again for each show.
        Keys.timeGap = 1000
        idleMainLooper(timeGap, MILLISECONDS)
        Keys.timeGap = timeGap
        assertEquals(1, logs("Ads").count { it.startsWith("interstitial") })
        idleMainLooper(1000, MILLISECONDS)
        assertEquals(2, logs("Ads").count { it.startsWith("interstitial") })
    }

    @Test fun navPromote_showsRewardedVideoOnlyWhenLoaded() {
        activity.showRewardedAd()
        // The second call finds the stub ad used up, so it opens nothing. The settle() calls
        // inside tap idle the looper long enough for a new load before the promote item shows one.
        activity.showRewardedAd()
        assertEquals(1, logs("Ad").count { it == "Opened" })
        tap(R.id.nav_promote)
        assertEquals(2, logs("Ad").count { it == "Opened" })
    }

    @Test fun progressBar_shownWhileLoading() {
        val client = shadowOf(activity.webView).webViewClient
        client.onPageFinished(activity.webView, "")
        assertEquals(View.GONE, activity.progressBar.visibility)
        client.onPageStarted(activity.webView, "", null)
        assertEquals(View.VISIBLE, activity.progressBar.visibility)
    }

    @Test fun drawerItems_loadTheirPages() {
        for ((id, url) in listOf(R.id.nav_about to "http://study-blog.example/p/about-me.html",
                R.id.nav_att to "http://short-link.example/a1",
                R.id.nav_cbs to "https://study-blog.example/search?q=Concise&m=1",
                R.id.nav_mov to "https://study-blog.example/search?q=Merchant+of+venice&m=1",
                R.id.nav_home to activity.BASE_URL)) {
            tap(id)
            assertEquals(url, shadowOf(activity.webView).lastLoadedUrl)
        }
    }

    /**
     * With two history entries, exactly one goBack is possible. The first press only closes the
     * drawer, the second steps back, and the third finds nothing to return to and finishes the
     * activity.
     */
    @Test fun back_closesDrawer_thenStepsBack_thenLeaves() {
        val webView = shadowOf(activity.webView)
        webView.pushEntryToHistory("a")
        webView.pushEntryToHistory("b")
        activity.drawer_layout.openDrawer(START)
        settle()
        activity.onBackPressed()
        settle()
        assertFalse(drawerOpen())
        activity.onBackPressed()
        assertEquals(1, webView.goBackInvocations)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test fun settingsItem_consumed() {
        assertTrue(activity.onOptionsItemSelected(RoboMenuItem(R.id.action_settings)))
        // Any id other than action_settings is left unconsumed.
        assertFalse(activity.onOptionsItemSelected(RoboMenuItem(R.id.nav_home)))
    }
}
