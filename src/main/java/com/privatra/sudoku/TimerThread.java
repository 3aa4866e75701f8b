package com.privatra.sudoku;

/**
 * run reposts itself every second through gameFragment.handler, so it runs on the handler's thread
 * rather than as a separate thread.
 */
class TimerThread extends Thread {

	final GameFragment gameFragment;
	
	TimerThread(GameFragment gameFragment) {
		this.gameFragment = gameFragment;
	}
	
	@Override
	public void run() {
		// Re-run after 1 sec delay
		gameFragment.handler.postDelayed(this, 1000);
		// Do not count while the timer is not running
		if (!gameFragment.timerRunning) 
			return;
		// Increment and display the timer
		gameFragment.elapsedSeconds++;
		// E.g. 125 seconds shows 02:05. Minutes are not capped, so 6000 seconds shows 100:00.
		int m = (int) (gameFragment.elapsedSeconds / 60);
		int s = (int) (gameFragment.elapsedSeconds % 60);
		gameFragment.timeText = "" + ((m < 10) ? "0" + m : m) + ":" + ((s < 10) ? "0" + s : s);
		gameFragment.timerText.setText(gameFragment.timeText);
	}
}
