// Stand-in for SuspensionIndexBar (com.mcxtzhang.indexlib): a list item that belongs to a titled
// section (its tag, e.g. an initial letter).
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {
    /** Whether this item's section shows a title. */
    boolean isShowSuspension();

    String getSuspensionTag();
}
