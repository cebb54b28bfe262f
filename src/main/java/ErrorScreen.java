/*
 * Shows a fixed network-failure notice with a single highlighted quit option. It quits the MIDlet
 * as soon as update sees fire or the left soft key held.
 */
import javax.microedition.lcdui.Graphics;

public class ErrorScreen extends Animator {
   public MGW game;

   public ErrorScreen(MGW game) {
      this.game = game;
   }

   public void paint(Graphics g, Controls controls) {
      this.drawErrorScreen(g);
   }

   private void drawErrorScreen(Graphics g) {
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, 255, 255);
      g.setColor(0, 0, 255);
      // The filled bar sits behind the quit label drawn at y 80 and marks it as the selected item.
      g.fillRect(25, 80, 72, 18);
      g.setColor(16776960);
      g.drawString("美少女学园", 62, 2, Graphics.TOP | Graphics.HCENTER);
      g.setColor(16740464);
      g.drawString("连接网络失败", 62, 20, Graphics.TOP | Graphics.HCENTER);
      g.drawString("稍后再试", 62, 40, Graphics.TOP | Graphics.HCENTER);
      g.setColor(255, 255, 255);
      g.drawString("退出游戏", 62, 80, Graphics.TOP | Graphics.HCENTER);
   }

   public void update(Controls controls) {
      if (controls.fire || controls.leftSoftKey) {
         // destroyApp(true) runs the MIDlet's cleanup before notifyDestroyed tells the platform it
         // has ended.
         this.game.destroyApp(true);
         this.game.notifyDestroyed();
      }

   }
}
