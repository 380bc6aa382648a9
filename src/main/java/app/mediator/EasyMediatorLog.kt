/*
 * Single logger instance tagged "EasyMediator" under the mediator package name.
 */
package app.mediator

import app.logging.TaggedLogger

object EasyMediatorLog : TaggedLogger("EasyMediator", "com.lorrafen.ads.mediator")
