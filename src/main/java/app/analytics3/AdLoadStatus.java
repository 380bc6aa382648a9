/*
 * Declares four enum constants with no fields or methods.
 */
package app.analytics3;

public enum AdLoadStatus {
    no_fill, fail, no_connection, ready
}
