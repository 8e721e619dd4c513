/*
 * Holds basic facts about the device, such as its id, brand, model, OS version, screen and
 * carrier, filled in through setters one at a time. Each field stays null until its setter is
 * called.
 */
package com.sh.sdk.shareinstall.info;

public class DeviceInfo {
    private String androidId;
    private String brand;
    private String model;
    private String osVersion;
    private String screen;
    private String carrier;
    /**
     * The parameter is called id but is stored in androidId.
     */
    public void setAndroidId(String id) {
        androidId = id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }


    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }


    public void setScreen(String screen) {
        this.screen = screen;
    }
    public String getCarrier() {
        return carrier;
    }
    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }
}
