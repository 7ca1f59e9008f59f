package com.garlaren.tv

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garlaren.stub.StubServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Runs the app under Robolectric against the stub server on this machine.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    protected lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.shared()
        server.requests.clear()
    }

    @After
    fun resetServer() {
        server.setMaintenance(false)
        server.setMinApiVersion("1.0.0")
        server.setOffline(false)
    }

    /** Runs the main looper, laying out the activity, until the condition holds (10 s at most). */
    protected fun waitFor(activity: Activity? = null, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            activity?.let { layout(it) }
            if (condition()) return
            assertTrue("condition not met in time", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    protected fun layout(activity: Activity) {
        val decor = activity.window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 480, 800)
    }

    protected fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(type, intent).setup().get()

    /** The intent of the activity that the given one started last. */
    protected fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    /** Takes the activities started so far; true when there were none. */
    protected fun noneStarted(activity: Activity): Boolean = shadowOf(activity).nextStartedActivity == null

    protected fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    protected fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** The texts of the visible text views under a view, in layout order. */
    protected fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    protected fun page(activity: AppCompatActivity, container: Int): Fragment? =
            activity.supportFragmentManager.findFragmentById(container)
}
