final class MoveState {

    MoveState(KeyHandler owner) {
    }

    boolean flag;
    int index;
    int count;
}
