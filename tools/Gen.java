import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Random;
import java.util.stream.Stream;

/**
 * Build step: copies the checked-in assets to one folder for aapt and writes the puzzle files
 * SudokuGame.loadPuzzle reads. Per grid 20 lines: 9 solution rows, a separator, 9 puzzle rows
 * ('?' for a blank), a separator. Each puzzle has exactly one solution; the harder the file, the
 * fewer givens. The seed is fixed, so files already written are kept.
 */
public class Gen {
	static final String[] LEVELS = {"easy", "medium", "hard", "extreme"};
	static final int[] GIVENS = {40, 33, 28, 0};
	static final int GRIDS = 365;

	public static void main(String[] args) throws IOException {
		Path from = Paths.get(args[0]), to = Paths.get(args[1]);
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		if (Files.exists(to.resolve("puzzles/extreme.txt"))) {
			return;
		}
		Files.createDirectories(to.resolve("puzzles"));
		for (int level = 0; level < LEVELS.length; level++) {
			Random random = new Random(1000 + level);
			try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(to.resolve("puzzles/" + LEVELS[level] + ".txt")))) {
				for (int grid = 0; grid < GRIDS; grid++) {
					int[] solution = new int[81];
					fill(solution, 0, random);
					int[] puzzle = dig(solution, GIVENS[level], random);
					write(out, solution);
					write(out, puzzle);
				}
			}
		}
	}

	static void write(PrintWriter out, int[] cells) {
		for (int row = 0; row < 9; row++) {
			StringBuilder line = new StringBuilder();
			for (int col = 0; col < 9; col++) {
				int v = cells[row * 9 + col];
				line.append(v == 0 ? '?' : (char) ('0' + v));
			}
			out.println(line);
		}
		out.println("---------");
	}

	/** Bit v-1 set: digit v is free for the cell. */
	static int free(int[] cells, int cell) {
		int row = cell / 9, col = cell % 9, used = 0;
		for (int k = 0; k < 9; k++) {
			used |= 1 << cells[row * 9 + k] | 1 << cells[k * 9 + col]
					| 1 << cells[(row / 3 * 3 + k / 3) * 9 + col / 3 * 3 + k % 3];
		}
		return ~(used >> 1) & 0x1FF;
	}

	/** Fills the grid from the given cell on with a random valid completion. */
	static boolean fill(int[] cells, int cell, Random random) {
		if (cell == 81) {
			return true;
		}
		int options = free(cells, cell), start = random.nextInt(9);
		for (int k = 0; k < 9; k++) {
			int v = (start + k) % 9;
			if ((options >> v & 1) != 0) {
				cells[cell] = v + 1;
				if (fill(cells, cell + 1, random)) {
					return true;
				}
			}
		}
		cells[cell] = 0;
		return false;
	}

	/** Counts solutions, stopping at two. */
	static int count(int[] cells) {
		int best = -1, bestOptions = 0, bestCount = 10;
		for (int cell = 0; cell < 81; cell++) {
			if (cells[cell] == 0) {
				int options = free(cells, cell), n = Integer.bitCount(options);
				if (n < bestCount) {
					best = cell;
					bestOptions = options;
					bestCount = n;
				}
			}
		}
		if (best < 0) {
			return 1;
		}
		int total = 0;
		for (int v = 0; v < 9 && total < 2; v++) {
			if ((bestOptions >> v & 1) != 0) {
				cells[best] = v + 1;
				total += count(cells);
			}
		}
		cells[best] = 0;
		return total;
	}

	/** Blanks cells in random order while the solution stays unique, down to the given count. */
	static int[] dig(int[] solution, int givens, Random random) {
		int[] puzzle = solution.clone(), order = new int[81];
		for (int i = 0; i < 81; i++) {
			order[i] = i;
		}
		for (int i = 80; i > 0; i--) {
			int j = random.nextInt(i + 1), t = order[i];
			order[i] = order[j];
			order[j] = t;
		}
		int left = 81;
		for (int i = 0; i < 81 && left > givens; i++) {
			int v = puzzle[order[i]];
			puzzle[order[i]] = 0;
			if (count(puzzle) == 1) {
				left--;
			} else {
				puzzle[order[i]] = v;
			}
		}
		return puzzle;
	}
}
