/* Stand-in for the host platform's JDomUtils, on jdom2. */
package kd.ebg.egf.common.utils.xml;

import java.io.StringReader;

import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class JDomUtils {
    public static Element createRoot(String name) {
        Element root = new Element(name);
        new Document(root);
        return root;
    }

    public static Element addChild(Element parent, String name) {
        Element child = new Element(name);
        parent.addContent(child);
        return child;
    }

    public static Element addChild(Element parent, String name, String text) {
        return addChild(parent, name).setText(text);
    }

    /** The text is already decoded, so the encoding named in its declaration is not applied again. */
    public static Document string2Document(String content, String encoding) throws EBServiceException {
        try {
            return new SAXBuilder().build(new StringReader(content));
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException("XML parse error: " + e.getMessage(), e);
        }
    }

    public static Element string2Root(String content, String encoding) throws EBServiceException {
        return string2Document(content, encoding).getRootElement();
    }

    public static String root2StringWithoutXMLDeclaration(Element root, String encoding) {
        return new XMLOutputter(Format.getCompactFormat().setEncoding(encoding).setOmitDeclaration(true)).outputString(root);
    }
}
