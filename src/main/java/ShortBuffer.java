final class ShortBuffer {

	short[] values;

	ShortBuffer(Battle battle) {
		super();
		values = new short[4];
	}
}
