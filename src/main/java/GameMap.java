/*
 * Holds the state of one loaded field map and draws and updates what sits on its cells. loadMap
 * reads the map's tile ids, cell bits and object triples from packed resource files and caches the
 * images they need. It then fills cellObjects, the timed objectStates records and the per-gate
 * cell lists, and derives one drawing anchor per gate. scrollAxis moves the view toward an actor.
 * drawZoneObjects draws the objects of one zone per call and also starts warps and trap damage,
 * while updateObjects advances the timed records and rewrites the cells they own. The cell bit
 * array is shared by loadMap, setGateState, placeObject, clearCell and getCellBit; drawWorldMap
 * with handleKey, and drawMiniMap, draw separate screens from the same fields.
 */
import javax.microedition.lcdui.Image;

final class GameMap {

   
    /**
     * Cells per row, read from entry 0 of this map's GameData.mapDimensions row by loadMap;
     * cellObjects and the timed records index cells as x + y * mapWidth.
     */
    int mapWidth;

   
    /**
     * Entry 1 of the same mapDimensions row.
     */
    int mapHeight;

 
    /**
     * Number of (type, x, y) triples loadMap places. It is reread from entry 2 of mapDimensions
     * only when warpTarget[3] is at least 1; otherwise the previous value stays, together with the
     * previous objects.
     */
    private int objectCount;

   
    int eventCounter;

   
    /**
     * One list per gate type 88 to 91, where gate = type - 88. Element 0 is the number of cells
     * and x, y pairs follow from index 1, so 21 shorts hold at most 10 cells. The four arrays
     * exist only after a loadMap call with warpTarget[3] at least 1; the anchor step of loadMap
     * and drawMiniMap read them on every call.
     */
    private short[][] gateCells;

    
    /**
     * World-map page drawn by drawWorldMap, 0 to 3; handleKey moves only between page 0 and each
     * of pages 1, 2 and 3.
     */
    int mapPage;

    
    /**
     * drawWorldMap draws the animated cursor only while mapPage equals this page.
     */
    int heroPage;

    
    /**
     * Pixel offset of that cursor from the page image origin, x at index 0 and y at index 1.
     */
    int[] cursorOffset;

   
    /**
     * Page on which drawWorldMap draws the bobbing image 235.
     */
    int arrowPage;

    
    /**
     * Pixel offset of image 235, x then y.
     */
    int[] arrowOffset;

    
    /**
     * Per-axis distance, x then y, past which scrollAxis lets the view follow a moving actor; the
     * actor's own speed is added to it before the test.
     */
    private int[] slideThresholds;

   
    /**
     * Per-axis distance, x then y, past which scrollAxis recentres the view on an actor whose
     * velocity on that axis is 0.
     */
    private int[] moveThresholds;

    
    /**
     * Table of 210 flags filled in the constructor: 1 at the listed indices and 0 at every other
     * one. Between 33 and 209 the entries left at 0 are 36, 37, 41 to 45, 47, 60, 61, 67 to 73,
     * 81, 92, 184, 194 and 204. The field is final, so the array reference cannot be swapped.
     */
    final short[] solidTiles;

 
    /**
     * View object created with this map. Its scroll, size, mapIndex, phase, showMarkers and
     * anchors fields are read or written by the methods here.
     */
    CameraView view;

   
    /**
     * Up to 40 timed records of five shorts: kind, cell x, cell y, ticks elapsed, and the tick
     * count at which updateObjects next changes the cell. loadMap gives kind 0 to type 92, kind 1
     * to type 78 and kind 2 to type 81.
     */
    short[][] objectStates;

   
    /**
     * Number of leading objectStates rows in use. loadMap resets it to 0 before the object pass,
     * and updateObjects walks only these rows.
     */
    int objectStateCount;

   
    /**
     * Tile ids of the current map. This is the chunk row taken straight from the MapData file, so
     * it has 2048 entries and zeros after the map's own data.
     */
    short[] tileMap;

    
    /**
     * One flag per cell, eight cells per short: cell / 8 picks the short and cell % 8 picks the
     * bit. loadMap replaces the constructor's array with the map's 210-short row from
     * Map_MoveInfo.dat, which covers 1680 cells.
     */
    private short[] cellBits;

   
    /**
     * Object on each cell, stored as type + 1 so that 0 means empty; loadMap, placeObject,
     * clearCell and updateObjects index it as x + y * mapWidth.
     */
    short[] cellObjects;

   
    /**
     * Per-zone cell lists. [zone][0] is the count and cell indices follow from column 1, so a zone
     * holds at most 16 cells; drawZoneObjects accepts zones 0 to 19.
     */
    int[][] zoneCellIndex;

    
    int killsLeft;

  
    int[] cameraTarget;

  
    short[] openedChests;

    
    /**
     * Nine fortress flags; drawWorldMap draws a fortress mark only when its entry is exactly 1.
     */
    short[] capturedFortresses;

    
    /**
     * Minimap image for view.mapIndex, loaded by drawMiniMap while the field is null and then
     * kept.
     */
    Image mapImage;

    GameMap() {
        // The four gate lists stay null until loadMap rebuilds objects.
        this.gateCells = new short[4][];
        // Index 0 is the x axis and index 1 the y axis, as scrollAxis reads them.
        this.slideThresholds = new int[]{40, 30};
        this.moveThresholds = new int[]{20, 10};
        // Only the indices assigned below become 1; every other entry keeps the 0 the array starts
        // with.
        short[] solid = new short[210];
        solid[33] = 1;
        solid[34] = 1;
        solid[35] = 1;
        solid[38] = 1;
        solid[39] = 1;
        solid[40] = 1;
        solid[46] = 1;
        solid[48] = 1;
        solid[49] = 1;
        solid[50] = 1;
        solid[51] = 1;
        solid[52] = 1;
        solid[53] = 1;
        solid[54] = 1;
        solid[55] = 1;
        solid[56] = 1;
        solid[57] = 1;
        solid[58] = 1;
        solid[59] = 1;
        solid[62] = 1;
        solid[63] = 1;
        solid[64] = 1;
        solid[65] = 1;
        solid[66] = 1;
        solid[74] = 1;
        solid[75] = 1;
        solid[76] = 1;
        solid[77] = 1;
        solid[78] = 1;
        solid[79] = 1;
        solid[80] = 1;
        solid[82] = 1;
        solid[83] = 1;
        solid[84] = 1;
        solid[85] = 1;
        solid[86] = 1;
        solid[87] = 1;
        solid[88] = 1;
        solid[89] = 1;
        solid[90] = 1;
        solid[91] = 1;
        solid[93] = 1;
        solid[94] = 1;
        solid[95] = 1;
        solid[96] = 1;
        solid[97] = 1;
        solid[98] = 1;
        solid[99] = 1;
        solid[100] = 1;
        solid[101] = 1;
        solid[102] = 1;
        solid[103] = 1;
        solid[104] = 1;
        solid[105] = 1;
        solid[106] = 1;
        solid[107] = 1;
        solid[108] = 1;
        solid[109] = 1;
        solid[110] = 1;
        solid[111] = 1;
        solid[112] = 1;
        solid[113] = 1;
        solid[114] = 1;
        solid[115] = 1;
        solid[116] = 1;
        solid[117] = 1;
        solid[118] = 1;
        solid[119] = 1;
        solid[120] = 1;
        solid[121] = 1;
        solid[122] = 1;
        solid[123] = 1;
        solid[124] = 1;
        solid[125] = 1;
        solid[126] = 1;
        solid[127] = 1;
        solid[128] = 1;
        solid[129] = 1;
        solid[130] = 1;
        solid[131] = 1;
        solid[132] = 1;
        solid[133] = 1;
        solid[134] = 1;
        solid[135] = 1;
        solid[136] = 1;
        solid[137] = 1;
        solid[138] = 1;
        solid[139] = 1;
        solid[140] = 1;
        solid[141] = 1;
        solid[142] = 1;
        solid[143] = 1;
        solid[144] = 1;
        solid[145] = 1;
        solid[146] = 1;
        solid[147] = 1;
        solid[148] = 1;
        solid[149] = 1;
        solid[150] = 1;
        solid[151] = 1;
        solid[152] = 1;
        solid[153] = 1;
        solid[154] = 1;
        solid[155] = 1;
        solid[156] = 1;
        solid[157] = 1;
        solid[158] = 1;
        solid[159] = 1;
        solid[160] = 1;
        solid[161] = 1;
        solid[162] = 1;
        solid[163] = 1;
        solid[164] = 1;
        solid[165] = 1;
        solid[166] = 1;
        solid[167] = 1;
        solid[168] = 1;
        solid[169] = 1;
        solid[170] = 1;
        solid[171] = 1;
        solid[172] = 1;
        solid[173] = 1;
        solid[174] = 1;
        solid[175] = 1;
        solid[176] = 1;
        solid[177] = 1;
        solid[178] = 1;
        solid[179] = 1;
        solid[180] = 1;
        solid[181] = 1;
        solid[182] = 1;
        solid[183] = 1;
        solid[185] = 1;
        solid[186] = 1;
        solid[187] = 1;
        solid[188] = 1;
        solid[189] = 1;
        solid[190] = 1;
        solid[191] = 1;
        solid[192] = 1;
        solid[193] = 1;
        solid[195] = 1;
        solid[196] = 1;
        solid[197] = 1;
        solid[198] = 1;
        solid[199] = 1;
        solid[200] = 1;
        solid[201] = 1;
        solid[202] = 1;
        solid[203] = 1;
        solid[205] = 1;
        solid[206] = 1;
        solid[207] = 1;
        solid[208] = 1;
        solid[209] = 1;
        this.solidTiles = solid;
        this.cursorOffset = new int[2];
        this.arrowOffset = new int[2];
        this.view = new CameraView(this);
        this.objectStates = new short[40][];
        // Starting sizes only: loadMap swaps cellBits for the map's own row, while cellObjects
        // keeps these 1600 entries across maps.
        this.cellBits = new short[1600];
        this.cellObjects = new short[1600];
        this.zoneCellIndex = new int[21][17];
        this.cameraTarget = new int[2];
        // Sizes fixed here: 103 chest entries and 9 fortress entries, the nine that drawWorldMap
        // walks.
        this.openedChests = new short[103];
        this.capturedFortresses = new short[9];
    }

