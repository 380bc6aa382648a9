package com.lorrafen.sudoku.gui.dc

/**
 * The home screen on phones (the navigator picks it when `bool/is_tablet` is false).
 */
class DcActivityPhone : DcActivity()
