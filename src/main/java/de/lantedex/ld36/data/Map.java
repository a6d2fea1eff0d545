/*
 * Runs a hex-grid element puzzle: loadMap reads a map resource whose first line names the goal
 * compound and whose other lines fill the cell grid. Input code sets sel1, highlighted and sel2.
 * Each frame, render recomputes the move path from sel1 to the hovered empty cell, greys cells
 * that cannot combine with the hovered one, checks every cell against the goal and draws cells,
 * path markers and tooltips. action applies a move, fusion or fision to the selections and then
 * clears them; move relies on the path that render computed last.
 */
package de.lantedex.ld36.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ArrayMap;

import de.lantedex.ld36.data.steam.SteamHandler;
import de.lantedex.ld36.particle.ParticleAction;
import de.lantedex.ld36.particle.ParticleRandomGlow;
import de.lantedex.ld36.screen.ScreenIngame;
import de.lantedex.ld36.tooltip.Tooltip;
import de.lantedex.utils.ArrayUtils;
import de.lantedex.utils.RandomUtil;
import de.lantedex.utils.libGDX.IOUtils;
import de.lantedex.utils.math.Vector2I;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.PriorityQueue;

public class Map {
	Texture tex;
	Sprite sprite;
	Sprite blur;

	Sound soundAction;
	Sound soundFail;
	Sound soundMove;

	/**
	 * Keyed by a cell's pixel centre; render drops entries whose tooltip reports canBeDeleted and
	 * draws the rest.
	 */
	HashMap<Vector2I, Tooltip> tooltips = new HashMap<>();

	public Compound goal;
	public String name;
	ScreenIngame ingame;
	
	/**
	 * A move adds the length of its path, and a successful fusion or fision adds one.
	 */
	public int steps;
	/**
	 * When false, render skips the goal comparison, so roundWon is not set and nothing is marked
	 * solved.
	 */
	public boolean checkGoal = true;
	
	/**
	 * Gates the hover highlight, the tooltip text and the tooltip drawing in render.
	 */
	public boolean renderUI = true;

	// Hex neighbour offsets; the row of NEIGHBORS_DJ is chosen by column parity
	private static final int[] NEIGHBORS_DI = { 0, 1, 1, 0, -1, -1 };
	private static final int[][] NEIGHBORS_DJ = {
			{ -1, -1, 0, 1, 0, -1 },
			{ -1, 0, 1, 1, 1, 0 }
	};

	/**
	 * Indexed [x][y], where x is the file line below the goal line and y is the tab-separated
	 * position in it; null marks a hole with no cell.
	 */
	Cell[][] cells;

	public Mode mode = Mode.MOVE;

	/**
	 * Cell index under the pointer, set by setHighlighted; it can lie outside the grid, so each
	 * use bounds-checks it first.
	 */
	public Vector2 highlighted;

	/**
	 * sel1 is the source and sel2 the target of the next action; action resets both to null.
	 */
	public Vector2 sel1;
	public Vector2 sel2;

	public int width;
	public int height;
	public boolean roundWon = false;

	/**
	 * Shared by all Map instances and loaded only while still null, so only the first constructor
	 * call creates them; close leaves them alone.
	 */
	static Sprite spriteMoveOk;
	static Sprite spriteMoveFail;
	static Sprite spriteHighlighted;

	public Map(String map, ScreenIngame ingame) {
		loadMap(map);
		ingame.cam.position.set(new Vector3(width * 64, height * 64, 0));
		this.name = map;
		this.ingame = ingame;

		soundAction = Gdx.audio.newSound(IOUtils.getResource("sound", "move", "ogg"));
		soundFail = Gdx.audio.newSound(IOUtils.getResource("sound", "fail", "ogg"));
		soundMove = Gdx.audio.newSound(IOUtils.getResource("sound", "step", "ogg"));

		if (spriteMoveOk == null) {
			spriteMoveOk = new Sprite(new Texture(IOUtils.getResource("textures", "hex_ok", "png")));
		}
		if (spriteMoveFail == null) {
			spriteMoveFail = new Sprite(new Texture(IOUtils.getResource("textures", "hex_fail", "png")));
		}
		if (spriteHighlighted == null) {
			spriteHighlighted = new Sprite(new Texture(IOUtils.getResource("textures", "hex_highlighted", "png")));
		}

		tex = new Texture(IOUtils.getResource("textures", "hex", "png"));
		sprite = new Sprite(tex);
		blur = new Sprite(new Texture(IOUtils.getResource("textures", "hex_blur", "png")));

		highlighted = new Vector2();
		sel1 = null;
		sel2 = null;

		ingame.cam.zoom = 1;
	}

