/*
 * Holds three text fields about how an item is sold: the method, the unit and the unit conversion.
 * All three are kept as strings with no parsing, so any numeric conversion value must be parsed by
 * the caller.
 */
package com.jallatix.newmangment.bean;

public class SaleMethodBean {

    private String salesMethod;
    private String salesUnit;
    private String unitConversion;

    public String getSalesMethod() {
        return salesMethod;
    }

    public void setSalesMethod(String salesMethod) {
        this.salesMethod = salesMethod;
    }

    public String getSalesUnit() {
        return salesUnit;
    }

    public void setSalesUnit(String salesUnit) {
        this.salesUnit = salesUnit;
    }

    public String getUnitConversion() {
        return unitConversion;
    }

    public void setUnitConversion(String unitConversion) {
        this.unitConversion = unitConversion;
    }

}
