/*
 * Runs SudokuGame under Robolectric on an activity from Host.launch(). It checks that puzzles
 * built at four levels in turn agree cell by cell with their solution and give strictly fewer
 * digits as the level rises. It also checks that the row, column and box checks each flag a
 * duplicate only inside their own group.
 */
package com.privatra.sudoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SudokuGameTest {

	@Test
	public void builtGridsAreSolvedByTheirSolutionWithFewerGivensWhenHarder() {
		MainActivity activity = Host.launch();
		// Starts above the 81 cells, so easy passes and each later level must give fewer digits
		// than the one before.
		int givens = 82;
		for (String level : new String[] {"easy", "medium", "hard", "extreme"}) {
			SudokuGame m = new SudokuGame(activity, level, true, false);
			int[] count = m.countDigits();
			assertTrue(Arrays.stream(count).sum() < givens);
			givens = Arrays.stream(count).sum();
			for (int r = 0; r < 9; r++) {
				for (int c = 0; c < 9; c++) {
					assertTrue(m.isCellCorrect(r, c));
				}
				m.currentGrid[r] = m.solution[r].clone();
			}
			assertTrue(m.isFull() && m.isSolved());
			assertArrayEquals(new int[] {9, 9, 9, 9, 9, 9, 9, 9, 9}, m.countDigits());
			for (int i = 0; i < 9; i++) {
				assertTrue(m.isRowValid(i) && m.isColumnValid(i) && m.isBoxValid(i / 3 * 3, i % 3 * 3));
			}
		}
	}

	@Test
	public void eachRuleFindsOnlyItsOwnBrokenGroup() {
		SudokuGame m = new SudokuGame(Host.launch(), "hard", true, true);
		for (char[] row : m.currentGrid) {
			Arrays.fill(row, '?');
		}
		// Each second 5 shares one group with (1,7): (2,8) only its box, (1,0) only its row, (8,7)
		// only its column.
		int[][] twins = {{2, 8}, {1, 0}, {8, 7}};
		for (int[] t : twins) {
			m.currentGrid[1][7] = '5';
			m.currentGrid[t[0]][t[1]] = '5';
			assertEquals(t[0] != 2, m.isBoxValid(0, 6));
			assertEquals(t[0] != 1, m.isRowValid(1));
			assertEquals(t[1] != 7, m.isColumnValid(7));
			assertFalse(m.isFull() || m.isSolved());
			assertEquals(2, m.countDigits()[4]);
			assertEquals(m.solution[1][7] == '5', m.isCellCorrect(1, 7));
			m.currentGrid[t[0]][t[1]] = '?';
		}
	}
}