	protected void loadMap(String map) {
		// The first line holds the goal's element values joined by '-', so '1-1' gives a
		// two-element goal compound; each later line holds tab-separated element values, with '-'
		// for no cell.
		String content = IOUtils.getResource("maps", map, "mp").readString();
		String[] lines = content.replaceAll("\r", "").split("\n");
		String[] goalStr = lines[0].split("-");
		Element[] goalArr = new Element[goalStr.length];
		for (int idx = 0; idx < goalStr.length; idx++) {
			goalArr[idx] = Element.getByValue(Integer.valueOf(goalStr[idx]));
		}
		goal = new Compound(goalArr);
		// Both sizes come from the count of grid lines: a file with 5 grid lines gives width and
		// height 5 and a 6x6 array, and positions that no line fills stay null.
		width = lines.length - 1;
		height = lines.length - 1;
		cells = new Cell[width + 1][height + 1];
		for (int idx = 1; idx < lines.length; idx++) {
			String[] values = lines[idx].split("\t");
			for (int idy = 0; idy < values.length; idy++) {
				if (values[idy].equals("-")) {
					cells[idx-1][idy] = null;
				} else {
					cells[idx - 1][idy] = new Cell(idx - 1, idy,
							new Compound(new Element[] { Element.getByValue(Integer.valueOf(values[idy])) }));
				}
			}
		}
	}

	public Cell getCell(int x, int y) {
		// Gives null both outside the array and for holes, so callers treat the two cases alike.
		if (x < 0 || y < 0 || x >= cells.length || y >= cells[x].length) {
			return null;
		}
		return cells[x][y];
	}

	/**
	 * Collects the existing hex neighbours, up to six, in NEIGHBORS_DI order; fision fills empty
	 * neighbours in this same order. A hole or out-of-range position yields an empty array.
	 */
	public Cell[] getNeibours(int x, int y) {
		Cell[] neighbours = new Cell[0];
		if (getCell(x, y) == null) {
			return neighbours;
		}
		for (int ix = 0; ix < NEIGHBORS_DI.length; ix++) {
			// x is at least 0 here because getCell(x, y) was non-null, so x % 2 is 0 or 1.
			Cell neighbour = getCell(x + NEIGHBORS_DI[ix], y + NEIGHBORS_DJ[x % 2][ix]);
			if (neighbour != null) {
				neighbours = ArrayUtils.append(neighbours, neighbour);
			}
		}
		return neighbours;
	}
	
	/**
	 * Returns up to four cells adjacent in the array (left, right, up, down), not the hex
	 * neighbours.
	 */
	public Cell[] getNeiboursWithinGrid(int x, int y) {
		Cell[] neighbours = new Cell[0];
		if (getCell(x, y) == null) {
			return neighbours;
		}
		Cell neighbour = getCell(x - 1, y);
		if (neighbour != null) {
			neighbours = ArrayUtils.append(neighbours, neighbour);
		}
		neighbour = getCell(x + 1, y);
		if (neighbour != null) {
			neighbours = ArrayUtils.append(neighbours, neighbour);
		}
		neighbour = getCell(x, y - 1);
		if (neighbour != null) {
			neighbours = ArrayUtils.append(neighbours, neighbour);
		}
		neighbour = getCell(x, y + 1);
		if (neighbour != null) {
			neighbours = ArrayUtils.append(neighbours, neighbour);
		}	
		return neighbours;
	}

