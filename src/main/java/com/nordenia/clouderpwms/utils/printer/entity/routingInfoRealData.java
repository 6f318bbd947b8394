/*
 * Carries a routeCode with its consolidation, origin and sortation parts as typed objects only. It
 * reuses the names that routingInfoEntity gives to its String fields, so consolidation is an
 * object here but text there. The setters store the given references, and nothing checks for null.
 */
package com.nordenia.clouderpwms.utils.printer.entity;

public class routingInfoRealData {
    public String routeCode;
    public com.nordenia.clouderpwms.utils.printer.entity.consolidationEntity consolidation;
    public com.nordenia.clouderpwms.utils.printer.entity.originEntity origin;
    public com.nordenia.clouderpwms.utils.printer.entity.sortationEntity sortation;

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public com.nordenia.clouderpwms.utils.printer.entity.consolidationEntity getConsolidation() {
        return consolidation;
    }

    /**
     * The reference itself is stored, so later changes to that consolidationEntity object show
     * through getConsolidation.
     */
    public void setConsolidation(com.nordenia.clouderpwms.utils.printer.entity.consolidationEntity consolidation) {
        this.consolidation = consolidation;
    }

    public com.nordenia.clouderpwms.utils.printer.entity.originEntity getOrigin() {
        return origin;
    }

    public void setOrigin(com.nordenia.clouderpwms.utils.printer.entity.originEntity origin) {
        this.origin = origin;
    }

    public com.nordenia.clouderpwms.utils.printer.entity.sortationEntity getSortation() {
        return sortation;
    }

    public void setSortation(com.nordenia.clouderpwms.utils.printer.entity.sortationEntity sortation) {
        this.sortation = sortation;
    }
}
