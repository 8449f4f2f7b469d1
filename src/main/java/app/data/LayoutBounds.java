package app.data;

/**
 * One scorecard row: each seat's hand score, its running total, which seat shot the moon or the sun,
 * and the round number (index). toString lists the seats in the order bottom, right, top, left.
 */
public class LayoutBounds {
    private int bottom;
    private int bottomTotal;
    /**
     * shotSun and shotMoon start with four flags each. With these defaults, hasShotSun and hasShotMoon
     * accept indices 0 to 3 only and throw for others.
     */
    private boolean[] shotSun = new boolean[4];
    private int index;
    private int left;
    private int leftTotal;
    private int right;
    private int rightTotal;
    private int top;
    private int topTotal;
    private boolean[] shotMoon = new boolean[4];

    public int getBottom() {
        return this.bottom;
    }

    public int getLeft() {
        return this.left;
    }

    public int getRight() {
        return this.right;
    }

    public int getTop() {
        return this.top;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean hasShotMoon(int seat) {
        return this.shotMoon[seat];
    }

    public boolean hasShotSun(int seat) {
        return this.shotSun[seat];
    }

    public int getBottomTotal() {
        return this.bottomTotal;
    }

    public int getLeftTotal() {
        return this.leftTotal;
    }

    public int getRightTotal() {
        return this.rightTotal;
    }

    public int getTopTotal() {
        return this.topTotal;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Stores the caller's array itself, so later changes by the caller show up here. A shorter
     * array narrows the valid indices.
     */
    public void setShotMoon(boolean[] shotMoon) {
        this.shotMoon = shotMoon;
    }

    public void setShotSun(boolean[] shotSun) {
        this.shotSun = shotSun;
    }

    public void setBottomTotal(int bottomTotal) {
        this.bottomTotal = bottomTotal;
    }

    public void setLeftTotal(int leftTotal) {
        this.leftTotal = leftTotal;
    }

    public void setRightTotal(int rightTotal) {
        this.rightTotal = rightTotal;
    }

    public void setTopTotal(int topTotal) {
        this.topTotal = topTotal;
    }

    @Override
    public String toString() {
        return " Bottom : " + this.bottom + " " + this.bottomTotal + "  Right : " + this.right + " " + this.rightTotal + " Top : " + this.top + " " + this.topTotal + " Left : " + this.left + " " + this.leftTotal;
    }
}
