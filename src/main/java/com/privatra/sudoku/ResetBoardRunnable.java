/*
 * Resets a game by pressing the clear key on every cell that was empty in the puzzle, using the
 * same selectCell and insertValue path a tap would take. It then zeroes the timer and the move
 * count and hides the menus.
 */
package com.privatra.sudoku;

import android.widget.ImageButton;

class ResetBoardRunnable implements Runnable {
	
	final GameFragment gameFragment;
	
	ResetBoardRunnable(GameFragment gameFragment) {
		this.gameFragment = gameFragment;
	}

	@Override
	public void run() {
		
		for (int row = 0; row < gameFragment.model.puzzle.length; row++) {
			for (int col = 0; col < gameFragment.model.puzzle.length; col++) {
				if (gameFragment.model.puzzle[row][col] == gameFragment.model.emptyCell) {
					int id = gameFragment.model.cellId(row, col);
					ImageButton cell = (ImageButton) gameFragment.rootView.findViewById(id);	
					
					// key_10 is the key that clears a cell
					int keyId = gameFragment.getActivity().getResources().getIdentifier("key_10", "id", gameFragment.getActivity().getPackageName());
					ImageButton key = (ImageButton) gameFragment.rootView.findViewById(keyId);
					gameFragment.selectCell(cell);	
					gameFragment.insertValue(key);
				}
			}
		}
		gameFragment.elapsedSeconds = 0;
		// Set to -1 so that incrementMoves leaves it at 0.
		gameFragment.moveCount = -1;
		gameFragment.incrementMoves();
		gameFragment.hideMenus();
		
		
	}
}
