package ratedialog

/**
 * Receives the rate dialog's button events and its dismissal.
 */
interface RateDialogCallback {
    fun onNegativeClick()

    fun onPositiveClick()

    fun onDismiss()
}
