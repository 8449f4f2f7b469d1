package app.data;

/**
 * Holds four edge positions, their margins and an index. toString lists them in the order bottom,
 * right, top, left.
 */
public class LayoutBounds {
    private int bottom;
    private int bottomMargin;
    /**
     * enabled and visible start with four flags each. With these defaults, isEnabled and isVisible
     * accept indices 0 to 3 only and throw for others.
     */
    private boolean[] enabled = new boolean[4];
    private int index;
    private int left;
    private int leftMargin;
    private int right;
    private int rightMargin;
    private int top;
    private int topMargin;
    private boolean[] visible = new boolean[4];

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

    public boolean isVisible(int seat) {
        return this.visible[seat];
    }

    public boolean isEnabled(int seat) {
        return this.enabled[seat];
    }

    public int getBottomMargin() {
        return this.bottomMargin;
    }

    public int getLeftMargin() {
        return this.leftMargin;
    }

    public int getRightMargin() {
        return this.rightMargin;
    }

    public int getTopMargin() {
        return this.topMargin;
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
    public void setVisible(boolean[] visible) {
        this.visible = visible;
    }

    public void setEnabled(boolean[] enabled) {
        this.enabled = enabled;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    @Override
    public String toString() {
        return " Bottom : " + this.bottom + " " + this.bottomMargin + "  Right : " + this.right + " " + this.rightMargin + " Top : " + this.top + " " + this.topMargin + " Left : " + this.left + " " + this.leftMargin;
    }
}
