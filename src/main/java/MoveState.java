/**
 * Plain holder for an armed flag, a direction and a count; the constructor stores nothing.
 */
final class MoveState {

    MoveState(KeyHandler owner) {
    }

    boolean armed;
    int direction;
    int count;
}
