/*
 * Lists the difficulty levels, each bundling five integer settings read through getters.
 */
package app.season;

public enum Difficulty {

    /**
     * The constructor takes base first, then min, step, time and hint: FAST has base 30, min 3,
     * step 3, time 5, hint 30.
     */
    FAST(30, 3, 3, 5, 30),
    EASY(50, 5, 5, 5, 50),

    MEDIUM(100, 10, 10, 5, 100),
    HARD(200, 20, 20, 5, 200),

    EXPERT(400, 40, 40, 5, 400),
    /**
     * GIANT is the only level with time 10.
     */
    GIANT(800, 80, 80, 10, 800);

    private final int min;
    private final int base;
    private final int step;
    private final int time;
    private final int hint;

    Difficulty(int base, int min, int step, int time, int hint) {

        this.base = base;
        this.min = min;
        this.step = step;
        this.time = time;
        this.hint = hint;
    }

    public int getBase() {
        return base;
    }

    public int getHint() {
        return hint;
    }

    public int getMin() {
        return min;
    }

    public int getStep() {
        return step;
    }

    public int getTime() {
        return time;
    }
}
