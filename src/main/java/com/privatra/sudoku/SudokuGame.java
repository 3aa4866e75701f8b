/*
 * Holds one sudoku: the solution and clue grid read from an asset file, the player's current grid,
 * and per-cell pencil marks. The constructor picks which grid to load, loadPuzzle fills solution
 * and puzzle, and restoreProgress copies the clues into currentGrid and, for saved games, refills
 * player entries and marks from two SharedPreferences files. The setters write through to those
 * files so a later saved-game construction can rebuild the same state, and the validity checks
 * read only currentGrid.
 */
package com.privatra.sudoku;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

public class SudokuGame {
	/**
	 * Cells hold the characters '1' to '9' or emptyCell; the digit parsing in the checks and in
	 * countDigits assumes nothing else.
	 */
	public char[][] solution = new char[9][9];
	public char[][] puzzle = new char[9][9];
	public char[][] currentGrid = new char[9][9];
	/**
	 * Per-cell mark slots; a char 0 means an unused slot.
	 */
	public char[][][] possibilities = new char[9][9][9];
	
	public char emptyCell = '?';
	
	public String difficulty;
	public int gridNumber;
	
	/**
	 * cellId packs row and column as (i+1)*1000 + (j+1): cell (2,4) is 3005, and rowOf and colOf
	 * recover 2 and 4 from it.
	 */
	private int cellIdStride = 1000;
	/**
	 * Random new games pick grid 1 to 365; a file with fewer blocks runs out of lines in
	 * loadPuzzle and leaves the grids partly filled.
	 */
	private int puzzleCount = 365;
	
	private Context context;

	public SudokuGame(Activity activity,
						String difficulty,
						boolean isNewGame,
						boolean isDailyGame){
		this.context = activity;
		this.gridNumber = 1;
		this.difficulty = difficulty;
		
		if(this.difficulty.isEmpty()){
			this.difficulty = "medium";
		}
		
		if(isDailyGame){
			// Daily games always load grid 6 of the chosen difficulty.
			this.gridNumber = 6;
			Log.w("game type", "daily puzzle");
		}else if(isNewGame){
			this.gridNumber = new Random().nextInt(puzzleCount) + 1;
			Log.w("game type", "new game");
		}else{
			Log.w("game type", "saved game");
			// A saved game ignores the difficulty argument and reloads the one setCellValue or
			// setPossibilities last stored.
			SharedPreferences userGridPrefs = context.getSharedPreferences("sudokuITSGUserGrid", Context.MODE_PRIVATE);
			this.difficulty = userGridPrefs.getString("difficulty", "easy");
			this.gridNumber = userGridPrefs.getInt("gridNumber", 1);
		}
		
		// loadPuzzle must come first, since restoreProgress reads puzzle.
		loadPuzzle();
		restoreProgress(isNewGame);
	}
	
	private void restoreProgress(boolean isNewGame){
		// A new game wipes saved entries and marks before the loop, and any exception from that is
		// swallowed.
		if(isNewGame){
			try{
				SharedPreferences.Editor userGridEditor = context.getSharedPreferences("sudokuITSGUserGrid", Context.MODE_PRIVATE).edit();
				
				//clear grid
				userGridEditor.clear();
				
				userGridEditor.commit();
				this.clearSavedPossibilities();
			}catch(Exception e){
				
			}
		}
		
		
		
		for(int i = 0; i < puzzle.length; i ++){
			for(int j = 0; j < puzzle.length; j ++){
				if(puzzle[i][j] != emptyCell){
					this.setCellValue(i,  j, puzzle[i][j], false);
				}else{
					char cellValue = emptyCell;
					if(!isNewGame){
						// retrieve user entered numbers/possibilities
						SharedPreferences userGridPrefs = context.getSharedPreferences("sudokuITSGUserGrid", Context.MODE_PRIVATE);
						cellValue = userGridPrefs.getString((i) + "_" + (j), ""+emptyCell).charAt(0);
						if(cellValue == emptyCell){
							SharedPreferences userPossibilitiesPrefs = context.getSharedPreferences("sudokuITSGUserPossibilities", Context.MODE_PRIVATE);
							String cellPossibilities = userPossibilitiesPrefs.getString((i)+"_"+(j), "");
							if(cellPossibilities != ""){
								for(int index = 0; index < cellPossibilities.length(); index++){
									// Saved marks are packed, so they come back in slots 0 to n-1:
									// marks {0,'2',0,'5',...} saved as "25" restore as
									// {'2','5',0,...}.
									possibilities[i][j][index] = cellPossibilities.charAt(index);
								}
							}
						}
					}					
					this.setCellValue(i, j, cellValue, false);
				}
			}
		}

	}
	
