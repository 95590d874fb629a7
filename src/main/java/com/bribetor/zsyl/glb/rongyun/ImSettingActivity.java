/*
 * Settings screen for IM notifications and conversation display, backed by the NMA_SETTING
 * preference map. initView attaches a listener to each checkbox, and initDate then reads the
 * stored values and checks the boxes. Because the listeners are attached first, every box that
 * goes from unchecked to checked runs its setter. So opening the screen with sound on resets the
 * notification volume to half its maximum, and with shake on it vibrates once. The two display
 * keys are the ones ConversationListActivity reads when it builds its list URI.
 */
package com.bribetor.zsyl.glb.rongyun;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.util.SharedPreferenceHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.Map;

public class ImSettingActivity extends BaseActivity {

	private CheckBox mSoundCB;
	private CheckBox mShakeCB;
	private CheckBox mMessageNoDisturbCB;
	private CheckBox mPersonalDisplaySettingCB;
	private CheckBox mDiscussDisplaySettingCB;

	/**
	 * Snapshot taken once in initDate; later toggles write to preferences without updating these
	 * fields.
	 */
	private boolean mPersonalDisplayType;
	private boolean mDiscussionDisplayType;

	private boolean mIsSound;
	private boolean mIsShake;
	private boolean mIsMessageMind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rongyun_im_setting);
		this.activity = this;
		initView();
		initDate();
	}

	private void initView() {
		initCommonTopOptBar(new String[] { "IM设置" }, null, false, false);
		mSoundCB = (CheckBox) findViewById(R.id.sound_setting_cb);
		mShakeCB = (CheckBox) findViewById(R.id.shake_setting_cb);
		// The no-disturb box shows the im_message_mind value read in initDate.
		mMessageNoDisturbCB = (CheckBox) findViewById(R.id.discuss_no_remind_message_cb);
		mPersonalDisplaySettingCB = (CheckBox) findViewById(R.id.personal_display_cb);
		mDiscussDisplaySettingCB = (CheckBox) findViewById(R.id.discuss_display_cb);
		mSoundCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				setSound(isChecked);
			}
		});

		mShakeCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				setShake(isChecked);
			}
		});

		mMessageNoDisturbCB
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
					}
				});

		mPersonalDisplaySettingCB
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						setPersonalDisplay1(isChecked);
					}
				});

		mDiscussDisplaySettingCB
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						setDiscussionDisplay1(isChecked);
					}
				});
	}

	private void initDate() {
		// Runs after initView, so the listeners already exist when the setChecked calls below fire
		// them.
		mPersonalDisplayType = getPersonalDisplay1();
		mDiscussionDisplayType = getDiscussionDisplay1();
		mIsSound = getSound();
		mIsShake = getShake();
		mIsMessageMind = getMessageMind();

		mPersonalDisplaySettingCB.setChecked(mPersonalDisplayType);
		mDiscussDisplaySettingCB.setChecked(mDiscussionDisplayType);
		mSoundCB.setChecked(mIsSound);
		mShakeCB.setChecked(mIsShake);
		mMessageNoDisturbCB.setChecked(mIsMessageMind);
	}

	/**
	 * Sound is not a stored preference. It is the notification stream volume: on sets half of the maximum
	 * (for example, a max of 7 gives 3), and off sets 0.
	 */
	private void setSound(boolean flag) {
		AudioManager mAudioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
		int index = 0;
		if (flag) {
			int max = mAudioManager
					.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
			index = max / 2;
		} else {
			index = 0;
		}
		// FLAG_REMOVE_SOUND_AND_VIBRATE stops any sound or vibration the volume change itself
		// would trigger.
		mAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, index,
				AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}

	/**
	 * This reports on whenever the notification stream volume is above 0, so a volume changed outside
	 * this screen is reflected here.
	 */
	private boolean getSound() {

		AudioManager mAudioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
		int currentVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		if (currentVolume > 0) {
			return true;
		}
		return false;
	}

	/**
	 * On, it plays one short buzz as feedback (wait 150 ms, vibrate 100 ms, and repeat index -1
	 * means no repeat) and stores "1" under im_shake_type. Off, it cancels any vibration and
	 * stores "0".
	 */
	private void setShake(boolean flag) {
		Vibrator mVibrator = ((Vibrator) getSystemService(VIBRATOR_SERVICE));
		if (flag) {
			long[] pattern = { 150, 100 };
			mVibrator.vibrate(pattern, -1);
			saveShake(true);
		} else {
			mVibrator.cancel();
			saveShake(false);
		}
	}

	/**
	 * Reads the whole NMA_SETTING map, updates one key and saves the map back, so the other keys
	 * are kept. If getParams returns null, nothing is stored.
	 */
	private void setPersonalDisplay1(boolean flag) {
		String type = "";
		if (flag) {
			type = "1";
		} else {
			type = "0";
		}
		Map map = SharedPreferenceHelper.getParams(activity,
				"NMA_SETTING");
		if (map != null) {
			map.put("personal_conversation_type",type);
			SharedPreferenceHelper.saveParams(activity, "NMA_SETTING", map);
		}
	}

	private void setDiscussionDisplay1(boolean flag) {
		String type = "";
		if (flag) {
			type = "1";
		} else {
			type = "0";
		}
		Map map = SharedPreferenceHelper.getParams(activity,
				"NMA_SETTING");
		if (map != null) {
			map.put("discuss_conversation_type", type);
			SharedPreferenceHelper.saveParams(activity, "NMA_SETTING",
					map);
		}
	}

	/**
	 * A missing key becomes "0" and a null map leaves "", so only an exact stored "1" returns
	 * true.
	 */
	private boolean getDiscussionDisplay1() {
		String type = "";
		ArrayList<String> list = new ArrayList<String>();
		Map map = SharedPreferenceHelper.getParams(activity,
				"NMA_SETTING");
		if (map != null) {
			if (map.get("discuss_conversation_type") == null) {
				type = "0";
			} else {
				type = map.get("discuss_conversation_type").toString();
			}

		}
		boolean isDisplay = type.equals("1");

		return isDisplay;

	}

	private boolean getPersonalDisplay1() {
		String type = "";
		ArrayList<String> list = new ArrayList<String>();
		Map map = SharedPreferenceHelper.getParams(activity,
				"NMA_SETTING");

		if (map != null) {
			if (map.get("personal_conversation_type") == null) {
				type = "0";
			} else {
				type = map.get("personal_conversation_type").toString();
			}

		}
		boolean isDisplay = type.equals("1");

		return isDisplay;
	}

	/**
	 * Uses the same "1"-only rule for im_shake_type, the key that saveShake writes.
	 */
	private boolean getShake() {

		String type = "";
		Map map = SharedPreferenceHelper.getParams(activity,
				"NMA_SETTING");
		if (map != null) {
			if (map.get("im_shake_type") == null) {
				type = "0";
			} else {
				type = map.get("im_shake_type").toString();
			}
		}
		return type.equals("1");
	}

	private void saveShake(boolean flag) {
		String type = "";
		if (flag) {
			type = "1";
		} else {
			type = "0";
		}
		Map map = SharedPreferenceHelper.getParams(activity,
				"NMA_SETTING");
		if (map != null) {
			map.put("im_shake_type",type);
			SharedPreferenceHelper.saveParams(activity, "NMA_SETTING", map);
		}
	}

	/**
	 * Stores "1" or "0" under im_message_mind, the key getMessageMind reads.
	 */
	private void saveMessageMind(boolean flag) {
		String type = "";
		if (flag) {
			type = "1";
		} else {
			type = "0";
		}
		Map map = SharedPreferenceHelper.getParams(activity,
				"NMA_SETTING");

		if (map != null) {
			map.put("im_message_mind", type);
			SharedPreferenceHelper.saveParams(activity, "NMA_SETTING", map);
		}
	}

	/**
	 * Same "1"-only rule as the other getters: a missing key or a null map gives false.
	 */
	private boolean getMessageMind() {
		String type = "";
		ArrayList<String> list = new ArrayList<String>();
		Map map = SharedPreferenceHelper.getParams(activity,
				"NMA_SETTING");

		if (map != null) {
			if (map.get("im_message_mind") == null) {
				type = "0";
			} else {
				type = map.get("im_message_mind").toString();
			}
		}
		return type.equals("1");
	}

}
