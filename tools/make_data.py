#!/usr/bin/env python3
# Makes src/main/resources: a blank 1x1 PNG for every image the code loads (the full-screen backgrounds opaque black),
# silent sounds for TimerState, and the plainest data files (as BattleScene, GameMap, ScriptPlayer parse them) for
# title -> new game -> map 0 -> map 1.
# Deterministic; run: python3 tools/make_data.py
import os
import struct
import zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources')
SEP = -999  # separates the chunks (maps, scripts) of MapData, Map_MoveInfo, Map_Object and Event_Script


def write(name, data):
    path = os.path.join(OUT, name)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def shorts(values):  # every .dat file is a flat run of little-endian signed 16-bit values
    return struct.pack('<%dh' % len(values), *values)


def chunked(chunks):  # chunk, -999, chunk, ..., -999: the parsers never read the last short
    out = []
    for c in chunks:
        out += list(c) + [SEP]
    return shorts(out or [SEP])


# ---- art: /<Folder>/<Folder>[i].png, bank sizes of GameCanvas (ImgMiniMap: one per map) ----
PNG = bytes.fromhex('89504e470d0a1a0a0000000d49484452000000010000000108060000001f15c489'
                    '0000000b4944415478da636000020000050001e9fadcd80000000049454e44ae426082')
BANKS = [('ImgMapTile', 240), ('ImgMapBack', 1), ('ImgObject', 206), ('ImgDamAct', 78), ('ImgDamWeapon', 60),
         ('ImgDamEffect', 34), ('ImgMonNormal', 227), ('ImgMonBoss', 141), ('ImgEtcEffect', 148), ('ImgFace', 13),
         ('ImgUI', 272), ('ImgItem', 141), ('ImgIntro', 39), ('ImgLogo', 16), ('ImgMiniMap', 93), ('ImgFade', 1)]


def black_png(width, height):  # opaque black, 8-bit RGB
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    rows = (b'\0' + b'\0\0\0' * width) * height
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


# the full-screen backgrounds drawn at (0,0) (the title menu's ImgIntro[0], the wipes' and black screens' ImgFade[0])
# clear the screen: opaque black 240x320
FULL_SCREEN = {'ImgIntro[0]', 'ImgFade[0]'}
for folder, count in BANKS:
    for i in range(count):
        name = '%s[%d]' % (folder, i)
        write('%s/%s.png' % (folder, name), black_png(240, 320) if name in FULL_SCREEN else PNG)

# ---- sounds of TimerState.soundTable: one silent beat of MIDI, 0.1 s of 8 kHz 8-bit silence ----
MIDI = bytes.fromhex('4d546864000000060000000100604d54726b0000000460ff2f00')
WAV = bytes.fromhex('524946464403000057415645666d74201000000001000100401f0000401f0000010008006461746120030000')
WAV += b'\x80' * 800
for n in range(1, 12):
    write('snd/BGM_%02d.mid' % n, MIDI)
for name in ('EFF_21.mid', 'g.mid'):
    write('snd/' + name, MIDI)
for name in ('EFF_17.wav', 'EFF_18.wav', 'EFF_25.wav', 'EFF_35.wav'):
    write('snd/' + name, WAV)

# ---- sprites: frame f = (partType 0, start, parts); a type-0 part = (kind, image): kind 0 ImgDamAct, 4 ImgMonNormal, 6 ImgIntro
write('SPriteData.dat', shorts([0, 0,    # frame 0, everyone: ImgDamAct[0]
                                6, 1,    # frame 1, title: ImgIntro[1]
                                4, 0]))  # frame 2, the sword soldier: ImgMonNormal[0]
