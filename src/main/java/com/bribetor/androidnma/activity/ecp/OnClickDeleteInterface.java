/*
 * Callback contract for deleting the entry at a given position.
 */
package com.bribetor.androidnma.activity.ecp;

public interface OnClickDeleteInterface {
    void delete(int index);
}
