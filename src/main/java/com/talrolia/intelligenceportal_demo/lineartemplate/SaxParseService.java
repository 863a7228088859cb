/*
 * Builds nested LinearLayouts and TextViews under a given root from an XML stream of Linear
 * elements, using SAX. main stores the context, the root and the current parent in static fields,
 * then parses with a fresh handler. startElement adds views under the current parent and descends
 * into any new layout, and endElement climbs back out. A linked stack of Linear records, one per
 * open element, keeps each element's orientation, so endElement knows whether a layout level was
 * entered. Parse errors are printed and the stream is then closed.
 */
package com.talrolia.intelligenceportal_demo.lineartemplate;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.IpApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxParseService extends DefaultHandler{
	/**
	 * Static and shared by every handler instance; each call to main overwrites them.
	 */
	private static Context mContext;
	private static LinearLayout layoutParent;
	private static LinearLayout layoutRoot;
	public static void main(InputStream in,LinearLayout layout){
		mContext = IpApplication.getInstance();
		layoutRoot = layout;
		layoutParent = layoutRoot;
		//1.得到SAX解析器工厂
		SAXParserFactory sf = SAXParserFactory.newInstance();
		try {
			//2.得到SAX解析器
			SAXParser sp = sf.newSAXParser();
			sp.parse(in, new SaxParseService());
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	//不加载外部实体
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
			throws IOException, SAXException {
		// Every external entity resolves to empty input, so the parser reads nothing from outside
		// the stream.
		return new InputSource(new StringReader(""));
	}
	@Override
	public void endDocument() throws SAXException {
		System.out.println("-----endDocument----");
		super.endDocument();
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Only an element with a non-empty orientation opened a layout level, so only then does
		// the current parent move up to its view parent, cast back to LinearLayout.
		if(qName.equals("Linear")&&linear!=null&&!linear.orientation.equals("")&&layoutParent!=null){
			System.out.println("---end--linearlayout----"+layoutParent.getParent());
			layoutParent = (LinearLayout) layoutParent.getParent();
		}
		if(qName.equals("Linear")&&linear!=null){
			System.out.println("-----linearlayout----"+linear.orientation);
			// Pops the closing element's record; this runs after the check above because that
			// check reads the record's orientation.
			linear = linear.parent;
		}
		System.out.println("-----endElement----"+qName+linear+layoutParent);
		super.endElement(uri, localName, qName);
	}
	/**
	 * Top of the stack of open Linear elements; null outside any of them.
	 */
	private Linear linear;
	/**
	 * One open Linear element: its moudle text, its orientation ("" when absent) and the enclosing
	 * element's record.
	 */
	class Linear{
		private String moudle;
		private String orientation;
		private Linear parent;
	}
	@Override
	public void error(SAXParseException e) throws SAXException {
		super.error(e);
	}
	@Override
	public void startDocument() throws SAXException {
		System.out.println("-----startDocument----");
		super.startDocument();
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		System.out.println("-----startElement----"+qName);
		// Only elements named Linear build views; all others go straight to the default handler.
		if(qName.equals("Linear")){
			Linear l = new Linear();
			// Pushes the new record on top of the enclosing element's record.
			l.parent = linear;
			linear = l;
			String moudle = attributes.getValue("moudle");
			String orientation = attributes.getValue("orientation");
			if(orientation==null)orientation="";
			linear.moudle = moudle;
			linear.orientation = orientation;
			System.out.println("-----orientation----"+orientation);
			// <Linear moudle="A"/> with no orientation adds a TextView showing "A" to the current
			// parent. Orientation "H" or "V" adds a horizontal or vertical LinearLayout, which
			// stays the current parent until its end tag.
			if("".equals(orientation)){
				//没有方向生成TextView
				TextView t = new TextView(mContext);
				t.setText(moudle);
				layoutParent.addView(t);
			}else{
				System.out.println("-----linearlayout---ori-"+orientation);
				if("H".equals(orientation)){
					LinearLayout layout = new LinearLayout(mContext);
					layout.setOrientation(LinearLayout.HORIZONTAL);
					layoutParent.addView(layout);
					layoutParent = layout;
				}else if("V".equals(orientation)){
					LinearLayout layout = new LinearLayout(mContext);
					layout.setOrientation(LinearLayout.VERTICAL);
					layoutParent.addView(layout);
					layoutParent = layout;
				}
			}
			System.out.println("-----startElement----"+qName+"moudle"+moudle+"orientation"+orientation);
		}
		super.startElement(uri, localName, qName, attributes);
	}
}
