package com.bribetor.components;

/**
 * 日历展示方向（考勤记录页保存/恢复时使用）
 */
public enum Orientation {
	vertical
}
