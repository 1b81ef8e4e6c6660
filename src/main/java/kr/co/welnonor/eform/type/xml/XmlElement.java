/*
 * Models a mutable XML element tree in which each element keeps its parent, ordered children,
 * attributes, text value and a stored path string such as /root/child. The path is built from the
 * parent's path when an element is constructed or re-parented, and refreshXPath passes the rebuild
 * down to every descendant, so path search relies on those refreshes. The search methods walk the
 * children depth first and collect matches into a list supplied by the caller. Serialization
 * writes each element recursively and escapes attribute values and text.
 */
package kr.co.welnonor.eform.type.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XmlElement {
	private ArrayList<XmlElement> _childNodes = new ArrayList<XmlElement>();
	private HashMap<String, String> _attributes = new HashMap<String, String>();
	private XmlElement _parent = null;
	private String _xpath = "";
	private String _value = "";
	private String _tagName = "";
	private boolean _saveCData = false;
	

	public XmlElement(String tagName, XmlElement parent){
		this._tagName = tagName;
		this._parent = parent;
		
		refreshXPath();
	}
	
	/**
	 * Appends "/" and the tag to the parent's path, or to nothing for a root; for example, tag b
	 * under /a gives /a/b. Children are refreshed after this element so they see its new path. The
	 * contains check stops a repeated call from adding this element to the parent twice.
	 * setTagName does not call this method.
	 */
	public void refreshXPath(){
		StringBuffer stringBuffer = new StringBuffer();
		
		if(_parent != null){
			stringBuffer.append(this._parent.getXpath());
			stringBuffer.append("/");
			stringBuffer.append(this._tagName);
			this._xpath = stringBuffer.toString();
			
			if(!this._parent.getChildNodes().contains(this)){
				this._parent.getChildNodes().add(this);
			}
		}else{
			stringBuffer.append("/");
			stringBuffer.append(this._tagName);
			this._xpath = stringBuffer.toString();
		}
		
		for(XmlElement xmlElement: this._childNodes){
			xmlElement.refreshXPath();
		}
	}
	
	public XmlElement getParent() {
		return _parent;
	}

	/**
	 * With refreshXPath false the element is still linked into the parent's list but keeps its old
	 * path, so path search may miss it. It is not removed from any earlier parent's list.
	 */
	public void setParent(XmlElement parent, boolean refreshXPath) {
		this._parent = parent;
		
		if(refreshXPath)
			refreshXPath();
		else if(!this._parent.getChildNodes().contains(this))
			this._parent.getChildNodes().add(this);
	}

	public String getTagName() {
		return this._tagName;
	}

	public void setTagName(String tagName) {
		this._tagName = tagName;
	}
	
	public ArrayList<XmlElement> getChildNodes(){
		return this._childNodes;
	}
	
	public String getAttribute(String name){
		return this._attributes.get(name);
	}
	
	public HashMap<String, String> getAttributes(){
		return this._attributes;
	}
	
	public String getXpath(){
		return this._xpath;
	}
	
	public void setXpath(String xpath){
		this._xpath = xpath;
	}
	
	public String getValue(){
		return this._value;
	}
	
	public void setValue(String value){
		this._value = value;
	}
	
	public void appendChild(XmlElement child, boolean refreshXPath){
		child.setParent(this, refreshXPath);
	}
	
	public void appendChildNodes(List<XmlElement> childNodes, boolean refreshXPath){
		for(XmlElement xmlElement: childNodes){
			xmlElement.setParent(this, refreshXPath);
		}
	}
	
	/**
	 * Removal only drops the entry from this list; the child's own parent reference is unchanged.
	 */
	public void removeChild(XmlElement child){
		this._childNodes.remove(child);
	}

	public void removeChild(int index){
		this._childNodes.remove(index);
	}
	
	/**
	 * Walks backwards so that removing an index does not shift entries not yet checked; matching
	 * ignores case.
	 */
	public void removeChild(String tagName){
		for(int i=this._childNodes.size()-1; i >= 0; i--){
			if(this._childNodes.get(i).getTagName().equalsIgnoreCase(tagName)){
				this._childNodes.remove(i);
			}
		}
	}
	
	public void clearChildElement(){
		this._childNodes.clear();
	}
	
	/**
	 * Each child is tested before its descendants, so matches come out in document order; this
	 * element itself is never tested.
	 */
	public void getElementByTagName(ArrayList<XmlElement> xmlElementList, String tagName){
        for(XmlElement xmlElement: this._childNodes){
            if(xmlElement.getTagName().equalsIgnoreCase(tagName)){
                xmlElementList.add(xmlElement);
            }

            if(xmlElement.getChildNodes().size() > 0){
                xmlElement.getElementByTagName(xmlElementList, tagName);
            }
        }
	}
	
	public ArrayList<XmlElement> getElementByTagName(String tagName){
		ArrayList<XmlElement> xmlElementList = new ArrayList<XmlElement>();
		
		getElementByTagName(xmlElementList, tagName);
		
		return xmlElementList;
	}
	
	/**
	 * Enters only children whose path is a prefix of the target; for /a/b/c, a child /a/b is
	 * entered and /a/x is skipped. A child that matches exactly is collected and not searched
	 * further.
	 */
	public void getElementByXpath(String xpath, ArrayList<XmlElement> xmlElementList){
		for(XmlElement xmlElement: this._childNodes){
			if(xpath.startsWith(xmlElement.getXpath())){
				if(xpath.equalsIgnoreCase(xmlElement.getXpath())){
					xmlElementList.add(xmlElement);
				}else{
					if(xmlElement.getChildNodes().size() > 0)
						xmlElement.getElementByXpath(xpath, xmlElementList);
				}
			}
		}
	}
	
	public ArrayList<XmlElement> getElementByXpath(String xpath){
		ArrayList<XmlElement> xmlElementList = new ArrayList<XmlElement>();
		
		getElementByXpath(xpath, xmlElementList);
		
		return xmlElementList;
	}
	
	public void appendAttribute(String name, String value){
		this._attributes.put(name, value);
	}
	
	public void appendAttribute(HashMap<String, String> attributes){
		this._attributes.putAll(attributes);
	}
	
	public void removeAttribute(String name){
		this._attributes.remove(name);
	}
	
	/**
	 * The index counts positions in HashMap key order, which is not insertion order.
	 */
	public void removeAttribute(int index){
		this._attributes.remove(new ArrayList<String>(this._attributes.keySet()).get(index));
	}
	
	public String getXmlString(){
		StringBuffer stringBuffer = new StringBuffer();
		getXmlString(stringBuffer);
		String result = stringBuffer.toString();
		stringBuffer.setLength(0);
		
		return result;
	}
	
	/**
	 * Attributes are written in HashMap iteration order. A null value is written as empty, and
	 * blank values are written unescaped. An element that has children writes only those children
	 * and not its own value.
	 */
	public void getXmlString(StringBuffer stringBuffer){
        StringBuffer thisStringBuffer = new StringBuffer();
		
		thisStringBuffer.append("<");
		thisStringBuffer.append(this._tagName);

		String value = "";
		for(String key: this._attributes.keySet()){
			value = this._attributes.get(key);

			if(value != null && !value.trim().equals("")){
				value = getStringConvertToXmlAttributeValue(this._attributes.get(key));
			}

			thisStringBuffer.append(" ");
			thisStringBuffer.append(key);
			thisStringBuffer.append("=\"");
			thisStringBuffer.append(value == null ? "" : value);
			thisStringBuffer.append("\"");
		}
		
		thisStringBuffer.append(">");
		
		if(this._childNodes.size() != 0){
			for(XmlElement xmlElement: this._childNodes){
				xmlElement.getXmlString(thisStringBuffer);
			}
		}else{
			if(this._value != null && !this._value.trim().equals("")){
				if(_saveCData){
					thisStringBuffer.append("<![CDATA[");
					// a literal "]]>" would end the section early, so split it across two sections
					thisStringBuffer.append(this._value.replace("]]>", "]]]]><![CDATA[>"));
					thisStringBuffer.append("]]>");
				} else {
					thisStringBuffer.append(getStringConvertToXmlAttributeValue(_value));
				}
			}else{
				if(_saveCData){
					thisStringBuffer.append("<![CDATA[]]>");
				}
			}
		}
		
		thisStringBuffer.append("</");
		thisStringBuffer.append(this._tagName);
		thisStringBuffer.append(">");

		stringBuffer.append(thisStringBuffer.toString());
	}

	public boolean isSaveCData() {
		return _saveCData;
	}

	public void setSaveCData(boolean saveCData) {
		_saveCData = saveCData;
	}

	/**
	 * This method also escapes text content. Carriage returns and line feeds become character
	 * references, so attribute-value normalization does not turn them into spaces.
	 */
	private String getStringConvertToXmlAttributeValue(String resultValue){
		// The "&" is replaced first so the entities added below are not escaped again; for
		// example, "a<b&c" becomes "a&lt;b&amp;c".
		if(resultValue.indexOf("&") != -1) resultValue = resultValue.replace("&", "&amp;");
		if(resultValue.indexOf("\"") != -1) resultValue = resultValue.replace("\"", "&quot;");
		if(resultValue.indexOf("'") != -1) resultValue = resultValue.replace("'", "&apos;");
		if(resultValue.indexOf("<") != -1) resultValue = resultValue.replace("<", "&lt;");
		if(resultValue.indexOf(">") != -1) resultValue = resultValue.replace(">", "&gt;");
		if(resultValue.indexOf("\r") != -1) resultValue = resultValue.replace("\r", "&#xD;");
		if(resultValue.indexOf("\n") != -1) resultValue = resultValue.replace("\n", "&#xA;");
		return resultValue;
	}
}
