/*
 * Shows a countdown as text in the held TextView, formatted from a string-table entry, and hides
 * the view when the count drops below zero.
 */
package unnamed;

import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.vipgift.StringTable;

public class CountdownView extends TextViewHolder {

    public CountdownView(TextView textView) {
        super(textView);
    }

    @Override
    public void setCountdown(int totalSecond) {
        TextView textView = getTextView();
        if (textView != null) {
            textView.setText(String.format(StringTable.resolveOrEmpty("FFNA"), totalSecond));
        }
        // Text is still set for a negative count before the view is hidden.
        if (totalSecond < 0) {
            ViewUtils.hide(textView);
        }
    }
}
