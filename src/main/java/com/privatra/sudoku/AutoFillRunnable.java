/*
 * Fills every cell that is empty in the puzzle with its solution value by selecting the cell and
 * pressing the matching number key. It then hides the menus and shows the game as won.
 */
package com.privatra.sudoku;

import android.widget.ImageButton;

class AutoFillRunnable implements Runnable {
	
	final GameFragment gameFragment;
	
	AutoFillRunnable(GameFragment gameFragment) {
		this.gameFragment = gameFragment; 
	}

	@Override
	public void run() {
		for (int row = 0; row < gameFragment.model.puzzle.length; row++) {
			// Both loops use puzzle.length, so the grid must be square.
			for (int col = 0; col < gameFragment.model.puzzle.length; col++) {
				if (gameFragment.model.puzzle[row][col] == gameFragment.model.emptyCell) {
					char value = gameFragment.model.solution[row][col];
					int cellId = gameFragment.model.cellId(row, col);
					
					ImageButton cell = (ImageButton) gameFragment.rootView.findViewById(cellId);
					
					// A solution char '7' maps to the view id named key_7 in this package.
					String keyName = "key_" + value;
					int keyId = gameFragment.getActivity().getResources().getIdentifier(keyName, "id", gameFragment.getActivity().getPackageName());
					ImageButton key = (ImageButton) gameFragment.rootView.findViewById(keyId);
					
					gameFragment.selectCell(cell);			
					gameFragment.insertValue(key);
				}
			}
		}
		
		gameFragment.hideMenus();
		// checkCompletion is set before showGameWon runs.
		gameFragment.checkCompletion = true;
		gameFragment.showGameWon();
	}
}
