/*
 * Lets the player pick one of eight characters (ids 1 to 8) to confess to. update moves selected
 * with wraparound and sets confirmed on fire. The next paint call then stores the choice in MGW's
 * static confession fields and switches to screen 22; every other call draws a colored card with
 * the character's picture and name. finished turns paint into a no-op after the switch, so the
 * transition runs only once.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ChooseConfessionScreen extends Animator {

    public boolean confirmed = false;
    private boolean finished = false;
    /**
     * Sized 9 so character ids 1 to 8 index it directly; slot 0 stays null.
     */
    private Image[] pics;
    private int selected = 2;
    public MGW game;


    public ChooseConfessionScreen(MGW tbin) {
        game = tbin;

        // If a load throws, the rest of pics stays null and playTrack may be skipped; paint checks
        // for null before drawing a picture.
        try {
            pics = new Image[8+1];
            for(int h = 1; h <= 8; h++) {
                pics[h] = MGW.dialog.fetchCharaImage(h, 99, 1);
            }
            MGW.canvas.playTrack(4); //confessions
        }
        catch(Exception e) {
        }
    }

    public void paint(Graphics g, Controls c) {

        if(finished) {
            return;
        }

        g.setColor(0,0,0);
        g.fillRect(0, 0, MGW.getBoardWidth(), MGW.getBoardHeight());

        if(confirmed) {

            finished = true;

            // Cleared so the confirmation is consumed; finished already stops any further frames.
            confirmed = false;

            // A favorite leads to chapter 99 and resets everyone else's affection; anyone else
            // leads to chapter 98. Both go through screen 22, with confessionCharacter holding the
            // choice.
            if(MGW.dialog.isFavorite(selected)) {
                MGW.confessionCharacter = selected;
                MGW.confessionChapter = 99;
                MGW.confessing = true;

                //but forget everyone else
                for(int h = 1; h <= 8; h++) {
                    // Runs for the seven characters other than the chosen one.
                    if(h!=selected) {
                        MGW.dialog.changeAffection(h, 0, 2);
                    }
                }

            }
            else {
                MGW.confessionCharacter = selected;
                MGW.confessionChapter = 98;
                MGW.confessing = true;
            }

            MGW.setScreen(22);

        }
        else {

            int currentY = 15;

            g.drawImage(MGW.cardImage, 35, currentY, g.TOP | g.LEFT);

            // The card background color comes from the palette entry for the selected id.
            g.setColor(MGW.palette[selected]);
            g.fillRect(38, currentY+3, 57, 61);

            if(pics[selected] != null) {
                g.drawImage(pics[selected], 47, currentY+13, g.TOP | g.LEFT);
            }

            g.setColor(255,255,255);
            g.drawString("向谁表白？", MGW.getItemWidth(),
                         98-4, g.TOP | g.HCENTER);
            g.drawString(MGW.dialog.getCharacterName(selected),
                         MGW.getItemWidth(),
                         (98-4)+MGW.getFontHeightWithOffset(4), g.TOP | g.HCENTER);
        }

    }

    public void update(Controls u) {
        if(u.up || u.left) {
            // Wraps around: up from 1 goes to 8 and down from 8 goes back to 1, which keeps
            // selected within 1 to 8.
            if(selected > 1) {
                selected--;
            }
            else {
                selected = 8;
            }
        }
        else if(u.down || u.right) {
            if(selected + 1 <= 8) {
                selected++;
            }
            else {
                selected = 1;
            }
        }
        else if(u.fire) {
            if(selected <= 8) {
                confirmed = true;
            }
        }
    }
}
