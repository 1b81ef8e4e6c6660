/*
 * Holds a root XmlElement with the version and encoding for the XML declaration, and passes
 * searching and serialization on to that root. Tag-name search checks the root itself and then its
 * descendants. XPath search walks only the root's descendants. getXmlString writes the declaration
 * and then the root's markup. Every method that uses the root needs setRootElement to be called
 * first.
 */
package kr.co.welnonor.eform.type.xml;

import java.util.ArrayList;

public class XmlDocument {
	private XmlElement _rootElement;
	private String _encoding = "UTF-8";
	private String _version = "1.0";
	
	public String getVersion(){
		return _version;
	}
	
	public void setVersion(String version){
		this._version = version;
	}
	
	public String getEncoding(){
		return this._encoding;
	}
	
	public void setEncoding(String encoding){
		this._encoding = encoding;
	}
	
	public XmlElement getRootElement(){
		return this._rootElement;
	}
	
	public void setRootElement(XmlElement rootElement){
		this._rootElement = rootElement;
	}
	
	/**
	 * The new element adds itself to the parent's child list through its constructor, but it does
	 * not become the document root.
	 */
	public XmlElement createElement(String tagName, XmlElement parent){
		return new XmlElement(tagName, parent);
	}
	
	public ArrayList<XmlElement> getElementByTagName(String tagName){
		ArrayList<XmlElement> elementList = new ArrayList<XmlElement>();
		
		if(this._rootElement.getTagName().equalsIgnoreCase(tagName)){
			elementList.add(this._rootElement);
		}
		
		if(this._rootElement.getChildNodes().size() > 0){
			this._rootElement.getElementByTagName(elementList, tagName);
		}
		
		return elementList;
	}
	
	public ArrayList<XmlElement> getElementByXpath(String xpath){
		ArrayList<XmlElement> result = new ArrayList<XmlElement>();
		
		this._rootElement.getElementByXpath(xpath, result);
		
		return result;
	}
	
	public String getXmlString(){
		StringBuffer stringBuffer = new StringBuffer();
		
		stringBuffer.append("<?xml version=\"" + _version + "\" encoding=\"" + _encoding + "\" ?>");
		this._rootElement.getXmlString(stringBuffer);
		
		String result = stringBuffer.toString();
		stringBuffer.setLength(0);
		
		return result;
	}
}