	/**
	 * With 3005, 3005 % 1000 is 5, (3005 - 5) / 1000 is 3, and subtracting 1 gives row 2.
	 */
	public int rowOf(int cellId){
		return ((cellId - (cellId % cellIdStride)) / cellIdStride) - 1;
	}
	
	public int cellId(int i, int j){
		return (i+1)*cellIdStride + (j+1);
	}
	
	/**
	 * Puts the grid back to the given clues and drops every pencil mark.
	 */
	public void reset(){
		// Only memory is reset here; saved cell entries under sudokuITSGUserGrid are left as they
		// were.
		for(int i = 0; i < puzzle.length; i ++){
			currentGrid[i] = puzzle[i].clone();
		}
		clearSavedPossibilities();
	}
	
	public void clearSavedPossibilities(){
		// A new array replaces the old one instead of zeroing it, so an array a caller passed to
		// setPossibilities is left as it was.
		possibilities = new char[9][9][9];
		SharedPreferences.Editor userPossibilitiesEditor = context.getSharedPreferences("sudokuITSGUserPossibilities", Context.MODE_PRIVATE).edit();
		userPossibilitiesEditor.clear();
		userPossibilitiesEditor.commit();
	}
	
	public void setCell(int cellId, char value){
		setCellValue(this.rowOf(cellId), this.colOf(cellId), value, true);
	}
	
	public void setCellValue(int i, int j, char value, boolean setSavePrefs){
		currentGrid[i][j] = value;
		if(setSavePrefs){
			SharedPreferences.Editor userGridEditor = context.getSharedPreferences("sudokuITSGUserGrid", Context.MODE_PRIVATE).edit();
			// Grid number and difficulty are saved with each cell so a saved-game construction
			// finds the same grid again.
			userGridEditor.putBoolean("isAGameInProgress", true);
			userGridEditor.putInt("gridNumber", this.gridNumber);
			userGridEditor.putString("difficulty", this.difficulty);
			userGridEditor.putString((i)+"_"+(j), value + "");
			userGridEditor.commit();
		}
	}
	
	public void setPossibilities(int i, int j, char[] cellPossibilities, boolean willSaveChanges){
		// Keeps the caller's array itself, so later changes to it show up in possibilities.
		possibilities[i][j] = cellPossibilities;
		String allPossibilities = "";
		
		for(int k = 0; k < cellPossibilities.length; k++){
			// Zero slots are skipped, so only set marks are saved, in slot order.
			if(cellPossibilities[k] != 0){
				allPossibilities += cellPossibilities[k];
			}
		}
		
		if(willSaveChanges){
			SharedPreferences.Editor userGridEditor = context.getSharedPreferences("sudokuITSGUserGrid", Context.MODE_PRIVATE).edit();
			userGridEditor.putBoolean("isAGameInProgress", true);
			userGridEditor.putInt("gridNumber", this.gridNumber);
			userGridEditor.putString("difficulty", this.difficulty);
			userGridEditor.commit();
			
			SharedPreferences.Editor userPossibilitiesEditor = context.getSharedPreferences("sudokuITSGUserPossibilities", Context.MODE_PRIVATE).edit();
			userPossibilitiesEditor.putString((i)+"_"+(j), allPossibilities + "");
			userPossibilitiesEditor.commit();
		}
	}
	
	public void setPossibilities(int cellId, char[] cellPossibilities, boolean willSaveChanges){
		setPossibilities(this.rowOf(cellId), this.colOf(cellId), cellPossibilities, willSaveChanges);
	}
	
	public int colOf(int cellId){
		return (cellId % cellIdStride) - 1;
	}
	
	public boolean isBoxValid(int i, int j){
		int[] numUsed = {0,0,0,0,0,0,0,0,0};

		// Row 5 gives a box starting at row 3.
		int iBox = i/3*3;
		int jBox = j/3*3;

		boolean boxOK = true;
		
		for(int row = iBox; row < iBox + 3; row ++){
			for(int col = jBox; col < jBox + 3; col++){
				if(currentGrid[row][col] != emptyCell){
					// '7' parses to 7 and counts at index 6; a second 7 in the box makes it
					// invalid.
					int index = Integer.parseInt(""+currentGrid[row][col])-1;
					numUsed[index] = numUsed[index] + 1;
					if(numUsed[index] >= 2){
						boxOK = false;
						// break leaves only the inner loop; later rows are still scanned, but
						// boxOK stays false.
						break;
					}
				}
			}
		}

		return boxOK;
	}
	
