/*
 * Shows the weekday number and the day's event lines fading from dark gray toward white, then
 * loads the day's ScenarioData and picks the next screen. Each paint draws one fade step while
 * toStep is below 14. setDeadline spaces the steps 50 ms apart and adds a 500 ms hold after the
 * last one, and paint returns early while isDelayed reports the wait. The paint after the hold
 * loads the data and switches screens once, guarded by finished.
 */
import javax.microedition.lcdui.Graphics;

public class WeekdayScreen extends Animator {
    private final int DELAY_FAST = 50;
    private final int DELAY_SLOW = 500;
    private boolean finished = false;
    private String[] preString;
    private int toStep = 0;
    private int[] colors = new int[] { 0x111111, 0x222222, 0x333333, 0x444444, 0x555555, 0x666666, 0x777777, 0x888888, 0x999999, 0xAAAAAA, 0xBBBBBB, 0xCCCCCC, 0xDDDDDD, 0xEEEEEE, 0xFFFFFF };
    public boolean next = false;

    public WeekdayScreen() {
        preString = MGW.dialog.getDayEvent();
    }

    public void paint(Graphics g, Controls c) {

        if(finished) {
            return;
        }
        else if(isDelayed()) {
            return;
        }
        else if(toStep < colors.length-1) {
            g.setColor(0,0,0);
            g.fillRect(0, 0, MGW.getBoardWidth(), MGW.getBoardHeight());
            g.setColor(colors[toStep]);
            // Day 8 is shown as weekday 1.
            if(MGW.dialog.getDay()==8) {
                g.drawString("星期1", MGW.getItemWidth(), 40, g.TOP | g.HCENTER);
            }
            else {
                g.drawString("星期" + Integer.toString(MGW.dialog.getDay()),
                             MGW.getItemWidth(), 40, g.TOP | g.HCENTER);
            }
            for(int h = 0; h < preString.length; h++) {
                g.drawString(preString[h], MGW.getItemWidth(),
                             70+(h*MGW.getFontHeightWithOffset(2)), g.TOP | g.HCENTER);
            }

            // Steps 0 to 12 are followed by the short delay; after step 13, toStep reaches 14 and
            // the long hold applies.
            if(++toStep<colors.length-1) {
                setDeadline(DELAY_FAST);
            }
            else {
                setDeadline(DELAY_SLOW);
            }

        }
        else {
            finished = true;

            MGW.overlay = null; //free memory
            MGW.overlay = new ScenarioData(MGW.dialog.getDay());
            if(MGW.overlay==null) {
                System.out.println("MGW.MSG_ERROR_GAMEDATA+1");
                MGW.openMenu();
            }

            // A waiting event goes straight to screen 22. Otherwise the confession screen
            // opens when ready to meet, and screen 21 when not.
            int chrId = MGW.overlay.nextChrId();
            int subId = MGW.overlay.nextSubId();
            if(chrId>0 && subId>0) {
                MGW.setScreen(22);
            }
            else if(MGW.dialog.isReadyToMeet()) {
                MGW.setScreen(91);
            }
            else {
                MGW.setScreen(21);
            }

            System.gc();

        }
    }

    /**
     * Input is ignored; the screen advances on its own through paint.
     */
    public void update(Controls u) {
    }
}