    /**
     * Returns 0 or 1 for one cell: the value shortAtByte gives for the short at cell / 8, shifted
     * right by cell % 8 and masked to one bit. Example: cell 19 reads short 2, bit 3.
     */
    final int getCellBit(int cell) {
        int word = cell / 8;
        int bit = cell % 8;
        return GameCanvas.gameGraphics.shortAtByte(this.cellBits, word) >> bit & 1;
    }

    /**
     * Writes one cell flag. Values other than 0 and 1 are ignored, and writing the value already
     * stored changes nothing. The bit is flipped by adding or subtracting 1 << bit, which works
     * only because the current bit was read first. Example: short 5 (binary 101), bit 1, value 1
     * adds 2 and stores 7.
     */
    private void setCellBit(int cell, int value) {
        if (value != 0 && 1 != value) {
            return;
        }
        int word = cell / 8;
        int bit = cell % 8;
        int bits;
        int current;
        if ((current = (bits = GameCanvas.gameGraphics.shortAtByte(this.cellBits, word)) >> bit & 1) == value) {
            return;
        }
        if (current == 0) {
            bits += 1 << bit;
        } else if (1 == current) {
            bits -= 1 << bit;
        }

        this.cellBits[word] = (short) bits;
    }

    /**
     * Drops the first 206 cached object images of bank 2 so loadMap then loads only the types the
     * new map lists; slots from 206 up keep their images.
     */
    private static void clearObjectCache() {
        for (int idx = 0; idx < 206; ++idx) {
            GameCanvas.gameGraphics.imageBanks[2][idx] = null;
        }

    }

