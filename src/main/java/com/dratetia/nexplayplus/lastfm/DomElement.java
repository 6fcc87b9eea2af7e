package com.dratetia.nexplayplus.lastfm;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * One element of a Last.fm answer, with the lookups the item factories need.
 */
public class DomElement {

    private final Element e;

    public DomElement(final Element elem) {
        e = elem;
    }

    /**
     * @return The first direct child of that name, or null
     */
    public DomElement getChild(final String name) {
        final List<DomElement> children = getChildren(name);
        return children.isEmpty() ? null : children.get(0);
    }

    /**
     * @return The text of the first direct child of that name, or null
     */
    public String getChildText(final String name) {
        final DomElement child = getChild(name);
        return child == null ? null : child.getText();
    }

    /**
     * @return The direct children of that name, in document order
     */
    public List<DomElement> getChildren(final String name) {
        final List<DomElement> children = new ArrayList<DomElement>();
        final NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            final Node node = nodes.item(i);
            if (node instanceof Element && name.equals(node.getNodeName())) {
                children.add(new DomElement((Element)node));
            }
        }
        return children;
    }

    public String getText() {
        return e.getTextContent();
    }

    public String getAttribute(final String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }
}