	/**
	 * Compares offsets only and does not check that either position exists; x1 must be
	 * non-negative so that x1 % 2 can index NEIGHBORS_DJ.
	 */
	public boolean isNeibour(int x1, int y1, int x2, int y2) {
		for (int ix = 0; ix < NEIGHBORS_DI.length; ix++) {
			if (x1 + NEIGHBORS_DI[ix] == x2 && y1 + NEIGHBORS_DJ[x1 % 2][ix] == y2) {
				return true;
			}
		}
		return false;
	}
	
	private void spawnActionParticle(Vector2 vec) {
		// This is the pixel mapping of getRenderPos. For example, x=3, y=2 gives 64+324=388 and
		// 64+232+58=354.
		int posX = 64 + ((int) vec.x) * S;
		int posY = 64 + ((int) vec.y) * H + ((int) vec.x) % 2 * (H / 2);
		ingame.particles.add(new ParticleAction(new Vector2(posX, posY)));
	}
	
	/**
	 * Swaps the two compounds without checking adjacency. It needs a non-empty path from render
	 * and a non-null sel2 whenever sel1 is set.
	 */
	public boolean move() {
		if (sel1 == null || sel1.x < 0 || sel1.x >= cells.length || sel1.y < 0 || sel1.y >= cells[(int) sel1.x].length
				|| sel2.x < 0
				|| sel2.x >= cells.length
				|| sel2.y < 0
				|| sel2.y >= cells[(int) sel2.x].length) {
			return false;
		}
		if (cells[(int) sel1.x][(int) sel1.y] == null || cells[(int) sel2.x][(int) sel2.y] == null) {
			return false;
		}
		// render fills currentMovePath only while the hovered cell is empty and can be reached
		// through empty cells, so a render must have run with the pointer on the target.
		if (currentMovePath.isEmpty()) {
			return false;
		}
		Compound c1 = cells[(int) sel1.x][(int) sel1.y].compound;
		Compound c2 = cells[(int) sel2.x][(int) sel2.y].compound;
		
		cells[(int) sel1.x][(int) sel1.y].compound = c2;
		cells[(int) sel2.x][(int) sel2.y].compound = c1;
		
		// A target two empty hexes away gives a path of size 2, so steps rises by 2.
		steps += currentMovePath.size();
		
		return true;
	}

	/**
	 * Combines sel1's compound into sel2, which must be a hex neighbour unless both selections are
	 * the same cell; the result stays in sel2 and sel1 is emptied.
	 */
	public boolean fusion() {
		if (sel1 == null || sel1.x < 0 || sel1.x >= cells.length || sel1.y < 0 || sel1.y >= cells[(int) sel1.x].length
				|| sel2.x < 0
				|| sel2.x >= cells.length
				|| sel2.y < 0
				|| sel2.y >= cells[(int) sel2.x].length) {
			return false;
		}

		Compound c1 = cells[(int) sel1.x][(int) sel1.y].compound;
		Compound c2 = cells[(int) sel2.x][(int) sel2.y].compound;

		Cell[] neighbours = getNeibours((int) sel2.x, (int) sel2.y);
		if (!Arrays.asList(neighbours).contains(
				cells[(int) sel1.x][(int) sel1.y])
				&& !sel1.equals(sel2)) {
			return false;
		}
		if (c1.isEmpty() || c2.isEmpty()) {
			return false;
		}
		if (sel1.equals(sel2)) {
			// Fusing a cell with itself rebuilds it from its total mass. This counts as success
			// only if the first resulting element differs from the old first element.
			Element[] ele = Element.fromMass(c1.getMass());
			cells[(int) sel1.x][(int) sel1.y].compound = new Compound(ele);
			return !ele[0].equals(c1.elements[0]);
		} else if (c2.elements.length > 1 || c1.elements.length > 1) {
			// When either side is already a compound, the two merge only if they start with the
			// same element; c1 is extended in place and moved into sel2.
			if (c1.elements[0] != c2.elements[0]) {
				return false;
			}
			c1.add(c2);
			cells[(int) sel2.x][(int) sel2.y].compound = c1;
			cells[(int) sel1.x][(int) sel1.y].compound = new Compound(new Element[] {});
			return true;
		} else {
			// Two single atoms: Element.add decides the product. A one-element result replaces
			// sel2's atom, and a longer result is appended as a compound only when both atoms are
			// the same element.
			Element[] ele = c2.elements[0].add(c1.elements[0]);
			if (ele[0] != c2.elements[0] || ele.length != c2.elements.length) {
				if (ele.length == 1) {
					cells[(int) sel1.x][(int) sel1.y].compound = new Compound(new Element[] {});
					cells[(int) sel2.x][(int) sel2.y].compound.elements = new Element[] { ele[0] };
				} else {
					if (c1.elements[0] != c2.elements[0]) {
						return false;
					}
					cells[(int) sel1.x][(int) sel1.y].compound = new Compound(new Element[] {});
					cells[(int) sel2.x][(int) sel2.y].compound.add(c1);
					return true;
				}
			} else {
				// Here the product starts with sel2's own element and has the same length; it
				// becomes sel2's new compound and sel1 is cleared.
				if ((int) sel1.x == (int) sel2.x && (int) sel1.y == (int) sel2.y) {
					return false;
				}
				cells[(int) sel2.x][(int) sel2.y].compound = new Compound(ele);
				cells[(int) sel1.x][(int) sel1.y].compound = new Compound(new Element[] {});
			}
		}
		return true;
	}

