final class StatTable {

    short[] stats = new short[7];

    StatTable(BattleScene manager) {}
}
