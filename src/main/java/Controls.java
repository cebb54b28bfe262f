/**
 * Holds the current state of each input as public flags. GameCanvas sets them on key press in
 * screen state 0 and clears them on release, and screens read them in update.
 */
public class Controls {
   public boolean up;
   public boolean down;
   public boolean left;
   public boolean right;
   public boolean fire;
   public boolean leftSoftKey;
   public boolean rightSoftKey;
   public boolean keyUp;
   public boolean keyLeft;
   public boolean keyFire;
   public boolean keyRight;
   public boolean keyDown = false;

   public Controls() {
      this.reset();
   }

   /**
    * Clears all twelve flags, and the constructor calls it so a new object starts with every input
    * released.
    */
   public void reset() {
      this.keyDown = false;
      this.keyRight = false;
      this.keyFire = false;
      this.keyLeft = false;
      this.keyUp = false;
      this.rightSoftKey = false;
      this.leftSoftKey = false;
      this.fire = false;
      this.right = false;
      this.left = false;
      this.down = false;
      this.up = false;
   }
}
