/*
 * Shows an end-credits roll over the emblem image, moving the text table up one pixel per paint.
 * Once every row but the last has scrolled past, it switches for good to a fixed end caption. The
 * constructor loads the emblem and starts track 3. paint chooses the roll or the end view by
 * phase. Any call to update requests screen 100.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CreditsScreen extends Animator {
   public MGW game;
   public boolean cancelled = false;
   private final int spacing = 10;
   private Image emblem;
   private int phase = 0;
   private int textIndex = 0;
   private int scrollTimer = 0;
   private int pauseFrames = 0;
   /**
    * Each row is {style, text}, and drawCredits picks the colour from the style: "1" and "3" each
    * have their own, anything else is white. Blank texts act as spacer rows. The final row is
    * never drawn, because both the drawing loop and the scroll stop at credits.length - 1.
    */
   private static final String[][] credits = new String[][]{{"0", ""}, {"0", ""}, {"0", ""}, {"0", ""}, {"1", "美少女学园"}, {"0", ""}, {"0", ""}, {"0", ""}, {"0", "出品"}, {"0", "远山工作室"}, {"0", ""}, {"0", ""}, {"0", ""}, {"0", ""}, {"0", ""}, {"3", "特此感谢"}, {"3", "您参与到游戏中"}, {"0", ""}};

   public CreditsScreen(MGW game) {
      this.game = game;
      this.phase = 0;
      this.textIndex = 0;
      // Starting at one row height puts the first drawn row at y 0.
      this.scrollTimer = MGW.getFontHeightWithOffset(2);

      try {
         this.emblem = Image.createImage("/emblem.png");
      } catch (Exception e) {
      }

      MGW.canvas.playTrack(3);
   }

   public void paint(Graphics g, Controls controls) {
      // Nothing is drawn while the inherited isDelayed() reports true.
      if (!this.isDelayed()) {
         if (this.phase == 0) {
            this.drawCredits(g);
         } else {
            this.drawEnd(g);
         }

      }
   }

   private void drawCredits(Graphics g) {
      g.setFont(MGW.font);
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, MGW.getBoardWidth(), MGW.getBoardHeight());
      g.drawImage(this.emblem, MGW.getItemWidth(), MGW.getItemHeight(), Graphics.TOP | Graphics.LEFT);
      // j walks the table from textIndex, the first row still on screen.
      int j = this.textIndex;

      // With a row height of 20 and scrollTimer 20, rows land at y 0, 20, 40 and so on. As
      // scrollTimer drops, the whole block rises one pixel per paint. The loop ends at the board's
      // bottom or at the last drawable row.
      for(int i = this.scrollTimer - MGW.getFontHeightWithOffset(2); i < MGW.getBoardHeight(); i += MGW.getFontHeightWithOffset(2)) {
         if (credits[j][0].equals("1")) {
            g.setColor(255, 128, 128);
         } else if (credits[j][0].equals("3")) {
            g.setColor(64, 192, 64);
         } else {
            g.setColor(255, 255, 255);
         }

         g.drawString(credits[j++][1], MGW.getItemWidth(), i, Graphics.TOP | Graphics.HCENTER);
         if (j >= credits.length - 1) {
            break;
         }
      }

      // Once scrollTimer drops below 0, the top row has fully left the screen, so the timer resets
      // to one row height and the window starts a row later. With a height of 20 that is 21 paints
      // per row. textIndex reaching 17, one below the last index, switches to the end view.
      --this.scrollTimer;
      if (this.scrollTimer < 0) {
         this.scrollTimer = MGW.getFontHeightWithOffset(2);
         ++this.textIndex;
         if (this.textIndex >= credits.length - 1) {
            this.phase = 1;
         }
      }

   }

   private void drawEnd(Graphics g) {
      g.setFont(MGW.font);
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, MGW.getBoardWidth(), MGW.getBoardHeight());
      g.drawImage(this.emblem, MGW.getItemWidth(), MGW.getItemHeight(), Graphics.TOP | Graphics.LEFT);
      g.setColor(192, 192, 192);
      // The caption's bottom-right corner sits 10 pixels in from the board's bottom-right corner.
      g.drawString("* 结束 *", MGW.getBoardWidth() - 10, MGW.getBoardHeight() - 10, Graphics.BOTTOM | Graphics.RIGHT);
   }

   /**
    * Requests screen 100 on every call, whatever the controls hold. GameCanvas calls update on any
    * key press in screen state 0.
    */
   public void update(Controls controls) {
      MGW.setScreen(100);
   }
}
