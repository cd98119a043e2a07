/*
 * Splits a comment's text into one Paragraph model per line, numbers the models from zero, and
 * attaches the book spans that the comment keys by that line number.
 */
package king.james.bible.android.utils.builder;

import java.util.ArrayList;
import java.util.List;

import king.james.bible.android.model.Comment;
import king.james.bible.android.model.Paragraph;

public class ParagraphBuilder {

    private ParagraphBuilder() {
    }

    /**
     * Splits the comment's text on "\n": paragraph i has position i and the spans stored under
     * position i. The root chapter id is not needed for this.
     */
    public static List<Paragraph> createModels(Comment comment, long rootChapterId) {
        List<Paragraph> list = new ArrayList<>();
        // split drops trailing empty strings, so trailing newlines add no paragraphs, while
        // "a\n\nb" gives three paragraphs with an empty middle one at position 1.
        String[] texts = comment.getText().split("\n");
        for (int i = 0; i < texts.length; i++) {
            Paragraph paragraph = new Paragraph();
            paragraph.setText(texts[i]);
            paragraph.setPosition(i);
            paragraph.setBookSpans(comment.getBookSpanPositionMap().get(i));
            list.add(paragraph);
        }
        return list;
    }
}
