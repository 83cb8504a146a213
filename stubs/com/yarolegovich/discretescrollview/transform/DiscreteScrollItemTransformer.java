// Stand-in for the DiscreteScrollView picker library (not served): changes an item as it scrolls.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /** position: 0 for the centred item, -1 / 1 for one item to the left / right. */
    void transformItem(View item, float position);
}
