package com.welbera.androidiptv.launch

import android.graphics.Bitmap
import android.graphics.Canvas
import com.welbera.androidiptv.start.Device
import java.io.File
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app's launcher activity like a device would (stand-in server, StartActivity, the activity it
 * starts), waits until the screen settles, prints the view tree and saves a PNG of the screen and its dialogs.
 * Not a test (surefire skips the name): run it with LaunchAppMain, or `mvn test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class LaunchApp {
    @Test
    fun launch() {
        // -Dlogin=code:user logs in through the form (password: user + "123") and lands on the main screen.
        val activity = Device.start().let { start -> System.getProperty("login").orEmpty().split(":").takeIf { it.size == 2 }?.let { (c, u) -> Device.login(c, u); Device.activity } ?: start }
        val root = activity.window.decorView
        // The bitmap takes the decor view's size, so every root drawn below is clipped to the
        // activity window.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Roots draw in list order onto one canvas, so each one paints over those before it.
        Device.roots().forEach { it.draw(canvas) }
        val out = File(System.getProperty("screenshot", "target/screenshot.png")).absoluteFile
        // FileOutputStream does not create directories, so a missing target/ would fail the write.
        out.parentFile.mkdirs()
        // PNG is lossless, so the quality argument has no effect.
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Landed in ${activity.javaClass.name} (${root.width}x${root.height}), screenshot: $out")
        Device.roots().forEach { print(Device.tree(it, "  ")) }
    }
}
