/*
 * Holds an XML element tree that is built up by the add calls and writes it back out as XML text.
 * toXMLString walks the tree depth-first through appendTo, writing namespace declarations before
 * attributes and escaping both attribute values and text. An element with no children is closed as
 * an empty tag.
 */
package com.ibm.pvcws.internal.jaxrpc.soap;

import com.ibm.pvcws.internal.jaxp.namespace.NSDecl;
import com.ibm.pvcws.internal.jaxp.util.Attribute;

import java.util.Enumeration;
import java.util.Vector;

import javax.xml.namespace.QName;

/**
 * One XML element: its name, the namespaces it declares, its attributes, and its children, which
 * are Elem and Text objects in document order.
 */
public class Elem {

  private QName qname = null;

  private Vector nsDecls = new Vector();

  private Vector attributes = new Vector();

  private Vector children = new Vector();

  public Elem(QName qname) {
    this.qname = qname;
  }

  public QName getQName() {
    return qname;
  }

  public void addNSDecl(NSDecl decl) {
    nsDecls.addElement(decl);
  }

  public void addAttribute(Attribute attr) {
    attributes.addElement(attr);
  }

  /**
   * child is an Elem or a Text.
   */
  public void addChild(Object child) {
    children.addElement(child);
  }

  /**
   * Attributes in document order; namespace declarations are not among them.
   */
  public Enumeration getAttributes() {
    return attributes.elements();
  }

  public Enumeration getChildren() {
    return children.elements();
  }

  public int getNbrChildren() {
    return children.size();
  }

  public String toXMLString() {
    StringBuffer sb = new StringBuffer();
    appendTo(sb);
    return sb.toString();
  }

  /**
   * Every child Elem recurses into the same StringBuffer, so the whole tree is written into one
   * buffer with no intermediate strings.
   */
  private void appendTo(StringBuffer sb) {
    String name = qualifiedName(qname);
    sb.append('<').append(name);
    for (int i = 0; i < nsDecls.size(); i++) {
      // Each declaration is written through its own toString and is not escaped here.
      sb.append(' ').append(nsDecls.elementAt(i).toString());
    }
    for (int i = 0; i < attributes.size(); i++) {
      Attribute a = (Attribute) attributes.elementAt(i);
      sb.append(' ').append(qualifiedName(a.getQName())).append("=\"");
      escape(a.getValue(), sb);
      sb.append('"');
    }
    // Text children count as children, so an element holding only whitespace gets a start and end
    // tag rather than the empty form.
    if (children.size() == 0) {
      sb.append("/>");
      return;
    }
    sb.append('>');
    for (int i = 0; i < children.size(); i++) {
      Object child = children.elementAt(i);
      // Any child that is not an Elem is cast to Text, so addChild must only be given those two
      // types or this cast fails.
      if (child instanceof Elem)
        ((Elem) child).appendTo(sb);
      else
        escape(((Text) child).getValue(), sb);
    }
    sb.append("</").append(name).append('>');
  }

  private static String qualifiedName(QName qn) {
    // QName never holds a null prefix, so an unprefixed name yields just the local part, while
    // prefix soap and local part Envelope give soap:Envelope.
    String pfx = qn.getPrefix();
    return (pfx.length() > 0) ? pfx + ":" + qn.getLocalPart() : qn.getLocalPart();
  }

  /**
   * Escapes &, <, > and the double quote, which is the quote that attribute values are written in;
   * apostrophes and all other characters pass through unchanged.
   */
  private static void escape(String s, StringBuffer sb) {
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '&')
        sb.append("&amp;");
      else if (c == '<')
        sb.append("&lt;");
      else if (c == '>')
        sb.append("&gt;");
      else if (c == '"')
        sb.append("&quot;");
      else
        sb.append(c);
    }
  }
}