	/**
	 * Splits the compound at sel1: a compound breaks into its elements, and a single atom breaks
	 * into what Element.split returns. The first part stays in place and each other part goes into
	 * an empty hex neighbour, so a split into three parts needs two empty neighbours, or else
	 * nothing changes.
	 */
	public boolean fision() {
		if (sel1 == null) {
			return false;
		}
		if (sel1.x < 0 || sel1.x >= cells.length || sel1.y < 0 || sel1.y >= cells[(int) sel1.x].length) {
			return false;
		}
		Compound c1 = cells[(int) sel1.x][(int) sel1.y].compound;
		Cell[] neighbours = getNeibours((int) sel1.x, (int) sel1.y);

		if (c1.isEmpty()) {
			return false;
		}

		// This runs before the free-slot test, so it also fires when the split is then refused.
		if (SteamHandler.useSteam && c1.getMass() == 1) {
			SteamHandler.userStats.setAchievement("SPLIT_H");
			SteamHandler.userStats.storeStats();		
		}
		
		Element[] ele;
		if (c1.elements.length > 1) {
			ele = c1.elements;
		} else {
			ele = c1.elements[0].split();
		}

		int neededSlots = ele.length - 1;
		int freeSlots = 0;
		for (Cell cell : neighbours) {
			if (cell.compound.isEmpty()) {
				freeSlots++;
			}
		}

		if (neededSlots > freeSlots) {
			return false;
		}

		// c1 still refers to the compound from before the split, so the later value check sees the
		// original atom.
		cells[(int) sel1.x][(int) sel1.y].compound = new Compound(new Element[] { ele[0] });
		for (int idxEle = 1; idxEle < ele.length; idxEle++) {
			for (Cell cell : neighbours) {
				// Each placed part fills its neighbour, so the next part finds the following empty
				// one; the earlier count ensures enough of them exist.
				if (cell.compound.isEmpty()) {
					cell.compound.add(ele[idxEle]);
					spawnActionParticle(new Vector2(cell.x, cell.y));
					break;
				}
			}
		}
		spawnActionParticle(sel1);
		soundAction.play();
		
		if (SteamHandler.useSteam) {
			if (!c1.isCompound() && c1.elements[0].value == 92) {
				SteamHandler.userStats.setAchievement("URANIUM");
				SteamHandler.userStats.storeStats();	
			}	
		}
		return true;
	}

