/*
 * Singleton TaggedLogger with a fixed tag and a reverse-domain string; it adds no members.
 */
package app.rate3

import app.logging.TaggedLogger

object RateModule : TaggedLogger("RateModule", "com.example.rate") {
}
