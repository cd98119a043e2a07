/*
 * Lets a list fragment hand the reading place the reader picked back to its host activity.
 */
package king.james.bible.android.fragment;

import king.james.bible.android.model.navigation.FragmentCallBackModel;

/**
 * Implemented by the host activity: a span list hands back the place the reader chose.
 */
public interface FragmentCallbackListener {
    void onFragmentResultOk(FragmentCallBackModel model);
}
