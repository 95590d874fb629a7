/*
 * Two theme constants, CLASSIC and SKYBLUE; the enum has no other state or behaviour.
 */
package com.bribetor.components.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC,
    SKYBLUE
}
