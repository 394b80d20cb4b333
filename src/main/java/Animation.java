final class Animation {

	int frame;

	int length;

	Animation(BattleScene scene) {
		super();
	}
}
