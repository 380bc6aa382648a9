/*
 * Playback and interaction events an ad can report, from creativeView to close.
 */
package vast;

public enum VastTrackingEvent {
	creativeView,
	start,
	firstQuartile,
	midpoint,
	thirdQuartile,
	complete,
	mute,
	unmute,
	skip,
	pause,
	rewind,
	resume,
	fullscreen,
	expand,
	collapse,
	acceptInvitation,
	close
}
