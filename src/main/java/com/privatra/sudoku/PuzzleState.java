package com.privatra.sudoku;

/**
 * A rows by columns grid; currentCells stays null until setNotes is called.
 */
public class PuzzleState {
	   public int rows;
       public int columns;
       public char[] initialCells;
       public char[] currentCells;
       public PuzzleState(int rowsp, int columnsp, char[] initialCellsp) { 
    	   this.rows = rowsp;
    	   this.columns = columnsp;
    	   this.initialCells = initialCellsp;
       }
       public void setNotes(char[] currentCellsp) {
    	   this.currentCells = currentCellsp;
       }
}
