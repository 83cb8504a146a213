// Stand-in for the DiscreteScrollView picker library (not served): the picker's scroll direction.
package com.yarolegovich.discretescrollview;

public enum DSVOrientation {
    HORIZONTAL, VERTICAL
}
