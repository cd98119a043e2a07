/*
 * Names the kinds of span. Code reading a stored name turns it back into a constant with getEnum.
 */
package king.james.bible.android.model;

/**
 * Kind of a stored span; stored in book_span.type_str by its constant name.
 */
public enum BookSpanType {
    Bookmark, Note, Highlight1, Highlight2, Highlight3;

    public static String[] getHighlights() {
        // Builds a new array on each call, in the order Highlight1 to Highlight3.
        return new String[]{Highlight1.name(), Highlight2.name(), Highlight3.name()};
    }

    /**
     * The constant of a stored name, or null for an unknown name.
     */
    public static BookSpanType getEnum(String name) {
        for (BookSpanType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
