// Stand-in for DSBridge's wendu.dsbridge.DWebView: the SDK only casts its page's WebView to it.
package wendu.dsbridge;

import android.content.Context;
import android.webkit.WebView;

public class DWebView extends WebView {

    public DWebView(Context context) {
        super(context);
    }
}
