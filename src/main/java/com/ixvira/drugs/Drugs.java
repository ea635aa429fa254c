/*
 * A plain mutable record for one drug row, where each field keeps its Java default (0 or null)
 * until a setter assigns it. DrugsHandller creates these objects and fills only the columns its
 * query selects, so objects from the list queries leave most fields null.
 */
package com.ixvira.drugs;

public class Drugs {
    /**
     * Numeric row key, filled from the d_id column; it stays 0 on objects built from queries that
     * do not select it.
     */
    int _d_id;
    String _d_name;
    String _d_type;
    String _d_indications;
    String _d_dosage_type;
    String _d_contraindications;
    String _d_precautions;
    String _d_sideeffects;

    /**
     * These six fields, like those above, mirror columns of the drugs table and are filled by
     * position in DrugsHandller's full-row queries.
     */
    String _d_class;
    String _d_brand_name;
    String _d_contains;
    String _d_dosage;
    String _d_manufacturer;
    /**
     * Price is kept as text, exactly as read from the cursor, so no numeric parsing or formatting
     * happens here.
     */
    String _d_price;

    /**
     * Nothing is initialised, so a fresh object holds 0 for the id and null for every string.
     */
    public Drugs() {

    }

    public int getDID() {
        return this._d_id;
    }

    public void setDID(int ID) {
        this._d_id = ID;
    }

    public String getDName() {
        return this._d_name;
    }

    public void setDName(String name) {
        this._d_name = name;
    }

    public String getDType() {
        return this._d_type;
    }

    public void setDType(String type) {
        this._d_type = type;
    }

    public String getDIndications() {
        return this._d_indications;
    }

    public void setDIndications(String indications) {
        this._d_indications = indications;
    }

    public String getDDosageType() {
        return this._d_dosage_type;
    }

    public void setDDosageType(String dosage_type) {
        this._d_dosage_type = dosage_type;
    }

    public String getDContraindications() {
        return this._d_contraindications;
    }

    public void setDContraindications(String contraindications) {
        this._d_contraindications = contraindications;
    }

    public String getDPrecautions() {
        return this._d_precautions;
    }

    public void setDPrecautions(String precautions) {
        this._d_precautions = precautions;
    }

    public String getDSideeffects() {
        return this._d_sideeffects;
    }

    public void setDSideeffects(String sideeffects) {
        this._d_sideeffects = sideeffects;
    }

    public String getDClass() {
        return this._d_class;
    }

    public void setDClass(String d_class) {
        this._d_class = d_class;
    }

    public String getDBrandName() {
        return this._d_brand_name;
    }

    public void setDBrandName(String brand_name) {
        this._d_brand_name = brand_name;
    }

    public String getDContains() {
        return this._d_contains;
    }

    public void setDContains(String contains) {
        this._d_contains = contains;
    }

    public String getDDosage() {
        return this._d_dosage;
    }

    public void setDDosage(String dosage) {
        this._d_dosage = dosage;
    }

    public String getDManufacturer() {
        return this._d_manufacturer;
    }

    public void setDManufacturer(String manufacturer) {
        this._d_manufacturer = manufacturer;
    }

    public String getDPrice() {
        return this._d_price;
    }

    public void setDPrice(String price) {
        this._d_price = price;
    }

}
