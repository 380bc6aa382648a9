package app.rx

/**
 * One instance serves every type, through the Nothing type parameter.
 */
internal object EmptyOptional : Optional<Nothing>()
