/*
 * Limits a trial run: the started thread schedules one callback 180000 ms (three minutes) later
 * that tells the simulator listener to stop, and cancelTimer drops that callback.
 */
package de.norsatia.gpssimulator.core;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DemoTimer extends Thread {
	private int durationMs = 180000;
	private boolean stopped = true;
	private Timer timer = null;
	private TimerTask task = null;
	private Date endTime = null;
	
	public void run() {	
		endTime = new Date(System.currentTimeMillis() + durationMs);
		System.out.println("demoversiontimer started.");
		stopped = false;

		task = new TimerTask () 
		{
			public void run() 
			{
				SimulatorFacade.getListener().notifyStopped();
			}
		};
		timer = new Timer();
		// Timer runs the task on its own thread, so this thread ends right after scheduling.
		timer.schedule(task, endTime);
	}
	
	public void cancelTimer() {
		stopped = true;
		if(timer != null)
			timer.cancel();
	}
	
	public boolean isRunning() {
		return !stopped;
	}
}
