package com.bribetor.components.crouton;

/**
 * 提示条的显示时长。
 */
public class Configuration {

	/** 默认显示 3 秒 */
	public static final int DURATION_SHORT = 3000;

	public static final Configuration DEFAULT = new Builder().build();

	final int durationInMilliseconds;

	private Configuration(Builder builder) {
		this.durationInMilliseconds = builder.durationInMilliseconds;
	}

	public static class Builder {
		private int durationInMilliseconds = DURATION_SHORT;

		/** 显示时长（毫秒） */
		public Builder setDuration(int duration) {
			this.durationInMilliseconds = duration;
			return this;
		}

		public Configuration build() {
			return new Configuration(this);
		}
	}
}
