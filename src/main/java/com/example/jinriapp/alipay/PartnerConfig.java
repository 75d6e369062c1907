/*
 * Gathers the static payment settings in one place: the partner ID, the seller account, the
 * merchant RSA private key, the Alipay RSA public key and the plugin package file name. All of
 * them are plain string constants, with no logic.
 */
package com.example.jinriapp.alipay;

/**
 * 从商户平台获取支付配置信息
 * 
 */
public class PartnerConfig {

	// 合作身份者ID，以2088开头由16位纯数字组成的字符串
	public static final String PARTNER = "YOUR_PARTNER_ID";

	// 商户收款账号
	public static final String SELLER = "YOUR_SELLER_ID";

	// 商户私钥，
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	
	// 支付宝公钥
	public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCGhJCDvVU21evAr/HppSQ1fVtwbjsjBYafV7N8zEBcSNUDzMAdy6pzZ7P+5GML6Cj+tFXZvV6hgzdv1v0aGGXoGE7P2QnpbaGMlC6tU7M6GEns9xZa0CaiclTgoOTx2/1ytt0BKLwKrpVj8hkrXhNhVmwf3XxGdTI/jz55gNIj6QIDAQAB";

	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin_20120428msp.apk";
}
