final class BattleScene {
  int[] counters = new int[7];
  short[] animationInfo;
  SceneState state = new SceneState(this);
  Sprite[] bombs = new Sprite[20];
  Sprite[] projectiles = new Sprite[20];
  Sprite[] activeSprites = new Sprite[20];
  Sprite[] debris = new Sprite[20];
  GameObject[] objects = new GameObject[35];
  Effect[] effects = new Effect[40];
  Actor[] actors = new Actor[20];
  
  int mode;
  int activeIndex;
  int stage;
  
  private int activeSprite;
  private int[] angles = new int[5];
  private int[] origin = new int[2];

  final void updateSprites() {
    int rotatedDy = 0;
    int rotatedDx = 0;
    if(2 != this.state.phase[0] && 6 != this.state.phase[0] && 5 != this.state.phase[0])
      for(int objectId = 0; objectId < 35; objectId++) {
        int type = Game.gameGraphics.valueAt(this.objects[objectId].data, 1);
        if(1 == this.mode || !isScriptedType(type))
          if(Game.gameGraphics.valueAt(this.objects[objectId].data, 0) > 0) {
             int dx = CanvasRenderer.shortAt(this.objects[objectId].data, 2);
             int dy = CanvasRenderer.shortAt(this.objects[objectId].data, 3);
             int direction = CanvasRenderer.shortAt(this.objects[objectId].data, 4);
             if(isInView(this.objects[objectId].y - this.objects[objectId].halfHeight, this.objects[objectId].y + this.objects[objectId].halfHeight, this.objects[objectId].x - this.objects[objectId].halfWidth, this.objects[objectId].x + this.objects[objectId].halfWidth))
                switch(type) {
                   case 5: // '\005'
                   case 17: // '\021'
                      if(3 == this.objects[objectId].ticks)
                         this.updateUnit(objectId);
                      break;
  
                   case 11: // '\013'
                      if(this.objects[objectId].ticks - dx == 0)
                         this.updateUnit(objectId);
                      break;
  
                   case 14: // '\016'
                      if(11 == this.objects[objectId].ticks)
                         this.updateUnit(objectId);
                      break;
  
                   case 15: // '\017'
                      KeyHandler.addEffect(Game.gameGraphics.images[6][107], this.objects[objectId].x, this.objects[objectId].y, 0, Game.gameGraphics.frameCount(6, 107));
                      if(this.objects[objectId].ticks - dx == 0)
                         this.updateUnit(objectId);
                      break;
  
                   case 12: // '\f'
                   case 31: // '\037'
                      if(this.objects[objectId].ticks != 0) {
                         if(this.objects[objectId].x > this.actors[this.activeIndex].pos[0])
                            this.objects[objectId].x--;
                         else if(this.objects[objectId].x < this.actors[this.activeIndex].pos[0])
                            this.objects[objectId].x++;
                         if(this.objects[objectId].y > this.actors[this.activeIndex].pos[1])
                            this.objects[objectId].y--;
                         else if(this.objects[objectId].y < this.actors[this.activeIndex].pos[1])
                            this.objects[objectId].y++;
                      }
                      break;
  
                   case 13: // '\r'
                      if(this.objects[objectId].x < this.actors[this.activeIndex].pos[0]) {
                         if(dx < 10)
                            this.objects[objectId].data[2] = (short)(dx + 1);
  
                      } else if(dx > -10)
                         this.objects[objectId].data[2] = (short)(dx - 1);
                      if(this.objects[objectId].y < this.actors[this.activeIndex].pos[1]) {
                         if(dy < 10)
                            this.objects[objectId].data[3] = (short)(dy + 1);
  
                      } else if(dy > -10)
                         this.objects[objectId].data[3] = (short)(dy - 1);
                      break;
                }
             switch(type) {
                case 6: // '\006'
                case 18: // '\022'
                   this.objects[objectId].x = this.origin[0] + (Game.cosScaled(this.angles[objectId - this.activeSprite]) * dx << 1) / 100;
                   this.objects[objectId].y = this.origin[1] + (Game.sinScaled(this.angles[objectId - this.activeSprite]) * dx << 1) / 100;
                   this.angles[objectId - this.activeSprite] = (this.angles[objectId - this.activeSprite] + 15) % 360;
                   dx += 5;
                   this.objects[objectId].data[2] = (short)dx;
                   if((6 == type && this.objects[objectId].ticks >= 30) || (18 == type && this.objects[objectId].ticks >= 30))
                      this.objects[objectId].data = new short[6];
                   break;
   
                case 19: // '\023'
                   if(this.isAtTarget(GameData2.flow[1], GameData2.flow[2], this.objects[objectId].x, this.objects[objectId].y, dx, dy)) {
                      this.objects[objectId].x = GameData2.flow[1];
                      this.objects[objectId].y = GameData2.flow[2];
                      switch(GameData2.flow[0]) {
                         case 0: // '\0'
                            GameData2.flow[0] = 1;
                            dx = dy = 0;
                            this.objects[objectId].ticks %= 2;
                            break;
   
                         case 1: // '\001'
                            if(this.objects[objectId].ticks >= 5) {
                               GameData2.flow[0] = 2;
                               GameData2.flow[1] = this.actors[2].pos[0] + CanvasRenderer.shortAt(GameData2.routes[this.actors[2].facing[1] - 1], 0) * (3 == this.actors[2].facing[0] ? 1 : -1);
                               GameData2.flow[2] = this.actors[2].pos[1] + CanvasRenderer.shortAt(GameData2.routes[this.actors[2].facing[1] - 1], 1);
                            }
                            break;
   
                         case 2: // '\002'
                            this.counters[0] = 0;
                            this.counters[1]++;
                            this.changeActorState(2, 8);
                            this.actors[2].stateTimer = 0;
                            this.objects[objectId].data = new short[6];
                            break;
                      }
                   } else {
                      if(1 == GameData2.flow[0]) {
                         rotatedDx = this.objects[objectId].x;
                         rotatedDy = this.objects[objectId].y;
                      }
                      if(GameData2.flow[0] == 0 || 2 == GameData2.flow[0]) {
                         if(2 == GameData2.flow[0]) {
                            GameData2.flow[1] = this.actors[2].pos[0] + CanvasRenderer.shortAt(GameData2.routes[this.actors[2].facing[1] - 1], 0) * (3 == this.actors[2].facing[0] ? 1 : -1);
                            GameData2.flow[2] = this.actors[2].pos[1] + CanvasRenderer.shortAt(GameData2.routes[this.actors[2].facing[1] - 1], 1);
                         }
                         int steps = CanvasRenderer.max(1, distance(this.objects[objectId].x, this.objects[objectId].y, GameData2.flow[1], GameData2.flow[2]) / 10);
                         dx = (GameData2.flow[1] - this.objects[objectId].x) / steps;
                         dy = (GameData2.flow[2] - this.objects[objectId].y) / steps;
                         rotatedDx = GameData2.flow[1];
                         rotatedDy = GameData2.flow[2];
                      }
                      if((dx < 0 && this.objects[objectId].x + dx < rotatedDx) || (dx > 0 && this.objects[objectId].x + dx > rotatedDx))
                         dx = rotatedDx - this.objects[objectId].x;
                      if((dy < 0 && this.objects[objectId].y + dy < rotatedDy) || (dy > 0 && this.objects[objectId].y + dy > rotatedDy))
                         dy = rotatedDy - this.objects[objectId].y;
                   }
                   this.objects[objectId].data[2] = (short)dx;
                   this.objects[objectId].data[3] = (short)dy;
                   break;
   
                case 21: // '\025'
                case 22: // '\026'
                case 25: // '\031'
                case 29: // '\035'
                case 32: // ' '
                case 33: // '!'
                   if(!isInBounds(this.objects[objectId].y - this.objects[objectId].halfHeight, this.objects[objectId].y + this.objects[objectId].halfHeight, this.objects[objectId].x - this.objects[objectId].halfWidth, this.objects[objectId].x + this.objects[objectId].halfWidth))
                      this.objects[objectId].data = new short[6];
                   break;
   
                case 28: // '\034'
                   if(!isInBounds(this.objects[objectId].y - this.objects[objectId].halfHeight, this.objects[objectId].y + this.objects[objectId].halfHeight, this.objects[objectId].x - this.objects[objectId].halfWidth, this.objects[objectId].x + this.objects[objectId].halfWidth)) {
                      this.objects[objectId].data = new short[6];
                      break;
                   }
                   int rotation;
                   if((rotation = (direction & 0xff) + CanvasRenderer.abs(dx)) >= 120) {
                      rotation = 0;
                      dx = -dx;
                      this.objects[objectId].data[2] = (short)dx;
                   }
                   this.objects[objectId].data[4] = (short)rotation;
                   break;
   
                case 26: // '\032'
                   this.updateUnit(objectId);
                   if(this.isAtTarget(GameData2.flow[0], GameData2.flow[1], this.objects[objectId].x, this.objects[objectId].y, dx, dy)) {
                      this.objects[objectId].data = new short[6];
                      if(17 != this.actors[2].state) {
                         this.actors[2].hitCount++;
                         this.steerTowardPlayer(7, 5, 2);
                      }
                   }
                   break;
   
                case 23: // '\027'
                   if(this.objects[objectId].ticks >= 10) {
                      this.objects[objectId].data = new short[6];
                   } else if(this.objects[objectId].ticks < 9) {
                      // the step table index is kept in the shared target variable
                      rotatedDx = (3 == direction ? this.objects[objectId].ticks : 10 - this.objects[objectId].ticks - 2) << 1;
                      dx = CanvasRenderer.shortAt(GameData2.steps, rotatedDx) * (3 == direction ? 1 : -1);
                      dy = CanvasRenderer.shortAt(GameData2.steps, rotatedDx + 1) * (3 == direction ? 1 : -1);
                      this.objects[objectId].data[2] = (short)dx;
                      this.objects[objectId].data[3] = (short)dy;
                   }
                   break;
   
                case 24: // '\030'
                   this.findOpenTile(objectId, direction);
                   break;
   
                case 30: // '\036'
                   if(GameData2.flow[0] == 0) {
                      int y;
                      if(2 == direction && (y = this.objects[objectId].y / 20) == GameData2.flow[1]) {
                         int x = this.objects[objectId].x / 20;
                         if(this.canPlaceActor(10, x, y)) {
                            this.objects[objectId].x = x * 20 + 10;
                            this.objects[objectId].y = (y + 1) * 20 - 1;
                            GameData2.flow[0] = 1;
                            this.objects[objectId].ticks = 0;
                         } else
                            GameData2.flow[1]++;
                      }
                      if(!isInBounds(this.objects[objectId].y - this.objects[objectId].halfHeight, this.objects[objectId].y + this.objects[objectId].halfHeight, this.objects[objectId].x - this.objects[objectId].halfWidth, this.objects[objectId].x + this.objects[objectId].halfWidth))
                         this.objects[objectId].data = new short[6];
                      if(GameData2.flow[0] == 0) {
                         // still falling
                         this.objects[objectId].y += dy;
                         break;
                      }
                   } else if(1 == GameData2.flow[0] && this.objects[objectId].ticks >= this.animationInfo[782] - 1) {
                      this.placeObject(10, this.objects[objectId].x / 20, this.objects[objectId].y / 20, 6);
                      this.objects[objectId].data = new short[6];
                   }
                   break;
   
                case 27: // '\033'
                   switch(direction) {
                      case 2: // '\002'
                         if(this.objects[objectId].ticks % 6 == 0) {
                            this.objects[objectId].ticks = 0;
                            dx = 0;
                            dy = 0;
                            if(Game.gameGraphics.random(0, 2) == 0)
                               dx = 4 * (Game.gameGraphics.random(0, 2) == 0 ? -1 : 1);
                            else
                               dy = 4 * (Game.gameGraphics.random(0, 2) == 0 ? -1 : 1);
                            this.objects[objectId].data[2] = (short)dx;
                            this.objects[objectId].data[3] = (short)dy;
                         }
                         int tileX = (this.objects[objectId].x + dx) / 20;
                         int tileY = (this.objects[objectId].y + dy) / 20;
                         if(1 == Game.endingScreen.tileAt(tileY * Game.endingScreen.map.size[0] + tileX)) {
                            dx = -dx;
                            dy = -dy;
                            this.objects[objectId].data[2] = (short)dx;
                            this.objects[objectId].data[3] = (short)dy;
                         }
                         this.objects[objectId].x += dx;
                         this.objects[objectId].y += dy;
                         break;
   
                      case 0: // '\0'
                      case 1: // '\001'
                         if(this.objects[objectId].ticks >= this.animationInfo[713]) {
                            if(direction == 0) {
                               this.objects[objectId].data[4] = 2;
                               this.objects[objectId].ticks = 0;
                            } else if(1 == direction)
                               this.objects[objectId].data = new short[6];
                         }
                         break;
                   }
                   break;
   
                case 34: // '"'
                switch(Game.gameGraphics.valueAt(this.objects[objectId].data, 5)) {
                    case 1: {
                       if(this.objects[objectId].ticks >= this.animationInfo[824] - 1) {
                          this.objects[objectId].ticks = 0;
                          this.objects[objectId].data[5] = 2;
                          this.objects[objectId].data[2] = (short)(this.objects[objectId].x / 20);
                          this.objects[objectId].data[3] = 17;
                       }
                       
                       break;
                    }
                    case 2: {
                       int ty = this.objects[objectId].y / 20;
                       if(!this.canPlaceActor(20, dx, ty)) {
                          // keeps falling until it can be placed
                          this.objects[objectId].y += dy;
                          break;
                       }
                       this.placeObject(20, dx, ty, 3 == direction ? 6 : 8);
                       this.objects[objectId].data = new short[6];
                       break;
                    }
                }
                break;
   
                case 20: // '\024'
                   if(1 == this.objects[objectId].ticks && this.counters[2] < 6) {
                      rotatedDx = this.objects[objectId].x / 20;
                      rotatedDy = this.objects[objectId].y / 20;
                      int randomAxis = -1;
                      if(dx != 0 && dy != 0) {
                         randomAxis = Game.gameGraphics.random(0, 2);
                         direction = randomAxis == 0 ? dx : dy;
                      } else if(dx != 0)
                         direction = dx;
                      else if(dy != 0)
                         direction = dy;
                      int spawnX;
                      int spawnY;
                      if(direction > 0) {
                         spawnX = rotatedDx + CanvasRenderer.shortAt(Game.subScreen.dirOffsets[direction - 1], 0);
                         spawnY = rotatedDy + CanvasRenderer.shortAt(Game.subScreen.dirOffsets[direction - 1], 1);
                      } else {
                         spawnX = rotatedDx;
                         spawnY = rotatedDy;
                      }
                      if(Game.endingScreen.tileAt(spawnY * Game.endingScreen.map.size[0] + spawnX) == 0)
                         this.spawnNear(spawnX, spawnY, this.objects[objectId].tag);
                      else if(randomAxis >= 0) {
                         int fallbackDirection = 0 == randomAxis ? dy : dx;
                         int fallbackX;
                         int fallbackY;
                         if(fallbackDirection > 0) {
                            fallbackX = rotatedDx + CanvasRenderer.shortAt(Game.subScreen.dirOffsets[fallbackDirection - 1], 0);
                            fallbackY = rotatedDy + CanvasRenderer.shortAt(Game.subScreen.dirOffsets[fallbackDirection - 1], 1);
                         } else {
                            fallbackX = rotatedDx;
                            fallbackY = rotatedDy;
                         }
                         if(Game.endingScreen.tileAt(fallbackY * Game.endingScreen.map.size[0] + fallbackX) == 0)
                            this.spawnNear(fallbackX, fallbackY, this.objects[objectId].tag);
                      }
                   }
                   if(this.objects[objectId].ticks >= 52)
                      this.objects[objectId].data = new short[6];
                   break;
             }
             if(Game.gameGraphics.valueAt(this.objects[objectId].data, 0) > 0) {
                switch(type) {
                   default:
                      this.updateUnit(objectId);
                   case 4: // '\004'
                   case 17: // '\021'
                   case 5: // '\005'
                   case 14: // '\016'
                   case 15: // '\017'
                   case 11: // '\013'
                   case 26: // '\032'
                }
             }
             switch(type) {
                case 4: // '\004'
                case 5: // '\005'
                case 6: // '\006'
                case 11: // '\013'
                case 12: // '\f'
                case 15: // '\017'
                case 17: // '\021'
                case 18: // '\022'
                case 20: // '\024'
                case 27: // '\033'
                case 30: // '\036'
                case 31: // '\037'
                case 34: // '"'
                   break;
   
                default:
                   this.objects[objectId].x += dx;
                   this.objects[objectId].y += dy;
                   break;
             }
             this.objects[objectId].ticks++;
          }
        }
      else
         return;
  }

