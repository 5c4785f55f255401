package com.obdato.kefu.aidi;

/**
 * 网页 JavaScript 桥 (abilityToOpen / demo): 网页与天翼客服页面共用的能力.
 * 各个网页页面 (ActivityWebContentActivity, CommonWebViewLoadActivity, FragmentWebContent,
 * FragmentBusiness, FragmentYYT, FragmentDEF, FragmentWIFI) 的 JavaScriptInterface 实现它.
 */
public interface ActivityWebJsInterface {

	/** 打电话 */
	public void runOnAndroidMakePhoneCall(String appId, String telNum);

	/** 发短信 */
	public void runOnAndroidSendTextMessage(String appId, String telNum, String message);

	/** 应用是否已安装: 1 已安装, 0 未安装 */
	public int runOnAndroidIsAppInstalled(String appId, String pageName);

	/** 启动应用 */
	public void runOnAndroidStartApp(String appId, String pageName);

	/** 在当前网页中打开地址 */
	public void runOnAndroidOpenWebView(String appId, String download_url);

	/** 选取联系人 */
	public void runOnAndroidGetContact(String appId);

	/** 发邮件 */
	public void runOnAndroidSendEmail(String appId, String reciver, String title, String content);
}
