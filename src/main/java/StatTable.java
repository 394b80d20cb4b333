/**
 * Holds one record of seven short values, each starting at zero.
 */
final class StatTable {

    short[] record = new short[7];

    StatTable(BattleScene manager) {}
}