  // Types that are only updated while mode is 1.
  private static boolean isScriptedType(int n) {
     boolean b = false;
     switch(n) {
        case 19: // '\023'
        case 26: // '\032'
        case 27: // '\033'
           b = true;
           break;
     }
     return b;
  }


  private void spawnNear(int x, int y, int param) {
     int[] offsets = new int[2];
     int hx = this.actors[0].pos[0] / 20;
     int hy = this.actors[0].pos[1] / 20;
     if(hx < x)
        offsets[0] = 3;
     else if(hx > x)
        offsets[0] = 4;
     else
        offsets[0] = 0;
     if(hy < y)
        offsets[1] = 1;
     else if(hy > y)
        offsets[1] = 2;
     else
        offsets[1] = 0;
     this.spawnObject(20, x * 20 + 10, y * 20 + 10, offsets[0], offsets[1], 0, param);
     this.counters[2]++;
  }

  // Scans from the object's tile in both directions to the nearest blocked tiles
  // and stores the free range in GameData2.flow[0] and flow[1].
  private void findOpenTile(int arrayIndex, int direction) {
    int xPos = 0;
    int x = this.objects[arrayIndex].x / 20;
    int y = this.objects[arrayIndex].y / 20;
    if(1 == Game.endingScreen.tileAt(y * Game.endingScreen.map.size[0] + x)) {
       this.objects[arrayIndex].data = new short[6];
       return;
    }
    GameData2.flow[0] = 0;
    do {
       GameData2.flow[0]--;
       if(direction <= 2)
          xPos = y * Game.endingScreen.map.size[0] + x + GameData2.flow[0];
       else if(direction <= 4)
          xPos = (y + GameData2.flow[0]) * Game.endingScreen.map.size[0] + x;
    } while(Game.endingScreen.tileAt(xPos) == 0);
    GameData2.flow[0]++;
    GameData2.flow[1] = 0;
    do {
       GameData2.flow[1]++;
       if(direction <= 2)
          xPos = y * Game.endingScreen.map.size[0] + x + GameData2.flow[1];
       else if(direction <= 4)
          xPos = (y + GameData2.flow[1]) * Game.endingScreen.map.size[0] + x;
    } while(Game.endingScreen.tileAt(xPos) == 0);
    GameData2.flow[1]--;
  }
}
