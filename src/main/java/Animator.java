/*
 * Base for timer-driven screens: subclasses supply paint and update, start schedules a RefreshTask
 * built on this animator at a fixed delay on a new Timer, and stop cancels it.
 */
import java.util.Timer;

import javax.microedition.lcdui.Graphics;

public abstract class Animator {
	private Timer timer;
	private RefreshTask task;
	private int ticks;

	public boolean paused = false;
	/**
	 * Absolute clock time in milliseconds; isDelayed stays true until the clock passes it.
	 */
	private long deadline = 0;
	
	public abstract void paint(Graphics g, Controls controls);
	
	public abstract void update(Controls controls);
	
	public void setDeadline(long delay_ms) {
		this.deadline = System.currentTimeMillis() + delay_ms;
	}
	
	public boolean isDelayed() {
		return this.deadline > System.currentTimeMillis();
	}

	public boolean isBlinkOn() {
		return this.isPhaseOn(500);
	}
	
	public boolean isPhaseOn(long phase_ms) {		
		// True in the second half of each period; with 500 ms, while the clock modulo 500 is 250
		// to 499.
		return System.currentTimeMillis() % phase_ms >= (phase_ms / 2);
	}	
	
	public void tick() {
		ticks++;
		if (ticks >= 1000000) {
			resetTicks();
		}
	}

	public void resetTicks() {
		ticks = 0;
	}	
	
	public void start(int refresh_delay_ms) {
		resetTicks();
		if (task != null || timer != null) {
			stop();
		}
		task = new RefreshTask(this);
		timer = new Timer();
		timer.schedule(task, 0, refresh_delay_ms);
	}

	public void stop() {
		resetTicks();
		timer.cancel();
		timer = null;
		task = null;
	}	
}
