/*
 * Declares the two GuideMode constants, IMAGE with ordinal 0 and VIEW with ordinal 1.
 */
package com.bribetor.util;

public enum GuideMode {
    IMAGE,
    VIEW;
}
