/*
 * Abstract dispatcher base combining CompletionDispatcher with the CompletionDelay interface.
 */
package dispatch

import app.completion.CompletionDelay
import app.completion.CompletionDispatcher

internal abstract class DelayAwareDispatcher : CompletionDispatcher(), CompletionDelay
