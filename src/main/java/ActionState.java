final class ActionState {

    ActionState(KeyHandler owner) {
    }

    boolean flag;
    int index;
    int count;
}
