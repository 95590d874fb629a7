package com.bribetor.components.popmenu;

import android.view.View;

/**
 * Called with the clicked row and its PopMenu item.
 */
public interface OnPopMenuClickListener {
    void onClick(View view, Object item);
}
