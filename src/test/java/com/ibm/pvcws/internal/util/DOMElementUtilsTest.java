/*
 * Checks conversion between DOM Elements and the library's Elem trees, and the comparisons that
 * DOMElementUtils offers. Documents are built in two ways: element parses with a namespace-aware
 * DOM builder, and elem goes through MessageContentHandler. Each comparison case changes one thing
 * in the base tree, so every false result traces to a single difference.
 */
package com.ibm.pvcws.internal.util;

import static org.junit.Assert.*;

import com.ibm.pvcws.internal.jaxp.namespace.NSDecl;
import com.ibm.pvcws.internal.jaxrpc.soap.Elem;
import com.ibm.pvcws.internal.jaxrpc.soap.Text;
import com.ibm.pvcws.internal.jaxrpc.soap.sax.MessageContentHandler;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class DOMElementUtilsTest {

	/**
	 * The escaped entities in the attribute and the text check that they come back as plain
	 * characters after the round trip.
	 */
	private static final String DOC = "<?xml version=\"1.0\"?>"
			+ "<m:order xmlns:m=\"urn:m\" xmlns:a=\"urn:a\" id=\"7\" a:note=\"x &amp; &lt;y&gt;\">"
			+ "<m:item qty=\"2\">pen &amp; ink</m:item>text</m:order>";

	private static Element element(String xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
	}

	private static Elem elem(String xml) throws Exception {
		return MessageContentHandler.parseElem(xml.getBytes("UTF-8"), "UTF-8");
	}

	@Test
	public void roundTrip() throws Exception {
		Elem elem = DOMElementUtils.getElemFromElement(element(DOC));
		assertEquals("urn:m", elem.getQName().getNamespaceURI());
		assertEquals("order", elem.getQName().getLocalPart());
		// The two children are the item element and the trailing text.
		assertEquals(2, elem.getNbrChildren());

		// getElementFromElem parses without namespace awareness: names stay qualified
		Element back = DOMElementUtils.getElementFromElem(elem);
		assertEquals("m:order", back.getTagName());
		// Because names stay qualified, the namespace declaration reads back as an ordinary
		// attribute.
		assertEquals("urn:m", back.getAttribute("xmlns:m"));
		assertEquals("7", back.getAttribute("id"));
		assertEquals("x & <y>", back.getAttribute("a:note"));
		Element item = (Element) back.getFirstChild();
		assertEquals("m:item", item.getTagName());
		assertEquals("2", item.getAttribute("qty"));
		assertEquals("pen & ink", item.getTextContent());
		assertEquals("text", back.getLastChild().getNodeValue());
	}

	@Test
	public void compareElements() throws Exception {
		assertTrue(DOMElementUtils.compareElements(element(DOC), element(DOC)));
	}

	@Test
	public void compareElemsFindsEachDifference() throws Exception {
		Elem base = elem("<a x=\"1\"><b>t</b><c><d/></c></a>");
		// White space around text is ignored, so " t " equals "t".
		assertTrue(DOMElementUtils.compareElems(base, elem("<a x=\"1\"><b> t </b><c><d/></c></a>")));
		// From here the element name, an attribute value, an extra attribute, a missing attribute,
		// text in place of an element, a missing child, the text content and a nested name each
		// make the trees differ.
		assertFalse(DOMElementUtils.compareElems(base, elem("<z x=\"1\"><b>t</b><c><d/></c></z>")));
		assertFalse(DOMElementUtils.compareElems(base, elem("<a x=\"2\"><b>t</b><c><d/></c></a>")));
		assertFalse(DOMElementUtils.compareElems(base, elem("<a x=\"1\" y=\"2\"><b>t</b><c><d/></c></a>")));
		assertFalse(DOMElementUtils.compareElems(base, elem("<a><b>t</b><c><d/></c></a>")));
		assertFalse(DOMElementUtils.compareElems(base, elem("<a x=\"1\"><b>t</b>c</a>")));
		assertFalse(DOMElementUtils.compareElems(base, elem("<a x=\"1\"><b>t</b></a>")));
		assertFalse(DOMElementUtils.compareElems(base, elem("<a x=\"1\"><b>u</b><c><d/></c></a>")));
		assertFalse(DOMElementUtils.compareElems(base, elem("<a x=\"1\"><b>t</b><c><e/></c></a>")));
	}

	@Test
	public void compareTexts() {
		// A null on one side never equals a Text.
		assertFalse(DOMElementUtils.compareTexts(null, new Text("a")));
		// Leading and trailing tabs, spaces and newlines are trimmed before the values are
		// compared.
		assertTrue(DOMElementUtils.compareTexts(new Text(" a\n"), new Text("\ta ")));
		assertFalse(DOMElementUtils.compareTexts(new Text("a"), new Text("b")));
	}

	@Test
	public void nsDeclToString() {
		assertEquals("xmlns:soap=\"urn:x\"", new NSDecl("soap", "urn:x").toString());
		// A null prefix writes the default declaration xmlns.
		assertEquals("xmlns=\"urn:x\"", new NSDecl(null, "urn:x").toString());
	}
}
