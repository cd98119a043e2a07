/*
 * Immutable event whose unicId lets subscribers tell this search's events apart from those of
 * another search; the list is stored as given, not copied.
 */
package king.james.bible.android.event;

import java.util.List;

import king.james.bible.android.model.CChapterFind;

/**
 * Posted when a search starts: the books it runs over, tagged with the search's unicId.
 */
public class UpdateListProgressEvent {
    private List<CChapterFind> list;
    private long unicId;

    public UpdateListProgressEvent(List<CChapterFind> list, long unicId) {
        this.list = list;
        this.unicId = unicId;
    }

    public List<CChapterFind> getList() {
        return list;
    }

    public long getUnicId() {
        return unicId;
    }
}
