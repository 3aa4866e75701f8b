package com.privatra.sudoku;

/**
 * One cell before and after an edit; currentCells stays null until setCurrentCells is called.
 */
public class PuzzleState {
	   public int row;
       public int column;
       public char[] initialCells;
       public char[] currentCells;
       public PuzzleState(int row, int column, char[] initialCells) { 
    	   this.row = row;
    	   this.column = column;
    	   this.initialCells = initialCells;
       }
       public void setCurrentCells(char[] currentCells) {
    	   this.currentCells = currentCells;
       }
}
