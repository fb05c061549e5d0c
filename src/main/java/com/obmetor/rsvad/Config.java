/*
 * Holds eleven detector tuning values as public mutable fields, seeded with defaults by the
 * constructor and passed to RSVad.init or setConfig. toString renders every field as one JSON
 * object, keyed by the field names.
 */
package com.obmetor.rsvad;

import org.json.JSONException;
import org.json.JSONObject;

public class Config {

	/**
	 * Every new Config starts from these defaults, so a caller only needs to overwrite the fields
	 * it wants to change.
	 */
	public Config() {
		speech_noise_thres = 0.6f;
		min_speech_length = 240;
		silence_detected_length = 300;
		rule1_min_trailing_silence = 480;
		rule2_min_trailing_silence = 1120;
		rule3_min_trailing_silence = 800;
		rule4_min_trailing_silence = 640;
		rule5_min_trailing_silence = 320;
		rule6_min_trailing_silence = 320;
		energy_vad_enable = false;
		// This floor is set even though the energy check starts disabled, so enabling it alone
		// gives a usable setting.
		energy_vad_min_db = -45;
	}

	public float speech_noise_thres;
	public int min_speech_length;
	public int silence_detected_length;
	public int rule1_min_trailing_silence;
	public int rule2_min_trailing_silence;
	public int rule3_min_trailing_silence;
	public int rule4_min_trailing_silence;
	public int rule5_min_trailing_silence;
	public int rule6_min_trailing_silence;
	public boolean energy_vad_enable;
	public int energy_vad_min_db;

	@Override
	public String toString() {

		JSONObject jo = new JSONObject();
		try {
			// JSONObject.put takes a double here, so the float is widened and 0.6f prints as
			// 0.6000000238418579.
			jo.put("speech_noise_thres", speech_noise_thres);
			jo.put("min_speech_length", min_speech_length);
			jo.put("silence_detected_length", silence_detected_length);
			jo.put("rule1_min_trailing_silence", rule1_min_trailing_silence);
			jo.put("rule2_min_trailing_silence", rule2_min_trailing_silence);
			jo.put("rule3_min_trailing_silence", rule3_min_trailing_silence);
			jo.put("rule4_min_trailing_silence", rule4_min_trailing_silence);
			jo.put("rule5_min_trailing_silence", rule5_min_trailing_silence);
			jo.put("rule6_min_trailing_silence", rule6_min_trailing_silence);
			jo.put("energy_vad_enable", energy_vad_enable);
			jo.put("energy_vad_min_db", energy_vad_min_db);

		} catch (JSONException e) {
			// If any put fails, the partial JSON is dropped and Object's default class@hash string
			// is returned instead.
			e.printStackTrace();
			return super.toString();
		}
		return jo.toString();
	}
}
