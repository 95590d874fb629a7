/*
 * Enum of the four edges Left, Right, Top, Bottom, plus None for no edge.
 */
package com.bribetor.components.zlistview.enums;

public enum DragEdge {
    Left, Right, Top, Bottom,None
}
