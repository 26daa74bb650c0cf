/*
 * Init reply whose paramMap holds the page URLs the server supplies.
 */
package com.calbebex.exi.bean;

public class StateInitBean extends BaseBean {
	public ParamMap paramMap;

	public static class ParamMap {
		public String aboutUrl, helpGuideUrl, issueUrl, protocolUrl, priceListUrl, pointUrl, regularUrl, serviceUrl;
	}
}
