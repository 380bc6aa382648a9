/*
 * Joins availability reporting and request sending in one type, which EtsWebClient implements.
 */
package eventtracking

interface EventTrackingClient : AvailabilityProvider, RequestSender
