/*
 * Holds a scroll target as a view index plus how far into that view to scroll.
 */
package king.james.bible.android.model.navigation;

/**
 * A place in a page: the index before the target paragraph view and the fraction of that
 * paragraph scrolled past.
 */
public class PositionReturn {
    private int lastFullLoadPosition;
    /**
     * For example, 0.5 means half the height of the target paragraph is scrolled past.
     */
    private float offsetCoefficient;

    public PositionReturn(int lastFullLoadPosition, float offsetCoefficient) {
        this.lastFullLoadPosition = lastFullLoadPosition;
        this.offsetCoefficient = offsetCoefficient;
    }

    public int getLastFullLoadPosition() {
        return lastFullLoadPosition;
    }

    public float getOffsetCoefficient() {
        return offsetCoefficient;
    }
}
