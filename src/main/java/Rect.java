/**
 * Mutable record of direction, type, tick and duration; the constructor stores nothing.
 */
final class Rect {

    int direction;
    int type;
    int tick;
    int duration;

    Rect(KeyHandler handler) {}
}
