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

    public boolean isVisible(int i) {
        return this.visible[i];
    }

    public boolean isEnabled(int i) {
        return this.enabled[i];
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

    public void setBottom(int i) {
        this.bottom = i;
    }

    public void setLeft(int i) {
        this.left = i;
    }

    public void setRight(int i) {
        this.right = i;
    }

    public void setTop(int i) {
        this.top = i;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    /**
     * Stores the caller's array itself, so later changes by the caller show up here. A shorter
     * array narrows the valid indices.
     */
    public void setVisible(boolean[] zArr) {
        this.visible = zArr;
    }

    public void setEnabled(boolean[] zArr) {
        this.enabled = zArr;
    }

    public void setBottomMargin(int i) {
        this.bottomMargin = i;
    }

    public void setLeftMargin(int i) {
        this.leftMargin = i;
    }

    public void setRightMargin(int i) {
        this.rightMargin = i;
    }

    public void setTopMargin(int i) {
        this.topMargin = i;
    }

    @Override
    public String toString() {
        return " Bottom : " + this.bottom + " " + this.bottomMargin + "  Right : " + this.right + " " + this.rightMargin + " Top : " + this.top + " " + this.topMargin + " Left : " + this.left + " " + this.leftMargin;
    }
}