	/**
	 * Clears both selections whether or not the action succeeded. A failed move is silent, while a
	 * failed fusion or fision plays the fail sound. Only fusion and fision add a step here,
	 * because move adds its own.
	 */
	public void action(Mode mode) {
		switch (mode) {
		case MOVE:
			if (move()) {
				soundMove.play();
				spawnActionParticle(sel2);
			}
			break;
		case FUSION:
			if (fusion()) {
				spawnActionParticle(sel2);
				soundAction.play();
				steps++;
			} else {
				soundFail.play();
			}
			break;
		case FISION:
			if (fision()) {
				steps++;
			} else {
				soundFail.play();
			}
			break;
		}
		sel1 = null;
		sel2 = null;
	}

	public void setSelected1(int x, int y) {
		if (x < 0 || x >= cells.length || y < 0 || y >= cells[x].length) {
			return;
		}
		if (cells[x][y] == null) {
			return;
		}
		sel1 = new Vector2(x, y);
	}

	/**
	 * Stores the target and, when action is true, fuses into a filled target or moves onto an
	 * empty one; action then clears both selections.
	 */
	public void setSelected2(int x, int y, boolean action) {
		if (x < 0 || x >= cells.length || y < 0 || y >= cells[x].length) {
			return;
		}
		if (cells[x][y] == null) {
			return;
		}
		sel2 = new Vector2(x, y);
		
		if (getCell((int) sel2.x, (int) sel2.y) != null) {
			if (action) {
				if (!getCell((int) sel2.x, (int) sel2.y).compound.isEmpty()) {
					action(Mode.FUSION);
				} else {
					action(Mode.MOVE);
				}
			}
		}
	}

	public void setHighlighted(int x, int y) {
		this.highlighted = new Vector2(x, y);

	}

	/**
	 * Converts a pixel point into a cell index. For (50,50): ci=0, cx=50, cy=50, threshold
	 * |32-27|=5, so the result is cell (0,0). For (110,10): ci=1, ty=10-58=-48, cj=-1, cy=68,
	 * threshold 5; cx=2 is not past it, so the result is (0, -1+1-0) = (0,0).
	 */
	public Vector2 getCellIndexByPoint(int x, int y) {
		int ci = (int) Math.floor(x / (float) S);
		int cx = x - S * ci;
		int ty = y - (ci % 2) * H / 2;
		int cj = (int) Math.floor(ty / (float) H);
		int cy = ty - H * cj;
		// Left of the slanted edge the point belongs to the column to the left, so the row is
		// corrected by that column's parity and by which half of the cell it is in.
		if (cx > Math.abs(32 - 64 * cy / H)) {
			return new Vector2(ci, cj);
		}
		return new Vector2(ci - 1, cj + ci % 2 - (cy < H / 2 ? 1 : 0));
	}

	/**
	 * Pixel spacing between column centres (S) and between row centres (H); odd columns sit H/2
	 * lower.
	 */
	static int S = 108;
	static int H = 116;

	Compound emptyCompound = new Compound(new Element[] {});

	public void spawnRandomParticle(Vector2 vec, boolean grey) {
		int posX = 64 + ((int) vec.x) * S;
		int posY = 64 + ((int) vec.y) * H + ((int) vec.x) % 2 * (H / 2);
		ingame.particles.add(new ParticleRandomGlow(new Vector2(posX, posY), grey));
	}

	private int hexDist(Vector2I v1, Vector2I v2) {
		return hexDistance(v1.x, v1.y, v2.x, v2.y);
	}

	/**
	 * Counts hex steps using doubled rows, where each row is doubled and the column parity is
	 * added. (0,0) to (1,0) gives dx=1 and dyd=1, so the distance is 1; (0,0) to (0,2) gives dx=0
	 * and dyd=4, so the distance is 4/2=2.
	 */
	private int hexDistance(int x1, int y1, int x2, int y2) {
		int y1d = y1 << 1 | x1 & 1;
		int y2d = y2 << 1 | x2 & 1;
		int dx = Math.abs(x2 - x1);
		int dyd = Math.abs(y2d - y1d);
		return dx < dyd ? ((dyd - dx) / 2 + dx) : dx;
	}

