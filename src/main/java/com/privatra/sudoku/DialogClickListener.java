/*
 * Dialog listener that calls the game fragment's onDialogConfirmed for whichever button is
 * clicked.
 */
package com.privatra.sudoku;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
	
	final GameFragment gameFragment;
	
	DialogClickListener(GameFragment gameFragment) {
		this.gameFragment = gameFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		gameFragment.onDialogConfirmed();
	}

}