    /**
     * Loads map mapId. Tiles and cell bits are reloaded on every call. Object triples, timed
     * records and gate lists are rebuilt only when warpTarget[3] is at least 1, the flag
     * drawZoneObjects sets when a gate starts a warp. The gate anchors at the end are recomputed
     * on every call from whatever gateCells currently hold.
     */
    final void loadMap(int mapId) {
        this.mapWidth = GameCanvas.gameGraphics.shortAtByte(GameData.mapDimensions[mapId], 0);
        this.mapHeight = GameCanvas.gameGraphics.shortAtByte(GameData.mapDimensions[mapId], 1);
        // objectCount is refreshed only under the same condition as the object pass further down,
        // so the two stay in step.
        if (1 <= GameCanvas.keyHandler.warpTarget[3]) {
            this.objectCount = GameCanvas.gameGraphics.shortAtByte(GameData.mapDimensions[mapId], 2);
        }

        // each data file holds ten maps separated by -999
        if (mapId < 10) {
            // File for maps 0 to 9. Each later branch repeats the same parse for the next ten ids
            // with the file index raised by one.
            byte[] bytes = GameCanvas.gameGraphics.readResource("MapData0.dat");
            short[] values = new short[bytes.length / 2];

            // Each pair of bytes becomes one little-endian short through readShortLE at byte
            // offset idx * 2.
            for (int idx = 0; idx < bytes.length / 2; ++idx) {
                values[idx] = CanvasRenderer.readShortLE(bytes, idx << 1);
            }

            short[][] chunks = new short[10][2048];
            int chunk = 0;
            int pos = 0;

            // Splits on -999: the index steps over the marker and the value after it becomes entry
            // 0 of the next chunk. Trace for {3, 4, -999, 7, 8}: chunk 0 gets 3 and 4, chunk 1
            // gets 7, and 8 is not copied because the loop stops one element before the end.
            for (int k = 0; k < values.length - 1; ++k) {
                if (values[k] == -999) {
                    ++k;
                    ++chunk;
                    pos = 0;
                }

                chunks[chunk][pos] = values[k];
                ++pos;
            }

            // tileMap ends up as the chunk row itself, 2048 long whatever the map's size.
            this.tileMap = new short[chunks[mapId].length];
            this.tileMap = chunks[mapId];
        } else if (mapId < 20) {
            byte[] bytes = GameCanvas.gameGraphics.readResource("MapData1.dat");
            short[] values = new short[bytes.length / 2];

            for (int idx = 0; idx < bytes.length / 2; ++idx) {
                values[idx] = CanvasRenderer.readShortLE(bytes, idx << 1);
            }

            short[][] chunks = new short[10][2048];
            int chunk = 0;
            int pos = 0;

            for (int k = 0; k < values.length - 1; ++k) {
                if (values[k] == -999) {
                    ++k;
                    ++chunk;
                    pos = 0;
                }

                chunks[chunk][pos] = values[k];
                ++pos;
            }

            // Maps 10 to 19 are chunks 0 to 9 of MapData1.dat, so the chunk index is mapId - 10;
            // later branches subtract 20, 30 and so on.
            this.tileMap = new short[chunks[mapId - 10].length];
            this.tileMap = chunks[mapId - 10];
        } else if (mapId < 30) {
            byte[] bytes = GameCanvas.gameGraphics.readResource("MapData2.dat");
            short[] values = new short[bytes.length / 2];

            for (int idx = 0; idx < bytes.length / 2; ++idx) {
                values[idx] = CanvasRenderer.readShortLE(bytes, idx << 1);
            }

            short[][] chunks = new short[10][2048];
            int chunk = 0;
            int pos = 0;

            for (int k = 0; k < values.length - 1; ++k) {
                if (values[k] == -999) {
                    ++k;
                    ++chunk;
                    pos = 0;
                }

                chunks[chunk][pos] = values[k];
                ++pos;
            }

            this.tileMap = new short[chunks[mapId - 20].length];
            this.tileMap = chunks[mapId - 20];
        } else if (mapId < 40) {
            byte[] bytes = GameCanvas.gameGraphics.readResource("MapData3.dat");
            short[] values = new short[bytes.length / 2];

            for (int idx = 0; idx < bytes.length / 2; ++idx) {
                values[idx] = CanvasRenderer.readShortLE(bytes, idx << 1);
            }

            short[][] chunks = new short[10][2048];
            int chunk = 0;
            int pos = 0;

            for (int k = 0; k < values.length - 1; ++k) {
                if (values[k] == -999) {
                    ++k;
                    ++chunk;
                    pos = 0;
                }

                chunks[chunk][pos] = values[k];
                ++pos;
            }

            this.tileMap = new short[chunks[mapId - 30].length];
            this.tileMap = chunks[mapId - 30];
        } else if (mapId < 50) {
            byte[] bytes = GameCanvas.gameGraphics.readResource("MapData4.dat");
            short[] values = new short[bytes.length / 2];

            for (int idx = 0; idx < bytes.length / 2; ++idx) {
                values[idx] = CanvasRenderer.readShortLE(bytes, idx << 1);
            }

            short[][] chunks = new short[10][2048];
            int chunk = 0;
            int pos = 0;

            for (int k = 0; k < values.length - 1; ++k) {
                if (values[k] == -999) {
                    ++k;
                    ++chunk;
                    pos = 0;
                }

                chunks[chunk][pos] = values[k];
                ++pos;
            }

            this.tileMap = new short[chunks[mapId - 40].length];
            this.tileMap = chunks[mapId - 40];
        } else if (mapId < 60) {
            byte[] bytes = GameCanvas.gameGraphics.readResource("MapData5.dat");
            short[] values = new short[bytes.length / 2];

            for (int idx = 0; idx < bytes.length / 2; ++idx) {
                values[idx] = CanvasRenderer.readShortLE(bytes, idx << 1);
            }

            short[][] chunks = new short[10][2048];
            int chunk = 0;
            int pos = 0;

            for (int k = 0; k < values.length - 1; ++k) {
                if (values[k] == -999) {
                    ++k;
                    ++chunk;
                    pos = 0;
                }

                chunks[chunk][pos] = values[k];
                ++pos;
            }

            this.tileMap = new short[chunks[mapId - 50].length];
            this.tileMap = chunks[mapId - 50];
        } else if (mapId < 70) {
            byte[] bytes = GameCanvas.gameGraphics.readResource("MapData6.dat");
            short[] values = new short[bytes.length / 2];

            for (int idx = 0; idx < bytes.length / 2; ++idx) {
                values[idx] = CanvasRenderer.readShortLE(bytes, idx << 1);
            }

            short[][] chunks = new short[10][2048];
            int chunk = 0;
            int pos = 0;

            for (int k = 0; k < values.length - 1; ++k) {
                if (values[k] == -999) {
                    ++k;
                    ++chunk;
                    pos = 0;
                }

                chunks[chunk][pos] = values[k];
                ++pos;
            }

            this.tileMap = new short[chunks[mapId - 60].length];
            this.tileMap = chunks[mapId - 60];
        } else if (mapId < 80) {
            byte[] bytes = GameCanvas.gameGraphics.readResource("MapData7.dat");
            short[] values = new short[bytes.length / 2];

            for (int idx = 0; idx < bytes.length / 2; ++idx) {
                values[idx] = CanvasRenderer.readShortLE(bytes, idx << 1);
            }

            short[][] chunks = new short[10][2048];
            int chunk = 0;
            int pos = 0;

            for (int k = 0; k < values.length - 1; ++k) {
                if (values[k] == -999) {
                    ++k;
                    ++chunk;
                    pos = 0;
                }

                chunks[chunk][pos] = values[k];
                ++pos;
            }

            this.tileMap = new short[chunks[mapId - 70].length];
            this.tileMap = chunks[mapId - 70];
        } else {
            byte[] bytes = GameCanvas.gameGraphics.readResource("MapData8.dat");
            short[] values = new short[bytes.length / 2];

            for (int idx = 0; idx < bytes.length / 2; ++idx) {
                values[idx] = CanvasRenderer.readShortLE(bytes, idx << 1);
            }

            // This last file is split into 13 chunks rather than 10, covering ids 80 to 92.
            short[][] chunks = new short[13][2048];
            int chunk = 0;
            int pos = 0;

            for (int k = 0; k < values.length - 1; ++k) {
                if (values[k] == -999) {
                    ++k;
                    ++chunk;
                    pos = 0;
                }

                chunks[chunk][pos] = values[k];
                ++pos;
            }

            this.tileMap = new short[chunks[mapId - 80].length];
            this.tileMap = chunks[mapId - 80];
        }

        short[] tiles = this.tileMap;

        // The first 240 tile slots are emptied so the bank holds only tiles the new map uses.
        for (int idx = 0; idx < 240; ++idx) {
            GameCanvas.gameGraphics.imageBanks[0][idx] = null;
        }

        // Ids below 90 load into their own slot; ids 90 to 243 are stored four slots lower; ids
        // from 244 up load nothing. Example: tile 95 loads ImgMapTile[91].png into slot 91. The
        // zero padding after the map's data loads slot 0 whenever the map is shorter than the row.
        for (int idx = 0; idx < tiles.length; ++idx) {
            if (tiles[idx] < 90 && GameCanvas.gameGraphics.imageBanks[0][tiles[idx]] == null) {
                GameCanvas.gameGraphics.imageBanks[0][tiles[idx]] = GameCanvas.loadImage(new StringBuffer("/ImgMapTile/ImgMapTile[").append(tiles[idx]).append("].png").toString());
            } else if (tiles[idx] >= 90 && tiles[idx] < 244 && GameCanvas.gameGraphics.imageBanks[0][tiles[idx] - 4] == null) {
                GameCanvas.gameGraphics.imageBanks[0][tiles[idx] - 4] = GameCanvas.loadImage(new StringBuffer("/ImgMapTile/ImgMapTile[").append(tiles[idx] - 4).append("].png").toString());
            }
        }

        // Cell bits for every map live in one file, split on -999 the same way into up to 94 rows
        // of 210 shorts; the row for mapId becomes cellBits.
        short[][] moveInfo = new short[94][210];
        byte[] moveBytes;
        short[] moveValues = new short[(moveBytes = GameCanvas.gameGraphics.readResource("Map_MoveInfo.dat")).length / 2];

        for (int idx = 0; idx < moveBytes.length / 2; ++idx) {
            moveValues[idx] = CanvasRenderer.readShortLE(moveBytes, idx << 1);
        }

        int moveChunk = 0;
        int movePos = 0;

        for (int k = 0; k < moveValues.length - 1; ++k) {
            if (moveValues[k] == -999) {
                ++k;
                ++moveChunk;
                movePos = 0;
            }

            moveInfo[moveChunk][movePos] = moveValues[k];
            ++movePos;
        }

        // cellBits now refers to this freshly parsed row, so changes made by setCellBit last only
        // until the next loadMap.
        this.cellBits = moveInfo[mapId];
        if (1 <= GameCanvas.keyHandler.warpTarget[3]) {
            // Each gate list starts over with a count of 0 and no cells.
            for (int gate = 0; gate < 4; ++gate) {
                this.gateCells[gate] = new short[21];
            }

            this.objectStateCount = 0;

            // Every record row is replaced, so no timer from the previous map carries over.
            for (int idx = 0; idx < 40; ++idx) {
                this.objectStates[idx] = new short[5];
            }

            short[][] objectData;
            // Same ten-maps-per-file layout as the tile data, with 800 shorts per map, room for
            // 266 triples.
            if (mapId < 10) {
                byte[] bytes = GameCanvas.gameGraphics.readResource("Map_Object0.dat");
                short[] values = new short[bytes.length / 2];

                for (int idx = 0; idx < bytes.length / 2; ++idx) {
                    values[idx] = CanvasRenderer.readShortLE(bytes, idx << 1);
                }

                objectData = new short[10][800];
                int chunk = 0;
                int pos = 0;

                for (int k = 0; k < values.length - 1; ++k) {
                    if (values[k] == -999) {
                        ++k;
                        ++chunk;
                        pos = 0;
                    }

                    objectData[chunk][pos] = values[k];
                    ++pos;
                }
            } else if (mapId < 20) {
                byte[] bytes = GameCanvas.gameGraphics.readResource("Map_Object1.dat");
                short[] values = new short[bytes.length / 2];

                for (int idx = 0; idx < bytes.length / 2; ++idx) {
                    values[idx] = CanvasRenderer.readShortLE(bytes, idx << 1);
                }

                objectData = new short[10][800];
                int chunk = 0;
                int pos = 0;

                for (int k = 0; k < values.length - 1; ++k) {
                    if (values[k] == -999) {
                        ++k;
                        ++chunk;
                        pos = 0;
                    }

                    objectData[chunk][pos] = values[k];
                    ++pos;
                }
            } else if (mapId < 30) {
                byte[] bytes = GameCanvas.gameGraphics.readResource("Map_Object2.dat");
                short[] values = new short[bytes.length / 2];

                for (int idx = 0; idx < bytes.length / 2; ++idx) {
                    values[idx] = CanvasRenderer.readShortLE(bytes, idx << 1);
                }

                objectData = new short[10][800];
                int chunk = 0;
                int pos = 0;

                for (int k = 0; k < values.length - 1; ++k) {
                    if (values[k] == -999) {
                        ++k;
                        ++chunk;
                        pos = 0;
                    }

                    objectData[chunk][pos] = values[k];
                    ++pos;
                }
            } else if (mapId < 40) {
                byte[] bytes = GameCanvas.gameGraphics.readResource("Map_Object3.dat");
                short[] values = new short[bytes.length / 2];

                for (int idx = 0; idx < bytes.length / 2; ++idx) {
                    values[idx] = CanvasRenderer.readShortLE(bytes, idx << 1);
                }

                objectData = new short[10][800];
                int chunk = 0;
                int pos = 0;

                for (int k = 0; k < values.length - 1; ++k) {
                    if (values[k] == -999) {
                        ++k;
                        ++chunk;
                        pos = 0;
                    }

                    objectData[chunk][pos] = values[k];
                    ++pos;
                }
            } else if (mapId < 50) {
                byte[] bytes = GameCanvas.gameGraphics.readResource("Map_Object4.dat");
                short[] values = new short[bytes.length / 2];

                for (int idx = 0; idx < bytes.length / 2; ++idx) {
                    values[idx] = CanvasRenderer.readShortLE(bytes, idx << 1);
                }

                objectData = new short[10][800];
                int chunk = 0;
                int pos = 0;

                for (int k = 0; k < values.length - 1; ++k) {
                    if (values[k] == -999) {
                        ++k;
                        ++chunk;
                        pos = 0;
                    }

                    objectData[chunk][pos] = values[k];
                    ++pos;
                }
            } else if (mapId < 60) {
                byte[] bytes = GameCanvas.gameGraphics.readResource("Map_Object5.dat");
                short[] values = new short[bytes.length / 2];

                for (int idx = 0; idx < bytes.length / 2; ++idx) {
                    values[idx] = CanvasRenderer.readShortLE(bytes, idx << 1);
                }

                objectData = new short[10][800];
                int chunk = 0;
                int pos = 0;

                for (int k = 0; k < values.length - 1; ++k) {
                    if (values[k] == -999) {
                        ++k;
                        ++chunk;
                        pos = 0;
                    }

                    objectData[chunk][pos] = values[k];
                    ++pos;
                }
            } else if (mapId < 70) {
                byte[] bytes = GameCanvas.gameGraphics.readResource("Map_Object6.dat");
                short[] values = new short[bytes.length / 2];

                for (int idx = 0; idx < bytes.length / 2; ++idx) {
                    values[idx] = CanvasRenderer.readShortLE(bytes, idx << 1);
                }

                objectData = new short[10][800];
                int chunk = 0;
                int pos = 0;

                for (int k = 0; k < values.length - 1; ++k) {
                    if (values[k] == -999) {
                        ++k;
                        ++chunk;
                        pos = 0;
                    }

                    objectData[chunk][pos] = values[k];
                    ++pos;
                }
            } else if (mapId < 80) {
                byte[] bytes = GameCanvas.gameGraphics.readResource("Map_Object7.dat");
                short[] values = new short[bytes.length / 2];

                for (int idx = 0; idx < bytes.length / 2; ++idx) {
                    values[idx] = CanvasRenderer.readShortLE(bytes, idx << 1);
                }

                objectData = new short[10][800];
                int chunk = 0;
                int pos = 0;

                for (int k = 0; k < values.length - 1; ++k) {
                    if (values[k] == -999) {
                        ++k;
                        ++chunk;
                        pos = 0;
                    }

                    objectData[chunk][pos] = values[k];
                    ++pos;
                }
            } else {
                byte[] bytes = GameCanvas.gameGraphics.readResource("Map_Object8.dat");
                short[] values = new short[bytes.length / 2];

                for (int idx = 0; idx < bytes.length / 2; ++idx) {
                    values[idx] = CanvasRenderer.readShortLE(bytes, idx << 1);
                }

                objectData = new short[13][800];
                int chunk = 0;
                int pos = 0;

                for (int k = 0; k < values.length - 1; ++k) {
                    if (values[k] == -999) {
                        ++k;
                        ++chunk;
                        pos = 0;
                    }

                    objectData[chunk][pos] = values[k];
                    ++pos;
                }
            }

            // All cells are emptied before placing, so only the listed objects remain afterwards.
            for (int idx = 0; idx < this.cellObjects.length; ++idx) {
                this.cellObjects[idx] = 0;
            }

            // Object images of the previous map are dropped here and reloaded per type in the loop
            // below.
            clearObjectCache();

            // each object entry is (type, x, y)
            for (int obj = 0; obj < this.objectCount; ++obj) {
                int x;
                int y;
                int type;
                // The row index is mapId minus the first id of its file, as for the tiles.
                if (mapId < 10) {
                    x = GameCanvas.gameGraphics.shortAtByte(objectData[mapId], obj * 3 + 1);
                    y = GameCanvas.gameGraphics.shortAtByte(objectData[mapId], obj * 3 + 2);
                    type = GameCanvas.gameGraphics.shortAtByte(objectData[mapId], obj * 3);
                } else if (mapId < 20) {
                    x = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 10], obj * 3 + 1);
                    y = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 10], obj * 3 + 2);
                    type = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 10], obj * 3);
                } else if (mapId < 30) {
                    x = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 20], obj * 3 + 1);
                    y = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 20], obj * 3 + 2);
                    type = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 20], obj * 3);
                } else if (mapId < 40) {
                    x = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 30], obj * 3 + 1);
                    y = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 30], obj * 3 + 2);
                    type = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 30], obj * 3);
                } else if (mapId < 50) {
                    x = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 40], obj * 3 + 1);
                    y = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 40], obj * 3 + 2);
                    type = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 40], obj * 3);
                } else if (mapId < 60) {
                    x = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 50], obj * 3 + 1);
                    y = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 50], obj * 3 + 2);
                    type = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 50], obj * 3);
                } else if (mapId < 70) {
                    x = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 60], obj * 3 + 1);
                    y = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 60], obj * 3 + 2);
                    type = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 60], obj * 3);
                } else if (mapId < 80) {
                    x = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 70], obj * 3 + 1);
                    y = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 70], obj * 3 + 2);
                    type = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 70], obj * 3);
                } else {
                    x = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 80], obj * 3 + 1);
                    y = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 80], obj * 3 + 2);
                    type = GameCanvas.gameGraphics.shortAtByte(objectData[mapId - 80], obj * 3);
                }

                // Each type's image is loaded once; the default case of drawZoneObjects draws from
                // this slot.
                if (GameCanvas.gameGraphics.imageBanks[2][type] == null) {
                    GameCanvas.gameGraphics.imageBanks[2][type] = GameCanvas.loadImage(new StringBuffer("/ImgObject/ImgObject[").append(type).append("].png").toString());
                }

                // Types 78 and 92 become timed records. Type 81 becomes a kind 2 record with a
                // fixed limit of 5. Gate types 88 to 91 are added to gateCells only when this
                // map's link for that gate has a positive first value. Any other type is just
                // placed on its cell.
                if (78 != type && 92 != type) {
                    if (81 == type) {
                        this.objectStates[this.objectStateCount][0] = (short) 2;
                        this.objectStates[this.objectStateCount][1] = (short) x;
                        this.objectStates[this.objectStateCount][2] = (short) y;
                        this.objectStates[this.objectStateCount][3] = (short) 0;
                        this.objectStates[this.objectStateCount][4] = (short) 5;
                        ++this.objectStateCount;
                    } else if (type >= 88 && type <= 91) {
                        // Example: the third cell found for type 89 has used = 2, so it goes to
                        // gateCells[1][5] and [6], and the count becomes 3.
                        int gate = type - 88;
                        if (GameCanvas.gameGraphics.shortAtByte(GameData.mapLinks[this.view.mapIndex], gate * 3) > 0) {
                            int used = GameCanvas.gameGraphics.shortAtByte(this.gateCells[gate], 0);
                            this.gateCells[gate][(used << 1) + 1] = (short) x;
                            this.gateCells[gate][(used << 1) + 2] = (short) y;
                            this.gateCells[gate][0] = (short) (used + 1);
                        }
                    }
                } else {
                    // Type 78 is turned into -1 here, so its cell stores 0 and starts empty until
                    // updateObjects fills it.
                    switch (type) {
                        case 78:
                            this.objectStates[this.objectStateCount][0] = (short) 1;
                            type = -1;
                            break;
                        case 92:
                            this.objectStates[this.objectStateCount][0] = (short) 0;
                            break;
                        default:
                            break;
                    }
                    this.objectStates[this.objectStateCount][1] = (short) x;
                    this.objectStates[this.objectStateCount][2] = (short) y;
                    this.objectStates[this.objectStateCount][3] = (short) 0;
                    // The record's first change comes after random(52, 104) ticks.
                    this.objectStates[this.objectStateCount][4] = (short) GameCanvas.gameGraphics.random(52, 104);
                    ++this.objectStateCount;
                }

                // Stored as type + 1 so that 0 can mean empty.
                this.cellObjects[x + y * this.mapWidth] = (short) (type + 1);
            }
        }

        // Each gate gets an anchor pixel pair at anchors[gate * 2] and anchors[gate * 2 + 1],
        // built from its cells. With an even count above 1, the first two cells are compared: a
        // shared x pulls the y anchor back 10 pixels, and a shared y pulls the x anchor back 10.
        this.view.anchors = CanvasRenderer.newIntArray(0, 32);

        for (int gate = 0; gate < 4; ++gate) {
            int count;
            if ((count = CanvasRenderer.shortAt(this.gateCells[gate], 0)) > 0) {
                if (count > 1 && count % 2 == 0) {
                    if (GameCanvas.gameGraphics.shortAtByte(this.gateCells[gate], 1) == GameCanvas.gameGraphics.shortAtByte(this.gateCells[gate], 3)) {
                        this.view.anchors[(gate << 1) + 1] -= 10;
                    } else if (GameCanvas.gameGraphics.shortAtByte(this.gateCells[gate], 2) == GameCanvas.gameGraphics.shortAtByte(this.gateCells[gate], 4)) {
                        this.view.anchors[gate << 1] -= 10;
                    }
                }

                // An odd count is rounded down, and the pair read next starts at index count + 1.
                // With 1 or 2 cells that is the first or the second cell, and with 4 cells it is
                // the third.
                if (1 == count % 2) {
                    --count;
                }

                // Cells are 20 pixels. Example from a zero start: cells (5,3) and (6,3) share y,
                // so x becomes -10; the second cell then adds 120 and 60, giving anchor (110, 60),
                // halfway between the two cells' left edges.
                this.view.anchors[gate << 1] += GameCanvas.gameGraphics.shortAtByte(this.gateCells[gate], count + 1) * 20;
                this.view.anchors[(gate << 1) + 1] += GameCanvas.gameGraphics.shortAtByte(this.gateCells[gate], count + 2) * 20;
            }
        }
    }

    /**
     * Sets the cell bit of gate cells across the view.size grid: open > 0 writes 0 and anything
     * else writes 1. gateType 1 selects every gate type from 88 to 91, because 1 never equals a
     * gate type; any other value selects only that type. Cells are indexed with view.size[0] as
     * the row width.
     */
    final void setGateState(int gateType, int open) {
        for (int row = 0; row < this.view.size[1]; ++row) {
            for (int col = 0; col < this.view.size[0]; ++col) {
                int cell = col + row * this.view.size[0];
                int type;
                if ((type = GameCanvas.gameGraphics.shortAtByte(this.cellObjects, cell) - 1) >= 88 && type <= 91 && (1 == gateType || gateType == type)) {
                    if (open > 0) {
                        this.setCellBit(cell, 0);
                    } else {
                        this.setCellBit(cell, 1);
                    }
                }
            }
        }

    }

    /**
     * Moves view.scroll on one axis (0 for x, 1 for y) toward an actor and returns the first
     * visible cell on that axis, scroll / 20. offset is the centre coordinate minus the actor's
     * screen position, pos - scroll, so it is positive when the actor sits before the centre on
     * that axis. The y span leaves 20 pixels of the screen height out.
     */
    final int scrollAxis(int axis, int actorIndex) {
        int viewSpan = axis == 0 ? GameCanvas.gameGraphics.screenWidth : GameCanvas.gameGraphics.screenHeight - 20;
        int delta = this.view.scroll[axis] - GameCanvas.battleScene.actors[actorIndex].pos[axis];
        int offset;
        if (axis == 0) {
            offset = delta + GameCanvas.gameGraphics.centerX;
        } else {
            offset = delta + GameCanvas.gameGraphics.centerY;
        }
        // An actor at rest is recentred in steps of (|offset| - threshold) / 3, clamped to 4 to 10
        // pixels. Example on x with threshold 20: offset 50 moves scroll back 10, offset 26 gives
        // 2 and is raised to 4, and offset -35 gives -5 and moves scroll forward 5.
        if (GameCanvas.battleScene.actors[actorIndex].vel[axis] == 0) {
            if (CanvasRenderer.abs(offset) > this.moveThresholds[axis]) {
                if (offset > 0) {
                    int next = this.view.scroll[axis] - CanvasRenderer.max(4, CanvasRenderer.min(10, (offset - this.moveThresholds[axis]) / 3));
                    // Stepping back is clamped only at 0.
                    this.view.scroll[axis] = CanvasRenderer.max(0, next);
                } else if (offset < 0) {
                    int next = this.view.scroll[axis] - CanvasRenderer.min(-4, CanvasRenderer.max(-10, (offset + this.moveThresholds[axis]) / 3));
                    // Stepping forward stops at size * 20 - viewSpan, or at 0 when the grid is
                    // smaller than the screen span.
                    this.view.scroll[axis] = CanvasRenderer.min(CanvasRenderer.max(0, this.view.size[axis] * 20 - viewSpan), next);
                }
            }
        } else if (CanvasRenderer.abs(offset) > this.slideThresholds[axis] + CanvasRenderer.abs(GameCanvas.battleScene.actors[actorIndex].vel[axis]) && CanvasRenderer.sign(offset) != CanvasRenderer.sign(GameCanvas.battleScene.actors[actorIndex].vel[axis])) {
            // A moving actor drags the view by its own velocity only when it is past the threshold
            // plus its speed and is heading away from the centre, which is when offset and
            // velocity have opposite signs.
            this.view.scroll[axis] += GameCanvas.battleScene.actors[actorIndex].vel[axis];
            // The result is clamped into 0 to size * 20 - viewSpan; a grid narrower than the span
            // keeps scroll at 0.
            this.view.scroll[axis] = CanvasRenderer.max(0, CanvasRenderer.min(this.view.size[axis] * 20 - viewSpan, this.view.scroll[axis]));
        }

        return this.view.scroll[axis] / 20;
    }

    /**
     * Draws the objects on one zone's cells and runs two cell effects on the way: a gate cell can
     * start a warp, and types 184 and 185 call applyTrapTileDamage. The walk returns at the first
     * listed cell that is empty, so later cells of that zone are not drawn on that call. Pixel
     * positions come from the cell index with view.size[0] as the row width.
     */
    final void drawZoneObjects(int zone) {
        if (zone >= 0 && zone < 20) {
            for (int idx = 1; idx < this.zoneCellIndex[zone][0] + 1; ++idx) {
                int type;
                if ((type = GameCanvas.gameGraphics.shortAtByte(this.cellObjects, this.zoneCellIndex[zone][idx]) - 1) < 0) {
                    return;
                }
                if (GameCanvas.gameGraphics.imageBanks[2][type] == null) {
                    GameCanvas.gameGraphics.imageBanks[2][type] = GameCanvas.loadImage(new StringBuffer("/ImgObject/ImgObject[").append(type).append("].png").toString());
                }
                // Example with view.size[0] = 30: cell 95 is drawn at (100, 60).
                int x = this.zoneCellIndex[zone][idx] % this.view.size[0] * 20;
                int y = this.zoneCellIndex[zone][idx] / this.view.size[0] * 20;
                if (type >= 88 && type <= 91) {
                    // player standing on a gate with the matching key
                    if (14 == GameCanvas.subStep && !GameCanvas.keyHandler.gateMode && GameCanvas.battleScene.actorStats[0].hp > 0
                            && GameCanvas.battleScene.actors[0].pos[0] / 20 == this.zoneCellIndex[zone][idx] % this.view.size[0]
                            && GameCanvas.battleScene.actors[0].pos[1] / 20 == this.zoneCellIndex[zone][idx] / this.view.size[0]
                            && (9 == GameCanvas.battleScene.actors[0].state || 14 == GameCanvas.battleScene.actors[0].state)) {
                        // The gate fires only when this map gives the gate a positive attribute
                        // equal to the player's dir[0], KeyHandler.hasFlag(4, type) is false, and
                        // the link entry names a positive first value.
                        int gate = type - 88;
                        if (GameCanvas.gameGraphics.shortAtByte(GameData.mapAttributes[this.view.mapIndex], gate) > 0
                                && GameCanvas.battleScene.actors[0].dir[0] == GameCanvas.gameGraphics.shortAtByte(GameData.mapAttributes[this.view.mapIndex], gate)
                                && !KeyHandler.hasFlag(4, type)
                                && GameCanvas.gameGraphics.shortAtByte(GameData.mapLinks[this.view.mapIndex], gate * 3) > 0) {
                            // The link's three values go into warpTarget, and warpTarget[3] = 1
                            // makes the next loadMap rebuild objects and gates as well; the player
                            // actor is then put into state 8.
                            GameCanvas.keyHandler.warpTarget[0] = GameCanvas.gameGraphics.shortAtByte(GameData.mapLinks[this.view.mapIndex], gate * 3);
                            GameCanvas.keyHandler.warpTarget[1] = GameCanvas.gameGraphics.shortAtByte(GameData.mapLinks[this.view.mapIndex], gate * 3 + 1);
                            GameCanvas.keyHandler.warpTarget[2] = GameCanvas.gameGraphics.shortAtByte(GameData.mapLinks[this.view.mapIndex], gate * 3 + 2);
                            GameCanvas.keyHandler.warpTarget[3] = 1;
                            GameCanvas.battleScene.changeActorState(0, 8);
                        }
                    }
                } else if (184 == type || 185 == type) {
                    // 184 and 185 are among the cell contents updateObjects cycles timed records
                    // through, so trap damage follows their timers.
                    GameCanvas.battleScene.applyTrapTileDamage(type, x, y);
                }
                switch (type) {
                    // Both draw image 187 tinted underneath; the object itself is drawn tinted
                    // while isNearPlayer holds and plain otherwise.
                    case 49:
                    case 50:
                        if (GameCanvas.gameGraphics.imageBanks[2][187] == null) {
                            GameCanvas.gameGraphics.imageBanks[2][187] = GameCanvas.loadImage("/ImgObject/ImgObject[187].png");
                        }
                        KeyHandler.drawSprite(CanvasRenderer.tintImage(GameCanvas.gameGraphics.imageBanks[2][187], Integer.MIN_VALUE), x, y, 0, GameCanvas.gameGraphics.getPivot(2, 187));
                        if (isNearPlayer(x, y)) {
                            KeyHandler.drawSprite(CanvasRenderer.tintImage(GameCanvas.gameGraphics.imageBanks[2][type], Integer.MIN_VALUE), x, y, 0, GameCanvas.gameGraphics.getPivot(2, type));
                            break;
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][type], x, y, 0, GameCanvas.gameGraphics.getPivot(2, type));
                        break;
                    // Same as 49 and 50, with image 188 underneath.
                    case 51:
                        if (GameCanvas.gameGraphics.imageBanks[2][188] == null) {
                            GameCanvas.gameGraphics.imageBanks[2][188] = GameCanvas.loadImage("/ImgObject/ImgObject[188].png");
                        }
                        KeyHandler.drawSprite(CanvasRenderer.tintImage(GameCanvas.gameGraphics.imageBanks[2][188], Integer.MIN_VALUE), x, y, 0, GameCanvas.gameGraphics.getPivot(2, 188));
                        if (isNearPlayer(x, y)) {
                            KeyHandler.drawSprite(CanvasRenderer.tintImage(GameCanvas.gameGraphics.imageBanks[2][type], Integer.MIN_VALUE), x, y, 0, GameCanvas.gameGraphics.getPivot(2, type));
                            break;
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][type], x, y, 0, GameCanvas.gameGraphics.getPivot(2, type));
                        break;
                    // Phase 0 alternates images 52 and 175 on frame parity. Phases 1 to 3 pick 176
                    // + (phase - 1) * 2 + frame % 2, so phase 2 on an odd frame draws 179. Phases
                    // above 3 draw nothing.
                    case 52:
                        if (this.view.phase == 0) {
                            if (GameCanvas.keyHandler.frame % 2 == 0) {
                                if (GameCanvas.gameGraphics.imageBanks[2][52] == null) {
                                    GameCanvas.gameGraphics.imageBanks[2][52] = GameCanvas.loadImage("/ImgObject/ImgObject[52].png");
                                }
                                KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][52], x, y, 0, GameCanvas.gameGraphics.getPivot(2, 52));
                                break;
                            }
                            if (GameCanvas.gameGraphics.imageBanks[2][175] == null) {
                                GameCanvas.gameGraphics.imageBanks[2][175] = GameCanvas.loadImage("/ImgObject/ImgObject[175].png");
                            }
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][175], x, y, 0, GameCanvas.gameGraphics.getPivot(2, 175));
                            break;
                        }
                        if (this.view.phase <= 3) {
                            if (GameCanvas.gameGraphics.imageBanks[2][176 + (this.view.phase - 1 << 1) + GameCanvas.keyHandler.frame % 2] == null) {
                                GameCanvas.gameGraphics.imageBanks[2][176 + (this.view.phase - 1 << 1) + GameCanvas.keyHandler.frame % 2] = GameCanvas.loadImage(new StringBuffer("/ImgObject/ImgObject[")
                                        .append(176 + (this.view.phase - 1 << 1) + GameCanvas.keyHandler.frame % 2).append("].png").toString());
                            }
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][176 + (this.view.phase - 1 << 1) + GameCanvas.keyHandler.frame % 2], x, y, 0,
                                    GameCanvas.gameGraphics.getPivot(2, 176 + (this.view.phase - 1 << 1) + GameCanvas.keyHandler.frame % 2));
                        }
                        break;
                    // Draws image 39 rather than the type's own, 11 pixels to the right, with
                    // transform argument 1.
                    case 66:
                        if (GameCanvas.gameGraphics.imageBanks[2][39] == null) {
                            GameCanvas.gameGraphics.imageBanks[2][39] = GameCanvas.loadImage("/ImgObject/ImgObject[39].png");
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][39], x + 11, y, 1, GameCanvas.gameGraphics.getPivot(2, 39));
                        break;
                    case 80:
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][type], x, y, 0, GameCanvas.gameGraphics.getPivot(2, type));
                        if (13 == GameCanvas.subStep && 45 == GameCanvas.scriptPlayer.State.opcode) {}
                        break;
                    // A gate cell with bit 0 draws the two-frame image 192/193 at the gate's
                    // anchor from loadMap rather than at the cell, so every bit-0 cell of one gate
                    // draws at the same spot; a gate with no link draws nothing. With bit 1,
                    // images 189 to 191 cycle on frame % 3 at the cell, only while gateMode is
                    // set.
                    case 88:
                    case 89:
                    case 90:
                    case 91:
                        if (this.getCellBit(this.zoneCellIndex[zone][idx]) == 0) {
                            int gate = type - 88;
                            if (GameCanvas.gameGraphics.shortAtByte(GameData.mapLinks[this.view.mapIndex], gate * 3) > 0) {
                                if (GameCanvas.gameGraphics.imageBanks[2][192 + GameCanvas.keyHandler.frame % 2] == null) {
                                    GameCanvas.gameGraphics.imageBanks[2][192 + GameCanvas.keyHandler.frame % 2] = GameCanvas.loadImage(new StringBuffer("/ImgObject/ImgObject[")
                                            .append(192 + GameCanvas.keyHandler.frame % 2).append("].png").toString());
                                }
                                KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][192 + GameCanvas.keyHandler.frame % 2], this.view.anchors[gate << 1], this.view.anchors[(gate << 1) + 1], 0,
                                        GameCanvas.gameGraphics.getPivot(2, 192 + GameCanvas.keyHandler.frame % 2));
                            }
                            break;
                        }
                        if (GameCanvas.keyHandler.gateMode) {
                            if (GameCanvas.gameGraphics.imageBanks[2][189 + GameCanvas.keyHandler.frame % 3] == null) {
                                GameCanvas.gameGraphics.imageBanks[2][189 + GameCanvas.keyHandler.frame % 3] = GameCanvas.loadImage(new StringBuffer("/ImgObject/ImgObject[")
                                        .append(189 + GameCanvas.keyHandler.frame % 3).append("].png").toString());
                            }
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][189 + GameCanvas.keyHandler.frame % 3], x, y, 0, GameCanvas.gameGraphics.getPivot(2, 189 + GameCanvas.keyHandler.frame % 3));
                        }
                        break;
                    // Drawn only while view.showMarkers is set: the base image plus the next image
                    // bobbing by (frame >> 1) % 2, which shifts one pixel every two frames, then
                    // the quest marker. Type 157 instead draws images 155 and 156 at x + 20 with
                    // transform argument 1.
                    case 93:
                    case 95:
                    case 97:
                    case 99:
                    case 101:
                    case 109:
                    case 111:
                    case 113:
                    case 115:
                    case 117:
                    case 119:
                    case 121:
                    case 123:
                    case 125:
                    case 127:
                    case 129:
                    case 155:
                    case 157:
                        if (this.view.showMarkers) {
                            if (157 == type) {
                                if (GameCanvas.gameGraphics.imageBanks[2][type - 2] == null) {
                                    GameCanvas.gameGraphics.imageBanks[2][type - 2] = GameCanvas.loadImage(new StringBuffer("/ImgObject/ImgObject[").append(type - 2)
                                            .append("].png").toString());
                                }
                                KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][type - 2], x + 20, y, 1, GameCanvas.gameGraphics.getPivot(2, type - 2));
                                if (GameCanvas.gameGraphics.imageBanks[2][type - 2 + 1] == null) {
                                    GameCanvas.gameGraphics.imageBanks[2][type - 2 + 1] = GameCanvas.loadImage(new StringBuffer("/ImgObject/ImgObject[")
                                            .append(type - 2 + 1).append("].png").toString());
                                }
                                KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][type - 2 + 1], x + 20, y + (GameCanvas.keyHandler.frame >> 1) % 2, 1, GameCanvas.gameGraphics.getPivot(2, type - 2 + 1));
                            } else {
                                KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][type], x, y, 0, GameCanvas.gameGraphics.getPivot(2, type));
                                if (GameCanvas.gameGraphics.imageBanks[2][type + 1] == null) {
                                    GameCanvas.gameGraphics.imageBanks[2][type + 1] = GameCanvas.loadImage(new StringBuffer("/ImgObject/ImgObject[").append(type + 1)
                                            .append("].png").toString());
                                }
                                KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][type + 1], x, y + (GameCanvas.keyHandler.frame >> 1) % 2, 0, GameCanvas.gameGraphics.getPivot(2, type + 1));
                            }
                            drawMarker(x, y);
                        }
                        break;
                    // Same two-image bob, without the showMarkers check and without a marker.
                    case 103:
                    case 107:
                    case 131:
                    case 135:
                    case 139:
                    case 143:
                    case 147:
                    case 151:
                    case 159:
                    case 163:
                    case 167:
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][type], x, y, 0, GameCanvas.gameGraphics.getPivot(2, type));
                        if (GameCanvas.gameGraphics.imageBanks[2][type + 1] == null) {
                            GameCanvas.gameGraphics.imageBanks[2][type + 1] = GameCanvas.loadImage(new StringBuffer("/ImgObject/ImgObject[").append(type + 1)
                                    .append("].png").toString());
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][type + 1], x, y + (GameCanvas.keyHandler.frame >> 1) % 2, 0, GameCanvas.gameGraphics.getPivot(2, type + 1));
                        break;
                    // Like the previous group but also draws the marker, whatever showMarkers
                    // holds.
                    case 105:
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][type], x, y, 0, GameCanvas.gameGraphics.getPivot(2, type));
                        if (GameCanvas.gameGraphics.imageBanks[2][type + 1] == null) {
                            GameCanvas.gameGraphics.imageBanks[2][type + 1] = GameCanvas.loadImage(new StringBuffer("/ImgObject/ImgObject[").append(type + 1)
                                    .append("].png").toString());
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][type + 1], x, y + (GameCanvas.keyHandler.frame >> 1) % 2, 0, GameCanvas.gameGraphics.getPivot(2, type + 1));
                        drawMarker(x, y);
                        break;
                    // Each draws the pair that belongs to the type two below, at x + 20 with
                    // transform argument 1; for example 133 draws images 131 and 132.
                    case 133:
                    case 137:
                    case 141:
                    case 145:
                    case 149:
                    case 153:
                    case 161:
                    case 165:
                    case 169:
                        if (GameCanvas.gameGraphics.imageBanks[2][type - 2] == null) {
                            GameCanvas.gameGraphics.imageBanks[2][type - 2] = GameCanvas.loadImage(new StringBuffer("/ImgObject/ImgObject[").append(type - 2)
                                    .append("].png").toString());
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][type - 2], x + 20, y, 1, GameCanvas.gameGraphics.getPivot(2, type - 2));
                        if (GameCanvas.gameGraphics.imageBanks[2][type - 2 + 1] == null) {
                            GameCanvas.gameGraphics.imageBanks[2][type - 2 + 1] = GameCanvas.loadImage(new StringBuffer("/ImgObject/ImgObject[").append(type - 2 + 1)
                                    .append("].png").toString());
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][type - 2 + 1], x + 20, y + (GameCanvas.keyHandler.frame >> 1) % 2, 1, GameCanvas.gameGraphics.getPivot(2, type - 2 + 1));
                        break;
                    // Image 81 with an overlay from bank 11 chosen by view.phase, image 38 +
                    // phase, offset by (8, 3).
                    case 182:
                        if (GameCanvas.gameGraphics.imageBanks[2][81] == null) {
                            GameCanvas.gameGraphics.imageBanks[2][81] = GameCanvas.loadImage("/ImgObject/ImgObject[81].png");
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][81], x, y, 0, GameCanvas.gameGraphics.getPivot(2, 81));
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[11][38 + this.view.phase], x + 8, y + 3, 0, GameCanvas.gameGraphics.getPivot(11, 38 + this.view.phase));
                        break;
                    // Alternates images 185 and 186 on frame parity.
                    case 185:
                        if (GameCanvas.gameGraphics.imageBanks[2][type + GameCanvas.keyHandler.frame % 2] == null) {
                            GameCanvas.gameGraphics.imageBanks[2][type + GameCanvas.keyHandler.frame % 2] = GameCanvas.loadImage(new StringBuffer("/ImgObject/ImgObject[")
                                    .append(type + GameCanvas.keyHandler.frame % 2).append("].png").toString());
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][type + GameCanvas.keyHandler.frame % 2], x, y, 0, GameCanvas.gameGraphics.getPivot(2, type + GameCanvas.keyHandler.frame % 2));
                        break;
                    default:
                        // Uses the image cached at the top of this loop or by loadMap.
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][type], x, y, 0, GameCanvas.gameGraphics.getPivot(2, type));
                        break;
                }
            }
            return;
        }
    }

    /**
     * True when the player's cell is in the object's column or one either side, and in its row or
     * up to two rows above. Example for an object at cell (5, 8): a player at (6, 6) counts, and a
     * player at (5, 9) does not.
     */
    private static boolean isNearPlayer(int x, int y) {
        int cellX = x / 20;
        int cellY = y / 20;
        int playerX = GameCanvas.battleScene.actors[0].pos[0] / 20;
        int playerY = GameCanvas.battleScene.actors[0].pos[1] / 20;

        for (int dy = -2; dy <= 0; ++dy) {
            for (int dx = -1; dx <= 1; ++dx) {
                if (cellX + dx == playerX && cellY + dy == playerY) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Advances each kind 0 and kind 1 record by one tick and leaves kind 2 records as they are.
     * When the count reaches the record's limit, the cell content steps on and the count restarts
     * at 0. Kind 1 runs empty, 78 held 13 ticks, 185, then empty again; kind 0 runs 92, 183 held
     * 13 ticks, 184, then 92. The other stages last random(52, 104) ticks.
     */
    final void updateObjects() {
        for (int idx = 0; idx < this.objectStateCount; ++idx) {
            int kind;
            switch (kind = GameCanvas.gameGraphics.shortAtByte(this.objectStates[idx], 0)) {
                case 0:
                case 1: {
                    int timer;
                    // Example: with a limit of 13 the change happens on the 13th call after the
                    // last reset.
                    if ((timer = GameCanvas.gameGraphics.shortAtByte(this.objectStates[idx], 3) + 1) >= GameCanvas.gameGraphics.shortAtByte(this.objectStates[idx], 4)) {
                        int cellX = GameCanvas.gameGraphics.shortAtByte(this.objectStates[idx], 1);
                        int cellY = GameCanvas.gameGraphics.shortAtByte(this.objectStates[idx], 2);
                        // Cases use the type, while stores write type + 1: 79 is type 78, 186 is
                        // 185, 184 is 183, 185 is 184 and 93 is 92. Any other content leaves the
                        // limit unchanged and only resets the count.
                        switch (GameCanvas.gameGraphics.shortAtByte(this.cellObjects, cellX + cellY * this.mapWidth) - 1) {
                            case -1:
                                // Under a kind 0 record an empty cell stays empty and is checked
                                // again every 13 ticks.
                                if (1 == kind) {
                                    this.cellObjects[cellX + cellY * this.mapWidth] = 79;
                                }

                                this.objectStates[idx][4] = 13;
                                break;
                            case 78:
                                this.cellObjects[cellX + cellY * this.mapWidth] = 186;
                                this.objectStates[idx][4] = (short) GameCanvas.gameGraphics.random(52, 104);
                                break;
                            case 92:
                                this.cellObjects[cellX + cellY * this.mapWidth] = 184;
                                this.objectStates[idx][4] = 13;
                                break;
                            case 183:
                                this.cellObjects[cellX + cellY * this.mapWidth] = 185;
                                this.objectStates[idx][4] = (short) GameCanvas.gameGraphics.random(52, 104);
                                break;
                            case 184:
                                this.cellObjects[cellX + cellY * this.mapWidth] = 93;
                                this.objectStates[idx][4] = (short) GameCanvas.gameGraphics.random(52, 104);
                                break;
                            case 185:
                                this.cellObjects[cellX + cellY * this.mapWidth] = 0;
                                this.objectStates[idx][4] = (short) GameCanvas.gameGraphics.random(52, 104);
                                break;
                            default:
                                break;
                        }

                        timer = 0;
                    }

                    this.objectStates[idx][3] = (short) timer;
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * Puts type on cell (x, y) as type + 1 and sets that cell's bit to 1.
     */
    final void placeObject(int x, int y, int type) {
        int cell = x + y * this.mapWidth;
        this.cellObjects[cell] = (short) (type + 1);
        this.setCellBit(cell, 1);
    }

    /**
     * Empties cell (x, y); the cell bit is cleared to 0 only when clearBit is true and otherwise
     * keeps its value.
     */
    final void clearCell(int x, int y, boolean clearBit) {
        int cell = x + y * this.mapWidth;
        this.cellObjects[cell] = 0;
        if (clearBit) {
            this.setCellBit(cell, 0);
        }

    }

    /**
     * value is compared with the stored number, which is type + 1, so callers pass type + 1. The
     * break leaves only the column loop, so at most one matching cell per row is cleared, the
     * leftmost one.
     */
    final void removeObjectType(int value) {
        for (int row = 0; row < this.view.size[1]; ++row) {
            for (int col = 0; col < this.view.size[0]; ++col) {
                if (GameCanvas.gameGraphics.shortAtByte(this.cellObjects, row * this.view.size[0] + col) == value) {
                    this.clearCell(col, row, true);
                    break;
                }
            }
        }

    }

    /**
     * Draws a quest marker 10 pixels right of and 15 above an object's pixel point. questAt values
     * of 49 and above name quest value - 49 as a secondary entry, so 52 is quest 3 secondary;
     * negative values draw nothing.
     */
    private static void drawMarker(int x, int y) {
        int quest = KeyHandler.questAt(x / 20, y / 20);
        int secondary = 0;
        if (quest >= 49) {
            quest -= 49;
            secondary = 1;
        }

        if (quest >= 0) {
            for (int idx = 194; idx < 197; ++idx) {
                if (GameCanvas.gameGraphics.imageBanks[2][idx] == null) {
                    GameCanvas.gameGraphics.imageBanks[2][idx] = GameCanvas.loadImage(new StringBuffer("/ImgObject/ImgObject[").append(idx).append("].png").toString());
                }
            }

            // Quest state 0 shows image 194 for primary entries only. In state 1, a quest whose
            // first property is not 3 shows 196 when isQuestActive and 195 otherwise; with
            // property 3 only the secondary entry shows 196. Other states draw nothing.
            switch (GameCanvas.gameGraphics.shortAtByte(GameData.questStates, quest)) {
                case 0:
                    if (secondary == 0) {
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][194], x + 10, y - 15, 0, GameCanvas.gameGraphics.getPivot(2, 194));
                    }
                    break;
                case 1:
                    if (3 != GameCanvas.gameGraphics.shortAtByte(GameData.questProps[quest], 0)) {
                        if (KeyHandler.isQuestActive(quest)) {
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][196], x + 10, y - 15, 0, GameCanvas.gameGraphics.getPivot(2, 196));
                        } else {
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][195], x + 10, y - 15, 0, GameCanvas.gameGraphics.getPivot(2, 195));
                        }
                    } else if (secondary != 0) {
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[2][196], x + 10, y - 15, 0, GameCanvas.gameGraphics.getPivot(2, 196));
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Draws the world-map screen for mapPage: the page image, then the hero cursor when on
     * heroPage. A blinking mark follows for each captured fortress whose mark lies on this page,
     * then the bobbing image 235 on arrowPage, then the page indicators. All of them are placed
     * relative to gameGraphics.centerX and centerY.
     */
    final void drawWorldMap() {
        GameCanvas.setColor(0);
        GameCanvas.gameGraphics.fillRect(0, 0, 240, 320);
        if (!GameCanvas.stepInit) {
            GameCanvas.stepInit = true;
        }

        GameCanvas.layout.drawDialog(GameCanvas.layout.panelX, GameCanvas.layout.panelY, 142, 142, "地图", true, 1);
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][231 + this.mapPage], GameCanvas.gameGraphics.centerX - 77, GameCanvas.gameGraphics.centerY - 69, 20, GameCanvas.gameGraphics.getPivot(10, 231 + this.mapPage));
        if (this.mapPage == this.heroPage) {
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][246 + GameCanvas.animTick % 4], GameCanvas.gameGraphics.centerX - 75 + this.cursorOffset[0], GameCanvas.gameGraphics.centerY - 67 + this.cursorOffset[1], 20, GameCanvas.gameGraphics.getPivot(10, 246 + GameCanvas.animTick % 4));
        }

        // Each fortress maps to a worldMapMarks row through GameData.fortressMaps; entry 0 of that
        // row is the page and entries 1 and 2 are pixel offsets.
        for (int idx = 0; idx < 9; ++idx) {
            if (1 == GameCanvas.gameGraphics.shortAtByte(this.capturedFortresses, idx)) {
                int code = GameCanvas.gameGraphics.shortAtByte(GameData.fortressMaps, idx);
                if (this.mapPage == GameCanvas.gameGraphics.shortAtByte(GameData.worldMapMarks[code], 0)) {
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][250 + GameCanvas.animTick % 2], GameCanvas.gameGraphics.centerX - 73 + GameCanvas.gameGraphics.shortAtByte(GameData.worldMapMarks[code], 1), GameCanvas.gameGraphics.centerY - 67 + GameCanvas.gameGraphics.shortAtByte(GameData.worldMapMarks[code], 2), 20, GameCanvas.gameGraphics.getPivot(10, 250 + GameCanvas.animTick % 2));
                }
            }
        }

        if (this.mapPage == this.arrowPage) {
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][235], GameCanvas.gameGraphics.centerX - 76 + this.arrowOffset[0], GameCanvas.gameGraphics.centerY - 70 + this.arrowOffset[1] + (GameCanvas.animTick >> 1) % 2, 20, GameCanvas.gameGraphics.getPivot(10, 235));
        }

        // The cases fall through. Page 0 draws 236 on the left, the flipped 237 at the bottom and
        // 237 at the top. Page 3 enters at the bottom image only, because the 3 != mapPage check
        // skips the top one. Page 2 draws only the top image, and page 1 draws the flipped 236 on
        // the right. That gives one indicator per page handleKey can reach from the current one.
        switch (this.mapPage) {
            case 0:
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][236], GameCanvas.gameGraphics.centerX - 72, GameCanvas.gameGraphics.centerY, 20, GameCanvas.gameGraphics.getPivot(10, 236));
            case 3:
                GameCanvas.gameGraphics.drawImageFlipped(GameCanvas.gameGraphics.imageBanks[10][237], GameCanvas.gameGraphics.centerX, GameCanvas.gameGraphics.centerY + 63, 20, 2, GameCanvas.gameGraphics.getPivot(10, 237));
            case 2:
                if (3 != this.mapPage) {
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][237], GameCanvas.gameGraphics.centerX, GameCanvas.gameGraphics.centerY - 65, 20, GameCanvas.gameGraphics.getPivot(10, 237));
                }
                break;
            case 1:
                GameCanvas.gameGraphics.drawImageFlipped(GameCanvas.gameGraphics.imageBanks[10][236], GameCanvas.gameGraphics.centerX + 69, GameCanvas.gameGraphics.centerY, 20, 1, GameCanvas.gameGraphics.getPivot(10, 236));
        }

    }

    /**
     * Handles one key on the world map. Codes 48, 50, 52, 54 and 56 are the MIDP digit keys 0, 2,
     * 4, 6 and 8, each paired with a negative code. Page 0 leads to 1 with 52 or -3, to 2 with 56
     * or -2, and to 3 with 50 or -1. Pages 1, 2 and 3 return to 0 with 54 or -4, 50 or -1, and 56
     * or -2. Returns false only for 48 or -7, after sound 14, and true for every other key.
     */
    final boolean handleKey(int key) {
        switch (key) {
            case -7:
            case 48:
                GameCanvas.keyHandler.playSound(14);
                return false;
            case -4:
            case 54:
                if (1 == this.mapPage) {
                    this.mapPage = 0;
                    CanvasRenderer.playSound(11);
                }
                break;
            case -3:
            case 52:
                if (this.mapPage == 0) {
                    this.mapPage = 1;
                    CanvasRenderer.playSound(11);
                }
                break;
            case -2:
            case 56:
                if (this.mapPage == 0 || 3 == this.mapPage) {
                    this.mapPage = this.mapPage == 0 ? 2 : 0;
                    CanvasRenderer.playSound(11);
                }
                break;
            case -1:
            case 50:
                if (this.mapPage == 0 || 2 == this.mapPage) {
                    this.mapPage = this.mapPage == 0 ? 3 : 0;
                    CanvasRenderer.playSound(11);
                }
        }

        return true;
    }

    /**
     * Draws the minimap at offsets from (0, 0): three nested rectangles, image 238 below them, the
     * map image inset by 3 pixels and a 2 by 3 red dot for the player. The dot's origin centres a
     * view.size grid inside 40 cells: for a 30 by 24 grid, left = 5 + 3 = 8 and top = 8 + 3 = 11,
     * so a player at pixel (200, 100) lands at (18, 16).
     */
    final void drawMiniMap(int x, int y) {
        int[] point = new int[2];
        GameCanvas.setColor(0);
        GameCanvas.gameGraphics.drawRect(0, 0, 45, 45);
        GameCanvas.setColor(16777215);
        GameCanvas.gameGraphics.drawRect(1, 1, 43, 43);
        GameCanvas.setRgbFast(251, 176, 29);
        GameCanvas.gameGraphics.drawRect(2, 2, 41, 41);
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][238], 2, 48, 20, GameCanvas.gameGraphics.getPivot(10, 238));
        if (this.view.mapIndex >= 0) {
            // Loaded only while the field is null, so after view.mapIndex changes the new image
            // appears only once mapImage has been set back to null.
            if (this.mapImage == null) {
                this.mapImage = GameCanvas.loadImage(new StringBuffer("/ImgMiniMap/ImgMiniMap[").append(this.view.mapIndex).append("].png").toString());
            }

            GameCanvas.gameGraphics.drawTintedSprite(this.mapImage, 3, 3, Integer.MIN_VALUE, 20, GameCanvas.gameGraphics.getPivot(14, this.view.mapIndex));
        }

        int left = (40 - this.view.size[0] >> 1) + 3;
        int top = (40 - this.view.size[1] >> 1) + 3;
        GameCanvas.setRgbFast(255, 255, 0);
        if (92 != this.view.mapIndex) {
            // gate positions are read but not plotted
            for (int gate = 0; gate < 4; ++gate) {
                int count = GameCanvas.gameGraphics.shortAtByte(this.gateCells[gate], 0);
                for (int k = 0; k < count; ++k) {
                    point[0] = GameCanvas.gameGraphics.shortAtByte(this.gateCells[gate], (k << 1) + 1);
                    point[1] = GameCanvas.gameGraphics.shortAtByte(this.gateCells[gate], (k << 1) + 2);
                }
            }
        }

        // One cell of the player's position becomes one minimap pixel, since the position is
        // divided by 20 before it is added.
        GameCanvas.setRgbFast(255, 0, 0);
        GameCanvas.gameGraphics.fillRect(left + GameCanvas.battleScene.actors[0].pos[0] / 20, top + GameCanvas.battleScene.actors[0].pos[1] / 20, 2, 3);
    }
}
