/*
 * Restricts int arguments such as playSound's soundId to the constants 0 to 4; because retention
 * is SOURCE, only lint checks it.
 */
package com.jallatix.push.music;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {VoiceType.ORDER, VoiceType.DONGDONG, VoiceType.BELL,VoiceType.FUTURE,VoiceType.YIWUGOTIXING})
@Retention(RetentionPolicy.SOURCE)
public @interface VoiceType {
	//订单消息
	int ORDER = 0;
	//9项词条
	int DONGDONG = 1;
	//商家出货提醒
	int BELL = 2;
	int FUTURE = 3;  //长
	//一物购提醒
	int YIWUGOTIXING = 4;

}
