/**
 * Plain holder for an active flag and two counters, fromHp and frame; the constructor stores
 * nothing.
 */
final class ActionState {

    ActionState(KeyHandler owner) {
    }

    boolean active;
    int fromHp;
    int frame;
}
