/*
 * Plain TextView subclass that adds no behaviour and is built only through the XML inflation
 * constructor.
 */
package ce.salesmanage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollerTextView extends TextView {

    public ScrollerTextView(Context context, AttributeSet attr) {
        super(context, attr);
    }

}
