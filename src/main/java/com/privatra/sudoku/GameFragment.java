/*
 * Runs one Sudoku game screen: it builds a 9x9 grid of image buttons from a SudokuGame model,
 * takes digits from a ten-key keypad, and shows the options, settings and win overlays over the
 * board. onCreateView creates the model, builds the grid, paints the skin and routes every click
 * through onClick to public handlers, which call the private helpers. Every cell edit goes through
 * insertValue, which snapshots the cell before and after the change with recordMove, so
 * stepHistory can replay those snapshots for undo and redo. Validation always repaints every
 * background through applyTemplate before it marks errors, so marks from an earlier check do not
 * build up. selectedCell, pencilMode, aimMode and historyIndex are shared by these paths.
 */
package com.privatra.sudoku;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.plus.PlusOneButton;

import java.util.ArrayList;
import java.util.List;

public class GameFragment extends AdFragment implements View.OnClickListener  {

	/**
	 * Kept so resetGame can click it to leave pencil mode through the normal click path.
	 */
	private ImageButton pencilButton;
	/**
	 * The cell that is currently blinking, or null. setCellPencilMarks draws on this button rather
	 * than on its row and column, so callers point it at the target cell first.
	 */
	private ImageButton selectedCell = null;
	private LinearLayout gridContainer;
	/**
	 * Each entry holds one cell's content before and after a move. historyIndex is the last
	 * applied entry, and -1 means there is nothing to undo.
	 */
	private List<PuzzleState> moveHistory = new ArrayList<PuzzleState>();
	/**
	 * Cleared while stepHistory replays entries, so the replayed insertValue calls do not push new
	 * history.
	 */
	private boolean recordMoves = true;
	/**
	 * Decides whether back closes an overlay or asks to leave the game.
	 */
	private boolean menuOpen = false;
	private int historyIndex = -1;
	private TextView movesText;
	/**
	 * Skin number used to build drawable names such as t2_key. It is persisted in the sudokuITSG
	 * preferences, and the skin button cycles it from 1 to 13.
	 */
	private int template;
	private AnalyticsTracker tracker;
	/**
	 * When true, setCellHighlight paints the highlight background whatever correctness flag it is
	 * given.
	 */
	boolean highlightMode = false;
	SudokuGame model;
	private boolean pencilMode = false;
	private boolean aimMode = false;
	Handler handler = new Handler();
	TextView timerText;
	long elapsedSeconds = 0;
	boolean timerRunning = true;
	/**
	 * Starts at -1 so the incrementMoves call in onCreateView shows 0.
	 */
	int moveCount = -1;
	/**
	 * Shown as the finish time on the win overlay.
	 */
	String timeText = "";
	/**
	 * Cleared by solvePuzzle so that filling in the revealed solution does not count as a win.
	 */
	boolean checkCompletion = true;
	/**
	 * Counts presses of the skin button during this screen's life, for the achievement check.
	 */
	private int templateChanges = 0;
	private Thread timerThread;
	/**
	 * The digit highlighted in aim mode, or model.emptyCell when none is highlighted.
	 */
	private char selectedValue;
	private boolean dailyPuzzle = false;
	
  
	/**
	 * Dims the board and shows the loader while a delayed reset or solve runs. hideMenus later
	 * hides the loader together with the other overlays.
	 */
	private void showLoader() {
		rootView.findViewById(R.id.alphaLayer).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.optMenu).setVisibility(View.GONE);
		rootView.findViewById(R.id.icnLoader).setVisibility(View.VISIBLE);
	}
	
	/**
	 * countDigits gives one total per digit, and index d maps to key_(d+1). A key is dimmed once
	 * its digit appears at least nine times; for example, digitTotals[4] == 9 dims key_5.
	 */
	private void refreshKeyStates() {
		 int[] digitTotals = model.countDigits();
	        for (int digit = 0; digit < digitTotals.length; digit++) {
	            int id = getActivity().getResources().getIdentifier("key_" + (digit+1), "id", getActivity().getPackageName());
	            ImageView v = (ImageView) rootView.findViewById(id);
	            setToggleState(v, digitTotals[digit] >= 9);
	        }
		
	}
	
		/**
		 * Used under simple validation. It compares each cell with the solution through
		 * isCellCorrect and paints each mismatch with the wrong background. It returns true only
		 * if no cell failed, and it keeps scanning after a failure so that every mismatch is
		 * marked.
		 */
		private boolean isGridComplete() {
		boolean gridComplete = true;
        for (int r = 0; r < model.currentGrid.length; r++) {
            for (int c = 0; c < model.currentGrid.length; c++) {
                if (!model.isCellCorrect(r, c)) {
                    setCellHighlight(r, c, false);
                    gridComplete = false;
                }
            }

        }
        	
        refreshKeyStates();
        return gridComplete;
    }	
	
	/**
	 * In aim mode, paints every cell that holds val, plus val's own key, with the skin's key
	 * background. Passing emptyCell clears any highlight instead.
	 */
	private void setSelectedValue(char val) {
        if (val != model.emptyCell) {
            this.selectedValue = val;
            // With template 2 this builds "drawable/t2_key".
            String templateDrawable = "drawable/t" + template + "_key";
            int key = getActivity().getResources().getIdentifier(templateDrawable, "", getActivity().getPackageName());
            for (int r = 0; r < model.currentGrid.length; r++) {
                for (int c = 0; c < model.currentGrid.length; c++) {
                	if (val == model.currentGrid[r][c]) {
                		ImageButton btnCell = (ImageButton)rootView.findViewById(model.cellId(r, c));
                		btnCell.setBackgroundResource(key);
                	}
                }
            }
            int id = getActivity().getResources().getIdentifier("key_" + val, "id", getActivity().getPackageName());
            ImageButton v = (ImageButton)rootView.findViewById(id);
            v.setBackgroundResource(key);
        } else {
        	// clearSelection tests selectedValue, so it must run before the field is reset.
        	clearSelection();
            selectedValue = model.emptyCell;
        }
    }

	/**
	 * Finds the row layout by the row index that addRow gave it as an id, so addRow must run first
	 * for the same row. Width 0 with weight 1 shares the row evenly among its nine cells, and the
	 * margins go on the left and top only.
	 */
	private void addCellButton(int row, int col) {
		LinearLayout containerRow = (LinearLayout)rootView.findViewById(row);
		ImageButton btnCell = new ImageButton(getActivity());
		btnCell.setId(model.cellId(row, col));
		LinearLayout.LayoutParams imageButtonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
		imageButtonParams.weight = 1.0f;
		imageButtonParams.setMargins(getActivity().getResources().getInteger(R.integer.cell_margin), getActivity().getResources().getInteger(R.integer.cell_margin), 0, 0);
        btnCell.setLayoutParams(imageButtonParams);
		btnCell.setScaleType(ImageView.ScaleType.FIT_CENTER);			
		btnCell.setPadding(0, 0, 0, 0);   
		containerRow.addView(btnCell);
		
		// Selection by touch is handled by CellTouchListener, which receives this fragment.
		btnCell.setOnTouchListener(new CellTouchListener(this));
	}
	
	/**
	 * Givens use the n_d_ digit drawables and are made unclickable, while player entries use n_e_.
	 * An empty value draws nothing, so this method never erases a cell.
	 */
	private void setCellValue(int row, int col, char value, boolean userValue) {
		if (value != model.emptyCell) {
			ImageButton btnCell = (ImageButton)rootView.findViewById(model.cellId(row, col));
			String identifier = "";
			if (userValue) {
				identifier = "drawable/n_e_" + value;
			}
			else {
				identifier = "drawable/n_d_" + value;
				btnCell.setClickable(false);
			}
			
			btnCell.setImageDrawable(getActivity().getResources().getDrawable(
					getActivity().getResources().getIdentifier(identifier, null, getActivity().getPackageName())));
		}
	}

	/**
	 * Chooses among t_highlight, t_end and t_wrong, in that order of priority. Passing false with
	 * highlightMode off gives the wrong background, which the validators use to mark errors.
	 */
	private void setCellHighlight(int row, int col, boolean correctValue) {
		String cellState = "wrong";
		if (highlightMode) {
			cellState = "highlight";
		}
		else if (correctValue) {
			cellState = "end";
		}
		// The cell id is written out as a decimal string and resolved as an "id" resource to find
		// the button.
		int id = getActivity().getResources().getIdentifier("" + model.cellId(row, col), "id", getActivity().getPackageName());
		ImageButton btnCell = (ImageButton)rootView.findViewById(id);
		btnCell.setBackgroundResource(getActivity().getResources().getIdentifier(
				"drawable/t_" + cellState, null, getActivity().getPackageName()));		
	}

	/**
	 * Builds a nine-layer drawable in which slot z shows p_n_(z+1) when it holds a digit and
	 * p_empty otherwise; for example, {'1',e,'3',e,…} shows marks 1 and 3. possibilities must hold
	 * at least nine entries.
	 */
	private void setCellPencilMarks(int row, int col, char[] possibilities) {
        Drawable emptyMark = getActivity().getResources().getDrawable(R.drawable.p_empty);
        Drawable marks[] = new Drawable[9];
        for (int z = 0; z < marks.length; ++z) {
            if (possibilities[z] != model.emptyCell) {
                marks[z] = getActivity().getResources().getDrawable(
                        getActivity().getResources().getIdentifier("drawable/p_n_" + (z + 1), null, getActivity().getPackageName()));
            } else {
                marks[z] = emptyMark;
            }
        }

        LayerDrawable pencilMarks = new LayerDrawable(marks);
        selectedCell.setImageDrawable(pencilMarks);

        // A marked cell holds no value in the model. The value is stored by button id, while the
        // marks are stored by row and column.
        model.setCell(selectedCell.getId(), model.emptyCell);
		model.setPossibilities(row, col, possibilities, true);
	}
	
	/**
	 * Cancels the previous cell's blink before starting a new one. The previous cell is expected
	 * to still carry the animation set here. The new blink fades between full and 0.3 alpha every
	 * 500 ms without end.
	 */
	void selectCell(ImageButton btnCell) {
		if (selectedCell != null) {
			selectedCell.getAnimation().cancel();
		}
		
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.3f);
		alpha.setFillAfter(false);
		alpha.setDuration(500);
		alpha.setRepeatCount(Animation.INFINITE);
		btnCell.startAnimation(alpha);
		selectedCell = btnCell;
	}
	
	/**
	 * A zero-length animation with fillAfter holds the view at alpha 0.5 when enable is true and
	 * at full opacity otherwise. It is used for the pencil and aim toggles and for used-up keys.
	 */
	private void setToggleState(ImageView iv, boolean enable) {
		AlphaAnimation alpha;
		if (enable) {
			alpha = new AlphaAnimation(1.0f, 0.5f);
		}
		else {
			alpha = new AlphaAnimation(1.0f, 1.0f);
		}
		alpha.setFillAfter(true);
		alpha.setDuration(0);
		alpha.setRepeatCount(0);
		iv.startAnimation(alpha);
	}
	
	/**
	 * Redo moves historyIndex forward, then applies that entry's after-state. Undo applies the
	 * before-state of the entry at historyIndex, then moves back. For example, with 3 entries and
	 * index 1, redo applies entry 2; undo from index 1 restores entry 1 and leaves the index at 0.
	 * A one-element array is a single value and a longer array is a set of pencil marks.
	 */
	private void stepHistory(boolean redo) {
		recordMoves = false;
		if (redo) {
			if (historyIndex < moveHistory.size()-1) {
				historyIndex++;
				PuzzleState state = moveHistory.get(historyIndex);
				int cellId = model.cellId(state.row, state.column);
				ImageButton btnCell = (ImageButton)rootView.findViewById(cellId);

				// Switches pencil mode to match the snapshot, so that insertValue writes a value
				// rather than toggling a mark.
				if (state.currentCells.length > 1 && !pencilMode ||
						state.currentCells.length == 1 && pencilMode) {
					togglePencil();
				}				
				selectCell(btnCell);
				
				if (state.currentCells.length == 1) {
							// Goes through the normal insert path, so the move counter also rises
							// on redo.
							insertValue(state.currentCells[0]);					
				}
				else {
					// Replaces the whole mark set at once instead of toggling one mark.
					setCellPencilMarks(state.row, state.column, state.currentCells);
				}
			}
		}
		else {
			if (historyIndex >= 0) {
				PuzzleState state = moveHistory.get(historyIndex);
				int cellId = model.cellId(state.row, state.column);
				ImageButton btnCell = (ImageButton)rootView.findViewById(cellId);
				
				if (state.initialCells.length > 1 && !pencilMode ||
						state.initialCells.length == 1 && pencilMode) {
					togglePencil();
				}				
				selectCell(btnCell);

				if (state.initialCells.length == 1) {
					insertValue(state.initialCells[0]);					
				}
				else {
					setCellPencilMarks(state.row, state.column, state.initialCells);
				}
				historyIndex--;
			}
		} 
		
		// Recording is turned back on before validation, then the board is repainted and
		// rechecked.
		recordMoves = true;
		checkSolved();
	}
	
	
	/**
	 * Apply highlights to a row of cells
	 * 
	 * @param highlight
	 *            Whether to highlight or remove existing highlight
	 * @param row
	 *            Row to apply highlight
	 */
	private void setRowState(boolean highlight, int row) {

		// The loop uses the puzzle's row count as its column count, which holds only for a square
		// grid.
		for (int col = 0; col < model.puzzle.length; col++) {
			setCellHighlight(row, col, highlight);
		}
	}
	
	/**
	 * Checks 15 cells: the nine diagonal cells cover every row and every column and the three
	 * diagonal boxes, and the six fixed cells cover the other six boxes. It does not stop at the
	 * first failure, so every broken row, column and box gets marked. It returns true only if all
	 * checks pass.
	 */
	private boolean checkRules() {
		boolean solved = true;
		for (int i = 0; i < model.currentGrid.length; i++) {
			if (!isCellValid(model.cellId(i,i))) {
				solved = false;
			}
		}
		if (!isCellValid(model.cellId(0,3))) {
			solved = false;
		}
		if (!isCellValid(model.cellId(0,6))) {
			solved = false;
		}
		if (!isCellValid(model.cellId(3,0))) {
			solved = false;
		}
		if (!isCellValid(model.cellId(3,6))) {
			solved = false;
		}
		if (!isCellValid(model.cellId(6,0))) {
			solved = false;
		}		
		if (!isCellValid(model.cellId(6,3))) {
			solved = false;
		}
		refreshKeyStates();
		return solved;
	}
	
	/**
	 * Redraw the grid and validate it, marking invalid cells.
	 * 
	 * @return true if no invalid cell was found
	 */
	final boolean checkSolved() {
		
		// Repainting clears every mark from the last check and also saves the template again.
		applyTemplate(template);
		boolean solved = false;
		if (AppConfig.simpleValidation) {
			solved = isGridComplete();
		} else {
			solved = checkRules();
		}
	
		return solved;
	}
	

	
	/**
	 * Set tag to button
	 */
	private void setKeyTags() {
		// Keys 1 to 9 are tagged with their digit. insertValue(View) reads the first character of
		// the tag's text, so tag 5 becomes '5'.
		for (int count = 1; count <= 9; ++count) {
			int id = getActivity().getResources().getIdentifier("key_" + count, "id", getActivity().getPackageName());
			ImageButton btnKey = (ImageButton)rootView.findViewById(id);
			btnKey.setTag(new Integer(count));			
		}
		ImageButton btnKey = (ImageButton)rootView.findViewById(R.id.key_10);
		// The erase key is tagged with the empty-cell character itself, so its first character is
		// that same value.
		btnKey.setTag(new Character(model.emptyCell));
	}
	
	/**
	 * Repaints only when a value was highlighted. This also wipes any validation marks.
	 */
	private void clearSelection() {
		if (selectedValue != model.emptyCell) {
			applyTemplate(template);
		}
	}	
	
	/**
	 * Reads the same preference file and key that applyTemplate writes, and falls back to skin 2
	 * when nothing is saved.
	 */
	private int loadTemplate() {
		SharedPreferences settings = getActivity().getSharedPreferences("sudokuITSG", Context.MODE_PRIVATE);
        return settings.getInt("template", 2);
	}	
	
	/**
	 * For each cell, givens from puzzle take precedence, then player values from currentGrid, then
	 * pencil marks. A non-zero first slot in possibilities is read as "this cell has marks", the
	 * same test used by togglePencilMark and recordMove.
	 */
	private void buildGrid() {
		int rowCount = model.puzzle.length;
		int colCount = model.puzzle[0].length;
		for (int row = 0; row < rowCount; row++) {
			addRow(row);
			
			for (int col = 0; col < colCount; col++) {
				addCellButton(row, col);				
				if (model.puzzle[row][col] != model.emptyCell) {
					setCellValue(row, col, model.puzzle[row][col], false);
				}
				else if (model.currentGrid[row][col] != model.emptyCell){
					setCellValue(row, col, model.currentGrid[row][col], true);						
				}
				else {
					if (model.possibilities[row][col][0] != 0) {
						// setCellPencilMarks draws on selectedCell, so that field is pointed at
						// this cell for the call.
						selectedCell = (ImageButton)rootView.findViewById(model.cellId(row, col));
						setCellPencilMarks(row, col, model.possibilities[row][col]);						
					}
				}
				
			}			
		}
		// No cell is selected when the board first appears.
		selectedCell = null;
	}
	
	/**
	 * Shows the on or off icon on the right of each settings row, following the current AppConfig
	 * flags.
	 */
	private void updateToggleIcons() {
		Button btnPlaySounds = (Button)rootView.findViewById(R.id.play_sounds);
		Button btnSimpleValidation = (Button)rootView.findViewById(R.id.simple_validation);
		
		if (AppConfig.playSounds) {
			btnPlaySounds.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.toggle_on, 0);
		}
		else {
			btnPlaySounds.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.toggle_off, 0);
		}
		
		if (AppConfig.simpleValidation) {
			btnSimpleValidation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.toggle_on, 0);
		}
		else {
			btnSimpleValidation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.toggle_off, 0);
		}				
	}	
	
	/**
	 * Saves the skin synchronously with commit, then paints the six toolbar buttons and keys 1 to
	 * 10 with the skin's key drawable. Each of the 81 cells then gets its shade. Any earlier aim
	 * or validation marks are overwritten, which is why the validators and clearSelection call
	 * this first.
	 */
	private void applyTemplate(int template) {
		this.template = template;
		SharedPreferences settings = getActivity().getSharedPreferences("sudokuITSG", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
	    editor.putInt("template", template);
	    editor.commit();
		
		String keyResource = "drawable/t" + template + "_key";
		String cellLightResource = "drawable/t" + template + "_light";
		String cellDarkResource = "drawable/t" + template + "_dark";
		
		ImageButton btnSkin = (ImageButton)rootView.findViewById(R.id.change_skin);
		btnSkin.setBackgroundResource(getActivity().getResources().getIdentifier(keyResource, null, getActivity().getPackageName()));

		ImageButton btnAim = (ImageButton)rootView.findViewById(R.id.aim);
		btnAim.setBackgroundResource(getActivity().getResources().getIdentifier(keyResource, null, getActivity().getPackageName()));

		ImageButton btnOpt = (ImageButton)rootView.findViewById(R.id.config);
		btnOpt.setBackgroundResource(getActivity().getResources().getIdentifier(keyResource, null, getActivity().getPackageName()));

		ImageButton btnPencil = (ImageButton)rootView.findViewById(R.id.pencil);
		btnPencil.setBackgroundResource(getActivity().getResources().getIdentifier(keyResource, null, getActivity().getPackageName()));
		
		ImageButton btnRedo = (ImageButton)rootView.findViewById(R.id.redo);
		btnRedo.setBackgroundResource(getActivity().getResources().getIdentifier(keyResource, null, getActivity().getPackageName()));
		
		ImageButton btnUndo = (ImageButton)rootView.findViewById(R.id.undo);
		btnUndo.setBackgroundResource(getActivity().getResources().getIdentifier(keyResource, null, getActivity().getPackageName()));
		
		for (int key = 1; key <= 10; key++) {
            int id = getResources().getIdentifier("key_" + key, "id", getActivity().getPackageName());
            ImageButton v = (ImageButton) rootView.findViewById(id);
            v.setBackgroundResource(getActivity().getResources().getIdentifier(keyResource, null, getActivity().getPackageName()));
        }
        
        // Corner boxes and the centre box are dark and the four edge boxes are light. For example,
        // (0,0) and (4,4) are dark, while (4,1) and (0,4) are light.
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
            	ImageButton btnCell = (ImageButton)rootView.findViewById(model.cellId(r, c)); 
            	String defaultResource = "drawable/t" + template + "_dark";
            	if (r > 2 && r < 6) { 
            		//row is in middle band
            		if (c <= 2 || c >= 6) {
            			//column is in outer band
            			defaultResource = "drawable/t" + template + "_light";
            		}
            	}
            	else {
            		//row is in top or bottom band
            		if (c >= 3 && c <= 5) {
            			//column is in middle band
            			defaultResource = "drawable/t" + template + "_light";
            		}
            	}
            	btnCell.setBackgroundResource(getActivity().getResources().getIdentifier(defaultResource, null, getActivity().getPackageName()));
            }
        }		
	}
	
	/**
	 * Parses the digit character into a one-based slot, then flips that slot. For example, val '4'
	 * sets slot 3 to '4' if it was empty and back to empty if it was set. With no existing marks
	 * it starts from nine empty slots. Otherwise it clones the model's array, so the model is
	 * changed only through setCellPencilMarks. It needs a selected cell.
	 */
	private void togglePencilMark(char val) {
        if (val != model.emptyCell) {
            int pos = Integer.parseInt("" + val);
            int cellId = selectedCell.getId();
            int row = model.rowOf(cellId);
            int column = model.colOf(cellId);
            char possibilities[] = null;
            if (model.possibilities[row][column][0] == 0) {
            	possibilities = new char[] { 
            			model.emptyCell, model.emptyCell, 
            			model.emptyCell, model.emptyCell, 
            			model.emptyCell, model.emptyCell,
            			model.emptyCell, model.emptyCell, 
            			model.emptyCell};
            }
            else {
            	possibilities = model.possibilities[row][column].clone();
            }
            possibilities[pos -1] = possibilities[pos -1] == model.emptyCell ? val : model.emptyCell;
            setCellPencilMarks(row, column, possibilities);
        }
    }	
	
	void setRowOfCell(int buttonId, boolean highlight) 
	{

		// Get rows
		setRowState(highlight, model.rowOf(buttonId));
	}

	/**
	 * findViewById returns null for an id that this layout lacks. Catching the resulting exception
	 * lets the rest of the ids still bind.
	 */
	private void bindClickListeners(View view) {
		int[] ids = new int[] {
				R.id.llRevealCell, R.id.txtRevealCell,
				R.id.llSolvePuzzle, R.id.txtSolvePuzzle,
				R.id.llStartNewGame, R.id.txtStartNewGame,
				R.id.llResetPuzzle, R.id.txtResetPuzzle,
				R.id.llOpenSettings, R.id.txtOpenSettings,
				R.id.llBackToGame, R.id.txtBackToGame, R.id.play_sounds,
				R.id.simple_validation, R.id.config, R.id.change_skin,
				R.id.aim, R.id.redo, R.id.undo,
				R.id.pencil, R.id.key_1, R.id.key_2,
				R.id.key_3, R.id.key_4, R.id.key_5,
				R.id.key_6, R.id.key_7, R.id.key_8,
				R.id.key_9, R.id.key_10, R.id.alphaLayer,
				R.id.btnShareOnFacebook};
		for (int id : ids) {
			try {
				view.findViewById(id).setOnClickListener(this);
			} catch (NullPointerException e) {
				// view not present in this layout
			}
		}
	}

	/**
	 * performClick goes through onClick to togglePencil(View), so pencil mode is switched off only
	 * when asked and only if it is on.
	 */
	private void resetGame(boolean clearPencil) {
		if (pencilMode && clearPencil) {
			pencilButton.performClick();
		}
		model.reset();
	}

	/**
	 * Computes the row, column and box checks first, then paints each failing group with the wrong
	 * background. A box failure returns false at once, which gives the same result as setting
	 * valid.
	 */
	private boolean isCellValid(int buttonId) {
		boolean valid = true;
		int row = model.rowOf(buttonId);
		int column = model.colOf(buttonId);
		boolean rowValid = model.isRowValid(row);
		boolean columnValid = model.isColumnValid(column);
		boolean boxValid = model.isBoxValid(row, column);
		if (!rowValid) {
			setRowOfCell(buttonId, false);
			valid = false;
		}
		if (!columnValid) {
			setColumnState(buttonId, false);
			valid = false;
		}
		if (!boxValid) {
			setBoxState(buttonId, false);
			return false;
		}
		return valid;
	}

	/**
	 * The row's id is its index, which addCellButton uses to find it. Height 0 with weight 1
	 * splits the grid container evenly among the rows.
	 */
	private void addRow(int id) {
		LinearLayout newRow = new LinearLayout(getActivity());
		newRow.setId(id);
		LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
        gridParams.weight = 1.0f;
        newRow.setLayoutParams(gridParams);
        newRow.setOrientation(LinearLayout.HORIZONTAL);
        gridContainer.addView(newRow);
	}
	
	final void setColumnState(int buttonId, boolean highlight) {

        // Get all the buttons in the column
        int selectedColumn = model.colOf(buttonId);
        for (int r = 0; r < model.puzzle.length; ++r) {
            setCellHighlight(r, selectedColumn, highlight);
        }
    }

    final void setBoxState(int buttonId, boolean highlight) {

        // Get all the buttons in the 3x3 box
    	int selectedRow = model.rowOf(buttonId);
    	int selectedColumn = model.colOf(buttonId);
        // Row 7 gives base 6, which covers box rows 6 to 8.
        int rowBase = selectedRow / 3 * 3;
        int columnBase = selectedColumn / 3 * 3;

        // Visits the nine cells from the base row and column.
        for (int r = rowBase; r < rowBase + 3; ++r) {
            for (int c = columnBase; c < columnBase + 3; ++c) {
            	setCellHighlight(r, c, highlight);	                
            }
        }
    }

	/**
	 * Every listed view gets status, except the play_sounds toggle, which gets its inverse.
	 */
	private void setSoundEffects(boolean status) {
		
		View btnPlaySounds = rootView.findViewById(R.id.play_sounds);
		btnPlaySounds.setSoundEffectsEnabled(!status);
		View btnSimpleValidation = rootView.findViewById(R.id.simple_validation);
		btnSimpleValidation.setSoundEffectsEnabled(status);	
		View btnPlusOne = rootView.findViewById(R.id.plus_one_button);
		btnPlusOne.setSoundEffectsEnabled(status);			
		
		//main screen
		View btnAlphaLayer = rootView.findViewById(R.id.alphaLayer);
		btnAlphaLayer.setSoundEffectsEnabled(status);		
		
		//options menu
		View btnRevealCell = rootView.findViewById(R.id.llRevealCell);
		btnRevealCell.setSoundEffectsEnabled(status);
		TextView btnRevealCellText = (TextView)rootView.findViewById(R.id.txtRevealCell);
		btnRevealCellText.setSoundEffectsEnabled(status);		
		View btnSolvePuzzle = rootView.findViewById(R.id.llSolvePuzzle);
		btnSolvePuzzle.setSoundEffectsEnabled(status);		
		TextView btnSolvePuzzleText = (TextView)rootView.findViewById(R.id.txtSolvePuzzle);
		btnSolvePuzzleText.setSoundEffectsEnabled(status);
		View btnStartNewGame = rootView.findViewById(R.id.llStartNewGame);
		btnStartNewGame.setSoundEffectsEnabled(status);		
		TextView btnStartNewGameText = (TextView)rootView.findViewById(R.id.txtStartNewGame);
		btnStartNewGameText.setSoundEffectsEnabled(status);
		View btnResetPuzzle = rootView.findViewById(R.id.llResetPuzzle);
		btnResetPuzzle.setSoundEffectsEnabled(status);		
		TextView btnResetPuzzleText = (TextView)rootView.findViewById(R.id.txtResetPuzzle);
		btnResetPuzzleText.setSoundEffectsEnabled(status);
		View btnOpenSettings = rootView.findViewById(R.id.llOpenSettings);
		btnOpenSettings.setSoundEffectsEnabled(status);		
		TextView btnOpenSettingsText = (TextView)rootView.findViewById(R.id.txtOpenSettings);
		btnOpenSettingsText.setSoundEffectsEnabled(status);		
		View btnBackToGame = rootView.findViewById(R.id.llBackToGame);
		btnBackToGame.setSoundEffectsEnabled(status);		
		TextView btnBackToGameText = (TextView)rootView.findViewById(R.id.txtBackToGame);
		btnBackToGameText.setSoundEffectsEnabled(status);
		
		//toolbox
		ImageButton btnConfig = (ImageButton)rootView.findViewById(R.id.config);
		btnConfig.setSoundEffectsEnabled(status);
		ImageButton btnChangeSkin = (ImageButton)rootView.findViewById(R.id.change_skin);
		btnChangeSkin.setSoundEffectsEnabled(status);
		ImageButton btnAim = (ImageButton)rootView.findViewById(R.id.aim);
		btnAim.setSoundEffectsEnabled(status);
		ImageButton btnRedo = (ImageButton)rootView.findViewById(R.id.redo);
		btnRedo.setSoundEffectsEnabled(status);
		ImageButton btnUndo = (ImageButton)rootView.findViewById(R.id.undo);
		btnUndo.setSoundEffectsEnabled(status);
		ImageButton btnPencil = (ImageButton)rootView.findViewById(R.id.pencil);
		btnPencil.setSoundEffectsEnabled(status);
		
		//keyboard
		ImageButton btn1 = (ImageButton)rootView.findViewById(R.id.key_1);
		btn1.setSoundEffectsEnabled(status);
		ImageButton btn2 = (ImageButton)rootView.findViewById(R.id.key_2);
		btn2.setSoundEffectsEnabled(status);
		ImageButton btn3 = (ImageButton)rootView.findViewById(R.id.key_3);
		btn3.setSoundEffectsEnabled(status);
		ImageButton btn4 = (ImageButton)rootView.findViewById(R.id.key_4);
		btn4.setSoundEffectsEnabled(status);
		ImageButton btn5 = (ImageButton)rootView.findViewById(R.id.key_5);
		btn5.setSoundEffectsEnabled(status);
		ImageButton btn6 = (ImageButton)rootView.findViewById(R.id.key_6);
		btn6.setSoundEffectsEnabled(status);
		ImageButton btn7 = (ImageButton)rootView.findViewById(R.id.key_7);
		btn7.setSoundEffectsEnabled(status);
		ImageButton btn8 = (ImageButton)rootView.findViewById(R.id.key_8);
		btn8.setSoundEffectsEnabled(status);
		ImageButton btn9 = (ImageButton)rootView.findViewById(R.id.key_9);
		btn9.setSoundEffectsEnabled(status);
		ImageButton btn10 = (ImageButton)rootView.findViewById(R.id.key_10);
		btn10.setSoundEffectsEnabled(status);
	}	
	
	/**
	 * In aim mode, a key press leaves aim mode and highlights that digit without changing any
	 * cell. Otherwise, with a cell selected, the before-state is recorded, the cell is changed,
	 * and the after-state is recorded. The board is then revalidated and checked for a win. With
	 * no cell selected and aim mode off, only clearSelection runs.
	 */
	private void insertValue(char val) {
        clearSelection();

        if (aimMode) {
            toggleAim(); // turn mode off
            setSelectedValue(val);
        } else {
            if (selectedCell != null) {
    			recordMove(selectedCell.getId(), true);

    			
            	// In pencil mode a digit toggles a mark. The erase key still takes the value
            	// branch below.
            	if (pencilMode && val != model.emptyCell) {
            		incrementMoves();
                    togglePencilMark(val);
                } else {
                	// The erase value maps to key_10 and a digit maps to its own key. The cell
                	// then shows that key's image.
                	String buttonId = "key_" + (val == model.emptyCell ? "10" : val);
                    // Erasing leaves pencil mode.
                    if (val == model.emptyCell && pencilMode) {
                    	togglePencil();
                    }
					incrementMoves();
					int id = getActivity().getResources().getIdentifier(buttonId, "id", getActivity().getPackageName());
                    ImageButton v = (ImageButton) rootView.findViewById(id);
                    selectedCell.setImageDrawable(v.getDrawable());

                    model.setCell(selectedCell.getId(), val);
                    // An all-zero array has a zero first slot, which the rest of the class reads
                    // as "no pencil marks".
                    model.setPossibilities(selectedCell.getId(), new char[9], true);
                }

    			recordMove(selectedCell.getId(), false);
                
                // The selection is released only when validation finds no error.
                if (checkSolved()) {
                	selectedCell.getAnimation().cancel();
                    selectedCell = null;
                }
                selectedValue = model.emptyCell;
                // A win needs completion checking on and a full board that the model reports as
                // solved.
                if (checkCompletion && model.isFull() && model.isSolved()) {
                	showGameWon();
                }
            }

        }
	}	
	
	/**
	 * Drops the selection, so the next key press picks a digit to highlight rather than writing
	 * into a cell.
	 */
	private void toggleAim() {
        if (selectedCell != null) {
        	selectedCell.getAnimation().cancel();
            selectedCell = null;
        }
        aimMode = !aimMode;
        setToggleState((ImageView)rootView.findViewById(R.id.aim), aimMode);
    }	
	
	private void togglePencil() {
	    pencilMode = !pencilMode;
	    setToggleState((ImageView)rootView.findViewById(R.id.pencil), pencilMode);
	}
		
	@Override
	public void pauseFragment() {
		// Stops the timer and saves elapsed seconds and the move count for resumeFragment.
		timerRunning = false;
		// AppConfig settings are saved along with the timer and move count. The counters go to a
		// separate preference file from the skin.
		AppConfig.saveSettings(getActivity());
		SharedPreferences settings = getActivity().getSharedPreferences("sudokuITSGUserGrid", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putLong("seconds", elapsedSeconds);
	    editor.putInt("moves", moveCount);
	    editor.commit();
	}
	
	@Override
	public void resumeFragment() {
		SharedPreferences settings = getActivity().getSharedPreferences("sudokuITSGUserGrid", Context.MODE_PRIVATE);
		elapsedSeconds = settings.getLong("seconds", 0);
		// One less than the saved count, as incrementMoves adds one while it redraws the counter.
		// With nothing saved it shows 0.
		moveCount = settings.getInt("moves", 0) - 1;
		incrementMoves();
		// Lets the timer count again after a pause.
		timerRunning = true;
	}
	
	@Override
	public void stopFragment() {
		
	}	
	
    /**
     * Removes this fragment, then pops the back stack to return to the previous screen.
     */
    public void leaveGame() {
    	FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    	fragmentTransaction.remove(this);
    	fragmentTransaction.commit();
    	fragmentManager.popBackStack();
    }	
	
    /**
     * Marks an overlay as open so that back closes it. It shows the moves and time, sends the end
     * event and stops the timer.
     */
    public void showGameWon() {
    	menuOpen = true;
    	rootView.findViewById(R.id.alphaLayer).setVisibility(View.VISIBLE);
    	rootView.findViewById(R.id.gratzMenu).setVisibility(View.VISIBLE);
    	TextView txtMoves = ((TextView)rootView.findViewById(R.id.txtGratzMoves));
    	TextView txtTimer = ((TextView)rootView.findViewById(R.id.txtGratzTimer));
    	txtMoves.setText(""+moveCount);
    	txtTimer.setText(""+timeText);
		tracker.sendEvent("Game End", "Grid Completed", model.difficulty, model.gridNumber);
		timerRunning = false;
		
		//show the puzzle solved
		for (int row = 0; row < model.puzzle.length; row++) {
			// With highlightMode off, setRowState(true) gives every cell the end background.
			setRowState(true, row);
        }
		// This counts cells that are empty in the given puzzle, meaning cells the player had to
		// fill; for example, a puzzle with 30 givens yields 51.
		int filledCells = 0;
		for (int row = 0; row < model.puzzle.length; row++) {
			for (int col = 0; col < model.puzzle.length; col++) {
				if (model.puzzle[row][col] == model.emptyCell) {
					filledCells++;
				}
			}
		}
		
		//submit high scores
		activity.getGameHelper().onGameCompleted(dailyPuzzle, elapsedSeconds);
		activity.getGameHelper().submitScore(model.difficulty, filledCells, moveCount, (int)elapsedSeconds);
		activity.getGameHelper().loadAchievements();
		
		
    }	

	/**
	 * Increments the move counter and redraws its text. movesText must be assigned before the
	 * first call.
	 */
	public void incrementMoves() {
		moveCount++;
		movesText.setText("" + moveCount);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and registered with the activity before any lookup, because every
		// helper reads rootView.
		rootView = inflater.inflate(R.layout.fragment_game, container, false);
		activity = (MainActivity)getActivity();
		activity.setCurrentFragment(this);
		activity.setCurrentFragmentView(rootView);
		
		//adjust share icon
		activity.setPlusOneButton((PlusOneButton)rootView.findViewById(R.id.plus_one_button));
		
	    setupAds();
		
		tracker = new AnalyticsTracker("Game Activity", getActivity());

		gridContainer = (LinearLayout)rootView.findViewById(R.id.gridContainer);
		dailyPuzzle = getArguments().getBoolean("isDailyPuzzle", false);
		// The difficulty, new-game and daily flags come from the fragment arguments.
		model = new SudokuGame(getActivity(), getArguments().getString("difficulty"), getArguments().getBoolean("isANewGame", false), dailyPuzzle);
		
		// buildGrid must run before applyTemplate, because applyTemplate looks up all 81 cell
		// buttons.
		buildGrid();
		selectedValue = model.emptyCell;
		template = loadTemplate();
		applyTemplate(template);
		setKeyTags();
		if (getArguments().getBoolean("isDailyPuzzle", false)) {
			tracker.sendEvent("Game Start", "New Daily Game", model.difficulty, model.gridNumber);
		}
		else if (getArguments().getBoolean("isANewGame", false)) {
			tracker.sendEvent("Game Start", "New Random Game", model.difficulty, model.gridNumber);
		}
		else {
			tracker.sendEvent("Game Start", "Resume Game", model.difficulty, model.gridNumber);
			//resume of existing game may already be solved
			checkSolved();
		}
		
		pencilButton = (ImageButton)rootView.findViewById(R.id.pencil);
		timerText = (TextView)rootView.findViewById(R.id.txtTimer);
		// The timer thread receives this fragment. pauseFragment and showGameWon stop its counting
		// through timerRunning.
		timerThread = new TimerThread(this);
	  	timerThread.start();
	  	
	  	movesText = (TextView)rootView.findViewById(R.id.txtMoves);
	  	TextView txtRevealCell = (TextView)rootView.findViewById(R.id.txtRevealCell);
	  	TextView txtSolvePuzzle = (TextView)rootView.findViewById(R.id.txtSolvePuzzle);
	  	TextView txtStartNewGame = (TextView)rootView.findViewById(R.id.txtStartNewGame);
	  	TextView txtResetPuzzle = (TextView)rootView.findViewById(R.id.txtResetPuzzle);
	  	TextView txtBackToGame = (TextView)rootView.findViewById(R.id.txtBackToGame);
	  	TextView txtGratz = (TextView)rootView.findViewById(R.id.txtGratz);
	  	TextView txtGratzMoves = (TextView)rootView.findViewById(R.id.txtGratzMoves);
	  	TextView txtGratzTimer = (TextView)rootView.findViewById(R.id.txtGratzTimer);
	  	TextView txtSettings = (TextView)rootView.findViewById(R.id.txtOpenSettings);
	  	TextView txtPlaySounds = (TextView)rootView.findViewById(R.id.play_sounds);
	  	TextView txtSimpleValidation = (TextView)rootView.findViewById(R.id.simple_validation);
	  	
	  	// One asset font is applied to the counters and to all the menu labels.
	  	Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/f3.TTF");
	  	movesText.setTypeface(font);
	  	timerText.setTypeface(font);
	  	txtRevealCell.setTypeface(font);
	  	txtSolvePuzzle.setTypeface(font);
	  	txtStartNewGame.setTypeface(font);
	  	txtResetPuzzle.setTypeface(font);
	  	txtBackToGame.setTypeface(font);
	  	txtGratz.setTypeface(font);
	  	txtGratzMoves.setTypeface(font);
	  	txtGratzTimer.setTypeface(font);
	  	txtSettings.setTypeface(font);
	  	txtPlaySounds.setTypeface(font);
	  	txtSimpleValidation.setTypeface(font);
	  	
	  	
	  	// Raises moveCount from -1 to 0 and shows it.
	  	incrementMoves();
		
		updateToggleIcons();
		setSoundEffects(AppConfig.playSounds);
		
	    loadInterstitial(AppConfig.adUnitIdInterstitial, false);
	    // Listeners are bound last, once the model and all views exist.
	    bindClickListeners(rootView);
	    
	  	
	    return rootView;
	}	
	/**
	 * With addToHistory true, advances historyIndex, drops any redo entries from that point on,
	 * and appends the before-state. For example, with 5 entries and index 2 after two undos, the
	 * index becomes 3, entries 3 and 4 are removed, and the new entry becomes entry 3. With
	 * addToHistory false, writes the after-state into the last entry. Nothing is recorded while
	 * recordMoves is false.
	 */
	public void recordMove(int buttonId, boolean addToHistory) {
		if (recordMoves) {
			if (addToHistory) {
				historyIndex++;
				while (historyIndex < moveHistory.size()) {
					moveHistory.remove(moveHistory.size()-1);
				}
				int row = model.rowOf(buttonId);
				int column = model.colOf(buttonId);
				
				char initialCells[];
				// A cell without marks is saved as a one-element array holding its value. A cell
				// with marks is saved as a copy of the marks, so later edits to the model do not
				// change the entry.
				if (model.possibilities[row][column][0] == 0) {
					initialCells = new char[] {model.currentGrid[row][column]};
				}
				else {
					initialCells = model.possibilities[row][column].clone();
				}
				moveHistory.add(new PuzzleState(row, column, initialCells));
			}
			else {
				int row = model.rowOf(buttonId);
				int column = model.colOf(buttonId);
				
				char currentCells[];
				if (model.possibilities[row][column][0] == 0) {
					currentCells = new char[] {model.currentGrid[row][column]};
				}
				else {
					currentCells = model.possibilities[row][column].clone();
				}
				PuzzleState state = moveHistory.get(moveHistory.size()-1);
				state.setCurrentCells(currentCells);
			}
		}
	}
	
	public void shareOnFacebook(View view) {
		Log.d("GameFragment", "********************************");
		Log.d("GameFragment", activity.getGameHelper().getNewestUnlockedId()+"");
		Log.d("GameFragment", "********************************");
		
		
			
		// The message names the difficulty and adds the newest achievement id when there is one,
		// then hands both links and the text to the activity's share flow.
		String statusUpdate = "I just finished a " + model.difficulty + " puzzle.";
		if (activity.getGameHelper().getNewestUnlockedId() != null) {
			statusUpdate+="\nMy last achievement: " + activity.getGameHelper().getNewestUnlockedId();
		}
		activity.loginAndShare("http://www.games.example/games/facebook/dailysudoku/index.php", "http://www.games.example/games/facebook/dailysudoku/icon.png", 
				statusUpdate, 
				AppConfig.getHttpUrl(activity));
				
	}
	
	@Override
	public boolean handleBackPressed() {
		// Back first closes an open overlay. Otherwise it asks for confirmation, and "no" just
		// closes the dialog.
		if (menuOpen) {
			hideMenus();
		} else {
			new AlertDialog.Builder(getActivity())
		    .setMessage(getString(R.string.exit_game))
		    .setPositiveButton(android.R.string.yes, new DialogClickListener(this))
		    .setNegativeButton(android.R.string.no, null).show();
		}
		// Returns true in both cases.
		return true;
	}	

	/**
	 * Cycles the skin from 1 to 13, so 13 moves on to 1. Because of templateChanges-1 >= 13, the
	 * achievement unlock is requested on the fourteenth press and on every press after it.
	 * Repainting clears the validation marks, so the board is checked again afterwards.
	 */
	public void applyTemplate(View view) {
		onUserAction();
		this.template++;
		templateChanges++;
		if (this.template > 13) {
			this.template = 1;
		}
		if (templateChanges-1 >= 13) {
			activity.getGameHelper().unlockAchievement(getActivity().getString(R.string.achievement_fitting_room));
		}
		tracker.sendEvent("Keyboard", "Apply Template", model.difficulty, model.gridNumber);
		applyTemplate(this.template);
		checkSolved();
	}
	
	/**
	 * Hides every overlay, including the loader and the win panel, and clears menuOpen.
	 */
	public void hideMenus() {
		onUserAction();
		menuOpen = false;
		rootView.findViewById(R.id.alphaLayer).setVisibility(View.GONE);
    	rootView.findViewById(R.id.gratzMenu).setVisibility(View.GONE);
    	rootView.findViewById(R.id.optMenu).setVisibility(View.GONE);
    	rootView.findViewById(R.id.icnLoader).setVisibility(View.GONE);
    	rootView.findViewById(R.id.settingsMenu).setVisibility(View.GONE);
	}
	
	public void hideMenus(View view) {
		hideMenus();
	}
		
	/**
	 * A digit key's Integer tag 7 becomes "7" and then '7', and the erase key's Character tag
	 * gives itself.
	 */
	public void insertValue(View view) {
		
		insertValue((""+view.getTag()).charAt(0));
	}
	
	@Override
	public void onClick(View view) {
	    // Each menu row and its label share a case, so tapping either one does the same thing.
	    switch (view.getId() /*to get clicked view id**/) {
	    	case R.id.btnShareOnFacebook:
	    		shareOnFacebook(view);
	    		break;
	        case R.id.alphaLayer:
	        	hideMenus(view);
	            break;
	        case R.id.change_skin:
	        	applyTemplate(view);
	            break;
	        case R.id.aim:
	        	toggleAim(view);
	            break;
	        case R.id.redo:
	        	redoStep(view);
	            break;
	        case R.id.undo:
	        	undoStep(view);
	            break;
	        case R.id.pencil:
	        	togglePencil(view);
	            break;
	        case R.id.key_1:
	        	insertValue(view);
	            break;
	        case R.id.key_2:
	        	insertValue(view);
	        	break;
	        case R.id.key_3:
	        	insertValue(view);
	        	break;
	        case R.id.key_4:
	        	insertValue(view);
	        	break;
	        case R.id.key_5:
	        	insertValue(view);
	        	break;
	        case R.id.key_6:
	        	insertValue(view);
	        	break;
	        case R.id.key_7:
	        	insertValue(view);
	        	break;
	        case R.id.key_8:
	        	insertValue(view);
	        	break;
	        case R.id.key_9:
	        	insertValue(view);
	        	break;
	        case R.id.key_10: //erase
	        	insertValue(view);
	        	break;
	        case R.id.config:
	        	openOptMenu(view);
	        	break;
	        case R.id.llRevealCell:
	        case R.id.txtRevealCell:
	        	revealCell(view);
	        	break;
	        case R.id.llSolvePuzzle:
	        case R.id.txtSolvePuzzle:
	        	solvePuzzle(view);
	        	break;
	        case R.id.llStartNewGame:
	        case R.id.txtStartNewGame:
	        	startNewGame(view);
	        	break;
	        case R.id.llResetPuzzle:
	        case R.id.txtResetPuzzle:
	        	resetPuzzle(view);
	        	break;
	        case R.id.llOpenSettings:
	        case R.id.txtOpenSettings:
	        	openSettings(view);
	        	break;
	        case R.id.llBackToGame:
	        case R.id.txtBackToGame:
	        	hideMenus(view);
	        	break;
	        case R.id.play_sounds:
	        	setPlaySounds(view);
	        	break;
	        case R.id.simple_validation:
	        	setSimpleValidation(view);
	        	break;
	    }
	}	
	
	/**
	 * Opens the options menu over the dimmed board.
	 */
	public void openOptMenu(View view) {
    	onUserAction();
    	tracker.sendEvent("Keyboard", "Open Options Menu", model.difficulty, model.gridNumber);
    	menuOpen = true;
    	rootView.findViewById(R.id.alphaLayer).setVisibility(View.VISIBLE);
    	rootView.findViewById(R.id.optMenu).setVisibility(View.VISIBLE);
    }	
	
	public void openSettings(View view) {
		// Closes the options menu first, so that only the settings panel shows over the dim layer.
		hideMenus();
    	tracker.sendEvent("Keyboard", "Open Settings Menu", model.difficulty, model.gridNumber);
    	menuOpen = true;
    	rootView.findViewById(R.id.alphaLayer).setVisibility(View.VISIBLE);
    	rootView.findViewById(R.id.settingsMenu).setVisibility(View.VISIBLE);
    }	
	
	public void redoStep(View view) {
		onUserAction();
		stepHistory(true);
	}	
	
	/**
	 * Shows the loader, resets the model while leaving pencil mode, then runs ResetBoardRunnable
	 * after 100 ms.
	 */
	public void resetPuzzle(View view) {
		tracker.sendEvent("Options Menu", "Reset Puzzle", model.difficulty, model.gridNumber);	
		showLoader();
		resetGame(true);
		(new Handler()).postDelayed(new ResetBoardRunnable(this), 100);
	}	
	
	/**
	 * Leaves pencil mode so that insertValue writes a value, and restarts the blink on the same
	 * cell. The solution digit is inserted as a normal move, so it is recorded and counted. The
	 * menu closes whether or not a cell was selected.
	 */
	public void revealCell(View view) {
		if (selectedCell != null) {
			if (pencilMode) {
				togglePencil();
			}
			selectCell(selectedCell);
			int row = model.rowOf(selectedCell.getId());
			int column = model.colOf(selectedCell.getId());
			insertValue(model.solution[row][column]);
		}
		hideMenus();
	}	
	
	/**
	 * Flips the sound flag and applies it to the views before refreshing the toggle icon.
	 */
	public void setPlaySounds(View view) {
        AppConfig.playSounds = !AppConfig.playSounds;
        setSoundEffects(AppConfig.playSounds);
		updateToggleIcons();
	}	
	
	public void setSimpleValidation(View view) {
		AppConfig.simpleValidation = !AppConfig.simpleValidation;
		//clear validation highlights
		applyTemplate(template);
		updateToggleIcons();
	}
	
	/**
	 * Completion checking is turned off before the reset, so the later fill cannot trigger the win
	 * overlay. AutoFillRunnable runs after 100 ms.
	 */
	public void solvePuzzle(View view) {
		//turn off completion checking while solution revealed
		checkCompletion = false;
		tracker.sendEvent("Options Menu", "Reveal Solution", model.difficulty, model.gridNumber);	
		showLoader();
		resetGame(true);
		(new Handler()).postDelayed(new AutoFillRunnable(this), 100);
	}	
	
	/**
	 * Leaving through the exit dialog shows the interstitial loaded in onCreateView first.
	 */
	void onDialogConfirmed() {
		showInterstitial();
		leaveGame();
	}
	
	/**
	 * Runs before each toolbar and menu action; those actions need nothing more from the game.
	 */
	private void onUserAction() {
	}
	
	/**
	 * Sends the event and leaves the screen, without the interstitial that the exit dialog shows.
	 */
	public void startNewGame(View view) {
		tracker.sendEvent("Options Menu", "Start New Game", model.difficulty, model.gridNumber);	
		leaveGame();
	}	
	
	public void toggleAim(View view) {
		onUserAction();
		toggleAim();
	}	
	
	public void togglePencil(View view) {
		onUserAction();
    	togglePencil();
    }	
	
	/**
	 * Undoes the move at historyIndex through stepHistory.
	 */
	public void undoStep(View view) {
		onUserAction();
		stepHistory(false);
	}
	
}
