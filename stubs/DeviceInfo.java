// DeviceInfo - a stand-in for the outside SMS billing SDK (the QQ SMS service, "mQQSms" in the
// first commit's debug text). It sends nothing: every send answers unpaid (failed). Only a test's
// own call to setPaid(true) makes it answer paid; no game code calls setPaid.
public final class DeviceInfo {

	private static boolean paid = false;

	// "更多游戏" address; a local one, the stand-in has no game centre
	public static String getGameCenterUrl() {
		return "http://localhost/";
	}

	// sends the SMS for one purchase item; true = paid. A send takes a second, as a real one does.
	public static boolean sendSms(int item) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		return paid;
	}

	// for tests only
	public static void setPaid(boolean answer) {
		paid = answer;
	}
}
