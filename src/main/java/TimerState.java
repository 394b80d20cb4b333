/*
 * Loads one MMAPI Player per row of a fixed sound table at construction and plays them by row
 * index. playSound applies the current volume, sets looping, starts the player and remembers its
 * index in currentSound; stopSound stops only that remembered player. A volume of zero or less
 * mutes playback by skipping playSound entirely. Failures are printed and swallowed, so a bad
 * resource leaves its slot null rather than stopping startup.
 */
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

// TimerState - 音频系统控制器
// 管理游戏的背景音乐（MIDI）和音效（WAV）播放。
// 使用 MMAPI (javax.microedition.media) 播放
// 支持循环播放、音量控制和停止控制。
// 音频资源在构造函数中预加载。
public final class TimerState {

	/**
	 * Each row is {resource path, MIME type, "0"} and its position is the sound id: rows 0 to 10
	 * are MIDI music, rows 11 to 39 are effects ending with a MIDI row. Repeated paths still get
	 * separate Players, so one effect can be addressed by several ids.
	 */
	private String soundTable[][] = {
			// BGM 背景音乐 (MIDI 格式)
			{ "/snd/BGM_01.mid", "audio/midi", "0" },
			{ "/snd/BGM_02.mid", "audio/midi", "0" },
			{ "/snd/BGM_03.mid", "audio/midi", "0" },
			{ "/snd/BGM_04.mid", "audio/midi", "0" },
			{ "/snd/BGM_05.mid", "audio/midi", "0" },
			{ "/snd/BGM_06.mid", "audio/midi", "0" },
			{ "/snd/BGM_07.mid", "audio/midi", "0" },
			{ "/snd/BGM_08.mid", "audio/midi", "0" },
			{ "/snd/BGM_09.mid", "audio/midi", "0" },
			{ "/snd/BGM_10.mid", "audio/midi", "0" },
			{ "/snd/BGM_11.mid", "audio/midi", "0" },
			// 音效
			{ "/snd/EFF_18.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_18.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_18.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_18.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_18.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_17.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_18.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_18.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_18.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_21.mid", "audio/midi", "0" },
			{ "/snd/EFF_25.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_25.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_25.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_25.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_25.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_25.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_25.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_25.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_35.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_35.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_35.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_35.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_35.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_35.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_35.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_35.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_35.wav", "audio/x-wav", "0" },
			{ "/snd/EFF_35.wav", "audio/x-wav", "0" },
			{ "/snd/g.mid", "audio/midi", "0" },
	};

	/**
	 * One Player per table row; a slot stays null if its creation failed.
	 */
	private Player soundFiles[] = new Player[soundTable.length]; // 音频播放器数组

	int currentSound = -1; // 当前播放的音频索引 (-1表示无)

	/**
	 * Starts at 0, so playSound does nothing until a caller raises it; the value goes straight to
	 * VolumeControl.setLevel.
	 */
	int volume = 0; // 音量 (0-100)

	private boolean isPlayLoop = false; // 是否循环播放

	long soundCount = 0;

	/**
	 * A failed row is logged and skipped, and the loop continues with the next row.
	 */
	public TimerState(GameCanvas gamecanvas) {

		int i = 0;

		for (i = 0; i < soundTable.length; i++) {
			try {
				soundFiles[i] = Manager.createPlayer(getClass().getResourceAsStream(soundTable[i][0]),
						soundTable[i][1]);
			} catch (Exception exception) {
				System.out.println(("Create  sound  filenames[i][0] === " + soundTable[i][0]));
				exception.printStackTrace();
			}
		}
		return;
	}

	/**
	 * The volume check comes before currentSound is set, so a muted call keeps the previous index
	 * for stopSound; a null slot throws inside the try and is only printed.
	 */
	final void playSound(int index, boolean loop) {
		try {
			if (volume <= 0)
				return;

			currentSound = index;

			soundFiles[currentSound].prefetch();

			// 首先设置音量
			VolumeControl volumeControl = ((VolumeControl) ((Controllable) soundFiles[currentSound]).getControl("VolumeControl"));
			volumeControl.setLevel(volume);

			isPlayLoop = loop;

			// A loop count of -1 repeats until stopped, while 1 plays once.
			soundFiles[currentSound].setLoopCount(isPlayLoop ? -1 : 1);

			soundFiles[currentSound].start(); // Start playing sound
			soundCount = 0;
		}

		catch (Exception exception) {
			System.out.println(("playSound error!   Nowsound ==================== " + currentSound));
			exception.printStackTrace();
		}
		return;
	}

	/**
	 * Returns quietly when nothing has been played yet or the remembered slot failed to load.
	 */
	final void stopSound() {
		try {
			if (currentSound < 0)
				return;

			if (soundFiles[currentSound] == null)
				return;

			soundFiles[currentSound].stop();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
