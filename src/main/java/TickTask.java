/*
 * Timer task that calls MGW.canvas.refresh on each run.
 */
import java.util.TimerTask;

public class TickTask extends TimerTask {
	
	public void run() {
		MGW.canvas.refresh();
	}
}
