/*
 * Carries a destination check reply as a result code plus one nested record of per-country network
 * facts, all kept as strings. Neither class has setters or constructors, so values can only be set
 * reflectively, for example by a JSON parser, and are read back through the getters.
 */
package com.obdato.kefu.bean;

/**
 * 出境前自检：目的地国家信息的应答（resCode 与 countryInfo）
 */
public class Country4InterRoamJson {
	private String resCode;
	private CountryInfo countryInfo;

	public String getResCode() {
		return resCode;
	}

	public CountryInfo getCountryInfo() {
		return countryInfo;
	}

	/**
	 * Static nested, so it can be created without an outer instance; countryInfo stays null until
	 * something fills it.
	 */
	public static class CountryInfo {
		private String countryCode;
		private String accessCode;
		private String networkModel;
		private String networkModelDef;
		private String frequencyRange;
		private String embConsPhone;
		private String cardType;
		/**
		 * Message support comes as a raw flag with a key, a value and a description beside it; all
		 * are strings, so any check on them is a text comparison.
		 */
		private String isSuppoerMsg;
		private String isSuppoerMsgKey;
		private String isSuppoerMsgValue;
		private String isSuppoerMsgDesc;
		/**
		 * GPRS support uses the same four-string layout as the message fields above.
		 */
		private String isSupportGPRS;
		private String isSupportGPRSKey;
		private String isSupportGPRSValue;
		private String isSupportGPRSDesc;

		public String getCountryCode() {
			return countryCode;
		}

		public String getAccessCode() {
			return accessCode;
		}

		public String getNetworkModel() {
			return networkModel;
		}

		public String getNetworkModelDef() {
			return networkModelDef;
		}

		public String getFrequencyRange() {
			return frequencyRange;
		}

		public String getEmbConsPhone() {
			return embConsPhone;
		}

		public String getCardType() {
			return cardType;
		}

		public String getIsSuppoerMsg() {
			return isSuppoerMsg;
		}

		public String getIsSuppoerMsgKey() {
			return isSuppoerMsgKey;
		}

		public String getIsSuppoerMsgValue() {
			return isSuppoerMsgValue;
		}

		public String getIsSuppoerMsgDesc() {
			return isSuppoerMsgDesc;
		}

		public String getIsSupportGPRS() {
			return isSupportGPRS;
		}

		public String getIsSupportGPRSKey() {
			return isSupportGPRSKey;
		}

		public String getIsSupportGPRSValue() {
			return isSupportGPRSValue;
		}

		public String getIsSupportGPRSDesc() {
			return isSupportGPRSDesc;
		}
	}
}