	/**
	 * Frontier entry for getPath, where prior is the cost so far plus hexDist to the goal.
	 */
	private class Node {
		public Vector2I pos;
		public int prior;

		public Node(Vector2I pos, int prior) {
			this.pos = pos;
			this.prior = prior;
		}
	}

	/**
	 * A position already present reuses its tooltip, fading it in and replacing its text instead
	 * of adding another.
	 */
	public void showTooltip(Vector2I pos, String msg, Batch batch) {
		if (!tooltips.containsKey(pos)) {
			tooltips.put(pos, new Tooltip(msg, pos, batch));
		} else {
			Tooltip tip = tooltips.get(pos);
			tip.fadeIn();
			tip.setText(msg);
		}
	}

	/**
	 * A* search from sel1 to highlighted with unit step cost and hexDist as the estimate, so sel1
	 * must be non-null. The result runs from the goal back towards the start, without the start,
	 * so its size is the number of steps; an unreachable goal gives an empty deque.
	 */
	public ArrayDeque<Vector2I> getPath() {
		ArrayDeque<Vector2I> arr = new ArrayDeque<>();
		PriorityQueue<Node> frontier = new PriorityQueue<>(20, new Comparator<Node>() {
			@Override
			public int compare(Node i, Node j) {
				if (i.prior > j.prior) {
					return 1;
				} else if (i.prior < j.prior) {
					return -1;
				} else {
					return 0;
				}
			}
		});
		Vector2I goal = new Vector2I(highlighted.x, highlighted.y);
		Vector2I start = new Vector2I(sel1.x, sel1.y);
		frontier.add(new Node(start, 0));
		ArrayMap<Vector2I, Vector2I> cameFrom = new ArrayMap<>();
		ArrayMap<Vector2I, Integer> costSoFar = new ArrayMap<>();
		int newCost = 0;
		cameFrom.put(start, null);
		costSoFar.put(start, 0);
		while (!frontier.isEmpty()) {
			Node current = frontier.remove();
			// Stops as soon as the goal leaves the frontier; entries still queued are not
			// explored.
			if (current.pos.equals(goal)) {
				break;
			}
			for (Cell cell : getNeibours(current.pos.x, current.pos.y)) {
				// Only empty cells are entered, so a path never passes through a filled cell; the
				// start itself may be filled.
				if (cell.compound.isEmpty()) {
					Vector2I next = new Vector2I(cell.x, cell.y);
					newCost = costSoFar.get(current.pos) + 1;
					if (!costSoFar.containsKey(next) || newCost < costSoFar.get(next)) {
						costSoFar.put(next, newCost);
						int prior = newCost + hexDist(goal, next);
						frontier.add(new Node(next, prior));
						cameFrom.put(next, current.pos);
					}
				}
			}
		}

		Vector2I current = goal;
		arr.add(current);
		// Walks cameFrom back from the goal; a missing entry means the goal was never reached, so
		// an empty deque is returned.
		while (!current.equals(start)) {
			current = cameFrom.get(current);
			if (current == null) {
				arr.clear();
				return arr;
			}
			arr.add(current);
		}
		// With the goal adjacent to the start, the deque [goal, start] becomes [goal], a one-step
		// path.
		arr.remove(start);
		return arr;
	}

	public Vector2I getRenderPos(Vector2I vec) {
		return new Vector2I(64 + (vec.x * S), 64 + (vec.y * H) + (vec.x % 2) * (H / 2));
	}

	ArrayDeque<Vector2I> currentMovePath = new ArrayDeque<>();

	float pulseStepPath = 0f;
	float pulseOffsetPath = RandomUtil.rnd.nextFloat() * 360f;

