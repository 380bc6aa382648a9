package app.ixlador

/**
 * LanviTecLoadChecker is already inherited through ImpressionRequester as well.
 */
interface LanviTecManager : LanviTecLoadChecker, ImpressionRequester
