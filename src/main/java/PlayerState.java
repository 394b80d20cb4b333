final class PlayerState {

    boolean isOpen;
    int level = 0;
    int score = 0;
    int lives = 0;
    int[] slots = new int[5];

    PlayerState(ScriptPlayer manager) {}
}
