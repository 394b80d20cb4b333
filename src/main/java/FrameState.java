/**
 * Plain holder for four edge coordinates and an offset; the constructor stores nothing.
 */
final class FrameState {

    FrameState(KeyHandler owner) {
    }

    int left;
    int top;
    int right;
    int bottom;
    int offset;
}
