/*
 * Result bean that adds two string codes, chaucode and isocode, to what BaseResultBean carries,
 * shaped like the sample object below; either stays null when a reply omits it.
 */
package com.yc.pedometer.net.entity.result;

public class CountryIsoCodeInfo extends BaseResultBean {
    /**
     * 	{
     *             "chaucode": "213",
     *              "isocode": "DZ"
     *         }
     */

    private String chaucode;
    private String isocode;

    public String getChaucode() {
        return chaucode;
    }

    public void setChaucode(String chaucode) {
        this.chaucode = chaucode;
    }

    public String getIsocode() {
        return isocode;
    }

    public void setIsocode(String isocode) {
        this.isocode = isocode;
    }
}