	public void render(float delta, Batch batch) {
		Iterator<java.util.Map.Entry<Vector2I, Tooltip>> toolIter = tooltips.entrySet().iterator();
		while (toolIter.hasNext()) {
			if (toolIter.next().getValue().canBeDeleted) {
				toolIter.remove();
			}
		}

		// A path is searched only while a filled cell is selected and an empty cell is hovered;
		// otherwise the old path is cleared, which also makes move fail.
		if (sel1 != null && highlighted.x >= 0 && highlighted.y >= 0 && sel1.x >= 0 && sel1.y >= 0
				&& highlighted.x < cells.length
				&& highlighted.y < cells[(int) highlighted.x].length
				&& cells[(int) sel1.x][(int) sel1.y] != null
				&& cells[(int) highlighted.x][(int) highlighted.y] != null
				&& cells[(int) highlighted.x][(int) highlighted.y].compound.isEmpty()
				&& !cells[(int) sel1.x][(int) sel1.y].compound.isEmpty()) {
			currentMovePath = getPath();
		} else {
			currentMovePath.clear();
		}

		for (int x = 0; x < cells.length; x++) {
			for (int y = 0; y < cells[x].length; y++) {
				if (cells[x][y] != null) {
					// While a filled cell is hovered, other cells stay coloured if they share its
					// first element or their first element is combinable with its mass. Other
					// filled cells and all empty cells turn grey.
					if (highlighted.x >= 0 && highlighted.y >= 0
							&& highlighted.x < cells.length
							&& highlighted.y < cells[(int) highlighted.x].length
							&& cells[(int) highlighted.x][(int) highlighted.y] != null
							&& !cells[(int) highlighted.x][(int) highlighted.y].compound.isEmpty()) {
						if (!cells[x][y].compound.isEmpty()) {
							if (cells[(int) highlighted.x][(int) highlighted.y].compound.elements[0]
									.equals(cells[x][y].compound.elements[0])) {
								cells[x][y].greyscale = false;
							} else {
								Element[] list = Element
										.combinableWith(cells[(int) highlighted.x][(int) highlighted.y].compound
												.getMass());
								cells[x][y].greyscale = !Arrays.asList(list)
										.contains(cells[x][y].compound.elements[0]);
							}
						} else {
							cells[x][y].greyscale = true;
						}
					} else {
						cells[x][y].greyscale = false;
					}

					cells[x][y].tick(delta);

					if (SteamHandler.useSteam) {
						if (cells[x][y].compound.elements.length > 0 && cells[x][y].compound.elements[0].value == 118) {
							SteamHandler.userStats.setAchievement("HEAVY_METAL");
							SteamHandler.userStats.storeStats();	
						}
					}
					
					if (checkGoal) {
						if (cells[x][y].compound.isEqual(goal)) {
							roundWon = true;
							// The map name is parsed as an index into the solved flags, so it must
							// be a decimal integer within that array.
							SaveHandler.data.solved[Integer.valueOf(name)] = true;
						}
					}

					int posX = 64 + x * S;
					int posY = 64 + y * H + (x % 2) * (H / 2);

					blur.setCenter(posX, posY);
					sprite.setCenter(posX, posY);

					blur.setColor(cells[x][y].c);
					sprite.setColor(Color.WHITE);

					if (highlighted.x == x && highlighted.y == y && renderUI) {
						blur.setColor(cells[x][y].ch);
						sprite.setColor(new Color(0xFFAAAAFF));

						spriteHighlighted.setCenter(posX, posY);
						spriteHighlighted.setColor(cells[x][y].c);
						spriteHighlighted.draw(batch);

						// Without shift, the tooltip describes the cell and its fusion or fission
						// products, plus the fusion with the selected atom when that yields one
						// element. With shift, it lists up to ten partners and the mass missing
						// to, or exceeding, the goal.
						if (!cells[x][y].compound.isEmpty()) {
							String s = "";
							Cell c = cells[x][y];
							if (!Gdx.input.isKeyPressed(Keys.SHIFT_LEFT)) {
								if (c.compound.isCompound()) {
									s += "Compound\n";
									s += c.compound.toString() + "\n";
									s += "Mass: " + c.compound.getMass() + "\n";
									s += "----------------------\n";
									s += "Fusion:\n";
									Element[] e = Element.fromMass(c.compound.getMass());
									for (Element el : e){
										s += el.toString() + "\n";	
									}
								} else {
									s += "Atom\n";
									s += c.compound.getElements()[0].toString() + "\n";
									s += "Periodic Nr: " + c.compound.getElements()[0].getPeriodicNumber() + "\n";
									s += "Mass: " + c.compound.getElements()[0].getMass() + "\n";
									s += "----------------------\n";
									s += "Fission:\n";
									Element[] e = c.compound.getElements()[0].split();
									for (Element el : e){
										s += el.toString() + "\n";	
									}
									if (sel1 != null && !highlighted.equals(sel1)) {
										Compound comp1 = getCell((int)sel1.x, (int)sel1.y).compound;
										if (!comp1.isEmpty() && comp1.getElements().length == 1) {
											Element[] ele = c.compound.getElements()[0].add(comp1.getElements()[0]);
											if (ele.length == 1) {
												s += "----------------------\n";
												s += "Fusion:\n";
												s += ele[0].toString() + "\n";
											}
										}
									}
								}
								s += "----------------------\n";
								s += "[Hold shift for more info]";
							} else {
								if (goal.getMass() > c.compound.getMass()) {
									s += "Combinable with:\n";
									Element[] list = c.compound.isCompound() ? new Element[] { c.compound.elements[0] } : Element.combinableWith(c.compound.getMass());
									int i = 0;
									for (Element ele : list) {
										s += ele.toString() + "\n";
										if (++i >= 10) {
											break;
										}
									}
									if (list.length > 10) {
											s += "And " + (list.length - 10) + " other\n";
									}
									s += "----------------------\n";
									s += "Missing mass to goal: " + (goal.getMass() - c.compound.getMass());
								} else {
									s += "Mass exceeds goal by " + (c.compound.getMass() - goal.getMass());
								}									
							}

							showTooltip(new Vector2I(posX, posY), s, batch);
						}
					}

					if (sel1 != null && sel1.x == x && sel1.y == y) {
						sprite.setColor(Color.RED);
					}

					blur.draw(batch);
					sprite.draw(batch);

					// Each cell gets a random glow chance every frame: at delta 1/60 the bound is
					// 1000, so about one frame in a thousand spawns one.
					if (RandomUtil.rnd.nextInt((int) (60000f * delta)) == 0) {
						spawnRandomParticle(new Vector2(x, y), cells[x][y].greyscale);
					}

					if (!cells[x][y].compound.isEmpty()) {
						Fonts.drawCentered(batch, Fonts.compoundMap, cells[x][y].compound.toString(), posX, posY + 20,
								cells[x][y].cf);
						Fonts.drawCentered(batch, Fonts.compoundMass, "" + cells[x][y].compound.getMass(), posX,
								posY - 30, cells[x][y].cf);
					}
				}
			}
		}

		pulseStepPath += delta * 2;
		// cos*0.2-0.1 swings between -0.3 and 0.1, so the green channel pulses from 0.6 to 1.0.
		// pulseStepPath advances 2 per second, giving one cycle every pi seconds from a random
		// phase.
		float modPath = (float) Math.cos((double) pulseStepPath + pulseOffsetPath) * 0.2f - 0.1f;

		for (Vector2I vec : currentMovePath) {
			Vector2I renderPos = getRenderPos(vec);
			spriteMoveOk.setCenter(renderPos.x, renderPos.y);
			spriteMoveOk.setColor(0.3f + modPath, 0.9f + modPath, 0.3f + modPath, 0.5f);
			spriteMoveOk.setAlpha(0.5f);
			spriteMoveOk.draw(batch);
		}

		if (renderUI) {
			for (Tooltip tip : tooltips.values()) {
				tip.render(delta);
			}
		}
	}

	/**
	 * Releases the sounds and textures that this map created; the shared static sprites stay.
	 */
	public void close() {
		soundAction.dispose();
		soundFail.dispose();
		soundMove.dispose();
		tex.dispose();
		blur.getTexture().dispose();
	}
}
