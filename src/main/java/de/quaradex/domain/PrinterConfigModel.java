/*
 * Holds one configuration as plain fields with no checks, and getTrays hands back the very list
 * given to setTrays, so changes to that list show in the model. A null id marks an unsaved
 * configuration: savePrinterConfigModel inserts it and then stores the new key here.
 */
package de.quaradex.domain;

import java.util.List;

public class PrinterConfigModel implements IPrinterConfigModel {

    private Integer id;
    private String name;
    private boolean standard;
    private List<IPrinterTrayModel> trays;
    private IUserModel userModel;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isStandard() {
        return standard;
    }

    public void setStandard(boolean standard) {
        this.standard = standard;
    }

    public List<IPrinterTrayModel> getTrays() {
        return trays;
    }

    public void setTrays(List<IPrinterTrayModel> trays) {
        this.trays = trays;
    }

    public IUserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(IUserModel userModel) {
        this.userModel = userModel;
    }
}
