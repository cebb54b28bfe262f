/*
 * Builds eight text rows, one per character number 1 to 8. Each row is the character's name
 * followed by its affection value, or by "0" while that character is not unlocked. paint shows six
 * of these rows starting at viewIndex, and update moves that window with up and down or leaves the
 * screen with fire or the left soft key.
 */
import javax.microedition.lcdui.Graphics;

/**
 *
 * The ListScreen class displays a scrollable list of named values.
 */


/**
 *
 * 列表屏幕类显示一个可滚动的名称和数值列表。
 */
public class ListScreen extends Animator {
    public MGW game;
    /**
     * Index of the top row shown. update keeps it in 0..2, so the last row drawn, viewIndex + 5,
     * stays within the eight entries (for example 2 + 5 = 7).
     */
    public int viewIndex = 0;

    public ListScreen(MGW game) {
        this.game = game;
    }

    public void paint(Graphics graphics, Controls controls) {
        this.drawEntries(graphics);
    }

    private void drawEntries(Graphics graphics) {
        // The rows are rebuilt on every paint, so changes to unlock or affection state show up on
        // the next frame.
        String[] entries = new String[8];

        int i;
        for (i = 1; i <= 8; ++i) {
            if (MGW.dialog.isUnlocked(i)) {
                entries[i - 1] = MGW.dialog.getCharacterName(i) + MGW.dialog.getAffection(i);
            } else {
                entries[i - 1] = MGW.dialog.getCharacterName(i) + "0";
            }
        }

        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 255, 255);
        graphics.setColor(16776960);

        for (i = this.viewIndex; i < this.viewIndex + 6; ++i) {
            // Each row is placed 20 pixels below the one before, measured from the window start.
            // For example, with viewIndex 1, entry 3 is drawn at y = 17 + 2 * 20 = 57.
            graphics.drawString(entries[i], 30, 17 + (i - this.viewIndex) * 20, Graphics.TOP | Graphics.LEFT);
        }

        // The down arrow appears while entry 7 is not yet in view.
        if (this.viewIndex < 2) {
            MGW.canvas.drawArrowDown(graphics, 62, 135);
        }

        if (this.viewIndex > 0) {
            MGW.canvas.drawArrowUp(graphics, 62, 5);
        }

    }

    public void update(Controls controls) {
        if (controls.fire || controls.leftSoftKey) {
            MGW.setScreen(11);
        }

        if (controls.down && this.viewIndex < 2) {
            ++this.viewIndex;
        }

        if (controls.up && this.viewIndex > 0) {
            --this.viewIndex;
        }

    }
}
