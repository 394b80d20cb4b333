/**
 * Mutable record of position, opcode, ticks, five arguments and a done flag.
 */
final class PlayerState {

    boolean done;
    int position = 0;
    int opcode = 0;
    int ticks = 0;
    int[] args = new int[5];

    PlayerState(ScriptPlayer manager) {}
}
