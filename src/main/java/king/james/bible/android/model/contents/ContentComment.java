/*
 * Holds a chapter's page count and the pager index used to open it directly.
 */
package king.james.bible.android.model.contents;

/**
 * The number of pages of a chapter and, when it has exactly one, that page's pager position.
 */
public class ContentComment {
    /**
     * For example, a count of 1 lets a contents entry open its single page at sliderPosition.
     */
    private int count;
    private int sliderPosition;

    public ContentComment(int count, int sliderPosition) {
        this.count = count;
        this.sliderPosition = sliderPosition;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSliderPosition(int sliderPosition) {
        this.sliderPosition = sliderPosition;
    }
}
