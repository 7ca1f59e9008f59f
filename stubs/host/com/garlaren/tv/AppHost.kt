// The app's host on this machine (README: start command): brings the stub server up, launches
// ActSplash under Robolectric, lets the home screen load, prints what it shows and saves a picture
// of it to target/home.png.
package com.garlaren.tv

import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost : AppTest() {

    @Test
    fun run() {
        println("Stub server: ${server.base()}/api/dawa/")
        val main = start(ActMain::class.java, started(start(ActSplash::class.java)))
        val rows = main.findViewById<RecyclerView>(R.id.rvMain)
        waitFor(main) { rows.adapter != null && rows.childCount > 0 }
        Thread.sleep(500)
        waitFor(main) { true }

        println("Home screen:")
        print(main.window.decorView, "")
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        main.window.decorView.draw(Canvas(bitmap))
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/home.png")
    }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("$indent${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), if (view is RecyclerView) "$indent  " else indent)
    }
}
