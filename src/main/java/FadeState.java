/**
 * Plain record of an active flag, a duration, an elapsed count and two amplitudes.
 */
final class FadeState {

	boolean active;

	int duration;

	int elapsed;

	int amplitudeY;

	int amplitudeX;

	FadeState(CanvasRenderer renderer) {
		super();
	}
}
