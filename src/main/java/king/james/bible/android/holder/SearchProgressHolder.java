/*
 * Shows and hides a progress panel that has a title and a message, with the title starting as the
 * wait string.
 */
package king.james.bible.android.holder;

import android.view.View;
import android.widget.TextView;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

public class SearchProgressHolder {

    private View rootView;
    private TextView messageTextView;
    private TextView titleTextView;

    public SearchProgressHolder(View rootView){
        this.rootView = rootView;
        mapsView(rootView);
    }

    private void mapsView(View rootView) {
        titleTextView = (TextView) rootView.findViewById(R.id.titleText);
        messageTextView = (TextView) rootView.findViewById(R.id.messageText);
        // The default title is set once when the views are mapped; updateTitle later replaces it
        // with another string resource id.
        titleTextView.setText(R.string.wait);
    }

    public void showProgress(){
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * GONE hides the panel and also removes it from layout, so it takes up no space while hidden.
     */
    public void hideProgress(){
        rootView.setVisibility(View.GONE);
    }

    public void updateTitle(int title){
        titleTextView.setText(title);
    }
    public void updateMessage(String message){
        messageTextView.setText(message);
    }
}
