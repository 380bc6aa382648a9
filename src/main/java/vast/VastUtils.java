package vast;

public class VastUtils {

	/**
	 * Includes 100 itself: 100 returns true, 99 returns false.
	 */
	public static boolean isAtLeastHundred(int value) {
		return value >= 100;
	}
}
