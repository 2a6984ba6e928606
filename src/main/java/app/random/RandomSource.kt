/*
 * Supplies PlatformRandom with the calling thread's ThreadLocalRandom, fetched anew on every read.
 */
package app.random

import app.platform.PlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomSource : PlatformRandom() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