write('SPriteInfo.dat', shorts([0, 0, 1, 0, 2, 1, 0, 4, 1]))
# animation a = (type 0, start, frames) into AnimationData; type 0 = one frame id per frame, one frame per tick.
# 16 zeros first so that the frames -1/-2 the code sets stay in range; 16 frames reach every hit frame
# (unit table column 3, at most 12) and the player's hit windows.
GENERIC, MONSTER, TITLE = 16, 32, 48
write('AnimationData.dat', shorts([0] * 16 + [0] * 16 + [2] * 16 + [1] * 120))
anims = [(0, GENERIC, 16)] * 282                 # ids 0-281 (281 is the highest the code reads)
for a in (54, 55, 56, 57, 64):                   # sword soldier (type 2): walk/attack 54-57, corpse 64
    anims[a] = (0, MONSTER, 16)
anims[277] = (0, TITLE, 120)                     # title animation: frames 0-119, background from frame 116
anims[280] = (0, TITLE, 13)                      # title overlay, frames (f-15)%13
write('AnimationInfo.dat', shorts([v for a in anims for v in a]))


# ---- maps 0 and 1 (GameData.mapDimensions: 17x16 with 27 objects, 25x18 with 64); every other map stays empty ----
def make_map(w, h, gate_cells, solid_cells):
    """Tiles (floor 0, wall 33) and move bits (8 cells per short, low bit first): walls all round but the gates."""
    blocked = [(x in (0, w - 1) or y in (0, h - 1) or (x, y) in solid_cells) and (x, y) not in gate_cells
               for y in range(h) for x in range(w)]
    tiles = [33 if b else 0 for b in blocked]
    bits = [sum(1 << k for k in range(8) if i + k < len(blocked) and blocked[i + k]) for i in range(0, len(blocked), 8)]
    return tiles, bits


# objects are (type, x, y); types 88-91 are gates 0-3 (GameData.mapLinks / mapAttributes); objects the map's
# count leaves unlisted are type 0 at (0,0), a wall corner. The confirm key facing an object (KeyHandler.interact)
# opens a chest of GameData.mapObjects (map, x, y) or starts the script GameData.objectEvents gives its tile.
GATE0 = [(88, 0, y) for y in (5, 6, 7)]          # map 0 gate 0, walk left: to map 1 tile (23,15)
MAP0_OBJECTS = GATE0 + [
    (49, 3, 2),     # chest (GameData.mapObjects row 0: map 0, tile (3,2)): 100 gold
    (105, 8, 2),    # 飞虎将军, quest NPC: script 1 (GameData.objectEvents, as the four below)
    (103, 12, 2),   # 白眉轩辕: script 2 (skill)
    (51, 14, 2),    # locked chest: script 3 (lock-pick)
    (107, 14, 8),   # 五岳杨王: script 4 (the activation gate, then the ending)
    (131, 2, 10),   # 四神石碑: script 47 (activation gate)
    (106, 4, 14)]   # villager: script 5 (side quests 1 and 23)
GATE1 = [(89, 24, y) for y in (14, 15, 16)]      # map 1 gate 1, walk right: to map 0 tile (1,6)
MAP1_OBJECTS = GATE1 + [(49, 23, 5)]             # chest (GameData.mapObjects row 1: map 1, tile (23,5))

tiles0, bits0 = make_map(17, 16, [(x, y) for _, x, y in GATE0], [(x, y) for t, x, y in MAP0_OBJECTS if t < 88 or t > 91])
tiles1, bits1 = make_map(25, 18, [(x, y) for _, x, y in GATE1], [(23, 5)])
write('MapData0.dat', chunked([tiles0, tiles1]))
write('Map_MoveInfo.dat', chunked([bits0, bits1]))
write('Map_Object0.dat', chunked([[v for o in MAP0_OBJECTS for v in o], [v for o in MAP1_OBJECTS for v in o]]))
for f in range(1, 9):
    write('MapData%d.dat' % f, chunked([]))
    write('Map_Object%d.dat' % f, chunked([]))

