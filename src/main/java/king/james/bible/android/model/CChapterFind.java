/*
 * Collects the search result of one book: the range of child ids to search and the ids of the
 * matching comments. Slices of one book are merged with add. The copy constructor lets a slice
 * start from a book without sharing its id list.
 */
package king.james.bible.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A book in a search: its children ids run from minSub to maxSub, and chapters holds the ids of
 * the matching comments. count is always the number of those ids.
 */
public class CChapterFind {
    private long id;
    private String title;
    private int minSub;
    private int maxSub;
    private int count;
    /**
     * Never null, because setChapters replaces null with an empty list.
     */
    private List<Integer> chapters = new ArrayList<>();
    private boolean completeSearch;

    public CChapterFind() {
    }

    public CChapterFind(CChapterFind other) {
        id = other.id;
        title = other.title;
        minSub = other.minSub;
        maxSub = other.maxSub;
        count = other.count;
        // A new list, so adding ids to the copy leaves the original's ids unchanged.
        chapters = new ArrayList<>(other.chapters);
        completeSearch = other.completeSearch;
    }

    /**
     * Merges the other's ids into this one, each id once; slices overlap at their bounds, so
     * the same comment can come from two of them.
     */
    public void add(CChapterFind other) {
        for (Integer chapter : other.chapters) {
            // Uses a linear contains for each id, so merging n ids into m ids costs about n times
            // m. For example, merging [4, 5] into [3, 4] gives [3, 4, 5] and a count of 3.
            if (!chapters.contains(chapter)) {
                chapters.add(chapter);
            }
        }
        count = chapters.size();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMinSub() {
        return minSub;
    }

    public void setMinSub(int minSub) {
        this.minSub = minSub;
    }

    public int getMaxSub() {
        return maxSub;
    }

    public void setMaxSub(int maxSub) {
        this.maxSub = maxSub;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Integer> getChapters() {
        return chapters;
    }

    /**
     * Also sets count to the number of ids.
     */
    public void setChapters(List<Integer> chapters) {
        this.chapters = chapters == null ? new ArrayList<Integer>() : chapters;
        count = this.chapters.size();
    }

    public void setCompleteSearch(boolean completeSearch) {
        this.completeSearch = completeSearch;
    }
}
