/*
 * Two-valued enum whose constants are Single and Multiple, with no other members.
 */
package com.bribetor.components.zlistview.enums;

public enum  Mode {
    Single,Multiple;

}