# ---- event scripts: opcode + arguments (ScriptPlayer.opcodeWidths); each script reads its slice of Talk_String ----
WIDTH = [5, 1, 2, 3, 3, 1, 2, 1, 3, 1, 3, 2, 2, 2, 2, 1, 1, 4, 2, 2, 2, 4, 5, 3, 5, 4, 5, 3, 3, 4, 4, 3, 3, 2, 3, 3, 3,
         3, 2, 2, 1, 1, 2, 2, 2, 3, 2, 2, 1, 4, 3, 2, 1, 1, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 1, 1]
SLICE = {0: (0, 18), 1: (18, 3), 2: (21, 108), 3: (129, 16), 4: (145, 47), 5: (192, 12), 47: (1099, 39)}  # ScriptPlayer.sliceStrings
HERO, NARRATOR, GENERAL, MASTER, KING = 0, 41, 42 + 30, 42 + 15, 42 + 38  # speakers: nameList 0-40, 41 none, 42+locationNames
SCRIPTS = {
    0: [(42, 0),               # new game: prologue, story chapter 0
        (0, 1, 8, 12, 0),      # warp to map 0 (1-based), tile (8,12)
        (2, 2), (3, 1, 8), (5,),  # let the map load, fade in
        (21, GENERAL, 2, 0), (21, HERO, 1, 1), (21, GENERAL, 2, 2),
        (22, 2, 8, 5, 6),      # a sword soldier (type 2) at tile (8,5)
        (32, 0, 0),            # main quest 0 added
        (47, 1),               # saving allowed (GameMenuPanel's system tab)
        (255,)],
    1: [(16,), (21, GENERAL, 2, 0), (34, 0, 0), (21, HERO, 1, 1), (255,)],  # main quest 0 ended, reward; healed, as
                                                                           # BattleScene also starts it when the hero falls in quest 0
    2: [(21, MASTER, 3, 0), (43, 1), (255,)],                              # skill 1 learnt
    3: [(21, NARRATOR, 0, 0), (50, 15, 1), (255,)],                        # lock-pick (gameStep 2, subStep 15)
    4: [(32, 1, 47), (34, 1, 47),                                          # the ending lies behind the activation gate,
        (21, KING, 4, 0), (4, 1, 16), (5,), (49, 3, 23, 1), (255,)],      # then gameStep 3 from subStep 23
    5: [(21, NARRATOR, 0, 0), (32, 1, 1), (32, 1, 23), (255,)],           # side quests 1 (5 狼皮) and 23 (5 九尾妖狐)
    47: [(21, NARRATOR, 0, 0), (32, 1, 47), (34, 1, 47), (255,)],         # side quest 47 ended: activation gate
}
TEXT = {
    0: ['耀天，今日的练武就从这里开始。', '请将军指教！', '先打倒那名剑兵，再来见我。'],
    1: ['打得好！这是你应得的奖赏。', '多谢将军！'],
    2: ['你的根骨不错，我传你一招武功。'],
    3: ['宝箱上了锁，试着把它打开吧。'],
    4: ['耀天，五岳的未来就交给你了。'],
    5: ['城外野狼成群，九尾妖狐也出来伤人，请你帮帮忙。'],
    47: ['四神石碑发出了光芒。'],
}
events = [[255]] * 395                           # every script the code can start ends at once
for s, ops in SCRIPTS.items():
    for op in ops:
        assert op[0] == 255 or len(op) == WIDTH[op[0]], op
        assert op[0] != 21 or (op[3] < len(TEXT[s]) and op[2] <= 13), op
    assert ops[-1] == (255,)
    events[s] = [v for op in ops for v in op]
write('Event_Script.dat', chunked(events))

texts = [''] * 1766
for s, lines in TEXT.items():
    assert len(lines) <= SLICE[s][1]
    texts[SLICE[s][0]:SLICE[s][0] + len(lines)] = lines
# the parser skips the first character (here a BOM) and the two after every '#'
write('Talk_String.txt', ('\ufeff' + ''.join(t + '#\r\n' for t in texts)).encode('utf-8'))
