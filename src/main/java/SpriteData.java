final class SpriteData {

    int x;
    int y;
    int width;
    int height;
    int speed;
    int timer;

    SpriteData(BattleScene manager) {}
}
