package app.ui2

/**
 * The gameplay screen's logger instance (see app.gameplay.logger). Nothing in the tree logs
 * through it yet, so it has no members.
 */
class UiLogger
