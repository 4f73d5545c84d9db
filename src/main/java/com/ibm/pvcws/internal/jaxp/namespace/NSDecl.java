/*
 * Holds one XML namespace declaration, a prefix and a URI, renders it as an xmlns attribute, and
 * can carry a QName set after construction.
 */
package com.ibm.pvcws.internal.jaxp.namespace;

import javax.xml.namespace.QName;

public class NSDecl {
  
  /**
   * Shared declaration for the reserved xml prefix.
   */
  public static final NSDecl xmlNS = new NSDecl("xml", "http://www.w3.org/XML/1998/namespace");

  private static final String nsURL = "http://www.w3.org/XML/1998/namespace";

  private String pfx = null;  

  private String url = null;
  
  /**
   * Null until setQName is called.
   */
  private QName declElem = null;

  /** Constructor
   * @param pfx
   * @param url
   */
  public NSDecl(String pfx, String url) {  
    // A null prefix or URL becomes the empty string, so the getters never return null.
    this.url = (url != null) ? url : "";  
    this.pfx = (pfx != null) ? pfx : "";    
  }
  
  /**
   * An empty prefix gives a default declaration: ("p", "u") gives xmlns:p="u", while ("", "u")
   * gives xmlns="u".
   */
  public String toString() {  
    StringBuffer sb = new StringBuffer();  
    sb.append("xmlns");    
    if (pfx != null && pfx.length() > 0) {
      sb.append(':');
      sb.append(pfx);
    }    
    sb.append("=\"");    
    sb.append(url);    
    sb.append('"');    
    return sb.toString();
    
  }
  
  public String getPrefix() {
    return pfx;
  }
  
  public String getURL() {
    return url;
  }
  
 public QName getQName() {
   return declElem;
 }
 
 public void setQName(QName qn) {
   declElem = qn;
 }
  
  
}
