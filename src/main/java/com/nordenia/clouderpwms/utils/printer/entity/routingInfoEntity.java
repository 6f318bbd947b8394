/*
 * Holds routing data for one routeCode in two forms: consolidation, origin and sortation as
 * Strings, and consolidationEntity, originEntity and sortationEntity as objects. The class never
 * converts between the two forms, so filling the Strings leaves the objects null, and the reverse.
 * Each accessor only reads or writes its own field.
 */
package com.nordenia.clouderpwms.utils.printer.entity;

public class routingInfoEntity {
    public String routeCode;
    public String consolidation;
    public String origin;
    public String sortation;
    public consolidationEntity consolidationEntity;
    public originEntity originEntity;
    public sortationEntity sortationEntity;

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public String getConsolidation() {
        return consolidation;
    }

    public void setConsolidation(String consolidation) {
        this.consolidation = consolidation;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getSortation() {
        return sortation;
    }

    public void setSortation(String sortation) {
        this.sortation = sortation;
    }

    /**
     * Each field shares its name with its type, and these signatures spell the type out in full;
     * it is the same class as the field's declared type.
     */
    public com.nordenia.clouderpwms.utils.printer.entity.consolidationEntity getConsolidationEntity() {
        return consolidationEntity;
    }

    public void setConsolidationEntity(com.nordenia.clouderpwms.utils.printer.entity.consolidationEntity consolidationEntity) {
        this.consolidationEntity = consolidationEntity;
    }

    public com.nordenia.clouderpwms.utils.printer.entity.originEntity getOriginEntity() {
        return originEntity;
    }

    public void setOriginEntity(com.nordenia.clouderpwms.utils.printer.entity.originEntity originEntity) {
        this.originEntity = originEntity;
    }

    public com.nordenia.clouderpwms.utils.printer.entity.sortationEntity getSortationEntity() {
        return sortationEntity;
    }

    public void setSortationEntity(com.nordenia.clouderpwms.utils.printer.entity.sortationEntity sortationEntity) {
        this.sortationEntity = sortationEntity;
    }


}
