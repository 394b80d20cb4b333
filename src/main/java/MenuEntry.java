/**
 * Plain record pairing a text label with an integer value.
 */
final class MenuEntry {

	java.lang.String label;

	int value;

	MenuEntry(KeyHandler handler) {
		super();
	}
}
