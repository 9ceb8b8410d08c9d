/*
 * Converts OperatorData into an operator value. Name, url and logo get "" when missing, the
 * coverage type falls back to UNKNOWN, and each LinkData becomes a public Link through LinkImpl.
 * toOperator wraps an instance into the public Operator via a static factory that setCreator must
 * set beforehand. equals needs the exact class and, like hashCode, covers all six fields.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.CoverageType;
import com.here.android.mpa.urbanmobility.Link;
import com.here.android.mpa.urbanmobility.Operator;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import transitmodel.LinkData;
import transitmodel.OperatorData;

public class OperatorImpl {
    static {
        NativeRegistry.register(Operator.class);
    }

    /**
     * Null until setCreator runs; non-null conversions need it.
     */
    private static SdkFactory<Operator, OperatorImpl> creator;

    public static Operator toOperator(OperatorImpl operatorImpl) {
        return operatorImpl != null ? creator.create(operatorImpl) : null;
    }

    public static void setCreator(SdkFactory<Operator, OperatorImpl> creator) {
        OperatorImpl.creator = creator;
    }

    private String name;
    private CoverageType coverageType;
    private String code;
    private String url;
    private String logo;
    private Collection<Link> links;

    public OperatorImpl(OperatorData operatorData) {
        String nm = operatorData.name.value;
        this.name = nm == null ? "" : nm;
        // code is copied with no default; hashCode and equals call methods on it, so it must be
        // non-null.
        this.code = operatorData.code;
        this.coverageType = operatorData.coverageType.isPresent() ? CoverageTypeMapper.toCoverageType(operatorData.coverageType.get()) : CoverageType.UNKNOWN;
        String s = operatorData.url.value;
        this.url = s != null ? s : "";
        s = operatorData.logo.value;
        this.logo = s != null ? s : "";
        // The source links are read through a read-only view and converted in iteration order; an
        // empty source gives the shared immutable empty list.
        Collection<LinkData> linkData = Collections.unmodifiableCollection(operatorData.links);
        if(linkData.isEmpty()) {
            this.links = Collections.emptyList();
        } else {
            // Sized to the source count; each link is converted once, and the list is only exposed
            // through a read-only view afterwards.
            this.links = new ArrayList(linkData.size());
            for(LinkData linkEntry : linkData) {
                final Link link = LinkImpl.toLink(new LinkImpl(linkEntry));
                this.links.add(link);
            }
        }
    }

    public int hashCode() {
        // Name, url, logo, coverageType and links always get a value in the constructor, so apart
        // from code the fold needs no null checks; links contributes its list hash, which depends
        // on element order.
        int hc = this.name.hashCode();
        hc = 31 * hc + this.code.hashCode();
        hc = 31 * hc + this.coverageType.hashCode();
        hc = 31 * hc + this.url.hashCode();
        hc = 31 * hc + this.logo.hashCode();
        hc = 31 * hc + this.links.hashCode();
        return hc;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getName() {
        return this.name;
    }

    public Collection<Link> getLinks() {
        // A read-only view over the stored list, not a copy.
        return Collections.unmodifiableCollection(this.links);
    }

    public String getCode() {
        return this.code;
    }

    public String getUrl() {
        return this.url;
    }

    public CoverageType getCoverageType() {
        return this.coverageType;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null) return false;
        if (OperatorImpl.class != object.getClass()) return false;
        OperatorImpl other = (OperatorImpl)object;
        // coverageType uses == since it is an enum; links compare as lists, so the same links in a
        // different order are not equal.
        return this.name.equals(other.name) && this.code.equals(other.code) && this.coverageType == other.coverageType && this.url.equals(other.url) && this.logo.equals(other.logo) && this.links.equals(other.links);
    }
}