	public int[] countDigits(){
		// digitCount[d-1] holds how many times d appears; three '7's give digitCount[6] = 3.
		int[] digitCount = {0,0,0,0,0,0,0,0,0};
		
		for(int i = 0; i <= (puzzle.length-1); i++){
			for(int j = 0; j <= (puzzle.length-1); j++){
				if(currentGrid[i][j] != emptyCell){
					int digit = Integer.parseInt(""+currentGrid[i][j]);
					digitCount[digit-1] = digitCount[digit-1] + 1;
				}
			}
		}
		
		return digitCount;
	}
	
	public void loadPuzzle(){
		char[][] loadingTo = this.solution;
		// load puzzle
		try{
			// Any failure here, such as a missing file or a line that is short or absent, is only
			// logged, leaving the arrays partly filled.
			InputStream is = context.getAssets().open("puzzles/"+difficulty+".txt");
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line = "";
			
			int row = 0;	// the row of the number we are reading
			int startingLine = (this.gridNumber -1)*20;	//20 = 2 grids * 9 rows + 2 separator lines
			
			Log.w("gridNumber", ""+this.gridNumber);

			for(int lineNumber = 0; lineNumber <= startingLine + 18; lineNumber++){				
				line = br.readLine();
				if(lineNumber < startingLine){	//skipping earlier grids
					continue;
				}
				
				
				// The separator line itself is not parsed, and row restarts at 0 for the puzzle
				// rows.
				if(lineNumber == startingLine + 9){
					//switch to loading puzzle
					loadingTo = puzzle;
					row = 0;
					
					continue;
				}

				
				for(int col = 0; col < this.puzzle.length; col ++){
					loadingTo[row][col] = line.charAt(col);
				}

				row += 1;
			}
			br.close();
		}catch(Exception e){
			Log.w("Exception",e.getCause());
		}		
	}
	
	/**
	 * Empty cells are ignored; any digit seen twice in row i makes it false.
	 */
	public boolean isRowValid(int i){
		int[] numUsed = {0,0,0,0,0,0,0,0,0};
		
		for(int col = 0; col < this.currentGrid.length; col ++){
			if(this.currentGrid[i][col] != emptyCell){
				int index = Integer.parseInt(""+currentGrid[i][col])-1;
				numUsed[index] = numUsed[index] + 1;
				if(numUsed[index] >= 2){
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * An empty cell counts as correct; only a filled cell that differs from the solution fails.
	 */
	public boolean isCellCorrect(int i, int j){
		return (this.currentGrid[i][j] == emptyCell ||
				this.currentGrid[i][j] == this.solution[i][j]);
	}
	
	public boolean isSolved(){
		boolean isGridSolved = true;
		for(int i = 0; i < this.currentGrid.length; i ++){
			for(int j = 0; j < this.currentGrid.length; j ++){
				if(this.currentGrid[i][j] != this.solution[i][j]){
					isGridSolved = false;
					break;
				}
			}
			if(!isGridSolved){
				break;
			}
		}
		
		return isGridSolved;
	}
	
	public boolean isColumnValid(int j){
		int[] numUsed = {0,0,0,0,0,0,0,0,0};
		
		for(int row = 0; row < this.currentGrid.length; row ++){
			if(this.currentGrid[row][j] != emptyCell){
				int index = Integer.parseInt(""+currentGrid[row][j])-1;
				numUsed[index] = numUsed[index] + 1;
				if(numUsed[index] >= 2){
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * True when no cell holds emptyCell; a full grid can still hold wrong or duplicate digits.
	 */
	public boolean isFull(){
		boolean isGridFull = true;
		for(int i = 0; i < this.currentGrid.length; i ++){
			for(int j = 0; j < this.currentGrid.length; j ++){
				if(this.currentGrid[i][j] == emptyCell){
					isGridFull = false;
					break;
				}
			}
			if(!isGridFull){
				break;
			}
		}
		
		return isGridFull;
	}
 
}
