/**
 * Plain record pairing an integer type with an integer index.
 */
final class Animation {

	int type;

	int index;

	Animation(BattleScene scene) {
		super();
	}
}
