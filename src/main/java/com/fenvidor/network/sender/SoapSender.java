package com.fenvidor.network.sender;

import java.util.LinkedHashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Sends one SOAP 1.1 call: SOAPAction is namespace + function name, parameters go in insertion order.
 */
public class SoapSender {
	private final String nameSpace;
	private final String functionName;
	private final boolean dotNet;
	private final MyHttpTransportSE httpTransportSE;
	/**
	 * Insertion order matters: send adds the parameters to the request in exactly this order.
	 */
	private LinkedHashMap<String, Object> paremeters = new LinkedHashMap<String, Object>();

	public SoapSender(String nameSpace, String functionName, String address, boolean dotNet) {
		this.nameSpace = nameSpace;
		this.functionName = functionName;
		this.dotNet = dotNet;
		this.httpTransportSE = new MyHttpTransportSE(address);
	}

	public MyHttpTransportSE getHttpTransportSE() {
		return httpTransportSE;
	}

	/**
	 * Replaces the whole map; a null map makes send throw when it iterates.
	 */
	public void setParemeters(LinkedHashMap<String, Object> paremeters) {
		this.paremeters = paremeters;
	}

	/**
	 * @return the reply body: a SoapObject whose first property is the reply text, or a SoapFault
	 */
	public Object send() throws Exception {
		SoapObject request = new SoapObject(nameSpace, functionName);
		for (Map.Entry<String, Object> entry : paremeters.entrySet()) {
			request.addProperty(entry.getKey(), entry.getValue());
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// The dotNet flag switches ksoap2 to the encoding .NET services expect.
		envelope.dotNet = dotNet;
		envelope.setOutputSoapObject(request);
		httpTransportSE.call(nameSpace + functionName, envelope);
		return envelope.bodyIn;
	}
}
