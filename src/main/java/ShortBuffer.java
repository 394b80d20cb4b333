final class ShortBuffer {

	// One lock cylinder of Battle's lock pick: {x, lift, set, missed}
	short[] values;

	/**
	 * Always exactly four shorts, matching the four fields named above.
	 */
	ShortBuffer(Battle battle) {
		super();
		values = new short[4];
	}
}
