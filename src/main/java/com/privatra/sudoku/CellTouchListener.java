/*
 * Touch handler for board cells. It ignores cells that hold a given puzzle value and selects any
 * other cell. It highlights the cell's row, column and box on every event except a lift, and
 * checks the solution when the finger lifts.
 */
package com.privatra.sudoku;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class CellTouchListener implements View.OnTouchListener {
	final GameFragment gameFragment;
	
	CellTouchListener(GameFragment gameFragment) {
		this.gameFragment = gameFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		int row = gameFragment.model.rowOf(id);
		int col = gameFragment.model.colOf(id);				
		if (gameFragment.model.puzzle[row][col] != gameFragment.model.emptyCell) {
			return false;
		}
		
		gameFragment.selectCell((ImageButton) v);
		
		int eventAction = event.getAction();
		if (eventAction == MotionEvent.ACTION_UP){
			// User lifted their finger
			gameFragment.checkSolved();
		} else {
			// Mark the cells related to the touched one
			gameFragment.highlightMode = true;
			// highlightMode is on only while these three calls run.
			gameFragment.setRowOfCell(id, true);
			gameFragment.setColumnState(id, true);
			gameFragment.setBoxState(id, true);
			gameFragment.highlightMode = false;
		}
		
		// Returning false leaves the event unconsumed, so the view still handles it.
		return false;
	}
	
	
}
