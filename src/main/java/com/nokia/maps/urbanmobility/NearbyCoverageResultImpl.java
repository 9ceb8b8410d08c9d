/*
 * Holds one nearby-coverage answer converted from NearbyCoverageData. It carries a label, three
 * counts, a completeness flag, a coverage type, and optional city and explored-coverage parts
 * turned into public SDK objects by their Impl converters. Values are set once in the constructor
 * and only read afterwards. toNearbyCoverageResult wraps an instance into the public
 * NearbyCoverageResult through a static factory that setCreator must install first.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.City;
import com.here.android.mpa.urbanmobility.CoverageType;
import com.here.android.mpa.urbanmobility.ExploredCoverage;
import com.here.android.mpa.urbanmobility.NearbyCoverageResult;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;

import transitmodel.NearbyCoverageData;

public class NearbyCoverageResultImpl {
    private City city;
    private ExploredCoverage exploredCoverage;
    private String label;
    private int foundCount;
    private int totalCount;
    private int scannedCount;
    /**
     * Never null after construction: an absent source value becomes CoverageType.UNKNOWN.
     */
    private CoverageType coverageType;
    private boolean complete;
    /**
     * Null until setCreator runs; converting a non-null result needs it.
     */
    private static SdkFactory<NearbyCoverageResult, NearbyCoverageResultImpl> creator;

    static {
        // Registers NearbyCoverageResult with NativeRegistry when this class is initialized.
        NativeRegistry.register(NearbyCoverageResult.class);
    }

    public static NearbyCoverageResult toNearbyCoverageResult(NearbyCoverageResultImpl result) {
        return result != null ? creator.create(result) : null;
    }

    public static void setCreator(SdkFactory<NearbyCoverageResult, NearbyCoverageResultImpl> factory) {
        creator = factory;
    }

    public NearbyCoverageResultImpl(NearbyCoverageData coverageData) {
        // The label is taken as it is, with no "" default; hashCode and equals call methods on it,
        // so it must be non-null.
        this.label = coverageData.label;
        this.complete = coverageData.complete;
        this.scannedCount = coverageData.scannedCount;
        this.foundCount = coverageData.foundCount;
        this.totalCount = coverageData.totalCount;
        // The source coverage type is mapped through CoverageTypeMapper only when present.
        this.coverageType = coverageData.coverageType.isPresent() ? CoverageTypeMapper.toCoverageType(coverageData.coverageType.get()) : CoverageType.UNKNOWN;
        // Explored coverage and city stay null when their holders are empty.
        this.exploredCoverage = coverageData.exploredCoverage.isPresent() ? ExploredCoverageImpl.toExploredCoverage(new ExploredCoverageImpl(coverageData.exploredCoverage.get())) : null;
        this.city = coverageData.city.isPresent() ? CityImpl.toCity(new CityImpl(coverageData.city.get())) : null;
    }

    public City getCity() {
        return this.city;
    }

    public ExploredCoverage getExploredCoverage() {
        return this.exploredCoverage;
    }

    public String getLabel() {
        return this.label;
    }

    public int getFoundCount() {
        return this.foundCount;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public int getScannedCount() {
        return this.scannedCount;
    }

    public CoverageType getCoverageType() {
        return this.coverageType;
    }

    public boolean isComplete() {
        return this.complete;
    }

    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null) return false;
        if (NearbyCoverageResultImpl.class == object.getClass()) {
            NearbyCoverageResultImpl other = (NearbyCoverageResultImpl)object;
            // The ternary binds looser than &&, so the whole chain of flag, count, label and type
            // checks selects the branch. Only when all of them hold are the two nullable parts
            // compared; otherwise the result is false. coverageType uses == because enum constants
            // are singletons.
            return this.complete == other.complete && this.scannedCount == other.scannedCount && this.foundCount == other.foundCount && this.totalCount == other.totalCount && this.label.equals(other.label) && this.coverageType == other.coverageType ? ((this.exploredCoverage != null ? this.exploredCoverage.equals(other.exploredCoverage) : other.exploredCoverage == null) && (this.city != null ? this.city.equals(other.city) : other.city == null)) : false;
        }
        return false;
    }

    public int hashCode() {
        // Folds eight fields with multiplier 31, where complete adds 1 or 0 and the counts add
        // their raw values; for example a label hashing to 1 with complete true gives 31*1+1 = 32
        // after the second step.
        int result = this.label.hashCode();
        result = 31 * result + (this.complete ? 1 : 0);
        result = 31 * result + this.scannedCount;
        result = 31 * result + this.foundCount;
        result = 31 * result + this.totalCount;
        result = 31 * result + this.coverageType.hashCode();
        result = 31 * result + (this.exploredCoverage != null ? this.exploredCoverage.hashCode() : 0);
        result = 31 * result + (this.city != null ? this.city.hashCode() : 0);
        return result;
    }
}
