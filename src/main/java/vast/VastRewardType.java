/*
 * Marks whether an ad grants a reward or not.
 */
package vast;

public enum VastRewardType {
	NonRewarded,
	Rewarded
}
