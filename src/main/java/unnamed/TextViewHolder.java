/*
 * Holds one TextView, set at construction and returned by getTextView.
 */
package unnamed;

import android.widget.TextView;

/**
 * 持有一个显示倒计时的 TextView
 */
public class TextViewHolder {

    private final TextView textView;

    public TextViewHolder(TextView textView) {
        this.textView = textView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setCountdown(int totalSecond) {
    }
}
