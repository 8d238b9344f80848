/*
 * Parses one JSON string from an engine callback into typed fields. The error codes default to -1,
 * so a null or empty string yields a result whose hasError is true. Otherwise error, sub_error,
 * desc, result_type and sn are read with opt calls. The recognition array and origin_result are
 * read only when error is 0. The result_type string decides which of the is...Result checks holds.
 */
package com.baidu.aip.asrwakeup3.core.recog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 识别引擎事件里带的 JSON 结果
 */
public class RecogResult {
	private static final int ERROR_NONE = 0;

	private String origalJson;
	private String[] resultsRecognition;
	private String origalResult;
	private String sn;
	private String desc;
	private String resultType;
	/**
	 * Stays -1 until parsed. optInt gives 0 for an absent key, so JSON without an error field
	 * counts as success.
	 */
	private int error = -1;
	private int subError = -1;

	public static RecogResult parseJson(String jsonStr) {
		RecogResult result = new RecogResult();
		// The raw text is kept even when parsing fails or is skipped.
		result.setOrigalJson(jsonStr);
		if (jsonStr == null || jsonStr.length() == 0) {
			return result;
		}
		try {
			JSONObject json = new JSONObject(jsonStr);
			int error = json.optInt("error");
			int subError = json.optInt("sub_error");
			result.setError(error);
			result.setSubError(subError);
			result.setDesc(json.optString("desc"));
			result.setResultType(json.optString("result_type"));
			result.setSn(json.optString("sn"));
			if (error == ERROR_NONE) {
				result.setOrigalResult(json.optString("origin_result"));
				JSONArray arr = json.optJSONArray("results_recognition");
				if (arr != null) {
					int size = arr.length();
					String[] recogs = new String[size];
					for (int i = 0; i < size; i++) {
						// getString can throw; the catch then leaves the array unset, while the
						// fields set before it remain.
						recogs[i] = arr.getString(i);
					}
					result.setResultsRecognition(recogs);
				}
			}
		} catch (JSONException e) {
			// Malformed JSON is only logged. The caller gets a result holding just the raw text
			// and the -1 error codes.
			e.printStackTrace();
		}
		return result;
	}

	public boolean hasError() {
		return error != ERROR_NONE;
	}

	public boolean isFinalResult() {
		return "final_result".equals(resultType);
	}

	public boolean isPartialResult() {
		return "partial_result".equals(resultType);
	}

	public boolean isNluResult() {
		return "nlu_result".equals(resultType);
	}

	public String getOrigalJson() {
		return origalJson;
	}

	public void setOrigalJson(String origalJson) {
		this.origalJson = origalJson;
	}

	public String[] getResultsRecognition() {
		return resultsRecognition;
	}

	public void setResultsRecognition(String[] resultsRecognition) {
		this.resultsRecognition = resultsRecognition;
	}

	public String getOrigalResult() {
		return origalResult;
	}

	public void setOrigalResult(String origalResult) {
		this.origalResult = origalResult;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getResultType() {
		return resultType;
	}

	public void setResultType(String resultType) {
		this.resultType = resultType;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public int getSubError() {
		return subError;
	}

	public void setSubError(int subError) {
		this.subError = subError;
	}
}
