/*
 * Holds one link taken from a LinkData: name, type, identifier and direction. The constructor
 * replaces an absent name or direction with an empty string, and selects the link type by its
 * position in LinkType.values(). toPublicList converts a whole collection by calling toPublic on
 * each element, and toPublic needs a factory installed with setLinkFactory.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.Link;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;
import app.parse.UrlUtils;
import model.LinkData;
import util.HashUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class LinkImpl {
    private String name;
    private Link.LinkType type;
    private String identifier;
    private String direction;

    private static SdkFactory<Link, LinkImpl> linkFactory;
    static {
        NativeRegistry.register(Link.class);
    }

    public LinkImpl(LinkData data) {
        String value = data.name.value;
        // The empty-string default keeps name non-null, since equals and hashCode dereference it.
        name = value == null ? "" : value;
        identifier = data.identifier;
        value = data.direction.value;
        direction = value != null ? value : "";
        // UrlUtils.enumIndex gives a position in LinkType.values(); an index outside that array
        // throws ArrayIndexOutOfBoundsException.
        type = Link.LinkType.values()[UrlUtils.enumIndex(data.type)];
    }

    @Override
    public int hashCode() {
        // Starts from the name's hash times 31; HashUtils then folds in identifier and direction,
        // and the type's hash is added last.
        int result = name.hashCode() * 31;
        result = HashUtils.hashString(identifier, result, 31);
        result = HashUtils.hashString(direction, result, 31);
        return type.hashCode() + result;
    }

    public static Link toPublic(LinkImpl link) {
        return (link != null ? linkFactory.create(link) : null);
    }

    public static Collection<Link> toPublicList(Collection<LinkData> links) {
        // An empty input returns an immutable empty list; otherwise a new list holds the converted
        // links in input order.
        if (links.isEmpty()) {
            return Collections.emptyList();
        } else {
            ArrayList<Link> result = new ArrayList<Link>(links.size());
            for (LinkData link : links) {
                result.add(toPublic(new LinkImpl(link)));
            }
            return result;
        }
    }

    /**
     * Sets the factory used by {@link #toPublic}.
     */
    public static void setLinkFactory(SdkFactory<Link,LinkImpl> factory){
        linkFactory = factory;
    }

    public String getName() {
        return name;
    }

    public Link.LinkType getType() {
        return type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getDirection() {
        return direction;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || LinkImpl.class != o.getClass()) {
            return false;
        }
        final LinkImpl that = (LinkImpl) o;

        // identifier is compared without a null check, so it must be non-null, unlike name and
        // direction, which the constructor defaults.
        return (name.equals(that.name)
                && identifier.equals(that.identifier)
                && direction.equals(that.direction)
                && type == that.type);
    }
}
