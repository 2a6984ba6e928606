package com.welbera.androidiptv.launch

import kotlin.system.exitProcess
import org.junit.runner.JUnitCore

/** A plain main(): runs [LaunchApp] under Robolectric through JUnitCore and exits with its result. */
object LaunchAppMain {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(LaunchApp::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        // The exit code is 0 only when every test passed, so a script can check it.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
