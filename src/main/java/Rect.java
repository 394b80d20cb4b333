final class Rect {

    int left;
    int top;
    int right;
    int bottom;

    Rect(KeyHandler handler) {}
}
