package com.example.jinriapp.webservice;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Base SOAP 1.1 client: url, nameSpace and methodName must all be set before call.
 */
public class WebHelper {

	public String url;// 服务地址
	public String nameSpace;
	public String methodName;// 方法名

	HttpTransportSE androidHttpTrandsport = null;// 通信类

	public WebHelper() {
		super();
	}

	public WebHelper(String url, String nameSpace) {
		super();
		this.url = url;
		this.nameSpace = nameSpace;
	}

	public String call(HashMap<String, Object> param) {

		// The SOAP action is the namespace with the method name appended directly, so nameSpace
		// has to end with a separator.
		String SOAP_ACTION = nameSpace + methodName;

		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(nameSpace, methodName);

		if (param != null && !param.isEmpty()) {
			// 添加请求所需要的属性
			for (Map.Entry<String, Object> e : param.entrySet()) {
				soapObject.addProperty(e.getKey(), e.getValue());
			}
		}

		// 创建一个SoapSerializationEnvelope对象
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 设置与.NET提供的WebService保持较好的兼容性，即 .net返回 anyType类型时。不会返回obj了
		envelope.dotNet = true;
		envelope.bodyOut = soapObject;
		envelope.setOutputSoapObject(soapObject);

		// The timeout is 120000 ms, which is two minutes. A new transport is made on every call,
		// replacing the one DisConnection acts on.
		androidHttpTrandsport = new HttpTransportSE(url, 120000);
		String result = null;
		
		// 发送响应，接收返回值
		try {
			androidHttpTrandsport.call(SOAP_ACTION, envelope);
			
			// The cast assumes the response is a simple value; a complex response throws and is
			// reported as a failure.
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			
			result = response.toString();
		} catch (Exception e) {
			// Any failure (timeout, network error, server fault, complex response) is returned as
			// "timeOut", the reply every screen checks for its network-failure message.
			result = "timeOut";
		}
		
		return result;
	}

	/**
	 * Throws NullPointerException if call has never run.
	 */
	public void DisConnection() {
		try {
			androidHttpTrandsport.getConnection().disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
