/*
 * Supplies the calling thread's ThreadLocalRandom as the Random behind JavaRandomWrapper, fetched
 * on each call.
 */
package random

import platform.JavaRandomWrapper
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : JavaRandomWrapper() {

    override fun javaRandom(): Random =
            ThreadLocalRandom.current()

}
