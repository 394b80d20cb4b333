/**
 * Mutable record of kind, position, frame, duration and timer; the constructor stores nothing.
 */
final class SpriteData {

    int kind;
    int x;
    int y;
    int frame;
    int duration;
    int timer;

    SpriteData(BattleScene manager) {}
}
