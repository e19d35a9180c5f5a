package com.jallatix.logistics;

import android.view.View;

/**
 * An adapter whose list keeps the current section's header pinned at the top.
 */
public interface IPinnedHeader {

    /** The header is hidden (no items, or a section row is at the top). */
    int PINNED_HEADER_GONE = 0;
    /** The header is shown at the top. */
    int PINNED_HEADER_VISIBLE = 1;
    /** The next section is arriving, so the header is pushed up out of view. */
    int PINNED_HEADER_PUSHED_UP = 2;

    /** One of the three states above for the first visible position. */
    int getPinnedHeaderState(int position);

    /** Fills the pinned header with the section title of the given position. */
    void configurePinnedHeader(View header, int position);
}
