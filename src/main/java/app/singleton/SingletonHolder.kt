package app.singleton

// Holds one lazily built instance, created on first call from a single argument.
open class SingletonHolder<T, in A>(creator: (A) -> T) {

    @Volatile
    private var held: T? = null

    private var creator: ((A) -> T)? = creator

    // Returns the built instance; before the first getInstance(arg) it throws IllegalArgumentException.
    open fun getInstance(): T =
        requireNotNull(held) { "Required value was null." }

    // Builds the instance on the first call (double-checked locking); later calls ignore their argument.
    open fun getInstance(arg: A): T =
        held ?: synchronized(this) {
            held ?: creator!!(arg).also {
                held = it
                creator = null
            }
        }
}
