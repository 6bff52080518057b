package app.dialog

/**
 * What a dialog button does once it is tapped (confirm, cancel, a link in the message).
 */
interface DialogAction {
    fun onAction()
}
