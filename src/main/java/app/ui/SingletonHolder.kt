package app.ui

// Base class for a safe, generic singleton holder with lazy initialization.
open class SingletonHolder<T, in A, in B>(creator: (A, B) -> T) {

    // Stores the created instance. Marked @Volatile to ensure visibility
    // across threads.
    @Volatile
    private var instance: T? = null

    // Factory/creator function used to build the instance on first use.
    private var creator: ((A, B) -> T)? = creator

    // Convenience accessor: returns current instance or throws if not initialized.
    open fun getInstance(): T =
        requireNotNull(instance) { "Required value was null." }

    // Returns existing instance if present; otherwise creates it safely with
    // double-checked locking and stores it, then returns it.
    fun getInstance(arg1: A, arg2: B): T =
        instance ?: synchronized(this) {
            // Re-check inside the lock to avoid a race condition.
            instance ?: creator!!(arg1, arg2).also {
                // The instance is published inside the lock. Later calls return it and ignore
                // their arguments.
                instance = it
                creator = null // The creator is no longer needed once the instance exists.
            }
        }
}
