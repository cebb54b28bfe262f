/*
 * Acts as the full-screen canvas that plays music, draws the splash and system screens, and turns
 * key events into the shared Controls. The constructor loads the splash and loading images and
 * reads eight MIDI resources into byte arrays. playTrack plays one of them through a single
 * Player, and hideNotify and showNotify stop and resume it using MGW's static flags active,
 * paused, lastTrack and resumeTrack. paint first advances a loading animation into an off-screen
 * panel while MGW is saving or fetching. It then draws by MGW.splashStage, or otherwise by
 * screenState: 0 the panel, 1 the pause menu, 2 help, 3 a wait message. keyPressed forwards input
 * to MGW.screen in state 0 and runs the pause menu and help itself, while keyReleased clears the
 * flags.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class GameCanvas extends Canvas implements PlayerListener {
   /**
    * Canvas-side flag shared by hideNotify and showNotify. hideNotify clears it when music is
    * already off, so the later showNotify does not turn music back on.
    */
   public boolean active = true;
   public boolean hasInput = false;
   public String tag = new String("aa");
   public int pendingState = 0;
   public boolean stopped = false;
   /**
    * readFully either fills the whole array or throws EOFException, so no array may be longer than
    * its .mid resource.
    */
   public byte[] midiTrack0 = new byte[6169];
   public byte[] midiTrack1 = new byte[4998];
   public byte[] midiTrack2 = new byte[8599];
   public byte[] midiTrack3 = new byte[667];
   public byte[] midiTrack4 = new byte[861];
   public byte[] midiTrack5 = new byte[1801];
   public byte[] midiTrack6 = new byte[1678];
   public byte[] midiTrack7 = new byte[1303];
   /**
    * The only live Player. stopMusic releases it and sets it to null before each new track.
    */
   public Player player;
   public MGW game;
   private Controls controls;
   public int animFrame = 0;
   /**
    * Index 0..4 into the five pause-menu items, clamped by keyPressed.
    */
   public int menuSelection = 0;
   /**
    * First visible help line, kept in 0..28 so the eight visible rows never run past helpText's 36
    * entries.
    */
   public int scrollOffset = 0;
   public boolean returnToMenu = false;
   public boolean helpShown = false;
   public boolean pauseMenuShown = false;
   /**
    * State 0 shows the panel and routes keys to MGW.screen, 1 the pause menu, 2 help, and 3 a wait
    * message while a menu choice runs. In state 3 keyPressed only repaints.
    */
   public int screenState = 0;
   /**
    * 36 lines shown eight at a time. Changing the count means changing the scroll limit 28 in
    * drawHelp and keyPressed.
    */
   public String[] helpText = new String[]{
         "【游戏介绍】", 
         "在浪漫的校园生活，", 
         "与8 位性格各异的美", 
         "女，擦出爱情火焰，", 
         "以你优雅的魅力最终", 
         "抱得美人归。落入爱", 
         "河的你，可与爱人耳", 
         "鬓厮磨，爱你的美人", 
         "，会奉献香唇美体为", 
         "你暖怀。", 
         "", 
         "【操作说明】", 
         "方向键按2,4,6,8键", 
         "，选择选项，用 5键", 
         "或确定键确认选项，", 
         "左软键呼出系统菜单", 
         "", 
         "【版权说明】", 
         "星辰游戏", 
         "中国地区独家发行", 
         "星辰游戏是星辰传媒", 
         "旗下知名的手机游", 
         "戏品牌。星辰传媒", 
         "(Nasdaq:XMPL)是", 
         "中国手机娱乐先锋", 
         "门户和中国领先的", 
         "2.5G无线增值服务", 
         "提供商", 
         "www.publisher.example", 
         "客服: 000-00000000", 
         "service", 
         "@publisher.example", 
         "", 
         "【内容提供】", 
         "开发商: 远山工作室", 
         "www.developer.example"};
   public Image splash;
   /**
    * A 130x140 off-screen image shown in screen state 0. Other code draws into it through
    * getLoadingGraphics, and paint draws the loading frames onto it.
    */
   private Image loadingPanel;
   private Image loadingFrame0;
   private Image loadingFrame1;
   private Image loadingFrame2;
   private Image loadingFrame3;
   private Graphics loadingGraphics;

   protected void hideNotify() {
      // With music already off, clearing this.active keeps the pause branch below from running.
      // The later showNotify then only sets active again and leaves the music off.
      if (!MGW.active) {
         this.active = false;
      }

      // Skipped while MGW.connecting. lastTrack 99 matches no track, so the next playTrack
      // restarts even the same track.
      if (!MGW.connecting && this.active) {
         this.active = true;
         MGW.paused = true;
         MGW.active = false;
         this.stopMusic();
         MGW.lastTrack = 99;
      }

   }

   /**
    * Resumes only a pause recorded by hideNotify, replaying the last requested track from
    * resumeTrack.
    */
   protected void showNotify() {
      if (!MGW.connecting && this.active) {
         if (MGW.paused) {
            MGW.paused = false;
            MGW.active = true;
            this.playTrack(MGW.resumeTrack);
         }
      } else {
         // Taken while MGW.connecting, or after hideNotify cleared active. It only sets active
         // again and leaves the music as it is.
         this.active = true;
      }

   }

   /**
    * Builds a Player from the whole byte array, starts it looping, and swallows any I/O, media or
    * security failure, which leaves the music silent. stopped is cleared first, so even a failed
    * start keeps playTrack from retrying the same track until stopMusic runs.
    */
   public void playMedia(byte[] mb, String fileType) {
      this.stopped = false;

      try {
         ByteArrayInputStream m_input = new ByteArrayInputStream(mb);
         this.player = Manager.createPlayer(m_input, fileType);
         this.player.addPlayerListener(this);
         this.player.realize();
         // The track plays 255 times in all.
         this.player.setLoopCount(255);
         this.player.start();
         m_input.close();
      } catch (IOException e) {
      } catch (MediaException e) {
      } catch (SecurityException e) {
      }

   }

   /**
    * Events from the registered player are ignored.
    */
   public void playerUpdate(Player player, String event, Object eventData) {
   }

   /**
    * Sets stopped even when there is no player, so the next playTrack restarts whatever lastTrack
    * holds.
    */
   public void stopMusic() {
      this.stopped = true;
      if (this.player != null) {
         this.player.deallocate();
         this.player.close();
         this.player = null;
      }

   }

   /**
    * Restarts only when music is on and the track differs from lastTrack or music was stopped. A
    * track outside 0..7 stops the music, plays nothing and still becomes lastTrack.
    */
   public void playTrack(int track) {
      if (MGW.active && (track != MGW.lastTrack || this.stopped)) {
         this.stopMusic();
         switch(track) {
         case 0:
            this.playMedia(this.midiTrack0, "audio/midi");
            break;
         case 1:
            this.playMedia(this.midiTrack1, "audio/midi");
            break;
         case 2:
            this.playMedia(this.midiTrack2, "audio/midi");
            break;
         case 3:
            this.playMedia(this.midiTrack3, "audio/midi");
            break;
         case 4:
            this.playMedia(this.midiTrack4, "audio/midi");
            break;
         case 5:
            this.playMedia(this.midiTrack5, "audio/midi");
            break;
         case 6:
            this.playMedia(this.midiTrack6, "audio/midi");
            break;
         case 7:
            this.playMedia(this.midiTrack7, "audio/midi");
         }

         MGW.lastTrack = track;
      }

         // Recorded even when music is off or the track is already playing. That way, turning
         // music on in the pause menu, or resuming after hideNotify, replays the latest request.
         MGW.resumeTrack = track;
   }

   public GameCanvas(MGW game) {
      this.game = game;
      // Makes getWidth and getHeight, used in paint, cover the whole display.
      this.setFullScreenMode(true);
      this.controls = new Controls();

      // A single try covers every image. A failed load leaves that image and every later one in
      // the block null, including loadingPanel and loadingGraphics.
      try {
         this.splash = Image.createImage("/4.png");
         this.loadingFrame0 = Image.createImage("/loading0.png");
         this.loadingFrame1 = Image.createImage("/loading1.png");
         this.loadingFrame2 = Image.createImage("/loading2.png");
         this.loadingFrame3 = Image.createImage("/loading3.png");
         // The panel starts filled with one colour and a loading caption at (40, 60). Later
         // drawing paints over it.
         this.loadingPanel = Image.createImage(130, 140);
         this.loadingGraphics = this.loadingPanel.getGraphics();
         this.loadingGraphics.setColor(247, 213, 79);
         this.loadingGraphics.fillRect(0, 0, 130, 140);
         this.loadingGraphics.setColor(96, 57, 19);
         this.loadingGraphics.drawString("加载中...", 40, 60, Graphics.TOP | Graphics.LEFT);
      } catch (Exception e) {
      }

                  // Tracks load in order inside one try. A missing or short resource stops the
                  // sequence there, leaving that array and all later ones zero-filled. The
                  // relative names resolve against this class's package, which is the default one.
                  try {
                     DataInputStream midiStream0 = new DataInputStream(this.getClass().getResourceAsStream("0.mid"));
                     midiStream0.readFully(this.midiTrack0);
                     midiStream0.close();
                     DataInputStream midiStream1 = new DataInputStream(this.getClass().getResourceAsStream("1.mid"));
                     midiStream1.readFully(this.midiTrack1);
                     midiStream1.close();
                                DataInputStream midiStream2 = new DataInputStream(this.getClass().getResourceAsStream("2.mid"));
                     midiStream2.readFully(this.midiTrack2);
                     midiStream2.close();
                     DataInputStream midiStream3 = new DataInputStream(this.getClass().getResourceAsStream("3.mid"));
                     midiStream3.readFully(this.midiTrack3);
                     midiStream3.close();
                     DataInputStream midiStream4 = new DataInputStream(this.getClass().getResourceAsStream("4.mid"));
                     midiStream4.readFully(this.midiTrack4);
                     midiStream4.close();
                     DataInputStream midiStream5 = new DataInputStream(this.getClass().getResourceAsStream("5.mid"));
                     midiStream5.readFully(this.midiTrack5);
                     midiStream5.close();
                     DataInputStream midiStream6 = new DataInputStream(this.getClass().getResourceAsStream("6.mid"));
                     midiStream6.readFully(this.midiTrack6);
                     midiStream6.close();
                     DataInputStream midiStream7 = new DataInputStream(this.getClass().getResourceAsStream("7.mid"));
                     midiStream7.readFully(this.midiTrack7);
                     midiStream7.close();
                  } catch (Exception e) {
                  }

   }

   /**
    * Lets other code draw into the panel shown in screen state 0.
    */
   public Graphics getLoadingGraphics() {
      return this.loadingGraphics;
   }

   public Controls getControls() {
      return this.controls;
   }

   /**
    * serviceRepaints blocks until the requested paint has run. State changed just before refresh,
    * such as the pause menu's step into state 3, is therefore on screen before the work that
    * follows.
    */
   public void refresh() {
      this.repaint();
      this.serviceRepaints();
   }

   /**
    * Draws a downward wedge whose top-left is (x, y): rows 6, 4 and 2 pixels wide over 5 pixel
    * rows. The caller's colour is restored afterwards.
    */
   public void drawArrowDown(Graphics g, int x, int y) {
      int saveColor = g.getColor();
      g.setColor(16755455);
      g.fillRect(x, y, 6, 3);
      g.fillRect(x + 1, y + 3, 4, 1);
      g.fillRect(x + 2, y + 4, 2, 1);
      g.setColor(saveColor);
   }

   /**
    * Mirror of drawArrowDown. The 2-pixel tip starts at (x, y) and widens to 6 pixels, from x - 2
    * to x + 3, over 5 rows.
    */
   public void drawArrowUp(Graphics g, int x, int y) {
      int saveColor = g.getColor();
      g.setColor(16755455);
      g.fillRect(x, y, 2, 1);
      g.fillRect(x - 1, y + 1, 4, 1);
      g.fillRect(x - 2, y + 2, 6, 3);
      g.setColor(saveColor);
   }

   public void drawHelp(Graphics g) {
      // helpShown ends up true only when returnToMenu is false.
      this.helpShown = true;
      if (this.returnToMenu) {
         this.helpShown = false;
      }

      g.setColor(0, 0, 0);
      g.fillRect(0, 0, 255, 255);
      g.setColor(255, 255, 255);

      for(int i = this.scrollOffset; i < this.scrollOffset + 8; ++i) {
         g.drawString(this.helpText[i], 8, (i + 1) * 18 + 1 - this.scrollOffset * 18, Graphics.TOP | Graphics.LEFT);
      }

      if (this.scrollOffset != 0) {
         this.drawArrowUp(g, 80, 5);
      }

      if (this.scrollOffset != 28) {
         this.drawArrowDown(g, 80, 170);
      }

   }

   public void drawLoading(Graphics g) {
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, 255, 255);
      g.setColor(255, 255, 255);
      g.drawString("请稍候,", 63, 70, Graphics.TOP | Graphics.LEFT);
      g.drawString("数据处理中...", 45, 90, Graphics.TOP | Graphics.LEFT);
   }

   public void paint(Graphics g) {
      // While saving or fetching, each paint advances animFrame. Frames are drawn into the
      // off-screen panel, not to g, at counts 0, 2, 4 and 6 mod 8, so each image stays up for two
      // paints. Example: count 8 draws frame 0 and wraps to 0, then paints 1 and 2 skip and draw
      // frame 1.
      if (MGW.saving || MGW.fetching) {
         ++this.animFrame;
         if (this.animFrame % 8 == 0) {
            this.loadingGraphics.drawImage(this.loadingFrame0, MGW.getItemWidth(), MGW.getBoardHeight(), Graphics.HCENTER | Graphics.BOTTOM);
         } else if (this.animFrame % 8 == 2) {
            this.loadingGraphics.drawImage(this.loadingFrame1, MGW.getItemWidth(), MGW.getBoardHeight(), Graphics.HCENTER | Graphics.BOTTOM);
         } else if (this.animFrame % 8 == 4) {
            this.loadingGraphics.drawImage(this.loadingFrame2, MGW.getItemWidth(), MGW.getBoardHeight(), Graphics.HCENTER | Graphics.BOTTOM);
         } else if (this.animFrame % 8 == 6) {
            this.loadingGraphics.drawImage(this.loadingFrame3, MGW.getItemWidth(), MGW.getBoardHeight(), Graphics.HCENTER | Graphics.BOTTOM);
         }

         if (this.animFrame == 8) {
            this.animFrame = 0;
         }
      }

      // Splash stages 1 to 3 reload their image from resources on every paint.
      Image scr = null;
      switch(MGW.splashStage) {
      case 1:
         try {
            scr = Image.createImage("/sp.png");
         } catch (Exception e) {
         }

         g.drawImage(scr, 0, 5, Graphics.TOP | Graphics.LEFT);
         break;
      case 2:
         try {
            scr = Image.createImage("/box.png");
         } catch (Exception e) {
         }

         g.setColor(255, 255, 255);
         // Stage 2 clears a 176x204 area to white before drawing its image.
         g.fillRect(0, 0, 176, 204);
         g.drawImage(scr, 10, 48, Graphics.TOP | Graphics.LEFT);
         break;
      case 3:
         try {
            scr = Image.createImage("/cp.png");
         } catch (Exception e) {
         }

         g.drawImage(scr, 1, 0, Graphics.TOP | Graphics.LEFT);
         break;
      default:
         // Any other splash stage draws the game view: a black fill, the splash image, then the
         // view chosen by screenState.
         g.setColor(0);
         g.fillRect(0, 0, this.getWidth(), this.getHeight());
         g.drawImage(this.splash, 0, 0, Graphics.TOP | Graphics.LEFT);
         switch(this.screenState) {
         case 0:
            // The 130x140 panel is centred on (88, 104), covering x 23..152 and y 34..173.
            g.drawImage(this.loadingPanel, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
            break;
         case 1:
            this.pauseMenuShown = true;
            g.setColor(0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setColor(0, 0, 255);
            // The bar's y is menuSelection * 20 + 58, matching the labels at 58, 78, 98, 118 and
            // 138. For selection 3 it sits at 118, behind the fourth label, which starts at x 49
            // instead of 57.
            g.fillRect(49, this.menuSelection * 20 + 40 + 18, 80, 18);
            g.setColor(255, 255, 255);
            g.drawString("继续游戏", 57, 58, Graphics.TOP | Graphics.LEFT);
            g.drawString("游戏帮助", 57, 78, Graphics.TOP | Graphics.LEFT);
            // The third item shows the music state taken from MGW.active.
            if (MGW.active) {
               g.drawString("音乐：开", 57, 98, Graphics.TOP | Graphics.LEFT);
            } else {
               g.drawString("音乐：关", 57, 98, Graphics.TOP | Graphics.LEFT);
            }

            g.drawString("返回主菜单", 49, 118, Graphics.TOP | Graphics.LEFT);
            g.drawString("退出游戏", 57, 138, Graphics.TOP | Graphics.LEFT);
            break;
         case 2:
            this.drawHelp(g);
            break;
         case 3:
            this.drawLoading(g);
         }
      }

      scr = null;
   }

   protected void keyPressed(int keyCode) {
      // Any key during a splash stage is recorded in hasInput and is still handled below by
      // screenState.
      if (MGW.splashStage == 1 || MGW.splashStage == 2 || MGW.splashStage == 3) {
         this.hasInput = true;
      }

      // Only state 0 sets press flags. The pause menu and help act on keys directly, while
      // keyReleased clears flags in every state.
      switch(this.screenState) {
      case 0:
         switch(keyCode) {
         // The number keys set both the key flag and the direction flag.
         case -7:
            // -7 and -6 are the codes this canvas treats as the right and left soft keys.
            this.controls.rightSoftKey = true;
            break;
         case -6:
            this.controls.leftSoftKey = true;
            break;
         case KEY_NUM2:
            this.controls.keyUp = true;
            this.controls.up = true;
            break;
         case KEY_NUM4:
            this.controls.keyLeft = true;
            this.controls.left = true;
            break;
         case KEY_NUM5:
            this.controls.keyFire = true;
            this.controls.fire = true;
            break;
         case KEY_NUM6:
            this.controls.keyRight = true;
            this.controls.right = true;
            break;
         case KEY_NUM8:
            this.controls.keyDown = true;
            this.controls.down = true;
            break;
         default:
            // getGameAction throws IllegalArgumentException for unknown codes, and action 0 then
            // matches nothing. Game actions set only the direction flag.
            int gameAction = 0;

            try {
               gameAction = this.getGameAction(keyCode);
            } catch (Exception e) {
            }

            switch(gameAction) {
            case UP:
               this.controls.up = true;
               break;
            case LEFT:
               this.controls.left = true;
               break;
            case RIGHT:
               this.controls.right = true;
               break;
            case DOWN:
               this.controls.down = true;
               break;
            case FIRE:
               this.controls.fire = true;
            }
         }

         // The active screen sees each press at once through update, then the canvas repaints.
         if (MGW.screen != null) {
            MGW.screen.update(this.controls);
         }

         this.refresh();
         break;
      case 1:
         switch(keyCode) {
         case -6:
         case KEY_NUM5:
            // State 3 shows the wait message, and refresh paints it before the chosen action runs.
            this.screenState = 3;
            this.refresh();
            // Item 0 resumes (state 0), 1 opens help (state 2), and 2 toggles music and returns to
            // the menu. Items 3 and 4 request screens 11 and 100 and leave screenState at 3 here.
            switch(this.menuSelection) {
            case 0:
               this.screenState = 0;
               this.refresh();
               break;
            case 1:
               this.screenState = 2;
               this.refresh();
               break;
            case 2:
               // playTrack does nothing while MGW.active is false, so the flag must be set first.
               // lastTrack 99 makes the later replay happen.
               if (MGW.active) {
                  MGW.active = false;
                  this.stopMusic();
                  MGW.lastTrack = 99;
               } else {
                  MGW.active = true;
                  this.playTrack(MGW.resumeTrack);
               }

               this.screenState = 1;
               this.refresh();
               break;
            case 3:
               MGW.setScreen(11);
               break;
            case 4:
               MGW.setScreen(100);
            }
            break;
         case KEY_NUM2:
            // Selection is clamped to 0..4, so pressing past either end only repaints.
            if (this.menuSelection > 0) {
               --this.menuSelection;
            }

            this.refresh();
            break;
         case KEY_NUM8:
            if (this.menuSelection < 4) {
               ++this.menuSelection;
            }

            this.refresh();
            break;
         default:
            // Game actions mirror the number keys: UP and DOWN move the selection and FIRE
            // confirms. Other actions only leave state 1.
            int gameAction = 0;

            try {
               gameAction = this.getGameAction(keyCode);
            } catch (Exception e) {
            }

            switch(gameAction) {
            case UP:
               if (this.menuSelection > 0) {
                  --this.menuSelection;
               }

               this.refresh();
               break;
            case DOWN:
               if (this.menuSelection < 4) {
                  ++this.menuSelection;
               }

               this.refresh();
               break;
            // Repeats the -6 / KEY_NUM5 branch above, so any change to the menu actions must be
            // made in both places.
            case FIRE:
               this.screenState = 3;
               this.refresh();
               switch(this.menuSelection) {
               case 0:
                  this.screenState = 0;
                  this.refresh();
                  break;
               case 1:
                  this.screenState = 2;
                  this.refresh();
                  break;
               case 2:
                  if (MGW.active) {
                     MGW.active = false;
                     this.stopMusic();
                     MGW.lastTrack = 99;
                  } else {
                     MGW.active = true;
                     this.playTrack(MGW.resumeTrack);
                  }

                  this.screenState = 1;
                  this.refresh();
                  break;
               case 3:
                  MGW.setScreen(11);
                  break;
               case 4:
                  MGW.setScreen(100);
               }
            }
         }
         // This break keeps state 1 from reaching the extra refresh in default.
         break;
      case 2:
         // Right soft key leaves help. It returns to the pause menu, or, when returnToMenu is set,
         // clears it and calls MGW.setScreen(11).
         switch(keyCode) {
         case -7:
            this.controls.rightSoftKey = true;
            if (this.returnToMenu) {
               this.screenState = 0;
               this.returnToMenu = false;
               MGW.setScreen(11);
            } else {
               this.screenState = 1;
            }

            this.refresh();
            break;
         case KEY_NUM2:
            // Scrolling is clamped to 0..28. Keys other than -7, 2, 8 and the UP and DOWN actions
            // only repaint.
            if (this.scrollOffset > 0) {
               --this.scrollOffset;
            }

            this.refresh();
            break;
         case KEY_NUM8:
            if (this.scrollOffset < 28) {
               ++this.scrollOffset;
            }

            this.refresh();
            break;
         default:
            int gameAction = 0;

            try {
               gameAction = this.getGameAction(keyCode);
            } catch (Exception e) {
            }

            switch(gameAction) {
            case UP:
               if (this.scrollOffset > 0) {
                  --this.scrollOffset;
               }

               this.refresh();
               break;
            case DOWN:
               if (this.scrollOffset < 28) {
                  ++this.scrollOffset;
               }

               this.refresh();
               break;
            }
         }
      // Reached from every state, including by fall-through from 2, so that one repaints once more.
      default:
         this.refresh();
      }

   }

   /**
    * Clears flags in every screen state, so a key pressed in state 0 does not stay set if the
    * state changes before release. Number keys clear both of their flags and game actions only the
    * direction flag, mirroring keyPressed.
    */
   protected void keyReleased(int keyCode) {
      switch(keyCode) {
      case -7:
         this.controls.rightSoftKey = false;
         break;
      case -6:
         this.controls.leftSoftKey = false;
         break;
      case KEY_NUM2:
         this.controls.keyUp = false;
         this.controls.up = false;
         break;
      case KEY_NUM4:
         this.controls.keyLeft = false;
         this.controls.left = false;
         break;
      case KEY_NUM5:
         this.controls.keyFire = false;
         this.controls.fire = false;
         break;
      case KEY_NUM6:
         this.controls.keyRight = false;
         this.controls.right = false;
         break;
      case KEY_NUM8:
         this.controls.keyDown = false;
         this.controls.down = false;
         break;
      default:
         int gameAction = 0;

         try {
            gameAction = this.getGameAction(keyCode);
         } catch (Exception e) {
         }

         switch(gameAction) {
         case UP:
            this.controls.up = false;
            break;
         case LEFT:
            this.controls.left = false;
            break;
         case RIGHT:
            this.controls.right = false;
            break;
         case DOWN:
            this.controls.down = false;
            break;
         case FIRE:
            this.controls.fire = false;
         }
      }

   }
}
